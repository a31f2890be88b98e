/*
 * Shows a bottom menu of actions about another user: view their info, report them, or add or
 * remove them from the blacklist, plus a cancel row. Each action row calls one method of the
 * registered SelectCallTypeListener and leaves the dialog open. Only cancel, back or an outside
 * touch closes it.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chat.myml.R;

public class ChatReportTypeDialog extends Dialog {
    private TextView select_call_info_tv;
    private TextView select_call_voice_tv;
    private TextView select_call_video_tv;
    private TextView select_call_cancel_tv;
    /**
     * Must be set before any action row is tapped, since each row's handler calls it directly.
     */
    private SelectCallTypeListener selectCallTypeListener;
    public void setSelectCallTypeListener ( SelectCallTypeListener selectCallTypeListener ) {
        this.selectCallTypeListener = selectCallTypeListener;
    }
    public ChatReportTypeDialog ( Context context ) {
        super(context);
    }

    public ChatReportTypeDialog ( Context context, int themeResId ) {
        super(context, themeResId);
    }

    //加入黑名单还是移除黑名单
    public void setBlack( boolean isBack ){
        // Relabels the same row that calls addBlack, so one callback covers both adding and
        // removing; true shows the remove text. Call it only after onCreate, because the row is
        // looked up there.
        if(isBack){
            select_call_video_tv.setText("移除黑名单");
        }else{
            select_call_video_tv.setText("加入黑名单");
        }
    }

    protected ChatReportTypeDialog ( Context context,
                                     boolean cancelable,
                                     OnCancelListener cancelListener ) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_type);
        // Go by the handlers below, not the ids: the voice row triggers report and the video row
        // triggers addBlack.
        select_call_info_tv = findViewById(R.id.select_call_info_tv);
        select_call_voice_tv = findViewById(R.id.select_call_voice_tv);
        select_call_video_tv = findViewById(R.id.select_call_video_tv);
        select_call_cancel_tv = findViewById(R.id.select_call_cancel_tv);
        select_call_info_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick ( View view ) {
               selectCallTypeListener.onViewInfo();
            }
        });
        select_call_voice_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick ( View view ) {
                selectCallTypeListener.report();
            }
        });
        select_call_video_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick ( View view ) {
                selectCallTypeListener.addBlack();
            }
        });
        select_call_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick ( View view ) {
                dismiss();
            }
        });
        // Anchored to the bottom with the shared dialog animation; the width is left to the theme
        // and layout.
        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogAnimations);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }


    public interface SelectCallTypeListener{
        //查看资料
        void onViewInfo();
        //举报
        void report();
        //加入黑名单
        void addBlack();
    }
}
