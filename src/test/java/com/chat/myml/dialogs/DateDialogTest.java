/*
 * Two dialog tests on a bare AppCompatActivity. The first shows DateDialog set to 5 March 2002,
 * presses confirm, and expects the listener to receive year, month and day with a 1-based month.
 * The second signs in, loads page 1 of type-1 emoticons from the backend, builds EmojiDialog from
 * that list, and expects six cells. Tapping the first must report its name and dismiss the dialog.
 */
package com.chat.myml.dialogs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.BackendTest;
import com.chat.myml.R;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.ui.bean.EmojiListBean;
import com.chat.myml.ui.dialog.DateDialog;
import com.chat.myml.ui.dialog.EmojiDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Dialogs. The birthday screens turn the date dialog's month into Calendar.MONTH with month - 1: it must come
 * 1-based. The emoticon panel shows what the server lists.
 */
public class DateDialogTest extends BackendTest {

    @Test
    public void confirmGivesTheSetDateWithA1BasedMonth() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Calendar date = Calendar.getInstance();
        // Calendar.MARCH is 2, so a correct dialog reports 3; the time of day comes from now and
        // does not matter.
        date.set(2002, Calendar.MARCH, 5);
        int[] picked = new int[3];
        new DateDialog.Builder(activity)
                .setDate(date.getTimeInMillis())
                .setListener((dialog, year, month, day) -> {
                    picked[0] = year;
                    picked[1] = month;
                    picked[2] = day;
                })
                .show()
                .findViewById(R.id.tv_ui_confirm).performClick();
        assertArrayEquals(new int[]{2002, 3, 5}, picked);
    }

    /** The emoticon panel (orphan EmojiDialog) fills with the server's emoticons; a tap picks one and closes it. */
    @Test
    public void emojiDialogShowsTheServersEmoticons() {
        // Signing in puts the token into the global params that the emoticon list request needs.
        signIn("13900000901");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<List<EmojiListBean.DataBean>> loaded = new ArrayList<>();
        EasyHttp.post(activity).api(new MeResquest.EmojiListApi().setType("1").setListRows("20").setPage("1"))
                .request(new OnHttpListener<HttpData<EmojiListBean>>() {
                    @Override public void onSucceed(HttpData<EmojiListBean> result) { loaded.add(result.getData().getData()); }
                    // A failure adds nothing, so the await below runs out after 20 seconds with
                    // "timed out".
                    @Override public void onFail(Exception e) { }
                });
        await(() -> !loaded.isEmpty());
        String[] picked = new String[1];
        EmojiDialog dialog = new EmojiDialog(activity, R.style.home_vip_dialog, loaded.get(0));
        dialog.setOnSelectSendListener(bean -> picked[0] = bean.getName());
        dialog.show();
        RecyclerView grid = dialog.findViewById(R.id.emoji_list_rv);
        // Measure and layout create the row views; without them
        // findViewHolderForAdapterPosition(0) would answer null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 600);
        assertEquals(6, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("开心", picked[0]);
        assertFalse(dialog.isShowing());
    }
}
