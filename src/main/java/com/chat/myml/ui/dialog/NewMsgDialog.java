/*
 * Shows a top-anchored, full-width banner for one incoming EMMessage, with its time, a preview of
 * its content, and the sender's name and avatar. Sender details come from DbUserHelper when the
 * user is stored locally. Otherwise the sender id is queued on FetchUserInfoList, and a
 * "refresh_user" LiveEventBus observer fills the details in later. The dialog acts as its own
 * LifecycleOwner, which binds that observer to showing and hiding: onStart moves the registry to
 * STARTED, onStop moves it to DESTROYED, and the next onStart rebuilds the registry and observes
 * again.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chat.myml.R;
import com.chat.myml.easeutil.FetchUserInfoList;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.db.DbUserHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class NewMsgDialog extends Dialog implements LifecycleOwner {
    private ImageView new_msg_icon;
    private TextView new_msg_name, new_msg_content, new_msg_time;
    /**
     * Created in onCreate and replaced in onStart after each destroy, so getLifecycle returns null
     * before the first onCreate.
     */
    private LifecycleRegistry lifecycleOwner;
    private EMMessage emMessage;
    private Context context;
    private Observer<String> refreshUserObserver;

    public NewMsgDialog(Context context) {
        super(context);
    }

    /**
     * Only this constructor stores emMessage and context. onCreate, the observer and the Glide
     * calls all read them.
     */
    public NewMsgDialog(Context context, int theme, EMMessage emMessage) {
        super(context, theme);
        this.context = context;
        this.emMessage = emMessage;
    }

    protected NewMsgDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_msg);
        new_msg_icon = findViewById(R.id.new_msg_icon);
        new_msg_name = findViewById(R.id.new_msg_name);
        new_msg_content = findViewById(R.id.new_msg_content);
        new_msg_time = findViewById(R.id.new_msg_time);
        // The registry has to exist before the observe call below, because LiveEventBus asks this
        // owner for its lifecycle.
        lifecycleOwner = new LifecycleRegistry(this);

        if (emMessage != null) {
            // millis2String formats the message timestamp with TimeUtils' default date pattern.
            new_msg_time.setText(TimeUtils.millis2String(emMessage.getMsgTime()));

            // If the sender is already in the local database, name and avatar are shown at once.
            // If not, the id is queued for fetching and the banner is completed when a refresh
            // event arrives.
            if (DbUserHelper.getInstance().isExUser(emMessage.getFrom())) {
                EaseUser userInfo = DbUserHelper.getInstance().queryUserByUserIdFromEaseUser(emMessage.getFrom());
                new_msg_name.setText(userInfo.getNickname());
                Glide.with(context)
                        .load(userInfo.getAvatar())
                        .centerCrop()
                        .into(new_msg_icon);

            } else {
                FetchUserInfoList.getInstance().addUserId(emMessage.getFrom());
            }
        }

        // The event payload is ignored. Each "refresh_user" event re-checks the database for this
        // message's sender, so any refresh fills the banner once that user is stored.
        refreshUserObserver = new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (DbUserHelper.getInstance().isExUser(emMessage.getFrom())) {
                    EaseUser userInfo = DbUserHelper.getInstance().queryUserByUserIdFromEaseUser(emMessage.getFrom());
                    new_msg_name.setText(userInfo.getNickname());
                    Glide.with(context)
                            .load(userInfo.getAvatar())
                            .centerCrop()
                            .into(new_msg_icon);
                }
            }
        };
        // The registry is still INITIALIZED here, so events reach the observer only after onStart
        // moves it to STARTED.
        LiveEventBus.get("refresh_user", String.class).observe(this, refreshUserObserver);


        // Text messages show their body verbatim. Image, voice and gift-event custom messages show
        // fixed bracketed labels. Other custom events and other types leave the content empty.
        switch (emMessage.getType()) {
            case TXT:
                new_msg_content.setText(((EMTextMessageBody) emMessage.getBody()).getMessage());
                break;
            case IMAGE:
                new_msg_content.setText("[图片消息]");
                break;
            case VOICE:
                new_msg_content.setText("[语音消息]");
                break;
            case CUSTOM:
                EMCustomMessageBody body = (EMCustomMessageBody) emMessage.getBody();
                if (body.event().equals("gift_event")) {
                    new_msg_content.setText("[礼物消息]");
                }
                break;
            default:
                break;
        }

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = this.getWindow();
        // The top animation style and TOP gravity make the banner slide from the screen's top
        // edge, the mirror image of the bottom dialogs.
        window.setWindowAnimations(R.style.DialogAnimationsTop);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.TOP;
        window.setAttributes(attributes);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A DESTROYED registry cannot move to another state, so a re-show needs a new one. For
        // example, show gives STARTED, dismiss gives onStop and DESTROYED (dropping the observer),
        // and show again builds a fresh registry, re-observes, then starts it.
        if (lifecycleOwner.getCurrentState() == Lifecycle.State.DESTROYED) {
            lifecycleOwner = new LifecycleRegistry(this);
            LiveEventBus.get("refresh_user", String.class).observe(this, refreshUserObserver);
        }
        // LifecycleRegistry steps through the states in order, so from INITIALIZED this dispatches
        // ON_CREATE and then ON_START.
        lifecycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onStop() {
        // Going straight to DESTROYED, rather than CREATED, ends the lifecycle-bound observation
        // while the dialog is hidden.
        lifecycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onStop();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleOwner;
    }
}
