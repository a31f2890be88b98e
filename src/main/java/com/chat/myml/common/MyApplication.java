/*
 * Application entry that records itself as a static singleton, marks its own lifecycle as created
 * and sets up third-party SDKs. onCreate sets the GPU device level, starts face-render setup on a
 * separate thread, starts crash reporting, creates the RTC event proxy and then calls initSdk.
 * initSdk configures toasts, the title bar style, the refresh header and footer, the activity
 * stack, the HTTP client and the OpenInstall pre-init. Activities register RTC handlers through
 * addRtcHandler and removeRtcHandler, which forward to the proxy, so these work only after
 * onCreate has created it.
 */
package com.chat.myml.common;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.chat.myml.R;
import com.chat.myml.easeutil.HxInitHelper;
import com.chat.myml.helper.ActivityStackManager;
import com.chat.myml.helper.RtcEngineEventHandler;
import com.chat.myml.helper.RtcEngineEventHandlerProxy;
import com.chat.myml.http.model.RequestHandler;
import com.chat.myml.http.server.ReleaseServer;
import com.chat.myml.http.server.TestServer;
import com.chat.myml.other.AppConfig;
import com.chat.myml.sp.SpConfigUtils;
import com.faceunity.nama.FUConfig;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.utils.FuDeviceUtils;
import com.fm.openinstall.OpenInstall;
import com.hjq.bar.TitleBar;
import com.hjq.bar.style.TitleBarLightStyle;
import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastInterceptor;
import com.hjq.toast.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseIM;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;

import okhttp3.OkHttpClient;

/**
 *    desc   : 应用入口
 */
public final class MyApplication extends Application implements LifecycleOwner {

    /**
     * Null until onCreate runs.
     */
    private static MyApplication instance;
    private RtcEngineEventHandlerProxy mRtcEventHandler;
    /**
     * Stays an empty string, with mHasInitOaid false, until the setters are called.
     */
    private String mOaid = "";
    private boolean mHasInitOaid = false;
    /**
     * This class dispatches only ON_CREATE, so observers see this owner in the CREATED state.
     */
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    public String getOaid() {
        return mOaid;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        // This must be set before initSdk, which passes getInstance() to OpenInstall.preInit.
        instance = this;
        FUConfig.DEVICE_LEVEL = FuDeviceUtils.judgeDeviceLevelGPU();

        //异步去初始化
        initVideoCaptureAsync();
        //腾讯bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        //rtc监听
        mRtcEventHandler = new RtcEngineEventHandlerProxy();
        initSdk(this);

    }

    public void setOaid(String oaid) {
        this.mOaid = oaid;
    }

    public boolean hasInitOaid() {
        return mHasInitOaid;
    }

    public void setHasInitOaid(boolean hasInitOaid) {
        mHasInitOaid = hasInitOaid;
    }

    /**
     * onCreate returns without waiting for this thread, so the renderer may still be setting up
     * when the first activities start.
     */
    private void initVideoCaptureAsync() {
        new Thread(() -> {
            Context appContext = getApplicationContext();
            FURenderer.getInstance().setup(appContext);
        }).start();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    /**
     * Although this method is static and takes the application, it reads getInstance(), so it
     * needs instance to be set first.
     */
    public static void initSdk(Application application) {
        // 吐司工具类
        ToastUtils.init(application);
        // 设置 Toast 拦截器
        ToastUtils.setToastInterceptor(new ToastInterceptor() {
            @Override
            public boolean intercept(Toast toast, CharSequence text) {
                // The parent decides whether the toast is blocked. Blocked toasts are logged as
                // errors and shown ones as info, and the decision is returned unchanged.
                boolean intercept = super.intercept(toast, text);
                if (intercept) {
                    Log.e("Toast", "空 Toast");
                } else {
                    Log.i("Toast", text.toString());
                }
                return intercept;
            }
        });
        // 标题栏工具类
        TitleBar.initStyle(new TitleBarLightStyle(application) {
            @Override
            public Drawable getBackground() {
                // 修改标题栏的背景
                return new ColorDrawable(ContextCompat.getColor(application, R.color.colorPrimary));
            }

            @Override
            public Drawable getBackIcon() {
                return getDrawable(R.drawable.arrows_left_ic);
            }
        });

        //刷新精灵
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            //设置全局的Header构建器
            return new ClassicsHeader(context).setEnableLastTime(false);
        });
        // Every SmartRefreshLayout without its own footer gets a ClassicsFooter with drawable size
        // 20.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            return new ClassicsFooter(context).setDrawableSize(20);
        });

        ActivityStackManager.getInstance().init(application);
        // 网络请求框架初始化
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Debug builds use TestServer and release builds use ReleaseServer, chosen once at
        // startup.
        ReleaseServer server = AppConfig.isDebug() ? new TestServer() : new ReleaseServer();
        // The token is read once, here, and added to requests as a fixed value. A token saved
        // later is not picked up unless this setup runs again. Failed requests are retried once.
        EasyConfig.with(builder.build())
                // 设置服务器配置
                .setServer(server)
                // 设置请求处理策略
                .setHandler(new RequestHandler(application))
                // 设置请求重试次数
                .setRetryCount(1)
                .addParam("token", SpConfigUtils.getToken())
                .into();
        OpenInstall.preInit(getInstance());

    }

    //环信的初始化
    private static void initEase(Application application) {
        // 初始化SDK
        EMOptions options = new EMOptions();
        // 默认添加好友时，是不需要验证的，改成需要验证
        options.setAcceptInvitationAlways(false);
        // 是否自动将消息附件上传到环信服务器,默认为true是使用环信服务器上传下载，如果设为 false，需要开发者自己处理附件消息的上传和下载,上传下载的地址需要开发者自己的后台提供
        options.setAutoTransferMessageAttachments(true);
        // 是否自动下载附件类消息的缩略图,默认为true,自动下载，如果设为false，则需要开发者自己调用downloadThumbnail自己下载
        options.setAutoDownloadThumbnail(true);
        if(EaseIM.getInstance().init(getInstance(),options)){
            //初始化会话列表等
            HxInitHelper.getInstance().init(getInstance());
        }
        EMClient.getInstance().setDebugMode(true);
    }

    /**
     * Both calls forward to the proxy created in onCreate.
     */
    public void addRtcHandler(RtcEngineEventHandler handler) {
        mRtcEventHandler.addEventHandler(handler);
    }

    public void removeRtcHandler(RtcEngineEventHandler handler) {
        mRtcEventHandler.removeEventHandler(handler);
    }

    public RtcEngineEventHandlerProxy getRtcEventHandler() {
        return mRtcEventHandler;
    }

}
