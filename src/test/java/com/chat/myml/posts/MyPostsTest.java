package com.chat.myml.posts;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.ui.activity.MineDynamicListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My posts are listed, and deleting one from its row leaves the other. */
public class MyPostsTest extends PostsTest {

    @Test
    public void ownPostsListedAndOneDeleted() {
        signIn("13800310001");
        publish("旧的", "");
        publish("新的", "");
        MineDynamicListActivity activity = Robolectric.buildActivity(MineDynamicListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mine_dynamic_list_rv);
        await(() -> list.getAdapter().getItemCount() == 2);

        row(list, 0).findViewById(R.id.tv_dynamic_list_delete).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("旧的", ((android.widget.TextView) row(list, 0).findViewById(R.id.tv_dynamic_list_content))
                .getText().toString());
    }
}
