/*
 * Sends real account requests through the EasyHttp setup that the application object provides, and
 * collects each answer with a small listener class. The post helper fires a request and returns
 * once its listener holds a result or an error. The two tests cover a register-then-login flow
 * that uses texted codes, and a wrong-code login that must fail. Codes are always read back from
 * the backend right after the request that texts them.
 */
package com.chat.myml.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.chat.myml.BackendTest;
import com.chat.myml.common.MyApplication;
import com.chat.myml.feature.login.entity.LoginEntity;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.LoginRequest;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The app object configures the request library; account requests reach the backend and come back parsed. */
public class AccountRequestTest extends BackendTest {

    /** Collects one answer of a request made the way the app makes them. */
    static class Answer<T> implements OnHttpListener<T> {
        /**
         * Set by onSucceed; a non-null value marks a successful answer.
         */
        T result;
        /**
         * Set by onFail; the error's message carries the server's text.
         */
        Exception error;

        @Override
        public void onSucceed(T result) {
            this.result = result;
        }

        @Override
        public void onFail(Exception e) {
            error = e;
        }

        boolean done() {
            // A success that delivers null counts as not done, so a wait on it would not end.
            return result != null || error != null;
        }
    }

    /**
     * Posts with the application as context and the answer as listener, and returns the same
     * answer only once done() holds, so callers read result or error directly.
     */
    private static <A extends Answer<?>> A post(IRequestApi api, A answer) {
        EasyHttp.post(MyApplication.getInstance()).api(api).request(answer);
        await(answer::done);
        return answer;
    }

    @Test
    public void registerThenLoginWithTheTextedCode() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        String mobile = "13800000001";
        // Each answer is an anonymous subclass, so its type argument, such as
        // HttpData<LoginEntity>, is recorded in the class and can be read by reflection to parse
        // the body.
        post(new LoginRequest.GetCodeApi().setMobile(mobile).setEvent("register"), new Answer<HttpData<Object>>() { });
        Answer<HttpData<LoginEntity>> registered = post(new LoginRequest.RegisterApi().setMobile(mobile)
                .setCode(BACKEND.lastSmsCode(mobile)).setPassword("secret1"), new Answer<HttpData<LoginEntity>>() { });
        assertNotNull(registered.result.getData().getUserinfo().getToken());

        post(new LoginRequest.GetCodeApi().setMobile(mobile).setEvent("mobilelogin"), new Answer<HttpData<Object>>() { });
        Answer<HttpData<LoginEntity>> login = post(new LoginRequest.LoginCodeApi().setAccount(mobile)
                .setPassword(BACKEND.lastSmsCode(mobile)), new Answer<HttpData<LoginEntity>>() { });
        // The response envelope's code is expected to be 1 for a successful login.
        assertEquals(1, login.result.getCode());
        // An equal id shows that the code login found the registered account and did not create a
        // new one.
        assertEquals(registered.result.getData().getUserinfo().getId(), login.result.getData().getUserinfo().getId());
    }

    @Test
    public void aWrongCodeReachesOnFailWithTheServersMessage() {
        String mobile = "13800000002";
        post(new LoginRequest.GetCodeApi().setMobile(mobile).setEvent("mobilelogin"), new Answer<HttpData<Object>>() { });
        // Picks a code that surely differs from the real one: 1111 if the real code is 0000, and
        // 0000 otherwise.
        String wrong = "0000".equals(BACKEND.lastSmsCode(mobile)) ? "1111" : "0000";
        Answer<HttpData<LoginEntity>> login = post(new LoginRequest.LoginCodeApi().setAccount(mobile).setPassword(wrong),
                new Answer<HttpData<LoginEntity>>() { });
        // A wrong code comes back through onFail, and the exception's message is the server's
        // text.
        assertEquals("验证码不正确", login.error.getMessage());
    }
}
