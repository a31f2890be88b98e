/*
 * Paging image viewer. Every start overload ends in the three-argument one, which drops a null or
 * empty list and clamps the index before starting the screen. initView reads the list back from
 * the intent. initData builds a pager whose pages are ImageViews made on demand and filled by
 * Glide, and onPageSelected keeps the title in step.
 */
package com.chat.myml.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.chat.myml.R;
import com.chat.myml.common.MyActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Full-screen pager over images (paths or URLs), opened at the given index; the title shows "n/total".
 */
public final class ImagePreviewActivity extends MyActivity implements ViewPager.OnPageChangeListener {

    private static final String INTENT_KEY_IMAGES = "images";
    private static final String INTENT_KEY_INDEX = "index";

    public static void start(Context context, String url) {
        start(context, Collections.singletonList(url));
    }

    public static void start(Context context, List<String> urls) {
        start(context, urls, 0);
    }

    public static void start(Context context, List<String> urls, int index) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // Copied into an ArrayList because the string-list extra takes one, whatever list type the
        // caller passed.
        intent.putStringArrayListExtra(INTENT_KEY_IMAGES, new ArrayList<>(urls));
        // Keeps the start on a real page: index 7 with 3 images becomes 2, and -1 becomes 0.
        intent.putExtra(INTENT_KEY_INDEX, Math.max(0, Math.min(index, urls.size() - 1)));
        context.startActivity(intent);
    }

    private List<String> mImages;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void initView() {
        mImages = getIntent().getStringArrayListExtra(INTENT_KEY_IMAGES);
    }

    @Override
    protected void initData() {
        ViewPager pager = findViewById(R.id.vp_image_preview_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key, so matching is by
                // identity.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView view = new ImageView(container.getContext());
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Each page is a new ImageView added to the container, and destroyItem removes it
                // again. Only the pages the pager keeps alive exist at once.
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Glide.with(view).load(mImages.get(position)).into(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(this);
        int index = getIntent().getIntExtra(INTENT_KEY_INDEX, 0);
        pager.setCurrentItem(index);
        // setCurrentItem reports a selection only when the page changes. Without this call,
        // opening at index 0 would leave the title unset.
        onPageSelected(index);
    }

    @Override
    public void onPageSelected(int position) {
        // Positions start at 0, so the first of 5 images reads 1/5.
        setTitle((position + 1) + "/" + mImages.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
}
