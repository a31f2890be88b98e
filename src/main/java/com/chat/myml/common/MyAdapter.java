/*
 * Holds the list behind a BaseAdapter and reports each change to the RecyclerView. setData and
 * clearData redraw everything, while addData, setItem and removeItem report only the affected
 * rows.
 */
package com.chat.myml.common;

import android.content.Context;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 项目通用 RecyclerView 适配器: a BaseAdapter over a list of items.
 */
public abstract class MyAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    private List<T> mDataSet;

    public MyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return mDataSet == null ? 0 : mDataSet.size();
    }

    public List<T> getData() {
        return mDataSet;
    }

    /** Shows the given list (kept, not copied). */
    public void setData(List<T> data) {
        // Because the list is kept, later addData and removeItem calls change the caller's list
        // too.
        mDataSet = data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // An adapter that never got setData starts with its own ArrayList here.
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        // The old size is where the new rows begin: with 4 rows and 3 added, positions 4 to 6 are
        // reported as inserted.
        int start = mDataSet.size();
        mDataSet.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void clearData() {
        if (mDataSet != null) {
            mDataSet.clear();
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        return mDataSet.get(position);
    }

    public void setItem(int position, T item) {
        mDataSet.set(position, item);
        notifyItemChanged(position);
    }

    public void removeItem(int position) {
        mDataSet.remove(position);
        notifyItemRemoved(position);
    }
}
