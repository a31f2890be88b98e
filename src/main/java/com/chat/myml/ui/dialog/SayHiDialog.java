/*
 * Shows greeting entries in a list in a bottom sheet. The data can arrive through setmList before
 * or after onCreate. Before, it is kept in mList and applied once the adapter exists; after, it
 * goes straight to the adapter.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.ui.adapter.SayHiInfoAdapter;
import com.chat.myml.ui.bean.SayHiInfoBean;

import java.util.ArrayList;

/**
 * Lists the greetings (message/get_sayhello_list); a tap highlights one.
 */
public class SayHiDialog extends Dialog {
    private SayHiInfoAdapter mAdapter;
    private SayHiInfoBean mList;

    public SayHiDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_people_say_hi);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        mAdapter = new SayHiInfoAdapter(R.layout.item_people_say_hi, new ArrayList<>());
        // A tap only records the tapped position in the adapter.
        mAdapter.setOnItemClickListener((adapter, view, position) -> mAdapter.setmPosition(position));
        RecyclerView list = findViewById(R.id.say_hi_rv);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(mAdapter);
        // Applies data handed in before the dialog was created.
        if (mList != null) setmList(mList);
    }

    public void setmList(SayHiInfoBean list) {
        mList = list;
        // Nothing changes until the adapter exists and the bean carries data. A null list or null
        // data leaves the adapter as it was.
        if (mAdapter != null && list != null && list.getData() != null) {
            // The adapter gets its own list copy, so adding to or removing from the bean's list
            // later does not reach it.
            mAdapter.setNewData(new ArrayList<>(list.getData()));
        }
    }
}
