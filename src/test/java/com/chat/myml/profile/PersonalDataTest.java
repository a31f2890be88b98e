/*
 * Edits the signed-in account's profile on PersonalDataActivity and then reads it back from the
 * backend. The nickname posted by request must appear first. Then the signature input, the height
 * and job pickers, one tag and a recorded voice intro are entered through dialogs, and the title
 * bar's right button saves. confirm chains the dialogs by waiting for one newer than the last.
 */
package com.chat.myml.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.chat.myml.R;
import com.chat.myml.feature.home.dynamic.entity.UserInfoEntity;
import com.chat.myml.feature.home.me.PersonalDataActivity;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.DynamicRequest;
import com.chat.myml.http.request.LoginRequest;
import com.chat.myml.sp.SpConfigUtils;
import com.chat.myml.ui.dialog.UserTagsDialog;
import com.hjq.bar.TitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Signature, height, job, a tag and a recorded voice intro edited on the screen, saved, read back by the profile. */
public class PersonalDataTest extends ProfileTest {

    /** Answers the next dialog after {@code previous} with its confirm button. */
    private static Dialog confirm(Dialog previous) {
        // The comparison is by identity with the previous dialog, so the wait ends only when a
        // different dialog instance is the latest.
        await(() -> ShadowDialog.getLatestDialog() != previous);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        return dialog;
    }

    @Test
    public void aProfileIsEditedAndReadBack() throws Exception {
        signIn("13900490001");
        post(new LoginRequest.PerfectInfoApi().setNickname("阿明").setGender(0).setCity("广东/深圳/南山")
                .setAvatar(BACKEND.url() + "files/default_header.png"), new Answer<>());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalDataActivity screen = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        // Edits start only once the nickname field shows the name posted above, meaning the screen
        // has loaded the profile.
        await(() -> "阿明".equals(((EditText) screen.findViewById(R.id.et_personal_data_nickname)).getText().toString()));

        screen.findViewById(R.id.tv_personal_data_signature).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText("喜欢爬山");
        input.findViewById(R.id.tv_ui_confirm).performClick();
        screen.findViewById(R.id.tv_personal_data_height).performClick();
        // Height and job are confirmed without changing the selection. The read-back therefore
        // expects the pickers' first values: 140 for height, and the job this screen shows.
        Dialog height = confirm(input);
        screen.findViewById(R.id.tv_personal_data_works).performClick();
        confirm(height);
        assertEquals("学生", ((TextView) screen.findViewById(R.id.tv_personal_data_works)).getText().toString());
        screen.findViewById(R.id.rl_personal_tags).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof UserTagsDialog);
        Dialog tags = ShadowDialog.getLatestDialog();
        // Chooses the second entry of the tag list, which the read-back expects as the profile's
        // label.
        row(tags.findViewById(R.id.tags_rv), 1).performClick();
        tags.findViewById(R.id.tags_commit_st).performClick();

        // The microphone's bytes: the shadowed recorder writes nothing to the file it was given.
        screen.findViewById(R.id.st_personal_data_record).performClick();
        // voicePath is private, so reflection reads the path the first tap handed to the recorder.
        // The bytes are written there before the second tap stops recording.
        java.lang.reflect.Field path = PersonalDataActivity.class.getDeclaredField("voicePath");
        path.setAccessible(true);
        Files.write(new File((String) path.get(screen)).toPath(), new byte[] {'#', '!', 'A', 'M', 'R', '\n'});
        screen.findViewById(R.id.st_personal_data_record).performClick();
        // Confirming the dialog that follows the stop leads to the upload, whose URL getUpVoiceUrl
        // returns once it answers.
        confirm(tags);
        await(() -> !screen.getUpVoiceUrl().isEmpty());

        ((TitleBar) screen.findViewById(R.id.title_bar)).getRightView().performClick();
        // The read-back waits until the screen is finishing after the save tap.
        await(screen::isFinishing);

        // The profile is read under the id kept in preferences. The voice intro must be a file URL
        // on the backend.
        UserInfoEntity profile = post(new DynamicRequest.GetUserInfoApi().setUserId(SpConfigUtils.getUserId()),
                new Answer<HttpData<UserInfoEntity>>() { }).result.getData();
        assertEquals("喜欢爬山", profile.getBio());
        assertEquals("140", profile.getHeight());
        assertEquals("学生", profile.getWork());
        assertEquals("温柔", profile.getLabel());
        assertTrue(profile.getVoice_bio().startsWith(BACKEND.url() + "files/"));
    }
}
