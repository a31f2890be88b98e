package com.chat.myml;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import com.chat.myml.feature.login.entity.LoginEntity;
import com.chat.myml.feature.login.entity.Userinfo;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.LoginRequest;
import com.chat.myml.sp.SpConfigUtils;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

/**
 * Base of the app's tests: the backend stand-in runs on this machine, and the app's server setting
 * points at it before Robolectric creates MyApplication from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected static final Backend BACKEND = startBackend();

    private static Backend startBackend() {
        try {
            Backend backend = Backend.start(0);
            System.setProperty("myml.api.host", backend.url());
            return backend;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** utilcode keeps the first application it found; each test has its own, as a device has one. */
    @org.junit.Before
    public void pointUtilsAtThisApplication() {
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
    }

    /** A request still under way would answer into the next test's looper: each test waits for its own. */
    @org.junit.After
    public void letRequestsAnswer() {
        settle();
    }

    /**
     * Signs in (a new number registers) with an SMS code, through the app's own request, and keeps
     * the session the way the login screen does: token, ids and IM account in SP, token as a global param.
     */
    protected static Userinfo signIn(String mobile) {
        Object[] answer = new Object[1];
        OnHttpListener<HttpData<Object>> sent = new OnHttpListener<HttpData<Object>>() {
            @Override public void onSucceed(HttpData<Object> result) { answer[0] = result; }
            @Override public void onFail(Exception e) { answer[0] = e; }
        };
        EasyHttp.post((androidx.lifecycle.LifecycleOwner) RuntimeEnvironment.getApplication())
                .api(new LoginRequest.GetCodeApi().setMobile(mobile).setEvent("mobilelogin")).request(sent);
        await(() -> answer[0] != null);
        answer[0] = null;
        EasyHttp.post((androidx.lifecycle.LifecycleOwner) RuntimeEnvironment.getApplication())
                .api(new LoginRequest.LoginCodeApi().setAccount(mobile).setPassword(BACKEND.lastSmsCode(mobile)))
                .request(new OnHttpListener<HttpData<LoginEntity>>() {
                    @Override public void onSucceed(HttpData<LoginEntity> result) { answer[0] = result; }
                    @Override public void onFail(Exception e) { answer[0] = e; }
                });
        await(() -> answer[0] != null);
        if (answer[0] instanceof Exception) throw new AssertionError((Exception) answer[0]);
        @SuppressWarnings("unchecked")
        Userinfo user = ((HttpData<LoginEntity>) answer[0]).getData().getUserinfo();
        SpConfigUtils.setToken(user.getToken());
        SpConfigUtils.setUserId(String.valueOf(user.getId()));
        SpConfigUtils.setNickName(user.getNickname());
        SpConfigUtils.setAvatar(user.getAvatar());
        SpConfigUtils.setMobile(user.getMobile());
        SpConfigUtils.setEaseUserName(user.getEasemob_username());
        SpConfigUtils.setEasePassWord(user.getEasemob_password());
        SpConfigUtils.setUniqueId(String.valueOf(user.getUnique_id()));
        EasyConfig.getInstance().addParam("token", user.getToken());
        return user;
    }

    /** Runs the main looper until {@code done} holds: requests answer from OkHttp's threads. */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until no request is under way, as a user waits for a screen to load. */
    protected static void settle() {
        okhttp3.Dispatcher calls = com.hjq.http.EasyConfig.getInstance().getClient().dispatcher();
        do {
            await(() -> calls.runningCallsCount() == 0);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (calls.runningCallsCount() > 0 || !org.robolectric.shadows.ShadowLooper.shadowMainLooper().isIdle());
    }

    /** Waits for a list's rows and lays it out as its screen would: its children are the rows shown. */
    protected static androidx.recyclerview.widget.RecyclerView loaded(androidx.recyclerview.widget.RecyclerView list) {
        await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Sends one of the app's requests as the signed-in user and waits: the answer's HttpData, or the failure. */
    protected static Object answer(IRequestApi api) {
        Object[] answer = new Object[1];
        EasyHttp.post((androidx.lifecycle.LifecycleOwner) RuntimeEnvironment.getApplication()).api(api)
                .request(new OnHttpListener<HttpData<Object>>() {
                    @Override public void onSucceed(HttpData<Object> result) { answer[0] = result; }
                    @Override public void onFail(Exception e) { answer[0] = e; }
                });
        await(() -> answer[0] != null);
        return answer[0];
    }

    /** The same for a request that must succeed; data comes back as plain maps and lists. */
    @SuppressWarnings("unchecked")
    protected static HttpData<Object> send(IRequestApi api) {
        Object answer = answer(api);
        if (answer instanceof Exception) throw new AssertionError((Exception) answer);
        return (HttpData<Object>) answer;
    }
}
