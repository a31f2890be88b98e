/*
 * Shows a bottom sheet about a couple pairing: the user's avatar, the partner's avatar or a
 * placeholder, the intimacy value, and a button that forwards to the registered listener. All
 * content comes from the CpInfoBean given to the three-argument constructor. That constructor is
 * the only one that also stores the context used for loading images.
 */
package com.chat.myml.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.myml.R;
import com.chat.myml.helper.ImageLoadHelper;
import com.chat.myml.ui.bean.CpInfoBean;

public class CpInfoDialog extends Dialog {
    private ImageView intimacy_info_self_icon;
    private ImageView intimacy_info_other_icon;
    private TextView  intimacy_info_qmz, intimacy_info_open_gift;
    private Context    context;
    /**
     * Read once in onCreate, so later changes to the bean don't show while the dialog is open.
     */
    private CpInfoBean bean;
    private onOpenIntimacyListener onOpenIntimacyListener;

    public void setOnOpenIntimacyListener ( CpInfoDialog.onOpenIntimacyListener onOpenIntimacyListener ) {
        this.onOpenIntimacyListener = onOpenIntimacyListener;
    }

    public CpInfoDialog ( Context context ) {
        super(context);
    }

    public CpInfoDialog ( Context context, int themeResId, CpInfoBean bean ) {
        super(context, themeResId);
        this.context = context;
        this.bean = bean;
    }

    protected CpInfoDialog ( Context context, boolean cancelable, OnCancelListener cancelListener ) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cp_info);
        intimacy_info_self_icon = findViewById(R.id.intimacy_info_self_icon);
        intimacy_info_other_icon = findViewById(R.id.intimacy_info_other_icon);
        intimacy_info_qmz = findViewById(R.id.intimacy_info_qmz);
        intimacy_info_open_gift = findViewById(R.id.intimacy_info_open_gift);
        //设置数据
        ImageLoadHelper.glideShowCircleImageWithUrl(context, bean.getBe_user_info().getAvatar(), intimacy_info_self_icon);
        // Without partner info, the avatar falls back to a placeholder and the value reads 0. With
        // partner info, the value comes from couple_info, which must then be present.
        if (bean.getBecp_user_info() != null) {
            ImageLoadHelper.glideShowCircleImageWithUrl(context, bean.getBecp_user_info().getAvatar(), intimacy_info_other_icon);
            intimacy_info_qmz.setText("亲密值：" + bean.getCouple_info().getCompany_value());
        } else {
            intimacy_info_other_icon.setImageResource(R.mipmap.homepage_intimacy_who);
            intimacy_info_qmz.setText("亲密值：0");
        }
        intimacy_info_open_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick ( View view ) {
                // The button doesn't close the dialog itself, and the listener must be set before
                // it is tapped.
                onOpenIntimacyListener.initMacy();
            }
        });

        // Full-width and anchored to the bottom, with the shared animation; back or an outside
        // touch dismisses it.
        Window window = getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }
    public interface onOpenIntimacyListener{
        void initMacy();
    }
}
