/*
 * Another account's post is opened in the report screen with type "bbs" and the post id as a
 * string. The screen waits for the reason list to load, refuses a commit with no description by
 * toast, and after a description is typed, finishes with the success toast.
 */
package com.chat.myml.posts;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.feature.home.dynamic.ReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A post is reported with the first reason and a description; no description is refused first. */
public class ReportTest extends PostsTest {

    @Test
    public void postReportedWithReasonAndDescription() {
        signIn("13800300001");
        int id = publish("要被举报的动态", "");

        signIn("13800300002");
        // The id goes in as a string extra, not an int, matching how the screen reads it.
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class,
                new Intent().putExtra("type", "bbs").putExtra("id", String.valueOf(id))).setup().get();
        RecyclerView reasons = activity.findViewById(R.id.rv_report_list);
        // Reasons load from a request, so committing before they arrive would test a different
        // state.
        await(() -> reasons.getAdapter().getItemCount() > 0);

        // With no description typed, the commit is refused by toast and the screen stays open.
        activity.findViewById(R.id.btn_report_commit).performClick();
        assertEquals("请描述举报内容", toast());
        type(activity, R.id.et_report_conent, "内容违规");
        activity.findViewById(R.id.btn_report_commit).performClick();
        await(activity::isFinishing);
        // The success toast is read after finishing, and toast() idles the looper first so a
        // queued toast is shown.
        assertEquals("举报成功", toast());
    }
}
