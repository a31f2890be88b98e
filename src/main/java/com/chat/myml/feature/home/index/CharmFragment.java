/*
 * Shows a wealth ranking for one room over a chosen period (day, week or total), with three podium
 * slots for the top entries and a RecyclerView for the rest. initView binds the period text views,
 * the slots and a PopularListAdapter. initData then reads the room id, highlights the day view and
 * fetches the first page. Every period click stores the new time, restyles all three views,
 * empties the adapter and fetches again with the same room id. A successful response fills the
 * podium from its first up to three entries and gives the adapter the entries from the fourth
 * onward.
 */
package com.chat.myml.feature.home.index;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.common.MyFragment;
import com.chat.myml.feature.home.index.adapter.PopularListAdapter;
import com.chat.myml.feature.home.index.entity.PopularListData;
import com.chat.myml.feature.home.index.entity.PopularListEntity;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.IndexRequest;
import com.chat.myml.other.GlideUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : Charm fragment
 */
public class CharmFragment extends MyFragment<RankListActivity> {

    /**
     * onClick gives exactly one of these the Color.WHITE fill and the selected state; initData
     * sets only the day button.
     */
    private ShapeButton mTvCharmDay;
    private ShapeButton mTvCharmWeek;
    private ShapeButton mTvCharmTotal;

    /**
     * Podium slot for the second entry (index 1) of a response; its LinearLayout is hidden or
     * shown as a whole.
     */
    private LinearLayout mLlCharmTwo;
    private AppCompatImageView mIvCharmAvatarTwo;
    private AppCompatTextView mTvCharmNameTwo;
    private AppCompatImageView mIvCharmSexTwo;
    private AppCompatTextView mTvCharmNumTwo;

    /**
     * Podium slot for the first entry (index 0).
     */
    private LinearLayout mLlCharmOne;
    private AppCompatImageView mIvCharmAvatarOne;
    private AppCompatTextView mTvCharmNameOne;
    private AppCompatImageView mIvCharmSexOne;
    private AppCompatTextView mTvCharmNumOne;

    /**
     * Podium slot for the third entry (index 2).
     */
    private LinearLayout mLlCharmThree;
    private AppCompatImageView mIvCharmAvatarThree;
    private AppCompatTextView mTvCharmNameThree;
    private AppCompatImageView mIvCharmSexThree;
    private AppCompatTextView mTvCharmNumThree;

    private RecyclerView mRvRankList;
    /**
     * Lists only the entries past the podium; emptied before each request and refilled from each
     * successful response.
     */
    private PopularListAdapter mRankListAdapter;

    /**
     * Collects the podium entries, at most three, from the latest successful response; cleared
     * when that response is handled.
     */
    private List<PopularListData> mRankList = new ArrayList<>();
    /**
     * Sent with every request; empty when the room_id argument is "0", otherwise that argument
     * unchanged.
     */
    private String roomId = "";
    /**
     * Period sent with every request; starts at day and is changed only by onClick, to day, week
     * or total.
     */
    private String time = "day";

    private static final String INTENT_KEY_IN_ROOM_ID = "room_id";

    /**
     * New Instance
     *
     * @return CharmFragment
     */
    public static CharmFragment newInstance(String roomId) {
        // The room id travels in the arguments Bundle, which Android keeps when it recreates the
        // fragment, so initData can still read it.
        CharmFragment fragment = new CharmFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_KEY_IN_ROOM_ID, roomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_charm;
    }

    @Override
    protected void initView() {
        // Each cast must match the widget type declared in fragment_charm, or it throws
        // ClassCastException here.
        mTvCharmDay = (ShapeButton) findViewById(R.id.tv_charm_day);
        mTvCharmWeek = (ShapeButton) findViewById(R.id.tv_charm_week);
        mTvCharmTotal = (ShapeButton) findViewById(R.id.tv_charm_total);

        mLlCharmTwo = (LinearLayout) findViewById(R.id.ll_charm_two);
        mIvCharmAvatarTwo = (AppCompatImageView) findViewById(R.id.iv_charm_avatar_two);
        mTvCharmNameTwo = (AppCompatTextView) findViewById(R.id.tv_charm_name_two);
        mIvCharmSexTwo = (AppCompatImageView) findViewById(R.id.iv_charm_sex_two);
        mTvCharmNumTwo = (AppCompatTextView) findViewById(R.id.tv_charm_num_two);

        mLlCharmOne = (LinearLayout) findViewById(R.id.ll_charm_one);
        mIvCharmAvatarOne = (AppCompatImageView) findViewById(R.id.iv_charm_avatar_one);
        mTvCharmNameOne = (AppCompatTextView) findViewById(R.id.tv_charm_name_one);
        mIvCharmSexOne = (AppCompatImageView) findViewById(R.id.iv_charm_sex_one);
        mTvCharmNumOne = (AppCompatTextView) findViewById(R.id.tv_charm_num_one);

        mLlCharmThree = (LinearLayout) findViewById(R.id.ll_charm_three);
        mIvCharmAvatarThree = (AppCompatImageView) findViewById(R.id.iv_charm_avatar_three);
        mTvCharmNameThree = (AppCompatTextView) findViewById(R.id.tv_charm_name_three);
        mIvCharmSexThree = (AppCompatImageView) findViewById(R.id.iv_charm_sex_three);
        mTvCharmNumThree = (AppCompatTextView) findViewById(R.id.tv_charm_num_three);

        mRvRankList = (RecyclerView) findViewById(R.id.rv_rank_list);
        mRankListAdapter = new PopularListAdapter(getContext());
        mRvRankList.setAdapter(mRankListAdapter);
        setOnClickListener(mTvCharmDay, mTvCharmWeek, mTvCharmTotal);
    }


    @Override
    protected void initData() {
        // Get room id
        roomId = getString(INTENT_KEY_IN_ROOM_ID).equals("0") ? "" : getString(INTENT_KEY_IN_ROOM_ID);
        // Only the day button is styled here; week and total keep the layout's background until
        // the first click.
        mTvCharmDay.getShapeDrawableBuilder().setSolidColor(Color.WHITE).intoBackground();
        mTvCharmDay.setSelected(true);
        // The adapter is emptied before the first fetch, so the list shows nothing until a
        // response arrives.
        mRankListAdapter.clearData();
        getCharmList();
    }

    @Override
    public void onClick(View view) {
        // If the view is none of the three buttons, time keeps its last value, but the list is
        // still cleared and fetched again below.
        if (view == mTvCharmDay) {
            time = "day";
            mTvCharmDay.getShapeDrawableBuilder().setSolidColor(Color.WHITE).intoBackground();
            // Unselected buttons get the numeric fill 16777215 while the chosen one gets
            // Color.WHITE; each branch sets all three, so the previous choice is undone.
            mTvCharmWeek.getShapeDrawableBuilder().setSolidColor(16777215).intoBackground();
            mTvCharmTotal.getShapeDrawableBuilder().setSolidColor(16777215).intoBackground();
            mTvCharmDay.setSelected(true);
            mTvCharmWeek.setSelected(false);
            mTvCharmTotal.setSelected(false);
        } else if (view == mTvCharmWeek) {
            time = "week";
            mTvCharmDay.getShapeDrawableBuilder().setSolidColor(16777215).intoBackground();
            mTvCharmWeek.getShapeDrawableBuilder().setSolidColor(Color.WHITE).intoBackground();
            mTvCharmTotal.getShapeDrawableBuilder().setSolidColor(16777215).intoBackground();
            mTvCharmDay.setSelected(false);
            mTvCharmWeek.setSelected(true);
            mTvCharmTotal.setSelected(false);
        } else if (view == mTvCharmTotal) {
            time = "total";
            mTvCharmDay.getShapeDrawableBuilder().setSolidColor(16777215).intoBackground();
            mTvCharmWeek.getShapeDrawableBuilder().setSolidColor(16777215).intoBackground();
            mTvCharmTotal.getShapeDrawableBuilder().setSolidColor(Color.WHITE).intoBackground();
            mTvCharmDay.setSelected(false);
            mTvCharmWeek.setSelected(false);
            mTvCharmTotal.setSelected(true);
        }
        // Only onSucceed refills the adapter, so after a failed request the list stays empty.
        mRankListAdapter.clearData();
        getCharmList();
    }

    /**
     * Get charm list
     */
    private void getCharmList() {
        // Asks for up to 20 rows of type charm; time and roomId are read from the fields at the
        // moment of the call.
        EasyHttp.post(this)
                .api(new IndexRequest.PopularityApi()
                        .setTime(time)
                        .setType("charm")
                        .setRoomId(roomId)
                        .setListRows("20"))
                .request(new HttpCallback<HttpData<PopularListEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<PopularListEntity> data) {
                        // With null data nothing changes, and the podium keeps the previous
                        // response's values.
                        if (data.getData() != null) {
                            // The three slots are hidden first so that a shorter ranking does not
                            // leave slots from an earlier one visible.
                            mRankList.clear();
                            // Initialize avatar
                            mLlCharmOne.setVisibility(View.INVISIBLE);
                            mLlCharmTwo.setVisibility(View.INVISIBLE);
                            mLlCharmThree.setVisibility(View.INVISIBLE);
                            // Copy data
                            List<PopularListData> popularListData = new ArrayList<>();
                            // Copying into a new list lets the removals below trim it without
                            // altering the list held by the response.
                            popularListData.addAll(data.getData().getData());
                            // An empty ranking ends here, with all slots hidden and the adapter
                            // left as the caller cleared it.
                            if (popularListData.isEmpty()) return;
                            if (popularListData.size() >= 1) {
                                mLlCharmOne.setVisibility(View.VISIBLE);
                                GlideUtils.setImageCircle(getContext(), popularListData.get(0).getAvatar(), mIvCharmAvatarOne);
                                mTvCharmNameOne.setText(popularListData.get(0).getNickname());
                                mTvCharmNumOne.setText(popularListData.get(0).getValue() + "");
                                // Gender 0 shows i_man; any other value shows i_woman.
                                mIvCharmSexOne.setImageResource(popularListData.get(0).getGender() == 0 ? R.mipmap.i_man : R.mipmap.i_woman);
                                mRankList.add(popularListData.get(0));
                            }
                            if (popularListData.size() >= 2) {
                                mLlCharmTwo.setVisibility(View.VISIBLE);
                                GlideUtils.setImageCircle(getContext(), popularListData.get(1).getAvatar(), mIvCharmAvatarTwo);
                                mTvCharmNameTwo.setText(popularListData.get(1).getNickname());
                                mTvCharmNumTwo.setText(popularListData.get(1).getValue() + "");
                                mIvCharmSexTwo.setImageResource(popularListData.get(1).getGender() == 0 ? R.mipmap.i_man : R.mipmap.i_woman);
                                mRankList.add(popularListData.get(1));
                            } else {
                                // Reached only with exactly one entry: removing it leaves zero, so
                                // the method always returns here without calling setData.
                                popularListData.remove(0);
                                if (popularListData.size() == 0) return;
                            }
                            // The list is still complete here, because the earlier removal happens
                            // only on the one-entry path.
                            if (popularListData.size() >= 3) {
                                mLlCharmThree.setVisibility(View.VISIBLE);
                                GlideUtils.setImageCircle(getContext(), popularListData.get(2).getAvatar(), mIvCharmAvatarThree);
                                mTvCharmNameThree.setText(popularListData.get(2).getNickname());
                                mTvCharmNumThree.setText(popularListData.get(2).getValue() + "");
                                mIvCharmSexThree.setImageResource(popularListData.get(2).getGender() == 0 ? R.mipmap.i_man : R.mipmap.i_woman);
                                mRankList.add(popularListData.get(2));
                                // With three or more entries, one entry goes here and two more
                                // below, three in all, matching the three podium slots.
                                popularListData.remove(0);
                            }
                            // Trace: 20 entries become 19 after the removal above and 17 after
                            // these two, starting at the original fourth entry; with exactly 2
                            // entries, these two removals alone empty the list.
                            popularListData.remove(0);
                            popularListData.remove(0);
                            // The adapter receives the trimmed copy, which is empty when the
                            // response had two or three entries.
                            mRankListAdapter.setData(popularListData);
                        }
                    }
                });
    }

}
