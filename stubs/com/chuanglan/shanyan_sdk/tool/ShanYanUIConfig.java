/** Stand-in for ShanYan's ShanYanUIConfig: the sign-in page's look; the builder only stores the values. */
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShanYanUIConfig {

    final Map<String, Object> mValues;
    final List<Object[]> mCustomViews;

    private ShanYanUIConfig(Builder builder) {
        mValues = new HashMap<>(builder.mValues);
        mCustomViews = new ArrayList<>(builder.mCustomViews);
    }

    public static class Builder {

        private final Map<String, Object> mValues = new HashMap<>();
        private final List<Object[]> mCustomViews = new ArrayList<>();

        private Builder put(String key, Object value) {
            mValues.put(key, value);
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return put("appPrivacyColor", new int[]{baseColor, linkColor});
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return put("appPrivacyOne", new String[]{name, url});
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return put("appPrivacyTwo", new String[]{name, url});
        }

        public Builder setAuthNavHidden(boolean hidden) {
            return put("authNavHidden", hidden);
        }

        public Builder setCheckBoxHidden(boolean hidden) {
            return put("checkBoxHidden", hidden);
        }

        public Builder setCheckBoxTipDisable(boolean disable) {
            return put("checkBoxTipDisable", disable);
        }

        public Builder setCheckedImgPath(Drawable drawable) {
            return put("checkedImg", drawable);
        }

        public Builder setUncheckedImgPath(Drawable drawable) {
            return put("uncheckedImg", drawable);
        }

        public Builder setLogBtnImgPath(Drawable drawable) {
            return put("logBtnImg", drawable);
        }

        public Builder setLogBtnOffsetY(int offset) {
            return put("logBtnOffsetY", offset);
        }

        public Builder setLogBtnOffsetBottomY(int offset) {
            return put("logBtnOffsetBottomY", offset);
        }

        public Builder setLogoImgPath(Drawable drawable) {
            return put("logoImg", drawable);
        }

        public Builder setLogoWidth(int width) {
            return put("logoWidth", width);
        }

        public Builder setLogoHeight(int height) {
            return put("logoHeight", height);
        }

        public Builder setNavText(String text) {
            return put("navText", text);
        }

        public Builder setNavTextSize(int size) {
            return put("navTextSize", size);
        }

        public Builder setNumFieldOffsetY(int offset) {
            return put("numFieldOffsetY", offset);
        }

        public Builder setNumFieldOffsetBottomY(int offset) {
            return put("numFieldOffsetBottomY", offset);
        }

        public Builder setNumberBold(boolean bold) {
            return put("numberBold", bold);
        }

        public Builder setNumberColor(int color) {
            return put("numberColor", color);
        }

        public Builder setNumberSize(int size) {
            return put("numberSize", size);
        }

        public Builder setPrivacyOffsetBottomY(int offset) {
            return put("privacyOffsetBottomY", offset);
        }

        public Builder setPrivacyOffsetGravityLeft(boolean left) {
            return put("privacyOffsetGravityLeft", left);
        }

        public Builder setPrivacySmhHidden(boolean hidden) {
            return put("privacySmhHidden", hidden);
        }

        public Builder setPrivacyState(boolean checked) {
            return put("privacyState", checked);
        }

        public Builder setPrivacyText(String before, String separator1, String separator2,
                                      String separator3, String after) {
            return put("privacyText", new String[]{before, separator1, separator2, separator3, after});
        }

        public Builder setSloganOffsetY(int offset) {
            return put("sloganOffsetY", offset);
        }

        public Builder setSloganOffsetBottomY(int offset) {
            return put("sloganOffsetBottomY", offset);
        }

        public Builder setSloganTextColor(int color) {
            return put("sloganTextColor", color);
        }

        public Builder setSloganTextSize(int size) {
            return put("sloganTextSize", size);
        }

        /**
         * The four arguments are kept together as one Object array in call order, and nothing here
         * adds the view to a page or calls the listener, unlike ShanYan, which places the view on
         * its sign-in page and reports its clicks to the listener.
         */
        public Builder addCustomView(View view, boolean finishOnClick, boolean landscape,
                                     ShanYanCustomInterface listener) {
            mCustomViews.add(new Object[]{view, finishOnClick, landscape, listener});
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
