/*
 * Shows a centered dialog that plays one SVGA animation loaded from a URL. A close button
 * dismisses it. setGiftUrl must be called for anything to play. A malformed URL throws from
 * setGiftUrl before any loading starts, while load failures after parsing leave the view blank.
 */
package com.chat.myml.feature.home.me.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chat.myml.R;
import com.chat.myml.aop.SingleClick;
import com.hjq.base.BaseDialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

public class GiftPreviewDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final ImageView mClose;
        private final SVGAImageView mGiftUrl;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_gift_preview);
            setGravity(Gravity.CENTER);

            mClose = findViewById(R.id.iv_gift_preview_close);
            mGiftUrl = findViewById(R.id.iv_gift_preview_svga);

            setOnClickListener(R.id.iv_gift_preview_close);
        }

        /**
         * Decoding is asynchronous, so the dialog can be shown before the animation arrives. Once
         * decoded, playback starts from frame 0.
         */
        public Builder setGiftUrl(String giftUrl) throws MalformedURLException {

            SVGAParser parser = new SVGAParser(getContext());
            parser.decodeFromURL(new URL(giftUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    mGiftUrl.setVideoItem(videoItem);
                    mGiftUrl.stepToFrame(0, true);
                }

                @Override
                public void onError() {

                }
            });

            return this;
        }

        @Override
        @SingleClick
        public void onClick(View view) {
            // The close view is the only id registered with setOnClickListener, so this check is
            // the only path to dismiss from a click.
            if (view.getId() == R.id.iv_gift_preview_close) {
                dismiss();
            }
        }
    }
}
