package com.chat.myml.feature.home;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chat.myml.R;
import com.chat.myml.common.MyActivity;
import com.chat.myml.common.MyFragment;
import com.chat.myml.easeutil.EaseMessageUtil;
import com.chat.myml.easeutil.FetchUserInfoList;
import com.chat.myml.easeutil.HxInitHelper;
import com.chat.myml.feature.home.dynamic.DynamicFragment;
import com.chat.myml.feature.home.dynamic.entity.FollowUserEntity;
import com.chat.myml.feature.home.dynamic.entity.UserInfoEntity;
import com.chat.myml.feature.home.index.IndexFragment;
import com.chat.myml.feature.home.me.MeFragment;
import com.chat.myml.feature.home.message.MessageFragment;
import com.chat.myml.helper.ActivityStackManager;
import com.chat.myml.helper.DoubleClickHelper;
import com.chat.myml.helper.OtherUtil;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.DynamicRequest;
import com.chat.myml.http.request.IndexRequest;
import com.chat.myml.http.request.JoinRoomRequest;
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.other.KeyboardWatcher;
import com.chat.myml.service.VoiceCallService;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.activity.LockAppActivity;
import com.chat.myml.ui.activity.SignActivity;
import com.chat.myml.ui.adapter.NavigationAdapter;
import com.chat.myml.ui.bean.SendMessageBean;
import com.chat.myml.ui.dialog.FollowUserDialog;
import com.chat.myml.ui.dialog.NewMsgDialog;
import com.chat.myml.ui.dialog.TaskPromptDialog;
import com.chat.myml.ui.dialog.UpdateDialog;
import com.elvevan.tx.feature.home.room.entity.UpdataAPPEntity;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.hjq.base.BaseDialog;
import com.hjq.base.BaseFragmentAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.NoScrollViewPager;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.modules.chat.model.MessageTypeInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import q.rorbin.badgeview.QBadgeView;

/**
 * This is the main screen. It holds four fragment tabs and, after an RTM token is fetched, logs in
 * to IM and then RTM. It also uses event-bus observers to update the message badge and show
 * new-message dialogs.
 */
public class HomeActivity extends MyActivity implements KeyboardWatcher.SoftKeyboardStateListener, AMapLocationListener,
        NavigationAdapter.OnNavigationListener {


    private NoScrollViewPager vpHomePager;
    private RecyclerView rvHomeNavigation;
    private NavigationAdapter mNavigationAdapter;
    private BaseFragmentAdapter<MyFragment> mPagerAdapter;
    private FollowUserDialog followUserDialog;
    private BottomNavigationItemView bottomNavItemView;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * This is the default city until a location result arrives.
     */
    String city = "保密";
    /**
     * This is the time of the last new-message dialog and is used to throttle them to one per 5
     * seconds.
     */
    private Long lastMsgTime = System.currentTimeMillis(); //上次更新的时间
    private NewMsgDialog newMsgDialog;
    private Long momentMsgTime = 0L;
    private QBadgeView qb;
    private MediaPlayer mPlayer = null;
    private String soundPth = Environment.getExternalStorageDirectory().toString() + "/xysound/";
    private String userId = "";
    private boolean rtmTokenRetried = false;


    private void playMusic() {
        try {
            if (mPlayer == null) {
                mPlayer = MediaPlayer.create(this, R.raw.new_message);
                mPlayer.setLooping(false);
                mPlayer.start();
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlay();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        KeyboardWatcher.with(this)
                .setListener(this);

        vpHomePager = findViewById(R.id.vp_home_pager);
        rvHomeNavigation = findViewById(R.id.rv_home_navigation);
        rvHomeNavigation.setLayoutManager(new GridLayoutManager(this, 4));
        mNavigationAdapter = new NavigationAdapter(this);
        // Navigation items must stay in the same order as the pager fragments in initData: index,
        // dynamic, message, me. Position 2 is rewritten with the unread count elsewhere.
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_index),
                ContextCompat.getDrawable(this, R.drawable.home_home_selector), "tab_shoye.svga", 0));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_dynamic),
                ContextCompat.getDrawable(this, R.drawable.home_dynamic_selector), "tab_dongtai.svga", 0));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_message),
                ContextCompat.getDrawable(this, R.drawable.home_message_selector), "tab_xiaoxi.svga",  0));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_me),
                ContextCompat.getDrawable(this, R.drawable.home_me_selector), "tab_wode.svga", 0));
        mNavigationAdapter.setOnNavigationListener(this);
        rvHomeNavigation.setAdapter(mNavigationAdapter);

        //  已设置青少年模式密码时，进入锁定页
        if (!TextUtils.isEmpty(SpConfigUtils.getYouthPwd())) {
            startActivity(LockAppActivity.class);
        }
    }

    private void checkPer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> lstPermissions = new ArrayList<>();

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED) {
                lstPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED) {
                lstPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            if (lstPermissions.size() == 0) {
                //已获得定位权限，开始定位
                initAMap();
            } else {
                //提交请求权限
                String[] strPermissions = lstPermissions.toArray(new String[lstPermissions.size()]);
                ActivityCompat.requestPermissions(this, strPermissions, 100);
            }
        }
    }


    @Override
    protected void initData() {
        mPagerAdapter = new BaseFragmentAdapter<>(this);
        mPagerAdapter.addFragment(IndexFragment.Companion.newInstance());
        mPagerAdapter.addFragment(DynamicFragment.Companion.newInstance());
        mPagerAdapter.addFragment(MessageFragment.Companion.newInstance());

        mPagerAdapter.addFragment(MeFragment.Companion.newInstance());
        // Lazy mode is set before the adapter is attached to the pager.
        mPagerAdapter.setLazyMode(true);
        vpHomePager.setAdapter(mPagerAdapter);
        getFollowList();
        getRtmToken(0);
        //注册
        LiveEventBus.get("go_to_square", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Both the pager and the navigation selection are set, so the highlighted tab
                // matches the page.
                vpHomePager.setCurrentItem(1);
                mNavigationAdapter.setSelectedPosition(1);
            }
        });
        LiveEventBus.get("msg_new", MessageTypeInfo.class).observe(this, new Observer<MessageTypeInfo>() {
            @Override
            public void onChanged(MessageTypeInfo s) {
                sendEMMessage(s);
            }
        });
        LiveEventBus.get("refresh_other_info", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String  s) {
                // Queues the user id so that user's profile is fetched again.
                FetchUserInfoList.getInstance().addUserId(s);
            }
        });
        //注册
        LiveEventBus.get("rtm_reconnecting", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Passing 5 keeps a reconnect limited to the RTM login and leaves the IM session
                // alone.
                getRtmToken(5);
            }
        });
        LiveEventBus.get("send_msg_dialog", EMMessage.class).observe(this, new Observer<EMMessage>() {
            @Override
            public void onChanged(EMMessage s) {
                // The dialog is shown only when the first running task's top activity class is
                // exactly the name that getTopApp compares against.
                if (getTopApp(HomeActivity.this)) {
                    Long momentTime = System.currentTimeMillis();

                    // A dialog opens only if more than 5000 ms have passed since lastMsgTime.
                    // lastMsgTime starts at the activity's creation time, so messages in the first
                    // 5 seconds never open one. For example, a message 3000 ms after creation is
                    // skipped.
                    if (momentTime - lastMsgTime > 5000) {
                        newMsgDialog = new NewMsgDialog(HomeActivity.this, R.style.home_vip_dialog, s);
                        newMsgDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (newMsgDialog != null && newMsgDialog.isShowing()) {
                                            newMsgDialog.dismiss();
                                            // The throttle clock moves forward only when the
                                            // dialog is still showing 1500 ms later. If it was
                                            // already dismissed, the next message is measured
                                            // against the older time.
                                            lastMsgTime = momentTime;
                                        }
                                    }
                                });
                            }
                        }, 1500);
                    }
                }
            }
        });
        LiveEventBus.get("refresh_msg", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Posts may arrive off the main thread. The adapter is changed only inside
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int unreadMessageNumber = EMClient.getInstance().chatManager()
                                .getUnreadMessageCount();

                        // This replaces item 2, the message tab, with one carrying the current
                        // unread count. The message tab's text, icon and animation file must stay
                        // the same as in initView.
                        mNavigationAdapter.setItem(2, new NavigationAdapter.MenuItem(getString(R.string.home_nav_message),
                                ContextCompat.getDrawable(HomeActivity.this, R.drawable.home_message_selector), "tab_xiaoxi.svga",
                                unreadMessageNumber ));
                    }
                });
            }
        });
        checkTaskPrompt();
    }

    private void sendEMMessage(MessageTypeInfo s) {
        // The server is called first. The local IM message is sent only after it accepts, so a
        // rejected request sends nothing locally.
        EasyHttp.post(this)
                .api(new MeResquest.ChatImMsgApi()
                        .setFromUserId(SpConfigUtils.getUserId())
                        .setToUserId(OtherUtil.getUserId(s.getToChatUserName()))
                        .setContent(s.getContent())
                )
                .request(new HttpCallback<HttpData<SendMessageBean>>(HomeActivity.this) {

                    @Override
                    public void onSucceed(HttpData<SendMessageBean> data) {
                        if (data != null) {
                            //本地消息发送
                            if (s.getType() == 0) {
                                // Text messages use the content returned by the server, not the
                                // content typed. Types other than 0, 1 and 2 are accepted by the
                                // server but sent nowhere locally.
                                EaseMessageUtil.sendHxTextMsg(data.getData().getContent(), s.getToChatUserName());
                            } else if (s.getType() == 1) {
                                EaseMessageUtil.sendVoiceMessage(s.getUri(), s.getLength(), s.getToChatUserName());
                            } else if (s.getType() == 2) {
                                EaseMessageUtil.sendImageMessage(HomeActivity.this, s.getUri(), s.getToChatUserName());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure whose message contains this text is broadcast as
                        // send_msg_error for other screens to handle. All other failures are shown
                        // as a toast.
                        if (e.getMessage().contains("余额")) {
                            LiveEventBus.get("send_msg_error").post("");
                        } else {
                            toast(e.getMessage());
                        }
                    }
                });
    }

    private void loginRtm() {
        HxInitHelper.getInstance().getmRtmClint().login(SpConfigUtils.getRtmToken(), SpConfigUtils.getUserId(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                rtmTokenRetried = false;
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.e("HomeActivity", "RTM登陆失败" + errorInfo.getErrorDescription() + errorInfo.getErrorCode());
                // Only these four codes fetch a new token, once until the next successful login.
                // getRtmToken passes the same code back,
                // so the retry goes straight to loginRtm again rather than repeating the IM login.
                if (!rtmTokenRetried && (errorInfo.getErrorCode() == 5 || errorInfo.getErrorCode() == 6
                        || errorInfo.getErrorCode() == 7
                        || errorInfo.getErrorCode() == 9)) {
                    rtmTokenRetried = true;
                    getRtmToken(errorInfo.getErrorCode());
                }
            }
        });

    }


    /**
     * 获取声网流token
     */
    private void getRtmToken(int errorInfo) {
        EasyHttp.post(this).api(new JoinRoomRequest.RTMTokenApi())
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        SpConfigUtils.setRtmToken(data.getData());
                        //登录RTM
                        if (errorInfo == 5 || errorInfo == 6
                                || errorInfo == 7
                                || errorInfo == 9) {
                            loginRtm();
                        } else {
                            loginHx();
                        }

                    }

                });

    }

    private void loginHx() {
        EMClient.getInstance().login(SpConfigUtils.getEaseUserName(), SpConfigUtils.getEasePassWord(), new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.e("环信", "onSuccess: ");
                //   保存所有会话到内存
                EMClient.getInstance().chatManager().loadAllConversations();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int unreadMessageNumber = EMClient.getInstance().chatManager()
                                .getUnreadMessageCount();

                        mNavigationAdapter.setItem(2, new NavigationAdapter.MenuItem(getString(R.string.home_nav_message),
                                ContextCompat.getDrawable(HomeActivity.this, R.drawable.home_message_selector), "tab_xiaoxi.svga",
                                unreadMessageNumber ));
                    }
                });
                setUserInfo();
                VoiceCallService.start(HomeActivity.this);
                loginRtm();
            }

            @Override
            public void onError(int code, String message) {
                // Error code 200 follows the same path as onSuccess: profile push, conversation
                // load, call service, RTM login and badge refresh.
                if (code == 200) {
                    setUserInfo();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    VoiceCallService.start(HomeActivity.this);
                    loginRtm();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int unreadMessageNumber = EMClient.getInstance().chatManager()
                                    .getUnreadMessageCount();

                            mNavigationAdapter.setItem(2, new NavigationAdapter.MenuItem(getString(R.string.home_nav_message),
                                    ContextCompat.getDrawable(HomeActivity.this, R.drawable.home_message_selector), "tab_xiaoxi.svga",
                                    unreadMessageNumber ));
                        }
                    });
                } else {
                    runOnUiThread(() -> toast(message));
                }
            }
        });
    }

    /**
     * Pushes the locally stored nickname, avatar and gender to the IM user profile. The result is
     * ignored in both callbacks.
     */
    private void setUserInfo() {
        EMUserInfo userInfo = new EMUserInfo();
        userInfo.setUserId(EMClient.getInstance().getCurrentUser());//自己的id
        userInfo.setNickname(SpConfigUtils.getNickName());
        userInfo.setAvatarUrl(SpConfigUtils.getAvatar());
        userInfo.setSignature("坚持就是胜利");
        userInfo.setGender(SpConfigUtils.getGender());
        EMClient.getInstance().userInfoManager().updateOwnInfo(userInfo, new EMValueCallBack<String>() {
            @Override
            public void onSuccess(String value) {


            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });
    }

    /**
     * Only the first running task is inspected. A null or empty task list gives an empty name and
     * therefore false.
     */
    private boolean getTopApp(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        String cn = runningTaskInfos != null && !runningTaskInfos.isEmpty() ? ((ActivityManager.RunningTaskInfo)runningTaskInfos.get(0)).topActivity.getClassName() : "";
        return "com.chat.myml.feature.home.HomeActivity".equals(cn);
    }

    @Override
    protected void onResume() {
        // User info and the update check are requested again on every resume, not only on first
        // creation.
        getUserInfo();
        getUpdataAPP();
        super.onResume();
    }

    /**
     * 高德定位回调
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Only error code 0 updates city and the stored address. Other codes are only logged
            // and keep the previous value.
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                city = amapLocation.getCity();
                //定位回调
                Log.e("=====", amapLocation.getAddress() + "==" + amapLocation.getCity());
                SpConfigUtils.setAddress(city);

            } else {
                Log.e("onLocationChanged", "onLocationChanged: "+ amapLocation.getErrorCode() + amapLocation.getErrorInfo());
            }
        }
    }


    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {

    }

    @Override
    public void onSoftKeyboardClosed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果当前 Fragment 没有消费这个事件，那么就交给 Activity 来处理
        if (mPagerAdapter.getShowFragment().onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The first back press only shows the exit hint. A second press within the helper's
        // double-click window moves the task to the background, then finishes every activity after
        // 300 ms.
        if (DoubleClickHelper.isOnDoubleClick()) {
            moveTaskToBack(false);
            //延迟退出程序
            postDelayed(() -> ActivityStackManager.getInstance().finishAllActivities(), 300);
            return;
        }
        toast(R.string.home_exit_hint);
    }

    @Override
    protected void onDestroy() {
        // Detaching the adapter before super.onDestroy releases the fragments while the pager is
        // still attached.
        vpHomePager.setAdapter(null);
        super.onDestroy();

    }

    @Override
    public boolean onNavigationItemSelected(int position) {
        switch (position) {
            case 0:
                vpHomePager.setCurrentItem(0);
                return true;
            case 1:
                vpHomePager.setCurrentItem(1);
                return true;
            case 2:
                vpHomePager.setCurrentItem(2);
                return true;
            case 3:
                vpHomePager.setCurrentItem(3);
                return true;
            case 4:
                vpHomePager.setCurrentItem(4);
                return true;
        }
        // Positions outside the switch return false and leave the selection unchanged.
        return false;
    }

    @Override
    public boolean isSwipeEnable() {
        return false;
    }

    /**
     * 获取用户个人信息
     */
    private void getUserInfo() {
        EasyHttp.post(this)
                .api(new DynamicRequest.GetUserInfoApi()
                        .setUserId(SpConfigUtils.getUserId()))
                .request(new HttpCallback<HttpData<UserInfoEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoEntity> data) {
                        if (data != null) {
                            // Headwear and bubble are stored only when the server returns them, so
                            // a missing prop leaves the earlier stored value unchanged.
                            if (data.getData().getHeader_prop() != null) {
                                SpConfigUtils.setHeadwear(data.getData().getHeader_prop().getProp_image());
                            }
                            if (data.getData().getBubble_prop() != null) {
                                SpConfigUtils.setBubble(data.getData().getBubble_prop().getId());
                            }

                            SpConfigUtils.setGender(data.getData().getGender());
                            SpConfigUtils.setLevelWealth(data.getData().getWealth_level());
                            SpConfigUtils.setLevelCharm(data.getData().getCharm_level());
                            SpConfigUtils.setIsrealname(data.getData().getVerifystatus());
                            SpConfigUtils.setIsVIP(data.getData().getVip_level());
                            SpConfigUtils.setGuildId(data.getData().getGuild_id());
                            // The server city overwrites any address stored by the location
                            // callback. Whichever result arrives last wins.
                            SpConfigUtils.setAddress(data.getData().getCity());

                        }
                    }

                });
    }


    /**
     * 获取关注列表
     */
    private void getFollowList() {
        EasyHttp.post(this)
                .api(new MeResquest.FollowUserApi())
                .request(new HttpCallback<HttpData<List<FollowUserEntity>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<FollowUserEntity>> data) {
                        if (data != null && data.getData() != null) {
                            data.getData().size();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }


    /**
     * 打招呼
     */
    private void setFollowData(String userId) {
        EasyHttp.post(this)
                .api(new MeResquest.SayHiApi()
                        .setId(userId))
                .request(new HttpCallback<HttpData>(this) {

                    @Override
                    public void onSucceed(HttpData data) {


                    }
                });
    }

    /**
     * 检查更新
     */
    private void getUpdataAPP() {
        EasyHttp.post(this)
                .api(new IndexRequest.UpdataAppApi()
                        .setType("laty"))
                .request(new HttpCallback<HttpData<UpdataAPPEntity>>(this) {

                    @Override
                    public void onSucceed(HttpData<UpdataAPPEntity> data) {
                        if (data != null && data.getData() != null) {
                            // The server version must parse as an integer. A non-numeric value
                            // makes parseInt throw a NumberFormatException. The dialog appears
                            // only when that number is greater than the installed version code,
                            // and it is forced.
                            if (Integer.parseInt(data.getData().getVersion()) > AppUtils.getAppVersionCode()) {
                                new UpdateDialog.Builder(HomeActivity.this)
                                        .setVersionName(data.getData().getVersion())
                                        .setForceUpdate(true)
                                        .setUpdateLog(data.getData().getContent())
                                        .setDownloadUrl(data.getData().getUrl())
                                        .show();

                            }
                        }
                    }
                });
    }

    /**
     * 初始化定位
     */
    private void initAMap() {
        //初始化定位
        AMapLocationClient.updatePrivacyAgree(this, true);
        AMapLocationClient.updatePrivacyShow(this, true,true);
        try {
            mLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();

        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //获取一次定位结果：
        mLocationOption.setOnceLocation(true);
        //获取最近精度最高的一次定位结果
        mLocationOption.setOnceLocationLatest(true);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);

        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        //开始定位
        mLocationClient.startLocation();

    }

    /**
     * 检查弹窗
     */
    private void checkTaskPrompt() {
        // The prompt appears at most once per user per calendar day. The day is formatted in the
        // device's default time zone, and the key includes the user id, so switching accounts
        // shows it again.
        String userId = SpConfigUtils.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        String key = "task_center_prompt_date_" + userId;
        String lastDate = SPUtils.getInstance("user").getString(key, "");
        if (today.equals(lastDate)) {
            return;
        }
        // The date is saved before the delayed dialog. If the activity is finishing when the 1000
        // ms delay ends, the prompt is skipped for the rest of that day.
        SPUtils.getInstance("user").put(key, today);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                new TaskPromptDialog.Builder(HomeActivity.this)
                        .setTitle("任务提醒")
                        .setConfirm("去完成")
                        .setCancel("稍后再说")
                        .setListener(new TaskPromptDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                startActivity(new Intent(HomeActivity.this, SignActivity.class));
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        }).show();
            }
        }, 1000);
    }

}
