/*
 * Only the left and right texts are read from layout attributes, with fixed padding, sizes and
 * colours, while the template's SettingBar also takes icons, colours, sizes and a divider line
 * from attributes.
 */
package com.hjq.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chat.myml.R;

/**
 * Stand-in for the template's SettingBar: a settings row with a label on the left and a value on the right.
 * Layout attributes (declared in the app's res/values/base.xml): bar_leftText, bar_rightText.
 */
public class SettingBar extends FrameLayout {

    private final TextView mLeftView;
    private final TextView mRightView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        mLeftView = addText(Gravity.START | Gravity.CENTER_VERTICAL, 0xFF333333);
        mRightView = addText(Gravity.END | Gravity.CENTER_VERTICAL, 0xFF999999);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar);
        mLeftView.setText(array.getText(R.styleable.SettingBar_bar_leftText));
        mRightView.setText(array.getText(R.styleable.SettingBar_bar_rightText));
        array.recycle();
    }

    private TextView addText(int gravity, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(color);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setLeftText(CharSequence text) {
        mLeftView.setText(text);
    }

    public CharSequence getRightText() {
        return mRightView.getText();
    }

    public void setRightText(CharSequence text) {
        mRightView.setText(text);
    }
}
