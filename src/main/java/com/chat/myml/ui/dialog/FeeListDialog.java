/*
 * Shows a bottom sheet list of fee options. Tapping one passes that option's diamonds value as a
 * string to OnItemSelectListener and closes the sheet. The adapter is created empty in onCreate,
 * and setData later swaps its contents through setNewData. The window is made full width, anchored
 * to the bottom, and given DialogAnimations.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.myml.R;
import com.chat.myml.ui.adapter.FeeListAdapter;
import com.chat.myml.ui.bean.FeeListBean;

import java.util.ArrayList;
import java.util.List;

public class FeeListDialog extends Dialog {
    /**
     * Only set by the two-argument constructor, and used in onCreate for the layout manager.
     */
    private Context mContext;
    private RecyclerView mRvFee;
    private List<FeeListBean> mList;
    private FeeListAdapter mFeeListAdapter;
    private OnItemSelectListener onItemSelectListener;

    public FeeListDialog(@NonNull Context context) {
        super(context);
    }

    public FeeListDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected FeeListDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * mFeeListAdapter is only created in onCreate, which Dialog runs on the first show() or
     * create(). setData must therefore come after the dialog has been created.
     */
    public void setData(List<FeeListBean> data) {
        mFeeListAdapter.setNewData(data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fee_list);
        mRvFee = findViewById(R.id.rv_fee_list);
        mList = new ArrayList<>();
        mRvFee.setLayoutManager(new LinearLayoutManager(mContext));
        mFeeListAdapter = new FeeListAdapter(mList);
        mRvFee.setAdapter(mFeeListAdapter);
        mFeeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FeeListBean item = (FeeListBean) adapter.getItem(position);
                // The listener has no null check, so it must be set before a row can be tapped.
                // The selected value is getDiamonds(), not the row position.
                onItemSelectListener.select(item.getDiamonds());
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    public interface OnItemSelectListener {
        void select(String num);
    }

}
