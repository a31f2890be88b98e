/*
 * Static screen that only inflates about_activity; it wires no views and loads no data.
 */
package com.chat.myml.ui.activity;

import com.chat.myml.R;
import com.chat.myml.common.MyActivity;

public final class AboutActivity extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.about_activity;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
