/*
 * Renders a gift custom message as a chat row by overriding three EaseChatRow hooks. One picks the
 * sent or received layout from showSenderType, one binds the name, count, badge and image views,
 * and one fills those views from the custom body's parameter map, read with the EaseCustomType
 * keys.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseCustomType;

import java.util.HashMap;
import java.util.Map;

public class EaseChatRowGift extends EaseChatRow{
    private TextView ease_gift_name;
    private TextView ease_gift_number;
    private ImageView ease_gift_iv;
    private EMCustomMessageBody customMessageBody;
    private TextView tv_room_gift_cp;

    public EaseChatRowGift(Context context, EMMessage message, int position, Object adapter) {
        super(context, message, position, adapter);
    }

    public EaseChatRowGift(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(!showSenderType ? R.layout.ease_row_received_gift_message: R.layout.ease_row_send_gift_message, this);
    }

    @Override
    protected void onFindViewById() {
        ease_gift_iv = findViewById(R.id.ease_gift_iv);
        ease_gift_name = findViewById(R.id.ease_gift_name);
        ease_gift_number = findViewById(R.id.ease_gift_number);
        tv_room_gift_cp = findViewById(R.id.tv_room_gift_cp);


    }

    @Override
    protected void onSetUpView() {

        // The cast requires the message to carry a custom body; any other body type makes it throw
        // ClassCastException.
        customMessageBody = (EMCustomMessageBody) message.getBody();
        Map<String, String> giveData = new HashMap<String, String>();
        giveData = customMessageBody.getParams();
        // A null parameter map skips all binding, so the views keep whatever they already show.
        if (giveData != null) {
            String gift_name = giveData.get(EaseCustomType.EaseCustomMsgKey.GIFT_NAME);
            ease_gift_name.setText(gift_name);
            // Marks the name selected, which a TextView needs for marquee scrolling when its
            // layout enables marquee.
            ease_gift_name.setSelected(true);

            String gift_number =  giveData.get(EaseCustomType.EaseCustomMsgKey.GIFT_NUMBER);
            // The raw count is appended after the label, so a count of "3" shows as "数量： X3".
            ease_gift_number.setText("数量： X" + gift_number);

            String gift_cp = giveData.get(EaseCustomType.EaseCustomMsgKey.GIFT_IS_CP);
            // A null, empty or any value other than "1" hides the badge with INVISIBLE, which
            // keeps its layout space.
            if(TextUtils.isEmpty(gift_cp)){
                tv_room_gift_cp.setVisibility(View.INVISIBLE);
            }else {
                if (gift_cp.equals("1")) {
                    tv_room_gift_cp.setVisibility(View.VISIBLE);
                } else {
                    tv_room_gift_cp.setVisibility(View.INVISIBLE);
                }
            }

            String gift_iv_url = giveData.get(EaseCustomType.EaseCustomMsgKey.GIFT_IMAGE_URL);
            // Glide loads the image URL asynchronously, center-cropped into the image view, and
            // ties the request to this view's context.
            Glide.with(getContext()).load(gift_iv_url).centerCrop().into(ease_gift_iv);

        }
    }
}
