/*
 * Builds two single-choice grids from string arrays, one for ages and one for genders, and on
 * confirm turns the picks into strings for the listener. Each grid keeps its pick in its adapter's
 * Position field, where -1 means none. Last picks given before onCreate are kept in fields and
 * used when the grids are built; picks given after go straight to the adapters. Confirm does not
 * close the dialog.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.ui.adapter.ScreenFriendAdapter;
import com.chat.myml.ui.bean.ScreenValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter sheet for the user lists: one age range and one gender. The last picks are passed back
 * in with setLastPosition/setLastSexPosition; confirm reports the picks to the listener.
 */
public class ScreenDialog extends Dialog {
    private onScreenSelectListener onScreenSelectListener;
    private ScreenFriendAdapter mAgeAdapter;
    private ScreenFriendAdapter mSexAdapter;
    /**
     * -1 means nothing is picked, so both grids start empty unless a last pick is passed in.
     */
    private int mLastPosition = -1;
    private int mLastSexPosition = -1;

    public ScreenDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_people_screen);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        mAgeAdapter = adapter(R.id.screen_age_rv, R.array.people_screen_ages, mLastPosition);
        mSexAdapter = adapter(R.id.screen_sex_rv, R.array.people_screen_sexes, mLastSexPosition);
        findViewById(R.id.screen_confirm_tv).setOnClickListener(v -> {
            // Without a listener, a confirm tap does nothing.
            if (onScreenSelectListener == null) return;
            String minAge = "";
            String maxAge = "";
            String sex = "";
            if (mAgeAdapter.Position >= 0) {
                // An option reads "18-25" or "46-": the part after the dash may be empty.
                String[] range = mAgeAdapter.getItem(mAgeAdapter.Position).getValue().split("-", -1);
                minAge = range[0];
                // The -1 limit keeps a trailing empty part, so "46-" gives minAge "46" and maxAge
                // "", and "18-25" gives "18" and "25". An option with no dash also leaves maxAge
                // "".
                maxAge = range.length > 1 ? range[1] : "";
            }
            if (mSexAdapter.Position >= 0) {
                sex = mSexAdapter.getItem(mSexAdapter.Position).getValue();
            }
            // Empty strings stand for no pick. The two positions are the same kind of values that
            // setLastPosition and setLastSexPosition accept.
            onScreenSelectListener.select(minAge, maxAge, mAgeAdapter.Position, mSexAdapter.Position, sex);
        });
    }

    private ScreenFriendAdapter adapter(int listId, int valuesId, int position) {
        List<ScreenValueBean> values = new ArrayList<>();
        // One ScreenValueBean per string, in array order, so positions match the array.
        for (String value : getContext().getResources().getStringArray(valuesId)) {
            values.add(new ScreenValueBean(value));
        }
        ScreenFriendAdapter adapter = new ScreenFriendAdapter(R.layout.item_people_screen_value, values);
        adapter.setmPosition(position);
        // A second tap on the picked option clears it.
        adapter.setOnItemClickListener((a, view, i) -> {
            // With 2 picked, tapping 2 gives -1 and tapping 3 gives 3. The full refresh redraws
            // both the old and the new pick.
            adapter.setmPosition(adapter.Position == i ? -1 : i);
            adapter.notifyDataSetChanged();
        });
        RecyclerView list = findViewById(listId);
        // Four options per row.
        list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        list.setAdapter(adapter);
        return adapter;
    }

    public void setLastPosition(int lastPosition) {
        mLastPosition = lastPosition;
        // Before onCreate the adapter is null, so only the field is set and onCreate applies it.
        if (mAgeAdapter != null) {
            mAgeAdapter.setmPosition(lastPosition);
            mAgeAdapter.notifyDataSetChanged();
        }
    }

    public void setLastSexPosition(int lastSexPosition) {
        mLastSexPosition = lastSexPosition;
        // Same as the age pick: before onCreate only the field is kept, and onCreate uses it when
        // it builds the gender grid.
        if (mSexAdapter != null) {
            mSexAdapter.setmPosition(lastSexPosition);
            mSexAdapter.notifyDataSetChanged();
        }
    }

    public void setOnScreenSelectListener(onScreenSelectListener listener) {
        this.onScreenSelectListener = listener;
    }

    public interface onScreenSelectListener {
        /** sex is "男" or "女", or "" when no gender was picked. */
        void select(String minAge, String maxAge, int agePosition, int sexPosition, String sex);
    }
}
