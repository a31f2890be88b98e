/*
 * Shows plain string tags, writing each string into its row's tag text view; null entries are
 * skipped and leave the row unchanged.
 */
package com.chat.myml.feature.home.dynamic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;

import java.util.List;

public class PersonTagsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PersonTagsAdapter(List<String> data) {
        super(R.layout.item_person_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tags_st, item);
    }
}
