/*
 * Groups string constants for gift custom messages: one event name and the parameter keys a gift
 * message body carries.
 */
package com.hyphenate.easeui.utils;

public class EaseCustomType {
    // 自定义消息类型
    public class EaseCustomMsgEvent {
        public static final String GIFT_EVENT = "gift_event";
    }
    public class EaseCustomMsgKey {
        public static final String GIFT_SENDER_ID = "gift_send_id";
        /**
         * The gift chat row shows its badge only when this value is exactly "1".
         */
        public static final String GIFT_IS_CP = "gift_is_cp";
        public static final String GIFT_NAME = "gift_name";
        public static final String GIFT_NUMBER = "gift_number";
        public static final String GIFT_IMAGE_URL = "gift_image_url";

        public static final String GIFT_SVGA = "gift_svga";
    }

}
