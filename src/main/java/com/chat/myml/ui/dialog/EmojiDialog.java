/*
 * Shows a bottom sheet with a five-column grid of emojis, built from the list handed to the
 * three-argument constructor. Tapping an emoji passes its DataBean to the onSelectSendListener and
 * closes the dialog. The window is made full width, anchored to the bottom, and given
 * DialogAnimations.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.myml.R;
import com.chat.myml.ui.adapter.EmojiListAdapter;
import com.chat.myml.ui.bean.EmojiListBean;

import java.util.List;

public class EmojiDialog extends Dialog {

    /**
     * mList and context are only assigned by the three-argument constructor, and onCreate uses
     * both to build the grid and the adapter.
     */
    private List<EmojiListBean.DataBean> mList;
    private Context context;
    private RecyclerView recyclerView;
    private EmojiListAdapter emojiListAdapter;
    private onSelectSendListener onSelectSendListener;

    public void setOnSelectSendListener(EmojiDialog.onSelectSendListener onSelectSendListener) {
        this.onSelectSendListener = onSelectSendListener;
    }

    public EmojiDialog(Context context) {
        super(context);
    }

    public EmojiDialog(Context context, int themeResId, List<EmojiListBean.DataBean> data) {
        super(context, themeResId);
        mList = data;
        this.context = context;
    }

    protected EmojiDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_im_emoji_layout);
        recyclerView = findViewById(R.id.emoji_list_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        emojiListAdapter = new EmojiListAdapter(R.layout.item_emoji_layout, mList);
        emojiListAdapter.openLoadAnimation();
        recyclerView.setAdapter(emojiListAdapter);
        emojiListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is read from the adapter's own data at the tapped position, not from
                // mList.
                EmojiListBean.DataBean dataBean = (EmojiListBean.DataBean) adapter.getData().get(position);
                // This call has no null check, so setOnSelectSendListener must be called before
                // the user can tap an emoji. Dismissing right after makes each dialog send at most
                // one emoji.
                onSelectSendListener.select(dataBean);
                dismiss();
            }
        });
        Window window = this.getWindow();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        // The changed attributes only take effect once they are passed back through setAttributes
        // below.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    public interface onSelectSendListener {
        void select(EmojiListBean.DataBean bean);
    }
}
