/*
 * Builds a grid calendar for the current month, marks the days the server reports as signed, and
 * lets the user sign in once per day. initView fills mDayList with leading placeholder cells and
 * then one cell per day, and hands the list to the adapter. initData then requests the wallet
 * balance and the sign list. loadSignList matches each returned sign_time against the cells and
 * sets isCurrentDay when today's cell matches; the button handler reads that flag to block a
 * second sign. A successful sign() reloads both requests.
 */
package com.chat.myml.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.common.MyFragment;
import com.chat.myml.feature.home.me.entity.WalletEntity;
import com.chat.myml.helper.CalendarDateBean;
import com.chat.myml.helper.CalendarUtil;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.ui.adapter.SignCalenderAdapter;
import com.chat.myml.ui.bean.SignListBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SignFragment extends MyFragment<SignActivity> {



    private TextView signDateTv;
    private RecyclerView signCalenderRv;
    private List<CalendarDateBean> mDayList;
    /**
     * mMonth is kept 1-based, and cells store year, month and day as decimal strings, so later
     * comparisons build strings with ""+value.
     */
    private int mYear, mMonth, mDay;
    private SignCalenderAdapter signCalenderAdapter;
    private TextView signCalenderDiamondsTv;
    private ShapeTextView signGoSt;
    /**
     * Becomes true when the server list contains today or after a successful sign, and is never
     * set back to false here; the sign button checks it.
     */
    private boolean isCurrentDay=false;
    private TextView mSignDayNumberTv;
    private Calendar calendar;

    public static SignFragment newInstance() {
        return new SignFragment();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign;
    }

    @Override
    protected void initView() {
        signDateTv = findViewById(R.id.sign_date_tv);
        signCalenderRv = findViewById(R.id.sign_calender_rv);

        //获取当前年月日
        mDayList = new ArrayList<>();
        calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March gives 2 and mMonth becomes 3; this 1-based value
        // is shown in the title and passed to CalendarUtil.
        mMonth = calendar.get(Calendar.MONTH)+1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Seven columns, one per weekday, so the padding cells push day 1 into its column.
        signCalenderRv.setLayoutManager(new GridLayoutManager(getContext(),7));

        signDateTv.setText(mYear + "年" + mMonth + "月");

        // The count returned by getMonthOneDayWeek sets how many cells with "-1" in every field
        // come first; with 3, day 1 lands in the fourth column.
        for (int i=0;i<CalendarUtil.getMonthOneDayWeek(mYear,mMonth);i++){
            mDayList.add(new CalendarDateBean("-1", "-1", "-1",
                    "-1", "-1"));
        }
        // Adds days 1 through the value of getMonthLastDay, e.g. "1" to "30" for 30, each with
        // lunar and festival text from CalendarUtil.
        for (int i=0;i<CalendarUtil.getMonthLastDay(mYear,mMonth);i++){
            mDayList.add(new CalendarDateBean(""+mYear, ""+mMonth, ""+(i+1),
                    CalendarUtil.solarToLunar(mYear,mMonth,i+1), CalendarUtil.solarToFestival(mYear,mMonth,i+1)));
        }

        signCalenderAdapter = new SignCalenderAdapter(mDayList);
        signCalenderAdapter.openLoadAnimation();
        signCalenderRv.setAdapter(signCalenderAdapter);

        signCalenderDiamondsTv = findViewById(R.id.sign_calender_diamonds_tv);

        signGoSt = findViewById(R.id.sign_go_st);

        signGoSt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sends the request while isCurrentDay is false; otherwise a toast says today
                // is already signed.
                if(!isCurrentDay){
                    sign();
                }else {
                    ToastUtils.show("今天已经签到过了");
                }

            }
        });

        mSignDayNumberTv = findViewById(R.id.sign_day_number_tv);
    }

    @Override
    protected void initData() {

        // The two requests are independent and each callback updates its own views.
        loadWall();
        loadSignList();

    }

    /**
     * 签到列表
     */
    private void loadSignList() {
        // Sets the "signed this month" counter from getLength, then checks every sign record
        // against every calendar cell.
        EasyHttp.post(this)
                .api(new MeResquest.SignListApi())
                .request(new OnHttpListener<HttpData<SignListBean>>() {

                    @Override
                    public void onSucceed(HttpData<SignListBean> result) {
                        if(result!=null){
                            mSignDayNumberTv.setText("本月已签到"+result.getData().getLength()+"天");
                            if(result.getData().getData()!=null && result.getData().getData().size()>0){
                                for(int i=0;i<result.getData().getData().size();i++){
                                    for(int j=0;j<signCalenderAdapter.getData().size();j++){
                                        // A record marks a cell only when the year, month and day
                                        // strings formatted from sign_time all equal the cell's
                                        // own strings.
                                        if (CalendarUtil.formatDateYear(result.getData().getData().get(i).getSign_time())
                                                .equals(signCalenderAdapter.getData().get(j).getYear())){
                                            if(CalendarUtil.formatDateMonth(result.getData().getData().get(i).getSign_time())
                                                    .equals(signCalenderAdapter.getData().get(j).getMonth())){
                                                if(CalendarUtil.formatDateDay(result.getData().getData().get(i).getSign_time())
                                                        .equals(signCalenderAdapter.getData().get(j).getDay())){
                                                    signCalenderAdapter.getData().get(j).setSign(true);

                                                    // When the matched cell is today, the button text
                                                    // changes and isCurrentDay is set, which blocks
                                                    // further sign attempts.
                                                    if(signCalenderAdapter.getData().get(j).getYear().equals(""+mYear) &&
                                                            signCalenderAdapter.getData().get(j).getMonth().equals(""+mMonth) &&
                                                            signCalenderAdapter.getData().get(j).getDay().equals(""+mDay)){
                                                        signGoSt.setText("已签到");
                                                        isCurrentDay = true;
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }

                            // Refreshes the whole grid once after all flags are set; with an empty
                            // record list only the counter text changes.
                            signCalenderAdapter.notifyDataSetChanged();


                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }
    /**
     * 签到
     */
    private void sign(){
        EasyHttp.post(this)
                .api(new MeResquest.SignApi())
                .request(new OnHttpListener<HttpData>() {

                    // Sets the signed state locally at once, then reloads balance and list so the
                    // new mark and counter come from the server.
                    @Override
                    public void onSucceed(HttpData result) {
                        ToastUtils.show("签到成功");
                        signGoSt.setText("已签到");
                        isCurrentDay=true;
                        loadWall();
                        loadSignList();
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show("签到失败");
                    }
                });
    }

    private void loadWall() {
        EasyHttp.post(this)
                .api(new MeResquest.UserPropertyApi())
                .request(new HttpCallback<HttpData<WalletEntity>>(this) {

                    @Override
                    public void onSucceed(HttpData<WalletEntity> result) {
                        // Money arrives as a string; "12.5" parses and shows as "12.50", while a
                        // value that fails to parse is shown unchanged.
                        if(result!=null && result.getData()!=null && result.getData().getMoney()!=null){
                            try {
                                double amount = Double.parseDouble(result.getData().getMoney());
                                // Locale.getDefault() picks the decimal separator, so some locales
                                // show a comma instead of a dot.
                                signCalenderDiamondsTv.setText(String.format(Locale.getDefault(), "%.2f", amount));
                            }catch (Exception e){
                                signCalenderDiamondsTv.setText(result.getData().getMoney());
                            }
                        }
                    }
                });
    }
}
