package com.chat.myml.ui.activity;

import android.net.Uri;
import android.provider.MediaStore;

import com.chat.myml.R;
import com.hjq.base.BaseActivity;

import java.util.List;

/** Album picker: the device's images; the chosen file paths go back to the caller. */
public final class ImageSelectActivity extends MediaSelectActivity {

    /** How many images a multiple selection may hold. */
    private static final int MAX_SELECT = 9;

    public static void start(BaseActivity activity, OnPhotoSelectListener listener) {
        start(activity, 1, listener);
    }

    /** {@code multiple}: whether more than one image may be chosen. */
    public static void start(BaseActivity activity, boolean multiple, OnPhotoSelectListener listener) {
        start(activity, multiple ? MAX_SELECT : 1, listener);
    }

    public static void start(BaseActivity activity, int maxSelect, OnPhotoSelectListener listener) {
        start(activity, ImageSelectActivity.class, maxSelect, listener);
    }

    @Override
    protected Uri getMediaUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected void onSelectFull(int maxSelect) {
        toast(String.format(getString(R.string.image_select_max_hint), maxSelect));
    }

    public interface OnPhotoSelectListener {

        void onSelected(List<String> data);

        default void onCancel() {}
    }
}
