/*
 * Shows a paged, pull-to-refresh list of the current user's egg wins inside a dialog. setList
 * fills the first page, then SmartRefreshLayout drives onRefresh and onLoadMore, which set PageNum
 * and Model and call getMyRecordApi. That request posts page PageNum with 20 rows and appends the
 * returned records. Model is shared state that tells the shared callback which of refresh or
 * load-more to finish. EggWinListAdapter binds each EggLuckyData row to a circular thumbnail, a
 * name, a price and a formatted time.
 */
package com.chat.myml.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chat.myml.R;
import com.chat.myml.action.ToastAction;
import com.chat.myml.common.MyAdapter;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.EggFrenzyRequest;
import com.elvevan.tx.feature.home.room.entity.EggLuckyData;
import com.elvevan.tx.feature.home.room.entity.EggLuckyEntity;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class EggWinListDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener,
            ToastAction, OnRefreshLoadMoreListener {

        private final TextView mBack;
        private final EggWinListAdapter mEggWinListAdapter;
        private final SmartRefreshLayout mSmartRefreshLayout;
        private final RecyclerView recyclerView;
        /**
         * Page number sent with the next request. setList marks the first page as loaded, and
         * onLoadMore advances it before requesting.
         */
        private int PageNum = 1;
        /**
         * Holds "Refresh" or "LoadMore" for the request in flight, so onSucceed and onFail end the
         * matching gesture. Both entry points set it before calling getMyRecordApi.
         */
        private String Model = "";

        public Builder(Context context) {
            super(context);

            // The layout has to be set before any findViewById call, or the view lookups below
            // have nothing to search.
            setContentView(R.layout.dialog_egg_win);
            mBack = findViewById(R.id.tv_egg_win_back);
            recyclerView = findViewById(R.id.rv_egg_win_list);
            mSmartRefreshLayout = findViewById(R.id.rl_egg_win_refresh);
            mEggWinListAdapter = new EggWinListAdapter(context);
            mEggWinListAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(mEggWinListAdapter);
            mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
            setOnClickListener(R.id.tv_egg_win_back);
        }


        /**
         * Replaces the adapter contents with the given first page and sets PageNum to it, so later
         * loads start past it.
         */
        public Builder setList(List list){
            // Resets paging so the next onLoadMore requests page 2.
            PageNum = 1;
            mEggWinListAdapter.setData(list);
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

        }

        private void  getMyRecordApi(){
            // Page size "20" has to match the 20 used in onLoadMore's full-page check. If one is
            // changed without the other, the check stops telling a full last page from a short
            // one.
            EasyHttp.post(this)
                    .api(new EggFrenzyRequest.MyRecordApi()
                            .setListRows("20")
                            .setPage(PageNum + "")
                    )
                    .request(new OnHttpListener<HttpData<EggLuckyEntity>>() {
                        @Override
                        public void onSucceed(HttpData<EggLuckyEntity> result) {
                            // Copies the nested record list (the data inside HttpData's payload)
                            // into a plain list before appending it. addData keeps whatever is
                            // already shown, which is how load-more pages stack up.
                            List list = new ArrayList();
                            list.addAll(result.getData().getData());
                            mEggWinListAdapter.addData(list);
                            switch (Model){
                                case "LoadMore":
                                    // 结束加载
                                    mSmartRefreshLayout.finishLoadMore();
                                    toast(getString(R.string.common_load_complete));
                                    break;
                                case "Refresh":
                                    // 结束刷新
                                    mSmartRefreshLayout.finishRefresh();
                                    toast(getString(R.string.common_refresh_complete));
                                    break;
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // On a failed load-more, PageNum is stepped back, so the next attempt
                            // requests the same page again and does not skip it. A failed refresh
                            // leaves the list empty, because onRefresh cleared it before the
                            // request.
                            if ("LoadMore".equals(Model)) {
                                PageNum--;
                                mSmartRefreshLayout.finishLoadMore(false);
                            } else if ("Refresh".equals(Model)) {
                                mSmartRefreshLayout.finishRefresh(false);
                            }
                            toast(e.getMessage());
                        }
                    });
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Asks for another page only when the item count is a whole multiple of 20, which
            // means the last page came back full. For example, 40 items gives 40 % 20 = 0, so
            // PageNum goes to 3 and page 3 is requested. With 35 items the remainder is 15, so
            // loading stops with the no-more-data toast.
            if (mEggWinListAdapter.getItemCount() % 20 == 0){
                PageNum++;
                Model="LoadMore";
                getMyRecordApi();
            }else {
                mSmartRefreshLayout.finishLoadMore();
                toast(getString(R.string.common_not_more_data));
            }
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Clears the list before the request because onSucceed appends instead of replacing.
            // Without this, a refresh would show page 1 twice.
            mEggWinListAdapter.clearData();
            PageNum=1;
            Model="Refresh";
            getMyRecordApi();
        }

        private static class EggWinListAdapter extends MyAdapter<EggLuckyData> {
            private EggWinListAdapter(Context context) {
                super(context);
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder();
            }

            private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

                private final ImageView mImg;
                private final TextView mName;
                private final TextView mPrice;
                private final TextView mTime;

                private ViewHolder() {
                    super(R.layout.item_egg_win_list);
                    mImg = findViewById(R.id.iv_egg_win_img);
                    mName = findViewById(R.id.tv_egg_win_name);
                    mPrice = findViewById(R.id.tv_egg_win_price);
                    mTime = findViewById(R.id.tv_egg_win_time);
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onBindView(int position) {
                    EggLuckyData model = getItem(position);
                    mName.setText(model.getName());
                    mPrice.setText(model.getGift_price());
                    // createtime is multiplied by 1000 to turn seconds into milliseconds for
                    // TimeUtils. The long literal makes the multiplication use long arithmetic.
                    mTime.setText(TimeUtils.millis2String(model.getCreatetime()*1000L));

                    Glide.with(getContext())
                            .load(model.getThumbimage())
                            .circleCrop()
                            .into(mImg);
                }
            }
        }
    }
}
