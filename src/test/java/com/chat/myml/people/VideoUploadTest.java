/*
 * Checks that a picked video over 5 MB is refused with a toast. A small one is uploaded and listed
 * with a backend file URL, and a long press plus confirm removes it. The upload screen is built
 * from the intent the tips screen starts, and files come back from the picker through a "paths"
 * string list result.
 */
package com.chat.myml.people;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.myml.BackendTest;
import com.chat.myml.R;
import com.chat.myml.feature.home.dynamic.entity.PhotoData;
import com.chat.myml.feature.home.video.activity.VideoGirlTipsActivity;
import com.chat.myml.ui.activity.UserVideoUpActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A picked video up to 5 MB is uploaded and listed; a larger one is refused; a long press deletes. */
public class VideoUploadTest extends BackendTest {

    /** Picks this file in the video picker the upload screen opens. */
    private static void pick(UserVideoUpActivity screen, File video) {
        // The title bar's right button opens the picker for a result. That request is answered at
        // once with a single path.
        screen.getTitleBar().getRightView().performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("paths", new ArrayList<>(List.of(video.getPath()))));
    }

    @Test
    public void videoIsUploadedListedAndDeleted() throws Exception {
        signIn("13900750001");
        VideoGirlTipsActivity tips = Robolectric.buildActivity(VideoGirlTipsActivity.class).setup().get();
        // The commit button starts the upload screen. That recorded intent is then used to build
        // it, so the screen gets whatever extras the tips screen passed.
        tips.findViewById(R.id.video_girl_tips_commit_st).performClick();
        UserVideoUpActivity screen = Robolectric.buildActivity(UserVideoUpActivity.class,
                shadowOf(tips).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_video_up_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();

        File large = File.createTempFile("large", ".mp4");
        try (RandomAccessFile file = new RandomAccessFile(large, "rw")) {
            // 5 * 1024 * 1024 + 1 = 5,242,881 bytes, one byte over the 5 MB limit. setLength sizes
            // the file without writing data.
            file.setLength(5 * 1024 * 1024 + 1);
        }
        pick(screen, large);
        await(() -> "视频大小超过5M".equals(ShadowToast.getTextOfLatestToast()));

        File video = File.createTempFile("clip", ".mp4");
        // 4096 zero bytes stays far under the limit, so this pick goes on to upload.
        Files.write(video.toPath(), new byte[4096]);
        pick(screen, video);
        await(() -> adapter.getData().size() == 1);
        // The listed entry has to point at the backend's files path, which shows the upload's
        // returned URL was stored.
        assertTrue(((PhotoData) adapter.getData().get(0)).getFile_path_image().startsWith(BACKEND.url() + "files/"));

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The long press opens the delete confirm dialog, whose confirm button is clicked next.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        await(() -> adapter.getData().isEmpty());
    }
}
