/*
 * Base activity that adds a shared loading dialog, a lazily found title bar, an immersive status
 * bar, slide transitions and a draggable floating room window. HTTP callbacks drive the dialog
 * through a counter: onStart raises it and onEnd lowers it, so overlapping requests share one
 * dialog. The floating window writes the shared AppConfig.xToast and AppConfig.xToastRoomID
 * fields. Its close button posts a "room_close" or "room_exit" event on LiveEventBus, and its room
 * image loads on a background task.
 */
package com.chat.myml.common;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.chat.myml.R;
import com.chat.myml.action.SwipeAction;
import com.chat.myml.action.TitleBarAction;
import com.chat.myml.action.ToastAction;
import com.chat.myml.helper.StatusBarUtil;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.other.AppConfig;
import com.chat.myml.other.ConstantUtils;
import com.chat.myml.ui.dialog.WaitDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.xtoast.XToast;
import com.hjq.xtoast.draggable.SpringDraggable;
import com.jeremyliao.liveeventbus.LiveEventBus;

import okhttp3.Call;

/**
 *    desc   : 业务 Activity 基类
 */
public abstract class MyActivity extends BaseActivity
        implements ToastAction, TitleBarAction, SwipeAction, OnHttpListener<Object> {

    private BaseDialog mDialog;
    /**
     * The number of showDialog calls not yet matched by hideDialog. It never goes below 0.
     */
    private int mDialogTotal;

    private TitleBar mTitleBar;

    private ImmersionBar mImmersionBar;
    //顶部浮窗
    public XToast xToast;

    /**
     * Fetches the room image off the main thread. onPostExecute writes it into whatever window
     * xToast holds when the download finishes.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {
        @Override
        protected Drawable doInBackground(String... params) {
            String imageUrl = params[0];
            return ConstantUtils.loadImageFromNetwork(imageUrl);
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            // 在主线程中更新UI，显示图片
            xToast.setImageDrawable(R.id.iv_toast_room_img, drawable);
        }
    }

    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * The count is raised at once, but the dialog only appears 300 ms later if the count is still
     * positive. For example, onStart at 0 ms and onEnd at 120 ms take the count from 1 to 0, so
     * the delayed check returns and no dialog flashes.
     */
    public void showDialog() {
        mDialogTotal++;
        postDelayed(() -> {
            // 是否需要显示
            if (mDialogTotal <= 0 || isFinishing()) {
                return;
            }
            // The dialog is built once and reused. It cannot be cancelled, so the user cannot
            // dismiss it while requests are pending.
            if (mDialog == null) {
                mDialog = new WaitDialog.Builder(this)
                        .setCancelable(false)
                        .create();
            }
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }, 300);
    }

    /**
     * The dialog is dismissed only when the last pending request ends. With two requests the count
     * is 2: the first hide leaves 1 and the dialog stays, and the second brings it to 0 and
     * dismisses it.
     */
    public void hideDialog() {
        // 对等显示次数
        if (mDialogTotal > 0) {
            mDialogTotal--;
        }
        // 是否需要隐藏
        if (mDialogTotal != 0 || mDialog == null || !mDialog.isShowing() || isFinishing()) {
            return;
        }
        mDialog.dismiss();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }

        // The status bar config is initialised before ImmersionBar.setTitleBar pads the title bar
        // beneath it.
        if (isStatusBarEnabled()) {
            // 初始化沉浸式状态栏
            getStatusBarConfig().init();

            // 设置标题栏沉浸
            if (getTitleBar() != null) {
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }
    }

    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 默认状态栏字体颜色为黑色
                .statusBarDarkFont(isStatusBarDarkFont());
    }

    /**
     * Built once on first use. Subclasses change it through createStatusBarConfig or
     * isStatusBarDarkFont.
     */
    @NonNull
    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    protected boolean isStatusBarEnabled() {
        return true;
    }

    protected boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * Resolves the string and goes through the CharSequence overload, so the title bar is updated
     * too.
     */
    @Override
    public void setTitle(@StringRes int id) {
        setTitle(getString(id));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    @Override
    public TitleBar getTitleBar() {
        // The lookup result is cached only once it is non-null. While no title bar is found, every
        // call searches the content view again.
        if (mTitleBar == null) {
            mTitleBar = obtainTitleBar(getContentView());
        }
        return mTitleBar;
    }
    /**
     * true gives a white status bar and false a dark one. Below API 23 nothing changes.
     */
    public void setStarBar(boolean color){
        if (Build.VERSION.SDK_INT >= 23) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (color){
                    StatusBarUtil.setStatusBar(Color.parseColor("#ffffff"), this);
                }else {
                    StatusBarUtil.setStatusBar(Color.parseColor("#161824"), this);
                }

            }
        }
    }

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // The right-in animation here pairs with the left-in animation in finish, so opening and
        // closing slide in opposite directions.
        overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.left_in_activity, R.anim.left_out_activity);
    }

    /**
     * {@link OnHttpListener}
     */

    @Override
    public void onStart(Call call) {
        showDialog();
    }

    /**
     * Only HttpData results produce a toast, so any other result type completes silently.
     */
    @Override
    public void onSucceed(Object result) {
        // 这里演示的是简单模式的回调，所以这里不需要判断接口有没有请求成功，直接提示消息就行了
        if (result instanceof HttpData) {
            toast(((HttpData<?>) result).getMsg());
        }
    }

    @Override
    public void onFail(Exception e) {
        // 提示这个异常信息
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        // The counter is zeroed only when the dialog is showing. mDialog is then cleared so the
        // destroyed activity no longer holds it.
        if (isShowDialog()) {
            mDialogTotal = 0;
            mDialog.dismiss();
        }
        mDialog = null;
        super.onDestroy();
    }

    //显示顶部浮窗
    public void showXToast(String roomName,String roomID,String roomImgUrl,String close) {
        if (xToast != null) {
            xToast.cancel();
        }
        xToast = new XToast(this);
        AppConfig.xToastRoomID=roomID;
        xToast.setView(R.layout.toast_room)
                .setGravity(Gravity.END | Gravity.BOTTOM)
                .setXOffset(100)
                .setYOffset(200)
                .setDraggable(new SpringDraggable())
                .setText(R.id.tv_toast_room_name, ConstantUtils.getContent(roomName))
                .setText(R.id.tv_toast_room_id, "ID:" + roomID)
                .setOnClickListener(R.id.iv_toast_room_close, (toast, view) -> {
                    toast.cancel();
                    AppConfig.xToast = false;
                    AppConfig.xToastRoomID="";
                    // Passing "close" posts "room_close", and any other value, such as "exit",
                    // posts "room_exit".
                    if (close.equals("close")){
                        LiveEventBus.get("room_close").post("");
                    }else {
                        LiveEventBus.get("room_exit").post("");
                    }



                }).setOnClickListener(R.id.iv_toast_room_img, (toast, view) -> {
                // Tapping the image only hides the window and clears the shared room state. It
                // posts no event.
                toast.cancel();
                AppConfig.xToast = false;
                AppConfig.xToastRoomID="";

                }).show();
        // The flag is set after show(). The image task starts last, so the window first appears
        // without the room image.
        AppConfig.xToast = true;
        DownloadImageTask downloadTask = new DownloadImageTask();
        downloadTask.execute(roomImgUrl);
    }
}
