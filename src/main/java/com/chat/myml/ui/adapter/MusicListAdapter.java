/*
 * Adapts Song items to rows built from a layout resource chosen by the caller.
 */
package com.chat.myml.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chat.myml.R;
import com.chat.myml.helper.Song;

import java.util.List;

public class MusicListAdapter extends BaseQuickAdapter<Song, BaseViewHolder> {
    public MusicListAdapter(int layoutResId, List<Song> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Song item) {
        if (item == null)
            return;

        // Marks the add button so its taps reach the adapter's item-child-click listener rather
        // than the row's item-click listener.
        helper.addOnClickListener(R.id.music_add);

    }

}
