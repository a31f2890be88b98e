/*
 * Opens the received-gift screen for a fresh account and checks the empty state: the hint reads
 * the no-data string and the gift list adapter holds zero items.
 */
package com.chat.myml.people;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.BackendTest;
import com.chat.myml.R;
import com.chat.myml.ui.activity.ReceGiftActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The received-gift page asks gift/receive_record for the signed-in user's gifts. */
public class ReceGiftTest extends BackendTest {

    @Test
    public void newAccountHasNoGifts() {
        signIn("13900054001");
        ReceGiftActivity screen = Robolectric.buildActivity(ReceGiftActivity.class).setup().get();
        // The hint view is only found once the empty result has been applied, so its presence is
        // the signal to check.
        await(() -> screen.findViewById(R.id.tv_hint_text) != null);

        assertEquals(screen.getString(R.string.hint_layout_no_data),
                ((TextView) screen.findViewById(R.id.tv_hint_text)).getText().toString());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rece_gift_rv)).getAdapter().getItemCount());
    }
}
