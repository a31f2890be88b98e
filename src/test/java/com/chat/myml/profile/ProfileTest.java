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

    /** Sends one request of the app and returns its answer (the result, or the exception of a refusal). */
    static Object post(IRequestApi api) {
        Object[] answer = new Object[1];
        EasyHttp.post(MyApplication.getInstance()).api(api).request(new OnHttpListener<Object>() {
            @Override public void onSucceed(Object result) { answer[0] = result; }
            @Override public void onFail(Exception e) { answer[0] = e; }
        });
        await(() -> answer[0] != null);
        return answer[0];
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
