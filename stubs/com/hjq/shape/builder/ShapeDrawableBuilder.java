/*
 * Only a solid colour and a single corner radius are read and drawn here, while ShapeView's own
 * builder also handles strokes, gradients, per-corner radii and colours for pressed and other
 * states.
 */
package com.hjq.shape.builder;

import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.chat.myml.R;

/**
 * Stand-in for ShapeView's drawable builder: a rounded rectangle of one solid colour as the view's background.
 * Layout attributes (declared in the app's res/values/base.xml): shape_solidColor, shape_radius.
 */
public final class ShapeDrawableBuilder {

    private final View mView;
    private int mSolidColor;
    private float mRadius;

    public ShapeDrawableBuilder(View view, AttributeSet attrs) {
        mView = view;
        TypedArray array = view.getContext().obtainStyledAttributes(attrs, R.styleable.ShapeView);
        boolean styled = array.hasValue(R.styleable.ShapeView_shape_solidColor) || array.hasValue(R.styleable.ShapeView_shape_radius);
        mSolidColor = array.getColor(R.styleable.ShapeView_shape_solidColor, 0);
        mRadius = array.getDimension(R.styleable.ShapeView_shape_radius, 0);
        array.recycle();
        if (styled) {
            intoBackground();
        }
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        return this;
    }

    public void intoBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(mSolidColor);
        drawable.setCornerRadius(mRadius);
        mView.setBackground(drawable);
    }
}
