/*
 * Walks the quick-reply screens by hand. ReplyActivity's text entry starts AddReplyActivity, and
 * its add button starts ReplyContentActivity for a result. The test builds each started activity
 * from its intent and hands the content screen's result back with receiveResult. The list must
 * then show the phrase and empty again on delete, while an empty phrase keeps the content screen
 * open with a toast.
 */
package com.chat.myml.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.ui.activity.AddReplyActivity;
import com.chat.myml.ui.activity.ReplyActivity;
import com.chat.myml.ui.activity.ReplyContentActivity;
import com.chat.myml.ui.adapter.ReplyListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Quick-reply phrases, written on the content screen, listed, deleted. */
public class QuickReplyTest extends ProfileTest {

    @Test
    public void aPhraseIsAddedThenDeleted() {
        signIn("13900650001");
        ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class).setup().get();
        reply.findViewById(R.id.wenzi).performClick();
        // Robolectric does not launch started activities, so each screen is built from the intent
        // its predecessor started.
        AddReplyActivity phrases = Robolectric.buildActivity(AddReplyActivity.class,
                shadowOf(reply).getNextStartedActivity()).setup().get();
        ReplyListAdapter adapter = (ReplyListAdapter) ((RecyclerView) phrases.findViewById(R.id.reply_rv)).getAdapter();

        phrases.findViewById(R.id.reply_add_st).performClick();
        Intent write = shadowOf(phrases).getNextStartedActivityForResult().intent;
        ReplyContentActivity content = Robolectric.buildActivity(ReplyContentActivity.class, write).setup().get();
        ((EditText) content.findViewById(R.id.add_reply_content_se)).setText("你好，很高兴认识你");
        content.findViewById(R.id.add_reply_commit_st).performClick();
        assertTrue(content.isFinishing());
        // The content screen's result intent is delivered as RESULT_OK to the list, which is then
        // expected to hold one phrase.
        shadowOf(phrases).receiveResult(write, Activity.RESULT_OK, shadowOf(content).getResultIntent());
        await(() -> adapter.getData().size() == 1);
        RecyclerView list = phrases.findViewById(R.id.reply_rv);
        assertEquals("你好，很高兴认识你", ((TextView) row(list, 0).findViewById(R.id.reply_content_tv)).getText().toString());

        row(list, 0).findViewById(R.id.reply_delete_iv).performClick();
        await(() -> adapter.getData().isEmpty());
    }

    @Test
    public void anEmptyPhraseIsRefused() {
        // No account is signed in here; the refusal is expected from the screen itself.
        ReplyContentActivity content = Robolectric.buildActivity(ReplyContentActivity.class).setup().get();
        content.findViewById(R.id.add_reply_commit_st).performClick();
        // Running the main looper's pending work settles the finishing state and the toast before
        // either is read.
        ShadowLooper.idleMainLooper();
        assertFalse(content.isFinishing());
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
    }
}
