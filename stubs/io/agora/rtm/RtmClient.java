package io.agora.rtm;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for Agora RTM 1.x's RtmClient (native library plus Agora's servers, neither available
 * here). Login succeeds with a token; a peer message is delivered to this device's listener when
 * the peer is the logged-in user, and otherwise only reported sent.
 */
public class RtmClient {
    /** Codes this stand-in reports; neither is one the app answers with a token refresh. */
    private static final int ERROR_INVALID_ARGUMENT = 3;
    private static final int ERROR_NOT_LOGGED_IN = 102;

    private final RtmClientListener listener;
    private volatile String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        return new RtmClient(listener);
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            callback.onFailure(new ErrorInfo(ERROR_INVALID_ARGUMENT, "token and user id are required"));
            return;
        }
        this.userId = userId;
        callback.onSuccess(null);
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text);
    }

    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        String me = userId;
        if (me == null) {
            callback.onFailure(new ErrorInfo(ERROR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        callback.onSuccess(null);
        if (me.equals(peerId)) {
            listener.onMessageReceived(message, me);
        }
    }
}
