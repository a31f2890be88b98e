/*
 * Shows a centered dialog listing people met today as avatar and nickname tiles. It offers three
 * buttons: send, change and close. Outside touches and back presses are blocked, so the dialog
 * only closes through one of those buttons. Each button dismisses the dialog first, and send and
 * change then call the optional OnListener. The list is filled through setList, which passes
 * entities to Usersdapter.
 */
package com.chat.myml.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.aop.SingleClick;
import com.chat.myml.common.MyAdapter;
import com.chat.myml.feature.home.dynamic.entity.FollowUserEntity;
import com.chat.myml.helper.ImageLoadHelper;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeTextView;

import java.util.List;

/**
 *    desc   : 今日遇见的人
 */
public class FateTodayDialog {

    /**
     * Callbacks for the two buttons that ask for further action. Closing the dialog through the
     * close icon reports nothing.
     */
    public interface OnListener {

        void onSend();

        void onChange();
    }

    /**
     * Builds the dialog through BaseDialog.Builder. The constructor sets the layout and centers
     * the dialog before initView looks up the views that this layout contains.
     */
    public static final class Builder
            extends BaseDialog.Builder<FateTodayDialog.Builder>
            implements BaseAdapter.OnItemClickListener {


        private RecyclerView mRvFateTodayUsres;
        private ShapeTextView mTvFateToday;
        private ShapeTextView mTvFateTodayChange;
        private AppCompatImageView mIvFateTodayClose;
        private Usersdapter mAdapter;
        //回调
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.fate_today_dialog);
            setGravity(Gravity.CENTER);
            initView();
        }

        private void initView() {
            mRvFateTodayUsres = (RecyclerView) findViewById(R.id.rv_fate_today_usres);
            mTvFateToday = (ShapeTextView) findViewById(R.id.tv_fate_today);
            mTvFateTodayChange = (ShapeTextView) findViewById(R.id.tv_fate_today_change);
            mIvFateTodayClose = (AppCompatImageView) findViewById(R.id.iv_fate_today_close);

            // Sends clicks on all three buttons to onClick below, which tells them apart by view
            // identity.
            setOnClickListener(mTvFateToday,mIvFateTodayClose,mTvFateTodayChange);

            mAdapter = new Usersdapter(getContext());
            mAdapter.setOnItemClickListener(this);
            mRvFateTodayUsres.setAdapter(mAdapter);

            // 不允许点击外部取消
            setCanceledOnTouchOutside(false);
            // 不允许取消
            setCancelable(false);
        }

        /**
         * Replaces the tiles shown with the given list.
         */
        public Builder setList(List<FollowUserEntity> list){
            mAdapter.setData(list);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Each branch dismisses first, so the dialog is already closing when onSend or
            // onChange runs. A null listener only means the dialog closes without a callback.
            if (view==mTvFateToday){
                dismiss();
                if (mListener != null) {
                    mListener.onSend();
                }
            }else if (view==mIvFateTodayClose){
                dismiss();
            }else if (view==mTvFateTodayChange){
                dismiss();
                if (mListener != null) {
                    mListener.onChange();
                }
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

        }
    }

    //+++++++++++ adapter ++++++++++


    private static final class Usersdapter extends MyAdapter<FollowUserEntity>{

        private Usersdapter(@NonNull Context context) {
            super(context);
        }

        @NonNull
        @Override
        public Usersdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Usersdapter.ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<?>.ViewHolder{

            private CardView mFlFateTodayAvatar;
            private AppCompatImageView mIvFateTodayAvatar;
            private AppCompatTextView mTvFateTodayName;
            private AppCompatImageView mIvFateTodaySelect;

            ViewHolder() {
                super(R.layout.fate_today_usres_item);
                mFlFateTodayAvatar=(CardView)findViewById(R.id.fl_fate_today_avatar);
                mIvFateTodayAvatar=(AppCompatImageView)findViewById(R.id.iv_fate_today_avatar);
                mTvFateTodayName=(AppCompatTextView)findViewById(R.id.tv_fate_today_name);
                mIvFateTodaySelect=(AppCompatImageView)findViewById(R.id.iv_fate_today_select);
            }

            @Override
            public void onBindView(int position) {
                // Only the avatar and the name are bound per position. The other views looked up
                // in the constructor keep what the layout gives them.
                FollowUserEntity userEntity = getItem(position);
                ImageLoadHelper.glideShowCircleImageWithUrl(getContext(),userEntity.getAvatar(),mIvFateTodayAvatar);
                mTvFateTodayName.setText(userEntity.getNickname());
            }
        }
    }
}
