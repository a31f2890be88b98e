/*
 * Builds a bottom-anchored, full-width action sheet from the dialog_more_im layout with four
 * tappable text items. Three of the items forward their clicks to an onMoreImListener, and the
 * cancel item closes the dialog. All wiring happens in onCreate, so the listener must be set
 * before the user can tap, because the click handlers call it without a null check.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chat.myml.R;

public class MoreImDialog extends Dialog {

    private TextView addBlack, mReport, mCancel, blackList;
    /**
     * Receives the three action clicks. None of those handlers dismiss the dialog, so closing
     * after an action is left to the listener.
     */
    private onMoreImListener onMoreImListener;

    public MoreImDialog.onMoreImListener getOnMoreImListener() {
        return onMoreImListener;
    }

    public void setOnMoreImListener(MoreImDialog.onMoreImListener onMoreImListener) {
        this.onMoreImListener = onMoreImListener;
    }

    public MoreImDialog(Context context) {
        super(context);
    }

    public MoreImDialog(Context context, int theme) {
        super(context, theme);
    }

    protected MoreImDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById lookups below, or they return null.
        setContentView(R.layout.dialog_more_im);
        addBlack = findViewById(R.id.add_black);
        mReport = findViewById(R.id.report);
        mCancel = findViewById(R.id.cancel);
        blackList = findViewById(R.id.blackList);

        addBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreImListener.addBlack();
            }
        });

        mReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreImListener.report();
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

        blackList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreImListener.blacklist();

            }
        });


        // The window is adjusted after setContentView so its attributes apply to the built dialog.
        // MATCH_PARENT width with BOTTOM gravity pins the dialog as a strip along the screen's
        // bottom edge.
        Window window = this.getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    /**
     * Each callback maps to exactly one view: add_black to addBlack, report to report, and
     * blackList to blacklist.
     */
    public interface onMoreImListener {
        void addBlack();

        void report();

        void blacklist();
    }
}
