/*
 * Drives the post detail screen. A non-owner sees a report entry first in the menu, likes the
 * post, and comments (an empty comment is refused while the input stays open). The likes screen
 * then lists one liker. The owner sees a delete entry, and after deleting, the post is gone from
 * the latest feed. A second test taps the second of two images and expects a preview start at
 * index 1.
 */
package com.chat.myml.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.feature.home.dynamic.DynamicDetailsActivity;
import com.chat.myml.feature.home.dynamic.DynamicLikesActivity;
import com.chat.myml.http.request.DynamicRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Another account likes and comments a post; its owner alone gets the delete menu and deletes it; a tapped image previews from itself. */
public class PostDetailTest extends PostsTest {

    /**
     * Detail content is filled after a request, so the screen is returned only once the content
     * text is non-empty.
     */
    private static DynamicDetailsActivity open(int id) {
        DynamicDetailsActivity activity = Robolectric.buildActivity(DynamicDetailsActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        await(() -> text(activity, R.id.tv_dynamic_details_content).length() > 0);
        return activity;
    }

    private static String text(DynamicDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The menu the title bar's right button opens, as its first entry. */
    private static TextView menu(DynamicDetailsActivity activity) {
        // The right button shows a menu dialog, and the first child of its list layout is the
        // first menu entry.
        activity.getTitleBar().getRightView().performClick();
        return (TextView) ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu_list)).getChildAt(0);
    }

    @Test
    public void likedCommentedAndDeletedByItsOwner() {
        signIn("13800290001");
        int id = publish("第一条动态", "");

        signIn("13800290002");
        DynamicDetailsActivity activity = open(id);
        assertEquals("举报", menu(activity).getText().toString());
        // Dismissing the menu keeps it from being the latest dialog when the comment input is
        // fetched below.
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.iv_dynamic_details_like).performClick();
        await(() -> text(activity, R.id.tv_dynamic_details_like).equals("1"));

        activity.findViewById(R.id.ll_dynamic_details_send).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // Sending with an empty field gives a toast, and the input dialog stays open.
        input.findViewById(R.id.tv_input_send).performClick();
        assertEquals("请输入评论内容", toast());
        assertTrue(input.isShowing());
        ((TextView) input.findViewById(R.id.et_input_message)).setText("好看");
        input.findViewById(R.id.tv_input_send).performClick();
        // The comments header text changes to the expected form only after the comment request
        // succeeds, so the wait works as a success check.
        await(() -> text(activity, R.id.tv_dynamic_details_comments).equals("最新评论(1)"));

        // The likes screen is built with the same post id and has to list exactly the one account
        // that liked it.
        RecyclerView likers = Robolectric.buildActivity(DynamicLikesActivity.class, new Intent().putExtra("id", id))
                .setup().get().findViewById(R.id.rv_dynamic_likes_list);
        await(() -> likers.getAdapter().getItemCount() == 1);

        signIn("13800290001");
        DynamicDetailsActivity own = open(id);
        TextView delete = menu(own);
        assertEquals("删除动态", delete.getText().toString());
        delete.performClick();
        // The delete entry finishes the screen once the request completes.
        await(own::isFinishing);
        // The deletion is confirmed on the backend by counting rows with this id on the first 20
        // of the latest feed, which has to give 0.
        assertEquals(0, rows(send(new DynamicRequest.DynamicListApi().setType("new").setPage("1").setListRows("20")))
                .stream().filter(post -> ((Number) post.get("id")).intValue() == id).count());
    }

    @Test
    public void tappedImageOpensThePreviewAtIt() {
        signIn("13800290011");
        // Image URLs are passed as one comma-separated string, which yields two photo rows.
        int id = publish("两张图", BACKEND.url() + "files/a.png," + BACKEND.url() + "files/b.png");
        DynamicDetailsActivity activity = open(id);
        RecyclerView photos = activity.findViewById(R.id.rv_dynamic_list_photo);
        await(() -> photos.getAdapter().getItemCount() == 2);

        // Tapping the row at position 1 has to start the preview with index 1, so it opens at the
        // tapped image.
        click(photos, 1, false);
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("index", -1));
    }
}
