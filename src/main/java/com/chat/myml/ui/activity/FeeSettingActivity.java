/*
 * Shows the user's current price for text, voice and video chat in three setting rows and lets
 * them change each one. On start, loadMeFee fetches the three prices as separate requests, and
 * each response fills its own row. Tapping a row fetches the allowed options for that type into a
 * FeeListDialog. Picking an option posts it through setPrice, whose success reloads only that
 * type's price so the row shows the saved value. The type string "word", "voice" or "video" is the
 * key carried through all three requests.
 */
package com.chat.myml.ui.activity;

import android.view.View;

import com.chat.myml.R;
import com.chat.myml.common.MyActivity;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.CommonRequest;
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.bean.FeeListBean;
import com.chat.myml.ui.bean.UserFeeBean;
import com.chat.myml.ui.dialog.FeeListDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.layout.SettingBar;

import java.util.List;

public class FeeSettingActivity extends MyActivity {

    private SettingBar sb_word;
    private SettingBar sb_voice;
    private SettingBar sb_video;

    @Override
    protected void initView() {

        sb_word = findViewById(R.id.sb_word);
        sb_voice = findViewById(R.id.sb_voice);
        sb_video = findViewById(R.id.sb_video);

        setOnClickListener(R.id.sb_word,R.id.sb_video,R.id.sb_voice);

    }

    @Override
    protected void initData() {
        // The three requests run independently, so their responses may arrive in any order; each
        // callback writes only the row for its own type.
        loadMeFee("word");
        loadMeFee("voice");
        loadMeFee("video");
    }

    private void loadMeFee(String type) {
        EasyHttp.post(this)
                .api(new MeResquest.UserFeeApi().setType(type).setUserId(SpConfigUtils.getUserId()))
                .request(new HttpCallback<HttpData<UserFeeBean>>(this){
                    @Override
                    public void onSucceed(HttpData<UserFeeBean> data) {

                        // The callback captures the type it was started with to pick the row. A
                        // type other than the three known ones updates nothing. Text is priced per
                        // sentence; voice and video are priced per minute.
                        if(type.equals("word")){
                            sb_word.setRightText(data.getData().getPrice()+"钻石/句");
                        }else if(type.equals("voice")){
                            sb_voice.setRightText(data.getData().getPrice()+"钻石/分钟");

                        }else if(type.equals("video")){
                            sb_video.setRightText(data.getData().getPrice()+"钻石/分钟");

                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fee_setting;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.sb_video:
                loadFeeList("video");
                break;
            case R.id.sb_voice:
                loadFeeList("voice");

                break;
            case R.id.sb_word:
                loadFeeList("word");

                break;
        }
    }

    private void loadFeeList(String type) {
        EasyHttp.post(this).api(new CommonRequest.LoadFeeListApi().setType(type)).request(new HttpCallback<HttpData<List<FeeListBean>>>(this){
            @Override
            public void onSucceed(HttpData<List<FeeListBean>> data) {
                // A new dialog is built only when the option list arrives, so a failed request
                // shows nothing. Each tap opens its own dialog.
                FeeListDialog   feeListDialog = new FeeListDialog(FeeSettingActivity.this,R.style.home_vip_dialog);
                feeListDialog.show();
                feeListDialog.setData(data.getData());
                feeListDialog.setOnItemSelectListener(new FeeListDialog.OnItemSelectListener() {
                    @Override
                    public void select(String id) {
                    // The id of the chosen option is sent as the price value, together with the
                    // type of the row that opened the dialog.
                    setPrice(id,type);

                    }
                });

            }
        });
    }

    private void setPrice(String id,String type) {

        EasyHttp.post(this).api(new CommonRequest.SetFeeApi().setPrice(id).setType(type)).request(new HttpCallback<HttpData>(this){
            @Override
            public void onSucceed(HttpData data) {
                ToastUtils.show("价格设置成功");
                    // Only the changed type is re-fetched, so the other two rows keep their text.
                    loadMeFee(type);
            }
        });
    }

}
