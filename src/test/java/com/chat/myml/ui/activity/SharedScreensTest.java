/*
 * Drives two shared screens through the intents a host screen starts. The image picker reads one
 * file from a fake media store and must return the chosen path through the host's result callback.
 * The browser must load the URL it was started with. Each test builds the host, takes the intent
 * it started from Robolectric's shadow, and builds the started activity from that intent, so the
 * handoff between screens is what gets checked.
 */
package com.chat.myml.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.BackendTest;
import com.chat.myml.R;
import com.chat.myml.common.MyActivity;
import com.chat.myml.widget.BrowserView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The album picker and the browser, started the way the app's screens start them. */
public class SharedScreensTest extends BackendTest {

    /** A screen that starts the shared ones. */
    public static class Host extends MyActivity {
        /**
         * Layout id 0 and empty hooks: the host shows nothing and only calls the start helpers and
         * receives their results.
         */
        @Override protected int getLayoutId() { return 0; }
        @Override protected void initView() {}
        @Override protected void initData() {}
    }

    /** The device's media store holding one image. */
    public static class Media extends ContentProvider {
        /**
         * Static so the test can set the file path before Robolectric creates the provider
         * instance.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        /**
         * Every query, whatever its URI, selection or order, answers one row with only the DATA
         * column holding path, so the picker sees exactly one image.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        /**
         * The provider is only read; type, insert, delete and update do nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickedImagePathReachesTheCaller() throws Exception {
        // createTempFile makes the file exist on disk, so the row's path points at a real file.
        Media.path = File.createTempFile("photo", ".jpg").getPath();
        // Registers Media under the media store's authority, so queries on MediaStore content URIs
        // reach Media.query.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        List<String> picked = new ArrayList<>();
        // picked::addAll is the callback: the paths the picker returns are appended to picked,
        // which the last assertion compares.
        ImageSelectActivity.start(host, picked::addAll);

        // The shadow recorded the startActivityForResult call; the same intent is used both to
        // build the picker and to deliver its result.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        ImageSelectActivity picker = Robolectric.buildActivity(ImageSelectActivity.class, started.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_image_select_list);
        // Waits for the adapter to hold the one row Media answers.
        await(() -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no view holders until it is measured and laid out; this makes row
        // 0's holder exist for the click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The title bar's right view confirms the selection made on row 0.
        picker.getTitleBar().getRightView().performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // receiveResult hands the picker's code and data to the host's onActivityResult with the
        // intent started above, which is how the callback is reached.
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Only the temp file's path may arrive, and only once.
        assertEquals(List.of(Media.path), picked);
    }

    @Test
    public void browserLoadsTheGivenPage() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        String url = BACKEND.url() + "index/article?id=14";
        // The start helper is reached through the Companion object.
        BrowserActivity.Companion.start(host, url);

        Intent started = shadowOf(host).getNextStartedActivity();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, started).setup().get();
        BrowserView view = browser.findViewById(R.id.wv_browser_view);
        // getLastLoadedUrl records what was passed to loadUrl, so this checks the exact URL string
        // and not any page content.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
    }
}
