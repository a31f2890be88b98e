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
import com.hjq.shape.view.ShapeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : Contribution fragment
 */
public class ContributionFragment extends MyFragment<RankListActivity> {

    /**
     * Period selectors; after any click exactly one of them is selected and filled white, while
     * before the first click only the day view is styled.
     */
    private ShapeTextView mTvContributionDay;
    private ShapeTextView mTvContributionWeek;
    private ShapeTextView mTvContributionTotal;

    /**
     * Second-place slot, fed from index 1 of a response and shown or hidden through its
     * LinearLayout.
     */
    private LinearLayout mLlContributionTwo;
    private AppCompatImageView mIvContributionAvatarTwo;
    private AppCompatTextView mTvContributionNameTwo;
    private AppCompatImageView mIvContributionSexTwo;
    private AppCompatTextView mTvContributionNumTwo;

    /**
     * First-place slot, fed from index 0.
     */
    private LinearLayout mLlContributionOne;
    private AppCompatImageView mIvContributionAvatarOne;
    private AppCompatTextView mTvContributionNameOne;
    private AppCompatImageView mIvContributionSexOne;
    private AppCompatTextView mTvContributionNumOne;

    /**
     * Third-place slot, fed from index 2.
     */
    private LinearLayout mLlContributionThree;
    private AppCompatImageView mIvContributionAvatarThree;
    private AppCompatTextView mTvContributionNameThree;
    private AppCompatImageView mIvContributionSexThree;
    private AppCompatTextView mTvContributionNumThree;

    private RecyclerView mRvRankList;
    /**
     * Holds only the entries below the podium; replaced on each successful response and cleared
     * before each request.
     */
    private PopularListAdapter mRankListAdapter;

    /**
     * Gathers the up to three podium entries of the current response; reset when a response with
     * data arrives.
     */
    private List<PopularListData> mRankList = new ArrayList<>();
    /**
     * Empty when the room_id argument equals "0"; otherwise that argument, passed unchanged to
     * every request.
     */
    private String roomId = "";
    /**
     * Request period; begins as day and is rewritten only in onClick.
     */
    private String time = "day";

    /**
     * Shared key between newInstance, which writes it, and initData, which reads it.
     */
    private static final String INTENT_KEY_IN_ROOM_ID = "room_id";

    /**
     * New Instance
     *
     * @return ContributionFragment
     */
    public static ContributionFragment newInstance(String roomId) {
        // Storing the id in the arguments Bundle lets it survive the fragment being recreated by
        // Android, unlike a plain field.
        ContributionFragment fragment = new ContributionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_KEY_IN_ROOM_ID, roomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contribution;
    }

    @Override
    protected void initView() {
        // These views are cast to ShapeTextView, so fragment_contribution must declare them with
        // that type or the cast fails at runtime.
        mTvContributionDay = (ShapeTextView) findViewById(R.id.tv_contribution_day);
        mTvContributionWeek = (ShapeTextView) findViewById(R.id.tv_contribution_week);
        mTvContributionTotal = (ShapeTextView) findViewById(R.id.tv_contribution_total);

        mLlContributionTwo = (LinearLayout) findViewById(R.id.ll_contribution_two);
        mIvContributionAvatarTwo = (AppCompatImageView) findViewById(R.id.iv_contribution_avatar_two);
        mTvContributionNameTwo = (AppCompatTextView) findViewById(R.id.tv_contribution_name_two);
        mIvContributionSexTwo = (AppCompatImageView) findViewById(R.id.iv_contribution_sex_two);
        mTvContributionNumTwo = (AppCompatTextView) findViewById(R.id.tv_contribution_num_two);

        mLlContributionOne = (LinearLayout) findViewById(R.id.ll_contribution_one);
        mIvContributionAvatarOne = (AppCompatImageView) findViewById(R.id.iv_contribution_avatar_one);
        mTvContributionNameOne = (AppCompatTextView) findViewById(R.id.tv_contribution_name_one);
        mIvContributionSexOne = (AppCompatImageView) findViewById(R.id.iv_contribution_sex_one);
        mTvContributionNumOne = (AppCompatTextView) findViewById(R.id.tv_contribution_num_one);

        mLlContributionThree = (LinearLayout) findViewById(R.id.ll_contribution_three);
        mIvContributionAvatarThree = (AppCompatImageView) findViewById(R.id.iv_contribution_avatar_three);
        mTvContributionNameThree = (AppCompatTextView) findViewById(R.id.tv_contribution_name_three);
        mIvContributionSexThree = (AppCompatImageView) findViewById(R.id.iv_contribution_sex_three);
        mTvContributionNumThree = (AppCompatTextView) findViewById(R.id.tv_contribution_num_three);

        mRvRankList = (RecyclerView) findViewById(R.id.rv_rank_list);
        mRankListAdapter = new PopularListAdapter(getContext());
        mRvRankList.setAdapter(mRankListAdapter);
        // onClick matches the clicked view against these three by reference.
        setOnClickListener(mTvContributionDay, mTvContributionWeek, mTvContributionTotal);
    }


    @Override
    protected void initData() {
        // Get room id
        roomId = getString(INTENT_KEY_IN_ROOM_ID).equals("0") ? "" : getString(INTENT_KEY_IN_ROOM_ID);
        // Unlike onClick, which uses Color.WHITE, this first fill comes from the R.color.white
        // resource through getColor; week and total stay as the layout draws them.
        mTvContributionDay.getShapeDrawableBuilder().setSolidColor(getColor(R.color.white)).intoBackground();
        mTvContributionDay.setSelected(true);
        // Clearing before the fetch keeps the list blank until the first response is handled.
        mRankListAdapter.clearData();
        getContributionList();
    }

    @Override
    public void onClick(View view) {
        // When none of the branches match, time is unchanged, yet the adapter is still cleared and
        // the ranking requested again.
        if (view == mTvContributionDay) {
            time = "day";
            mTvContributionDay.getShapeDrawableBuilder().setSolidColor(Color.WHITE).intoBackground();
            // Each branch rewrites all three backgrounds and selected states, giving the chosen
            // view Color.WHITE and the others the numeric fill 16777215.
            mTvContributionWeek.getShapeDrawableBuilder().setSolidColor(16777215).intoBackground();
            mTvContributionTotal.getShapeDrawableBuilder().setSolidColor(16777215).intoBackground();
            mTvContributionDay.setSelected(true);
            mTvContributionWeek.setSelected(false);
            mTvContributionTotal.setSelected(false);
        } else if (view == mTvContributionWeek) {
            time = "week";
            mTvContributionDay.getShapeDrawableBuilder().setSolidColor(16777215).intoBackground();
            mTvContributionWeek.getShapeDrawableBuilder().setSolidColor(Color.WHITE).intoBackground();
            mTvContributionTotal.getShapeDrawableBuilder().setSolidColor(16777215).intoBackground();
            mTvContributionDay.setSelected(false);
            mTvContributionWeek.setSelected(true);
            mTvContributionTotal.setSelected(false);
        } else if (view == mTvContributionTotal) {
            time = "total";
            mTvContributionDay.getShapeDrawableBuilder().setSolidColor(16777215).intoBackground();
            mTvContributionWeek.getShapeDrawableBuilder().setSolidColor(16777215).intoBackground();
            mTvContributionTotal.getShapeDrawableBuilder().setSolidColor(Color.WHITE).intoBackground();
            mTvContributionDay.setSelected(false);
            mTvContributionWeek.setSelected(false);
            mTvContributionTotal.setSelected(true);
        }
        // The list is refilled only inside onSucceed, so a failed request leaves it empty.
        mRankListAdapter.clearData();
        getContributionList();
    }

    /**
     * Get contribution list
     */
    private void getContributionList() {
        // Requests type wealth with at most 20 rows, reading time and roomId as they stand when
        // the call is made.
        EasyHttp.post(this)
                .api(new IndexRequest.PopularityApi()
                        .setTime(time)
                        .setType("wealth")
                        .setRoomId(roomId)
                        .setListRows("20"))
                .request(new HttpCallback<HttpData<PopularListEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<PopularListEntity> data) {
                        // Null data skips everything, leaving the podium showing the previous
                        // result.
                        if (data.getData() != null) {
                            // Resetting mRankList and hiding every slot first means a ranking with
                            // fewer entries than the last one cannot leave stale slots on screen.
                            mRankList.clear();
                            // Initialize avatar
                            mLlContributionOne.setVisibility(View.INVISIBLE);
                            mLlContributionTwo.setVisibility(View.INVISIBLE);
                            mLlContributionThree.setVisibility(View.INVISIBLE);
                            // Copy data
                            List<PopularListData> popularListData = new ArrayList<>();
                            // The copy is what the removals below shrink; the response's own list
                            // stays as received.
                            popularListData.addAll(data.getData().getData());
                            // No entries: return with all slots hidden and the adapter still as
                            // the caller cleared it.
                            if (popularListData.isEmpty()) return;
                            if (popularListData.size() >= 1) {
                                mLlContributionOne.setVisibility(View.VISIBLE);
                                GlideUtils.setImageCircle(getContext(), popularListData.get(0).getAvatar(), mIvContributionAvatarOne);
                                mTvContributionNameOne.setText(popularListData.get(0).getNickname());
                                mTvContributionNumOne.setText(popularListData.get(0).getValue() + "");
                                // A gender of 0 picks i_man, every other value i_woman.
                                mIvContributionSexOne.setImageResource(popularListData.get(0).getGender() == 0 ? R.mipmap.i_man : R.mipmap.i_woman);
                                mRankList.add(popularListData.get(0));
                            }
                            if (popularListData.size() >= 2) {
                                mLlContributionTwo.setVisibility(View.VISIBLE);
                                GlideUtils.setImageCircle(getContext(), popularListData.get(1).getAvatar(), mIvContributionAvatarTwo);
                                mTvContributionNameTwo.setText(popularListData.get(1).getNickname());
                                mTvContributionNumTwo.setText(popularListData.get(1).getValue() + "");
                                mIvContributionSexTwo.setImageResource(popularListData.get(1).getGender() == 0 ? R.mipmap.i_man : R.mipmap.i_woman);
                                mRankList.add(popularListData.get(1));
                            } else {
                                // Only a single-entry response gets here; removing its one entry
                                // always leaves the list empty, so the method returns before
                                // setData.
                                popularListData.remove(0);
                                if (popularListData.size() == 0) return;
                            }
                            // Nothing has been removed on this path yet, so the indices still
                            // match the response.
                            if (popularListData.size() >= 3) {
                                mLlContributionThree.setVisibility(View.VISIBLE);
                                GlideUtils.setImageCircle(getContext(), popularListData.get(2).getAvatar(), mIvContributionAvatarThree);
                                mTvContributionNameThree.setText(popularListData.get(2).getNickname());
                                mTvContributionNumThree.setText(popularListData.get(2).getValue() + "");
                                mIvContributionSexThree.setImageResource(popularListData.get(2).getGender() == 0 ? R.mipmap.i_man : R.mipmap.i_woman);
                                mRankList.add(popularListData.get(2));
                                // This removal plus the two below drop exactly three entries when
                                // the response had three or more.
                                popularListData.remove(0);
                            }
                            // Worked example: 10 entries shrink to 9 above and 7 here, with the
                            // original index 3 now first; a 2-entry response reaches these two
                            // removals untouched and ends empty.
                            popularListData.remove(0);
                            popularListData.remove(0);
                            // Receives what is left after the podium; an empty list for two or
                            // three entries.
                            mRankListAdapter.setData(popularListData);
                        }
                    }
                });
    }

}
