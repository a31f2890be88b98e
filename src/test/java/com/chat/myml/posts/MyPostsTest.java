/*
 * Runs the "my posts" screen against the backend. With two posts, deleting row 0 (the newer one)
 * leaves only the older. In the second test the list first loads empty and shows the hint; a post
 * published afterwards has to appear through a refresh, and then the hint is no longer shown.
 */
package com.chat.myml.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.ui.activity.MineDynamicListActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** My posts are listed, and deleting one from its row leaves the other; a refresh that brings the first post hides the empty hint. */
public class MyPostsTest extends PostsTest {

    @Test
    public void ownPostsListedAndOneDeleted() {
        signIn("13800310001");
        publish("旧的", "");
        publish("新的", "");
        MineDynamicListActivity activity = Robolectric.buildActivity(MineDynamicListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mine_dynamic_list_rv);
        // Both posts have to be loaded before row positions mean anything.
        await(() -> list.getAdapter().getItemCount() == 2);

        // Row 0 is the newer post: after its delete, the remaining row holds the one published
        // first.
        row(list, 0).findViewById(R.id.tv_dynamic_list_delete).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("旧的", ((android.widget.TextView) row(list, 0).findViewById(R.id.tv_dynamic_list_content))
                .getText().toString());
    }

    @Test
    public void refreshAfterAnEmptyListShowsThePost() {
        signIn("13800310011");
        MineDynamicListActivity activity = Robolectric.buildActivity(MineDynamicListActivity.class).setup().get();
        // The hint view appears once the empty first load is applied. Only after that is the post
        // published, so only the refresh can bring it.
        await(() -> activity.findViewById(R.id.tv_hint_text) != null);
        publish("第一条", "");

        ((SmartRefreshLayout) activity.findViewById(R.id.mine_dynamic_list_sm)).autoRefresh();
        RecyclerView list = activity.findViewById(R.id.mine_dynamic_list_rv);
        await(() -> {
            // The main looper is idled on every poll so that the refresh animation and its
            // callbacks advance.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return list.getAdapter().getItemCount() == 1;
        });
        // isShown checks the whole parent chain, so a hidden container also counts as hidden.
        assertFalse(activity.findViewById(R.id.tv_hint_text).isShown());
    }
}
