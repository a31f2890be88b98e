/*
 * Shows the CP relationship for the user whose id arrives in the "chat_user_id" intent extra.
 * initView binds the views, reads that id and wires the clicks, and initData then calls getCpInfo,
 * which posts CpInfoApi with the id. A successful response is kept in bean and drives the screen.
 * If it carries becp_user_info, the paired layout shows both avatars and names, the build days and
 * the company value; otherwise the unpaired layout and a placeholder avatar are shown. The title
 * bar's right button opens CpInfoDialog with whatever bean holds at click time.
 */
package com.chat.myml.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.myml.R;
import com.chat.myml.common.MyActivity;
import com.chat.myml.feature.home.index.CPListActivity;
import com.chat.myml.helper.ImageLoadHelper;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.ui.bean.CpInfoBean;
import com.chat.myml.ui.dialog.CpInfoDialog;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

public class CpInfoActivity extends MyActivity {
    /**
     * cp_info_have_ll and cp_info_nomrl_ll are toggled so that only one is visible after data
     * arrives; before that, the layout file's own visibility applies.
     */
    private LinearLayout cp_info_have_ll, cp_info_nomrl_ll;
    private TitleBar cp_info_titlebar;
    private TextView cp_info_xdz, cp_info_self_name, cp_info_other_name, cp_info_day,
            cp_info_nomrl_tv, cp_info_list;

    private ImageView cp_info_self_icon, cp_info_other_icon;
    /**
     * Last successful response; it stays null until getCpInfo succeeds and is passed as it is to
     * CpInfoDialog.
     */
    private CpInfoBean bean;

    /**
     * Read from the intent and passed to setBeUserId; getStringExtra gives null if the extra is
     * absent.
     */
    private String otherId;

    /**
     * Copy of the be_user_info nickname, taken on each successful load.
     */
    private String nickName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cp_info;
    }

    @Override
    protected void initView() {
        cp_info_titlebar = findViewById(R.id.cp_info_titlebar);
        cp_info_xdz = findViewById(R.id.cp_info_xdz);
        cp_info_self_icon = findViewById(R.id.cp_info_self_icon);
        cp_info_other_icon = findViewById(R.id.cp_info_other_icon);
        cp_info_self_name = findViewById(R.id.cp_info_self_name);
        cp_info_other_name = findViewById(R.id.cp_info_other_name);
        cp_info_have_ll = findViewById(R.id.cp_info_have_ll);
        cp_info_nomrl_ll = findViewById(R.id.cp_info_nomrl_ll);
        cp_info_day = findViewById(R.id.cp_info_day);
        cp_info_nomrl_tv = findViewById(R.id.cp_info_nomrl_tv);
        cp_info_list = findViewById(R.id.cp_info_list);

        otherId = getIntent().getStringExtra("chat_user_id");

        cp_info_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the CP list screen without passing any extras.
                startActivity(new Intent(CpInfoActivity.this, CPListActivity.class));
            }
        });

        cp_info_titlebar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // The dialog receives bean as it is at click time, so a click before the request
                // succeeds passes null.
                CpInfoDialog cpInfoDialog = new CpInfoDialog(CpInfoActivity.this, R.style.home_vip_dialog, bean);
                cpInfoDialog.show();
                // Registered after show(); its callback body is empty, so nothing happens here
                // when it fires.
                cpInfoDialog.setOnOpenIntimacyListener(new CpInfoDialog.onOpenIntimacyListener() {
                    @Override
                    public void initMacy() {
                    }
                });
            }


        });

        cp_info_nomrl_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    @Override
    protected void initData() {
        getCpInfo();
    }

    private void getCpInfo() {
        EasyHttp.post(this)
                .api(new MeResquest.CpInfoApi()
                        .setBeUserId(otherId)
                )
                .request(new OnHttpListener<HttpData<CpInfoBean>>() {
                    @Override
                    public void onSucceed(HttpData<CpInfoBean> result) {
                        // A null response or a null data object leaves the screen and bean
                        // unchanged.
                        if (result != null && result.getData() != null) {
                            bean = result.getData();
                            // runOnUiThread runs the block at once when already on the main thread
                            // and posts it to that thread otherwise.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The left "self" slot shows be_user_info, the user named by
                                    // otherId.
                                    cp_info_self_name.setText(result.getData().getBe_user_info().getNickname());
                                    nickName = result.getData().getBe_user_info().getNickname();
                                    ImageLoadHelper.glideShowCircleImageWithUrl(CpInfoActivity.this, result.getData().getBe_user_info().getAvatar(), cp_info_self_icon);
                                    // Whether becp_user_info is present is the only test for the
                                    // paired or unpaired layout; couple_info is read only in the
                                    // paired branch.
                                    if (result.getData().getBecp_user_info() != null) {
                                        cp_info_have_ll.setVisibility(View.VISIBLE);
                                        cp_info_nomrl_ll.setVisibility(View.GONE);
                                        cp_info_other_name.setText(result.getData().getBecp_user_info().getNickname());
                                        ImageLoadHelper.glideShowCircleImageWithUrl(CpInfoActivity.this, result.getData().getBecp_user_info().getAvatar(), cp_info_other_icon);
                                        // Concatenating with "" makes the day count text, so 15
                                        // becomes "15" and setText always receives a string
                                        // whatever type getBuild_days returns.
                                        cp_info_day.setText("" + result.getData().getCouple_info().getBuild_days());
                                        cp_info_xdz.setText(bean.getCouple_info().getCompany_value());
                                    } else {
                                        cp_info_have_ll.setVisibility(View.GONE);
                                        cp_info_nomrl_ll.setVisibility(View.VISIBLE);
                                        // The unpaired state resets the partner slot to a
                                        // placeholder image, an empty name and a company value of
                                        // "0".
                                        cp_info_other_icon.setImageResource(R.mipmap.homepage_intimacy_who);
                                        cp_info_other_name.setText("");
                                        cp_info_xdz.setText("0");
                                    }

                                }
                            });

                        }
                    }

                    // A failed request shows no message and keeps the previous screen state.
                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }
}
