package com.chat.myml.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.BackendTest;
import com.chat.myml.common.MyApplication;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;

/** Helpers of the wallet screens' tests. */
abstract class WalletTest extends BackendTest {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps row {@code position} of a list once it is laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static RecyclerView list(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    /** Sends a request the way the app's screens do and waits for its answer. */
    static void post(IRequestApi api) {
        boolean[] done = new boolean[1];
        EasyHttp.post(MyApplication.getInstance()).api(api).request(new OnHttpListener<Object>() {
            @Override public void onSucceed(Object result) { done[0] = true; }
            @Override public void onFail(Exception e) { throw new AssertionError(e); }
        });
        await(() -> done[0]);
    }
}
