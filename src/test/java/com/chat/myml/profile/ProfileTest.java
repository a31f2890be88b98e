package com.chat.myml.profile;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.BackendTest;
import com.chat.myml.common.MyApplication;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;

import org.robolectric.shadows.ShadowLooper;

/** What the profile area's tests share: a request made the way the app makes it, and list rows laid out to tap. */
abstract class ProfileTest extends BackendTest {

    /** One answer of a request: the parsed result, or the exception of a refusal. */
    static class Answer<T> implements OnHttpListener<T> {
        T result;
        Exception error;

        @Override public void onSucceed(T result) { this.result = result; }
        @Override public void onFail(Exception e) { error = e; }
    }

    /** Sends one request of the app the way the app sends it and waits for its answer. */
    static <A extends Answer<?>> A post(IRequestApi api, A answer) {
        EasyHttp.post(MyApplication.getInstance()).api(api).request(answer);
        await(() -> answer.result != null || answer.error != null);
        return answer;
    }

    /** Lays the list out as the screen would draw it and returns the row at this position. */
    static View row(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }
}
