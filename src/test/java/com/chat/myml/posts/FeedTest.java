/*
 * One account publishes a post. A second account hosts the latest feed (argument 1), checks the
 * top row's content, likes it until the count reads 1 and follows the author until the success
 * toast appears. It then hosts the follow feed (argument 2), which has to list exactly one post.
 */
package com.chat.myml.posts;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.feature.home.dynamic.DynamicListFragment;

import org.junit.Test;

/** Another account's post shows in the latest feed, is liked there, and its author followed into the follow feed. */
public class FeedTest extends PostsTest {

    @Test
    public void othersPostLikedAndAuthorFollowed() {
        signIn("13800270001");
        publish("广场上的动态", "");

        signIn("13800270002");
        DynamicListFragment latest = DynamicListFragment.Companion.newInstance(1);
        DynamicListFragment following = DynamicListFragment.Companion.newInstance(2);
        host(latest);
        RecyclerView list = latest.requireView().findViewById(R.id.rv_dynamic_list_list);
        // Rows load asynchronously, so row(list, 0) is only safe once the adapter has items.
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("广场上的动态", ((TextView) row(list, 0).findViewById(R.id.tv_dynamic_list_content)).getText().toString());

        // row re-lays out the list on each call, so the row view is fetched fresh after every
        // change.
        row(list, 0).findViewById(R.id.tv_dynamic_list_like).performClick();
        await(() -> ((TextView) row(list, 0).findViewById(R.id.tv_dynamic_list_like)).getText().toString().equals("1"));
        row(list, 0).findViewById(R.id.tv_dynamic_list_follow).performClick();
        await(() -> "关注成功".equals(toast()));

        // The follow feed is attached only after the follow succeeds, so its first load already
        // includes the followed author.
        host(following);
        RecyclerView followed = following.requireView().findViewById(R.id.rv_dynamic_list_list);
        await(() -> followed.getAdapter().getItemCount() == 1);
    }
}
