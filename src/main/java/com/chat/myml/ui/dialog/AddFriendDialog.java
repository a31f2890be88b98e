/*
 * Centered dialog for entering a remark. The cancel button dismisses it, and the commit button
 * passes the current text to the AddFriendLinstener. Commit neither dismisses the dialog nor
 * checks for empty text, so the listener decides what happens next. setAddFriendLinstener must be
 * called before commit is tapped, because onClick calls the listener directly.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chat.myml.R;

public class AddFriendDialog extends Dialog {

    private EditText et_remark;
    private TextView cancel;
    private TextView commit;
    private AddFriendLinstener addFriendLinstener;

    public void setAddFriendLinstener(AddFriendLinstener addFriendLinstener) {
        this.addFriendLinstener = addFriendLinstener;
    }

    public AddFriendDialog(Context context) {
        super(context);
    }

    public AddFriendDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AddFriendDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_friend);

        // Views can only be found after setContentView, which is why both happen here in onCreate,
        // when the dialog is first shown.
        et_remark = findViewById(R.id.et_remark);
        cancel = findViewById(R.id.cancel);
        commit = findViewById(R.id.commit);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriendLinstener.remark(et_remark.getText().toString());
            }
        });

        // The animation style and center gravity are set on this dialog's own window after its
        // content is in place.
        Window window= getWindow();
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams params =window.getAttributes();
        params.gravity = (Gravity.CENTER); //居中显示
        window.setAttributes(params);

    }

    /**
     * Receives the raw remark text, which may be empty.
     */
    public interface AddFriendLinstener{
        void remark(String remark);
    }
}
