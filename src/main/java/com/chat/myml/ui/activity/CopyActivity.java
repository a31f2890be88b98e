/*
 * Blank screen that only inflates copy_activity; initView and initData do nothing.
 */
package com.chat.myml.ui.activity;

import com.chat.myml.R;
import com.chat.myml.common.MyActivity;

/**
 *    desc   : 空白窗口
 */
public final class CopyActivity extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.copy_activity;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
