/*
 * Shows a list of TagsBean tags, each as its text on a background that switches between a selected
 * and an unselected drawable according to the tag's isSelect flag.
 */
package com.chat.myml.feature.home.dynamic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.ui.bean.TagsBean;

import java.util.List;

public class PersonItemTagsAdapter extends BaseQuickAdapter<TagsBean, BaseViewHolder> {
    public PersonItemTagsAdapter(List<TagsBean> data) {
        super(R.layout.item_person_tags, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagsBean item) {
        // A null tag is skipped, leaving the row's views as an earlier bind left them.
        if (item == null) {
            return;
        }
        helper.setText(R.id.tags_st, item.getTags());
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.tags_st, R.drawable.tags_select_bg);
        } else {
            helper.setBackgroundRes(R.id.tags_st, R.drawable.tags_select_no_bg);
        }
    }
}
