package com.chat.myml.posts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.BackendTest;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.DynamicRequest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/** Shared steps of the posts tests: requests made the way the app makes them, list clicks, picked images. */
abstract class PostsTest extends BackendTest {

    /** Publishes a post of the signed-in account and returns its id (the newest of its posts). */
    static int publish(String content, String images) {
        send(new DynamicRequest.DynamicAddApi().setContent(content).setImages(images));
        return ((Number) rows(send(new DynamicRequest.MyDynamicListApi()
                .setUserId(com.chat.myml.sp.SpConfigUtils.getUserId()))).get(0).get("id")).intValue();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(HttpData<Object> page) {
        return (List<Map<String, Object>>) ((Map<String, Object>) page.getData()).get("data");
    }

    /** Lays the list out and returns its row at position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks (or long-clicks) the row at position. */
    static void click(RecyclerView list, int position, boolean longClick) {
        View row = row(list, position);
        if (longClick) row.performLongClick(); else row.performClick();
    }

    /** Answers the picker the activity has just opened with these files. */
    static void pick(Activity activity, File... files) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) paths.add(file.getPath());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
    }

    static File image(String name) throws IOException {
        File file = File.createTempFile("post_" + name, ".png");
        Files.write(file.toPath(), java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGOoBwAAfAB7UmXDegAAAABJRU5ErkJggg=="));
        return file;
    }

    /** Shows the fragment in a screen of the app, the way a profile page hosts its tabs. */
    static androidx.fragment.app.FragmentActivity host(androidx.fragment.app.Fragment... fragments) {
        androidx.fragment.app.FragmentActivity activity =
                Robolectric.buildActivity(com.chat.myml.ui.activity.MineDynamicListActivity.class).setup().get();
        for (androidx.fragment.app.Fragment fragment : fragments) {
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
        return activity;
    }

    /** The latest toast, once the main looper has shown what is queued. */
    static String toast() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
