/*
 * Shows the info, album and posts fragments for another user in one host screen. The owner
 * publishes one post and adds the same photo twice, once with security "1" and once with "0". The
 * viewer waits for one open photo, one private photo, one post and a non-empty bio. A private
 * photo tap gives a no-access toast, while an open photo tap starts ImagePreviewActivity.
 */
package com.chat.myml.posts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.feature.home.dynamic.PersonalDataFragmentV2;
import com.chat.myml.feature.home.dynamic.PersonalDynamicFragment;
import com.chat.myml.feature.home.dynamic.PersonalPhotoFragment;
import com.chat.myml.http.request.DynamicRequest;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.activity.ImagePreviewActivity;

import org.junit.Test;

/** Another user's info, album and posts tabs; their private photos are listed but can't be opened. */
public class ProfileTabsTest extends PostsTest {

    @Test
    public void othersAlbumAndPosts() {
        signIn("13800430001");
        String owner = SpConfigUtils.getUserId();
        publish("我的动态", "");
        String photo = BACKEND.url() + "files/default_header.png";
        // The two calls differ only in security, so one photo ends up in each of the open and
        // private lists.
        send(new DynamicRequest.MyVideoImagePersonApi().setFilePath(photo).setFlieType("image").setSecurity("1"));
        send(new DynamicRequest.MyVideoImagePersonApi().setFilePath(photo).setFlieType("image").setSecurity("0"));

        signIn("13800430002");
        // All three fragments are added to the same content view, so every list and the bio can be
        // found by id from the activity.
        FragmentActivity activity = host(PersonalDataFragmentV2.Companion.newInstance(owner),
                PersonalPhotoFragment.Companion.newInstance(owner), PersonalDynamicFragment.Companion.newInstance(owner));
        TextView bio = activity.findViewById(R.id.tv_declaration);
        RecyclerView open = activity.findViewById(R.id.rv_personal_photo_list);
        RecyclerView secret = activity.findViewById(R.id.rv_personal_photo_secret_list);
        RecyclerView posts = activity.findViewById(R.id.rv_personal_dynamic_list);
        // Each fragment loads on its own, so all four conditions are polled together before any
        // assertion.
        await(() -> open.getAdapter().getItemCount() == 1 && secret.getAdapter().getItemCount() == 1
                && posts.getAdapter().getItemCount() == 1 && bio.getText().length() > 0);
        // The owner never set a declaration, so the bio shows this fixed text.
        assertEquals("这个人很懒，什么都没有留下...", bio.getText().toString());

        // The private photo is listed but refused: tapping it gives a toast and starts nothing.
        click(secret, 0, false);
        assertEquals("暂无访问权限", toast());
        click(open, 0, false);
        assertEquals(ImagePreviewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
