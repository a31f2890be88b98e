/*
 * Shows a bottom sheet listing saved reply texts; the user selects one and sends it through
 * OnReplyItemListener. Configuration setters may run before or after onCreate: they store flags
 * that onCreate applies, and they update views directly when those already exist. onCreate sizes
 * the list, wires the adapter's selection and the close, send and right-hand buttons, and paints a
 * gradient on that button once it has been laid out. The right-hand button acts as either add or
 * refresh, and setRefreshLoading swaps it for a progress bar while a refresh runs.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.myml.R;
import com.chat.myml.ui.adapter.ReplyDialogListAdapter;
import com.chat.myml.ui.bean.ReplyListBean;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplyListDialog extends Dialog {
    private OnReplyItemListener onReplyItemListener;
    private ImageView mReplyListCloseIv;
    private TextView mReplyListAddSt;
    private ProgressBar mReplyListRefreshPb;
    private RecyclerView mReplyListRv;
    private TextView mReplyListBottomAddTv;
    private List<ReplyListBean.DataDTO> mList;
    /**
     * Holds both the rows and the selected position that the send button reads.
     */
    private ReplyDialogListAdapter mReplyDialogListAdapter;
    private Context mContext;
    private boolean mShowAddButton = true; // 控制右侧"添加"按钮的显示和隐藏
    private boolean mIsRefreshMode = false; // 标记右侧按钮是否为"刷新"模式
    private boolean mShowBottomAdd = false; // 控制底部添加按钮的显示和隐藏

    /**
     * Storing the flag lets onCreate apply it when the view does not exist yet.
     */
    public void setBottomAddVisible(boolean visible) {
        this.mShowBottomAdd = visible;
        if (mReplyListBottomAddTv != null) {
            mReplyListBottomAddTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置右侧按钮类型：1 - 显示"刷新"，其他 - 显示"添加"
     */
    public void setRightButtonType(int type) {
        // The mode flag is written only inside this null check, so a call made before onCreate
        // leaves the button in add mode.
        if (mReplyListAddSt != null) {
            mReplyListAddSt.setVisibility(View.VISIBLE);
            if (type == 1) {
                mIsRefreshMode = true;
                mReplyListAddSt.setText("刷新");
            } else {
                mIsRefreshMode = false;
                mReplyListAddSt.setText("添加");
            }
        }
    }
    
    /**
     * 设置刷新按钮的loading状态
     */
    public void setRefreshLoading(boolean isLoading) {
        // Has no effect unless the button is in refresh mode. Loading hides the text with
        // INVISIBLE rather than GONE, so the button keeps its space while the progress bar shows.
        if (!mIsRefreshMode) return;
        
        if (isLoading) {
            if (mReplyListAddSt != null) {
                mReplyListAddSt.setVisibility(View.INVISIBLE);
            }
            if (mReplyListRefreshPb != null) {
                mReplyListRefreshPb.setVisibility(View.VISIBLE);
            }
        } else {
            if (mReplyListAddSt != null) {
                mReplyListAddSt.setVisibility(View.VISIBLE);
            }
            if (mReplyListRefreshPb != null) {
                mReplyListRefreshPb.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置是否显示右侧的"添加"按钮
     */
    public void setAddButtonVisible(boolean visible) {
        // onCreate rereads this flag, but refresh mode makes the button visible regardless of it.
        this.mShowAddButton = visible;
        if (mReplyListAddSt != null) {
            mReplyListAddSt.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public ReplyListDialog(@NonNull Context context) {
        super(context);
    }

    public ReplyListDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected ReplyListDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setOnReplyItemListener(OnReplyItemListener onReplyItemListener) {
        this.onReplyItemListener = onReplyItemListener;
    }

    /**
     * Replaces the adapter's list; the adapter is built in onCreate, so this needs a created
     * dialog.
     */
    public void setData(List<ReplyListBean.DataDTO> data) {
        mReplyDialogListAdapter.setNewData(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reply_list);
        mReplyListCloseIv = findViewById(R.id.reply_list_close_iv);
        mReplyListAddSt = findViewById(R.id.reply_list_add_st);
        mReplyListRefreshPb = findViewById(R.id.reply_list_refresh_pb);
        mReplyListRv = findViewById(R.id.reply_list_rv);
        mReplyListBottomAddTv = findViewById(R.id.reply_list_bottom_add_tv);
        // Applies a visibility chosen through setBottomAddVisible before the view existed.
        mReplyListBottomAddTv.setVisibility(mShowBottomAdd ? View.VISIBLE : View.GONE);

        // 设置列表容器高度为屏幕高度的比例
        View rvContainer = findViewById(R.id.reply_list_rv_container);
        if (rvContainer != null) {
            Context context = mContext != null ? mContext : getContext();
            if (context != null) {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                int screenHeight = displayMetrics.heightPixels;
                // 设置为屏幕高度的28%
                int listHeight = (int) (screenHeight * 0.28f);
                ViewGroup.LayoutParams params = rvContainer.getLayoutParams();
                params.height = listHeight;
                rvContainer.setLayoutParams(params);
            }
        }
        TextView sendTv = findViewById(R.id.reply_list_send_tv);

        // The adapter starts on this empty list; setData later swaps in the real entries.
        mList = new ArrayList<>();

        mReplyListRv.setLayoutManager(new LinearLayoutManager(mContext));
        mReplyDialogListAdapter = new ReplyDialogListAdapter(mList);
        mReplyListRv.setAdapter(mReplyDialogListAdapter);
        mReplyDialogListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 过滤引导文案：不允许选中，避免影响正常选择
                ReplyListBean.DataDTO clicked = mReplyDialogListAdapter.getData().get(position);
                // Guide rows, whose text holds both "请在" and "一键回复设置", and the "暂无数据" placeholder
                // cannot be selected, so tapping them leaves the previous selection unchanged.
                if (clicked != null && clicked.getCont() != null &&
                        ((clicked.getCont().contains("请在") && clicked.getCont().contains("一键回复设置")) ||
                                "暂无数据".equals(clicked.getCont()))) {
                    return; // ignore guide item click
                }
                mReplyDialogListAdapter.setSelectedIndex(position);
            }
        });

        // 关闭按钮点击事件
        mReplyListCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 立即发送按钮点击事件
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = mReplyDialogListAdapter.getSelectedIndex();
                // An index of -1 means nothing is selected; the toast asks the user to pick one
                // and the dialog stays open.
                if (index == -1) {
                    ToastUtils.show("请先选择一条打招呼语");
                    return;
                }
                // Only the text of the chosen entry is passed on; without a listener the dialog
                // still dismisses.
                ReplyListBean.DataDTO selectedReply = mReplyDialogListAdapter.getData().get(index);
                if (onReplyItemListener != null) {
                    onReplyItemListener.itemClick(selectedReply.getCont());
                }
                dismiss();
            }
        });

        // 初始化右侧按钮（支持"添加"或"刷新"）
        mReplyListAddSt.setVisibility(mShowAddButton ? View.VISIBLE : View.GONE);
        
        // 如果是刷新模式，设置按钮文字为"刷新"
        if (mIsRefreshMode) {
            // Refresh mode forces the button visible even when setAddButtonVisible(false) hid it.
            mReplyListAddSt.setText("刷新");
            mReplyListAddSt.setVisibility(View.VISIBLE);
        }

        mReplyListAddSt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果既不显示添加按钮也不是刷新模式，则不处理
                if (!mShowAddButton && !mIsRefreshMode) {
                    return;
                }
                // Add hands off to the caller and closes the dialog; refresh keeps it open so the
                // list can be reloaded in place.
                if (onReplyItemListener != null) {
                    if (mIsRefreshMode) {
                        onReplyItemListener.refresh();
                    } else {
                        onReplyItemListener.addReply();
                        dismiss();
                    }
                }
            }
        });

        // 若显示按钮，设置渐变字体
        if (mShowAddButton || mIsRefreshMode) {
            // The button has no width until layout, so the gradient is built in a posted task; for
            // a 60-pixel-wide button it runs from x = 0 to x = 60, and CLAMP extends the end
            // colours beyond that.
            mReplyListAddSt.post(new Runnable() {
                @Override
                public void run() {
                    float width = mReplyListAddSt.getWidth();
                    // A zero width would give a degenerate gradient, so the default text colour is
                    // kept.
                    if (width <= 0) return;
                    Shader shader = new LinearGradient(0, 0, width, 0,
                            new int[]{Color.parseColor("#B565FF"), Color.parseColor("#FF6B9D")},
                            null, Shader.TileMode.CLAMP);
                    mReplyListAddSt.getPaint().setShader(shader);
                    mReplyListAddSt.invalidate();
                }
            });
        }

        setCanceledOnTouchOutside(true); // 点击外部可取消
        setCancelable(true); // 返回键可取消

        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogAnimations);

        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Full width with BOTTOM gravity docks the dialog along the bottom edge as a sheet.
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.BOTTOM;

        window.setAttributes(windowParams);
    }

    /**
     * refresh has an empty default, so implementers need to override it only when they use refresh
     * mode.
     */
    public interface OnReplyItemListener {
        void itemClick(String content);

        void addReply();

        default void refresh() {}
    }
}
