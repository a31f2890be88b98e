/*
 * Helpers shared by the wallet tests. They read a TextView's text by id from an activity or a row,
 * get a list from a dialog, and return a list row's view after forcing layout.
 */
package com.chat.myml.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.BackendTest;

/** Helpers of the wallet screens' tests. */
abstract class WalletTest extends BackendTest {

    /**
     * Throws ClassCastException if the id is not a TextView, or NullPointerException if it is not
     * found.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps row {@code position} of a list once it is laid out. */
    static View row(RecyclerView list, int position) {
        // Scrolling first lets a distant row get a holder. Each time the condition is evaluated,
        // the list is laid out at 1080x1920 and the holder at position is checked. The view is
        // returned once that holder exists.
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
}
