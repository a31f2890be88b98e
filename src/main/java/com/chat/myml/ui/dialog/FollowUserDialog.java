/*
 * Shows a full-screen dialog with a two-column grid of suggested users, taken from the list passed
 * to the three-argument constructor. The skip button only dismisses. The follow button calls
 * OnFollowUserListener.follow and leaves the dialog open, so the listener decides when to close
 * it. The window is set to match the parent in both width and height and is given
 * DialogAnimations.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.myml.R;
import com.chat.myml.feature.home.dynamic.entity.FollowUserEntity;
import com.chat.myml.ui.adapter.FollowUserAdapter;

import java.util.List;

public class FollowUserDialog extends Dialog {

    private RecyclerView follow_user_rv;
    private FollowUserAdapter followUserAdapter;
    /**
     * mList and context are only assigned by the three-argument constructor, and onCreate reads
     * both to build the grid.
     */
    private List<FollowUserEntity> mList;
    private Context context;
    private TextView follow_jump;
    private TextView follow;
    private OnFollowUserListener onFollowUserListener;

    public void setOnFollowUserListener(OnFollowUserListener onFollowUserListener) {
        this.onFollowUserListener = onFollowUserListener;
    }

    public FollowUserDialog(Context context) {
        super(context);
    }

    public FollowUserDialog(Context context, int themeResId, List<FollowUserEntity> data) {
        super(context, themeResId);
        this.context = context;
        mList = data;

    }

    protected FollowUserDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_follow_user);
        follow_jump = findViewById(R.id.follow_jump);
        follow = findViewById(R.id.follow);
        follow_user_rv = findViewById(R.id.follow_user_rv);
        follow_user_rv.setLayoutManager(new GridLayoutManager(context, 2));
        followUserAdapter = new FollowUserAdapter(R.layout.item_follow_user, mList);
        followUserAdapter.openLoadAnimation();
        follow_user_rv.setAdapter(followUserAdapter);
        follow_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This call has no null check, so setOnFollowUserListener must be called before
                // the follow button is tapped.
                onFollowUserListener.follow();
            }
        });

        Window window = this.getWindow();
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The attributes are written back so the full width and height take effect.
        window.setAttributes(layoutParams);
    }


    public interface OnFollowUserListener {
        void follow();
    }

}
