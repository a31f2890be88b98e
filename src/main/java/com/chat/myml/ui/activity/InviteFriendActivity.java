/*
 * Shows the user's invite statistics and a QR code of their invite link, and lets them share or
 * save it. On start the invite request fills the member and score counts and stores the invite
 * URL. That URL is then encoded as a QR bitmap on a background thread and posted back to the UI
 * thread. Sharing is refused while the URL is still null or empty. A long-press saves whatever the
 * QR view currently draws.
 */
package com.chat.myml.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.myml.R;
import com.chat.myml.aop.SingleClick;
import com.chat.myml.common.MyActivity;
import com.chat.myml.feature.home.me.ExchangeActivity;
import com.chat.myml.feature.home.me.entity.MyIninviteEntity;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.other.QRCodeUtil;
import com.chat.myml.ui.dialog.ShareDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 * 邀请好友
 */
public class InviteFriendActivity extends MyActivity {
    private TextView invite_mine_invite;
    private TextView invite_mine_info;
    private ImageView invite_mine_share;
    private ImageView iv_invite_qrcode;
    private TextView member_num;
    private TextView invite_scorenum;
    /**
     * Set only by the invite response and null until it arrives; read by the share button and by
     * the QR worker thread.
     */
    private String inviteUrl;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        invite_mine_invite=findViewById(R.id.invite_mine_invite);
        invite_mine_info=findViewById(R.id.invite_mine_info);
        invite_mine_share=findViewById(R.id.invite_mine_share);
        iv_invite_qrcode=findViewById(R.id.iv_invite_qrcode);
        member_num=findViewById(R.id.tv_invite_mine_member_num);
        invite_scorenum=findViewById(R.id.tv_invite_mine_invite_scorenum);

        setOnClickListener(R.id.invite_mine_invite,R.id.invite_mine_info,R.id.invite_mine_share);
        // A long-press saves the QR image to the device gallery once the storage permission group
        // is granted.
        iv_invite_qrcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                XXPermissions.with(InviteFriendActivity.this).permission(Permission.Group.STORAGE).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Saves only when every requested permission was granted; a partial grant
                        // does nothing and shows no message.
                        if (all) {
                            // The drawing cache is switched on just long enough to read the
                            // rendered view as a bitmap, then switched off again. A null bitmap
                            // skips both the save and the toast.
                            iv_invite_qrcode.setDrawingCacheEnabled(true);
                            Bitmap bitmap = iv_invite_qrcode.getDrawingCache();
                            if (bitmap != null) {
                                MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "InviteQR", "Invite QR Code");
                                ToastUtils.show("二维码保存成功");
                            }
                           iv_invite_qrcode.setDrawingCacheEnabled(false);
                        }
                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.show("权限被拒绝");
                    }
                });
                // Returning true consumes the press, so no ordinary click is delivered after it.
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        getMyIninvite();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invite_mine_invite:
                startActivity(ExchangeActivity.class);
                break;
            case R.id.invite_mine_info:
                startActivity(SoubretteTeamActivity.class);
                break;
            case R.id.invite_mine_share:
                    // The URL comes from the invite response, so a tap before it arrives only
                    // shows a wait message.
                    if (inviteUrl == null || inviteUrl.isEmpty()) {
                        ToastUtils.show("邀请链接获取中，请稍后再试");
                        break;
                    }
                    // The package parameter is joined with '&', so it extends a query string that
                    // the server URL already carries.
                    new ShareDialog.Builder(this)
                            .setShareUrl(inviteUrl+"&packageName=laty")
                            .show();
                break;
        }
    }

    /**
     * Posts the invite request and, on success, updates both counters and the invite URL; failures
     * are left to the base HttpCallback.
     */
    private void getMyIninvite() {
        EasyHttp.post(this).
                api(new MeResquest.MyIninviteApi().setPackageName("laty")).
                request(new HttpCallback<HttpData<MyIninviteEntity>>(this){
            @Override
            public void onSucceed(HttpData<MyIninviteEntity> result) {
                if(result!=null){
                    // The empty-string prefix turns the value into a String, so setText receives
                    // text; an int passed alone would be read as a string resource id.
                    member_num.setText(""+result.getData().getMember_num());
                    invite_scorenum.setText(""+result.getData().getInvite_scorenum());
                    inviteUrl=result.getData().getInvite_url();
                    if (inviteUrl != null && !inviteUrl.isEmpty()) {
                        // The 400 by 400 QR bitmap is encoded off the main thread, and only the
                        // finished bitmap is set on the view from the UI thread. A null result
                        // leaves the previous image in place.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap qrCodeBitmap = QRCodeUtil.createQRCode(inviteUrl, 400, 400);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (qrCodeBitmap != null) {
                                            iv_invite_qrcode.setImageBitmap(qrCodeBitmap);
                                        }
                                    }
                                });
                            }
                        }).start();
                    }



                }
            }
        });

    }
}
