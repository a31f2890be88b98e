/*
 * Presents a bottom sheet of selectable tags laid out in wrapping rows, and reports the chosen
 * tags as one comma-joined string. onCreate builds the list, adapter and click handlers, so
 * setData works only after the dialog has been created, usually by show(). Tapping a tag flips its
 * selected flag in the adapter's data. The commit button reads those flags back, joins the
 * selected tag texts and hands them to OnItemSelectListener.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.myml.R;
import com.chat.myml.feature.home.dynamic.adapter.PersonItemTagsAdapter;
import com.chat.myml.ui.bean.TagsBean;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

public class UserTagsDialog extends Dialog {

    /**
     * Set only by the two-argument constructor; onCreate passes it to the flexbox layout manager.
     */
    private Context mContext;
    private RecyclerView mTagsRv;
    private PersonItemTagsAdapter mPersonTagsAdapter;
    private List<TagsBean> mList;
    private OnItemSelectListener onItemSelectListener;

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public UserTagsDialog(@NonNull Context context) {
        super(context);
    }

    public UserTagsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected UserTagsDialog(@NonNull Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Replaces the adapter's data with one unselected TagsBean per string, so earlier selections
     * are dropped, and an empty list clears the tags.
     */
    public void setData(List<String> list){
        List<TagsBean> mList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            mList.add(new TagsBean(list.get(i),false));
        }
        mPersonTagsAdapter.setNewData(mList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_tags);

        mTagsRv = findViewById(R.id.tags_rv);
        // Wrapping, start-aligned rows let tags of varying width flow onto as many lines as
        // needed.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        mTagsRv.setLayoutManager(flexboxLayoutManager);

        /*标签数据*/
        mList = new ArrayList<>();

        mPersonTagsAdapter = new PersonItemTagsAdapter(mList);
        mPersonTagsAdapter.openLoadAnimation();
        mTagsRv.setAdapter(mPersonTagsAdapter);

        mPersonTagsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection is stored in the bean itself, so it survives scrolling and is what
                // the commit handler reads; the full refresh redraws the toggled item.
                if (mPersonTagsAdapter.getData().get(position).isSelect()){
                    mPersonTagsAdapter.getData().get(position).setSelect(false);
                }else mPersonTagsAdapter.getData().get(position).setSelect(true);
                adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.tags_commit_st).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each selected tag is appended with a trailing comma, e.g. selected "a" and "c"
                // give "a,c,", which the substring below trims to "a,c".
                String tags = "";
                for (int i = 0; i < mPersonTagsAdapter.getData().size(); i++) {
                    if (mPersonTagsAdapter.getData().get(i).isSelect()){
                        tags += mPersonTagsAdapter.getData().get(i).getTags()+",";
                    }
                }
                // With nothing selected the string stays empty, so the dialog stays open and the
                // listener is not called.
                if (TextUtils.isEmpty(tags)) return;
                // The listener has no null check, so it must be set before commit is tapped.
                onItemSelectListener.selectBean(tags.substring(0,tags.length()-1));
                dismiss();
            }
        });

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.DialogAnimations);
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    public interface OnItemSelectListener{
        void selectBean(String tags);
    }
}
