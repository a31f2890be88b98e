/*
 * The album owner opens their own photo tab in a host screen. Tapping position 0 answers the
 * picker with one generated PNG, which takes the list from one item to two. A long press on
 * position 0 plus confirm brings it back to one.
 */
package com.chat.myml.posts;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.feature.home.dynamic.PersonalPhotoFragment;
import com.chat.myml.sp.SpConfigUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The owner adds a photo to their album through the picker and deletes it with a long press. */
public class AlbumTest extends PostsTest {

    @Test
    public void photoAddedAndDeleted() throws Exception {
        signIn("13800460001");
        // Granting storage permissions up front lets the tap reach the picker result path in the
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity activity = host(PersonalPhotoFragment.Companion.newInstance(SpConfigUtils.getUserId()));
        RecyclerView open = activity.findViewById(R.id.rv_personal_photo_list);
        // Before any upload the list already holds one item, so the counts below are one more than
        // the number of photos.
        await(() -> open.getAdapter().getItemCount() == 1);

        click(open, 0, false);
        pick(activity, image("album"));
        await(() -> open.getAdapter().getItemCount() == 2);

        // After the upload the new photo sits at position 0, which is why the long press targets
        // that position.
        click(open, 0, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        await(() -> open.getAdapter().getItemCount() == 1);
    }
}
