/*
 * Publishes through the add-post screen: it types content, taps the image grid, answers the picker
 * with two generated PNGs and sends from the title bar. Another account then reads page 1 of the
 * latest feed. The newest post there must have the typed content, the author's id and two image
 * URLs under the backend's files path.
 */
package com.chat.myml.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.feature.home.dynamic.DynamicAddActivity;
import com.chat.myml.http.request.DynamicRequest;
import com.chat.myml.sp.SpConfigUtils;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A post with text and two picked images is uploaded, published, and shows in another account's feed. */
public class PublishPostTest extends PostsTest {

    @Test
    public void postWithTwoImagesReachesTheFeed() throws Exception {
        signIn("13800280001");
        String author = SpConfigUtils.getUserId();
        DynamicAddActivity activity = Robolectric.buildActivity(DynamicAddActivity.class).setup().get();
        type(activity, R.id.et_dynamic_add_content, "今天天气真好");
        // Position 0 of the empty image grid is the add cell, whose tap opens the picker.
        click(activity.findViewById(R.id.rv_dynamic_add_image), 0, false);
        pick(activity, image("a"), image("b"));
        // Three items are two picked images plus the add cell.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_dynamic_add_image)).getAdapter().getItemCount());
        // The right title button sends the post and finishes the screen when done.
        activity.getTitleBar().getRightView().performClick();
        await(activity::isFinishing);

        signIn("13800280002");
        List<Map<String, Object>> feed = rows(send(new DynamicRequest.DynamicListApi().setType("new")
                .setPage("1").setListRows("20")));
        // The first feed row is taken as the newest post, which holds as long as no other post is
        // published between these steps.
        Map<String, Object> post = feed.get(0);
        assertEquals("今天天气真好", post.get("content"));
        // user_id comes back as a JSON number and is compared as a string to the stored user id.
        assertEquals(author, String.valueOf(((Number) post.get("user_id")).intValue()));
        List<?> images = (List<?>) post.get("images_url");
        assertEquals(2, images.size());
        assertTrue(images.get(0).toString().startsWith(BACKEND.url() + "files/"));
    }
}
