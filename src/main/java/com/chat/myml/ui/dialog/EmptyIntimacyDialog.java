/*
 * Shows a centered dialog with the current user's avatar next to another user's icon, both drawn
 * as circles. The user can close it or tap the gifts image. The own avatar comes from
 * SpConfigUtils.getAvatar(), and the other icon URL comes from the three-argument constructor. A
 * gifts tap calls OnEmptyIntimacyListener.openImWindow but leaves the dialog open.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.chat.myml.R;
import com.chat.myml.helper.ImageLoadHelper;
import com.chat.myml.sp.SpConfigUtils;

public class EmptyIntimacyDialog extends Dialog {

    /**
     * otherIcon and context are only set by the three-argument constructor. onCreate uses both for
     * image loading.
     */
    private String otherIcon;
    private Context context;
    private ImageView intimacy_self_icon;
    private ImageView intimacy_other_icon;
    private ImageView intimacy_close_iv;
    private ImageView intimacy_gifts;
    private OnEmptyIntimacyListener onEmptyIntimacyListener;

    public void setOnEmptyIntimacyListener(OnEmptyIntimacyListener onEmptyIntimacyListener) {
        this.onEmptyIntimacyListener = onEmptyIntimacyListener;
    }

    public EmptyIntimacyDialog(Context context) {
        super(context);
    }

    public EmptyIntimacyDialog(Context context, int themeResId, String userIcon) {
        super(context, themeResId);
        this.context = context;
        this.otherIcon = userIcon;
    }

    protected EmptyIntimacyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_empty_intimacy_layout);
        intimacy_self_icon = findViewById(R.id.intimacy_self_icon);
        intimacy_other_icon = findViewById(R.id.intimacy_other_icon);
        intimacy_close_iv = findViewById(R.id.intimacy_close_iv);
        intimacy_gifts = findViewById(R.id.intimacy_gifts);
        intimacy_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        intimacy_gifts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This call has no null check, so setOnEmptyIntimacyListener must be called before
                // the gifts image can be tapped. The dialog stays showing after the callback.
                onEmptyIntimacyListener.openImWindow();
            }
        });
        ImageLoadHelper.glideShowCircleImageWithUrl(context, SpConfigUtils.getAvatar(), intimacy_self_icon);
        // Logs the stored avatar URL at error level each time the dialog is created.
        Log.e("自己的头像=", SpConfigUtils.getAvatar());
        ImageLoadHelper.glideShowCircleImageWithUrl(context, otherIcon, intimacy_other_icon);
        Window window = this.getWindow();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Only gravity is changed. Width and height stay as the theme and layout give them.
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }


    public interface OnEmptyIntimacyListener {
        void openImWindow();
    }

}
