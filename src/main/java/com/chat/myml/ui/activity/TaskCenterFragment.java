/*
 * Shows two task sections, novice and daily, inside a SignActivity host. Each section is fetched
 * from its own POST endpoint every time the fragment resumes. Each response has its sign-in tasks
 * removed, is copied into a list the fragment owns, and is handed to that section's adapter; a
 * section's title and list are hidden when no task is left. Each row shows a name, a description
 * looked up from the task code, a reward line and a button that routes through handleTaskAction.
 * initView must build the views and adapters before onResume starts the requests.
 */
package com.chat.myml.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.common.MyFragment;
import com.chat.myml.feature.home.me.attestation.RealNameActivity;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.TaskRequest;
import com.chat.myml.ui.bean.TaskItemBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;
import com.hjq.shape.view.ShapeTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

public class TaskCenterFragment extends MyFragment<SignActivity> {

    /**
     * Each section has a title and a list, and the load callbacks always show or hide the two
     * together.
     */
    private TextView tvNoviceTitle;
    private RecyclerView rvNoviceTasks;
    private TextView tvDailyTitle;
    private RecyclerView rvDailyTasks;

    private TaskAdapter noviceAdapter;
    private TaskAdapter dailyAdapter;

    /**
     * The adapters are built on these same list instances, and the load callbacks clear and refill
     * them in place rather than swapping in new lists.
     */
    private List<TaskItemBean> noviceTaskList = new ArrayList<>();
    private List<TaskItemBean> dailyTaskList = new ArrayList<>();

    public static TaskCenterFragment newInstance() {
        return new TaskCenterFragment();
    }

    @Override
    protected void initView() {
        tvNoviceTitle = findViewById(R.id.tv_novice_title);
        rvNoviceTasks = findViewById(R.id.rv_novice_tasks);
        tvDailyTitle = findViewById(R.id.tv_daily_title);
        rvDailyTasks = findViewById(R.id.rv_daily_tasks);

        rvNoviceTasks.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDailyTasks.setLayoutManager(new LinearLayoutManager(getContext()));

        // The flag fixes tap behaviour for the whole section: false routes by task code, and true
        // sends every tap to the square.
        noviceAdapter = new TaskAdapter(noviceTaskList, false);
        dailyAdapter = new TaskAdapter(dailyTaskList, true);

        rvNoviceTasks.setAdapter(noviceAdapter);
        rvDailyTasks.setAdapter(dailyAdapter);
    }

    /**
     * Reloading here rather than in initData refetches both sections each time the fragment
     * returns to the foreground, for example after a screen opened by a task button closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadNoviceTasks();
        loadDailyTasks();
    }

    /**
     * Fetches novice tasks, and a failure is ignored, leaving the previous rows and visibility as
     * they were.
     */
    private void loadNoviceTasks() {
        ((PostRequest) EasyHttp.post(this)
                .api(new TaskRequest.NoviceTasksApi()))
                .request(new OnHttpListener<HttpData<List<TaskItemBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<TaskItemBean>> data) {
                        // A null body or a null data list also leaves the section untouched
                        // instead of hiding it.
                        if (data != null && data.getData() != null) {
                            noviceTaskList.clear();
                            for (TaskItemBean task : data.getData()) {
                                // Drops the "day_sign" and "sign" codes, while a null code is kept
                                // because equals on the literal returns false. Example: codes
                                // [sign, user_avatar, real_name] give two rows.
                                if (!"day_sign".equals(task.getCode()) && !"sign".equals(task.getCode())) {
                                    noviceTaskList.add(task);
                                }
                            }
                            // Passes the same list instance the adapter already holds, and
                            // setData's notifyDataSetChanged then redraws every row.
                            noviceAdapter.setData(noviceTaskList);
                            // Shows the section only when at least one task survived the filter.
                            if (noviceTaskList.isEmpty()) {
                                tvNoviceTitle.setVisibility(View.GONE);
                                rvNoviceTasks.setVisibility(View.GONE);
                            } else {
                                tvNoviceTitle.setVisibility(View.VISIBLE);
                                rvNoviceTasks.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * Follows the same flow as loadNoviceTasks, but for the daily endpoint and the daily views,
     * and it also ignores failures.
     */
    private void loadDailyTasks() {
        ((PostRequest) EasyHttp.post(this)
                .api(new TaskRequest.DailyTasksApi()))
                .request(new OnHttpListener<HttpData<List<TaskItemBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<TaskItemBean>> data) {
                        if (data != null && data.getData() != null) {
                            dailyTaskList.clear();
                            for (TaskItemBean task : data.getData()) {
                                // Applies the same sign-in filter as the novice section.
                                if (!"day_sign".equals(task.getCode()) && !"sign".equals(task.getCode())) {
                                    dailyTaskList.add(task);
                                }
                            }
                            dailyAdapter.setData(dailyTaskList);
                            if (dailyTaskList.isEmpty()) {
                                tvDailyTitle.setVisibility(View.GONE);
                                rvDailyTasks.setVisibility(View.GONE);
                            } else {
                                tvDailyTitle.setVisibility(View.VISIBLE);
                                rvDailyTasks.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task_center;
    }

    /**
     * Left empty because loading happens in onResume, which repeats on every return.
     */
    @Override
    protected void initData() {}

    /**
     * Looks up the row's subviews in item_task_center once, so binding a recycled row only sets
     * values.
     */
    private static class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDesc;
        TextView tvReward;
        ShapeTextView btnAction;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_task_title);
            tvDesc = itemView.findViewById(R.id.tv_task_desc);
            tvReward = itemView.findViewById(R.id.tv_task_reward);
            btnAction = itemView.findViewById(R.id.btn_task_action);
        }
    }

    /**
     * Maps a task code to fixed description text. A null code gives an empty string, and an
     * unknown code gives a generic reward sentence. The pairs sign/day_sign and accost/chat share
     * the same text.
     */
    private String getTaskDescription(String code) {
        if (code == null) return "";
        switch (code) {
            case "day_sign":
            case "sign":
                return "每日首次上线即可直接获得奖励";
            case "user_avatar":
                return "上传一张真实的个人头像展示自我";
            case "real_name":
                return "前往实名认证，获取专属真人标识";
            case "user_height":
                return "在个人资料页填写身高信息";
            case "user_weight":
                return "在个人资料页填写体重信息";
            case "user_age":
                return "在个人资料页填写出生日期";
            case "user_album":
                return "上传图片到个人相册展示自我";
            case "user_manifesto":
                return "在个人资料页设置个性签名";
            case "user_school":
                return "在个人资料页填写学历信息";
            case "user_tags":
                return "在个人资料页添加个性标签";
            case "user_hobby":
                return "在个人资料页添加您的兴趣爱好";
            case "accost":
            case "chat":
                return "给新朋友主动发送打招呼消息";
            default:
                return "完成当前任务可获得奖励";
        }
    }

    /**
     * Handles a row button tap. Daily tasks ignore the code entirely. For novice tasks, a null
     * code does nothing, and a point of "user_improve" takes priority over the code switch.
     */
    private void handleTaskAction(TaskItemBean task, boolean isDaily) {
        if (isDaily) {
            // 日常任务：通知跳转广场并关闭当前页面
            com.jeremyliao.liveeventbus.LiveEventBus.get("go_to_square").post("");
            // getActivity returns null once the fragment is detached, so the finish is skipped
            // then.
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }

        String code = task.getCode();
        if (code == null) return;

        // point 为 user_improve 时，优先跳转资料填写页面
        if ("user_improve".equals(task.getPoint())) {
            // The task code travels as the "task_code" extra to the personal data screen.
            Intent intent = new Intent(getContext(), com.chat.myml.feature.home.me.PersonalDataActivity.class);
            intent.putExtra("task_code", code);
            startActivity(intent);
            return;
        }

        // 跳转到对应的资料填写页面，并携带任务Code
        switch (code) {
            case "user_avatar":
            case "user_age":
            case "user_height":
            case "user_weight":
            case "user_school":
            case "user_manifesto":
            case "user_tags":
            case "user_hobby":
            case "user_album":
                Intent intent = new Intent(getContext(), com.chat.myml.feature.home.me.PersonalDataActivity.class);
                intent.putExtra("task_code", code);
                startActivity(intent);
                break;
            case "real_name":
                startActivity(RealNameActivity.class);
                break;
            case "sign":
            case "day_sign":
                // Acts only when hosted by SignActivity; under any other host the tap does
                // nothing.
                if (getActivity() instanceof SignActivity) {
                    ((SignActivity) getActivity()).showSignTab();
                }
                break;
            case "accost":
            case "chat":
            // accost, chat and any unlisted code only close the host activity.
            default:
                // 关闭当前页面
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    /**
     * Each instance serves one section, and mIsDaily, fixed at construction, is forwarded to
     * handleTaskAction on every tap.
     */
    private class TaskAdapter extends RecyclerView.Adapter<TaskViewHolder> {
        private List<TaskItemBean> mTasks;
        private final boolean mIsDaily;

        public TaskAdapter(List<TaskItemBean> tasks, boolean isDaily) {
            this.mTasks = tasks;
            this.mIsDaily = isDaily;
        }

        /**
         * Replaces the reference and refreshes all rows without item-level animations.
         */
        public void setData(List<TaskItemBean> tasks) {
            this.mTasks = tasks;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_task_center, parent, false);
            return new TaskViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
            TaskItemBean task = mTasks.get(position);
            holder.tvTitle.setText(task.getName());
            holder.tvDesc.setText(getTaskDescription(task.getCode()));

            // 根据 API 返回的 score 和 currency 动态显示
            String currency = task.getCurrency();
            // A null or empty currency falls back to the diamond label. Example: score 20 with a
            // null currency shows "奖励 +20钻石".
            if (currency == null || currency.isEmpty()) {
                currency = "钻石";
            }
            holder.tvReward.setText("奖励 +" + task.getScore() + currency);

            // Only status 1 counts as finished; any other value, including 0, shows the active
            // button.
            boolean isFinished = task.getStatus() == 1;
            // Both branches set the text, the enabled state and the background, because a recycled
            // holder keeps whatever the previous row left.
            if (isFinished) {
                holder.btnAction.setText("已完成");
                holder.btnAction.setEnabled(false);
                holder.btnAction.setBackgroundResource(R.drawable.bg_task_button_completed);
            } else {
                holder.btnAction.setEnabled(true);
                holder.btnAction.setBackgroundResource(R.drawable.bg_task_button_normal);
                holder.btnAction.setText("去完成");
            }

            // The lambda captures this row's task, and finished rows keep a listener but their
            // button is disabled.
            holder.btnAction.setOnClickListener(v -> {
                handleTaskAction(task, mIsDaily);
            });
        }

        @Override
        public int getItemCount() {
            // A null list is reported as zero rows.
            return mTasks != null ? mTasks.size() : 0;
        }
    }
}
