package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IM SDK's EMUserInfoManager and its server: each account's profile, as it set it
 * with updateOwnInfo, kept in memory for every account of the process and answered to anyone.
 */
public class EMUserInfoManager {
    private final Map<String, EMUserInfo> infos = new HashMap<>();

    /** Stores the profile under the current user; the value reported is that user's id. */
    public void updateOwnInfo(EMUserInfo userInfo, EMValueCallBack<String> callback) {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            callback.onError(EMClient.ERROR_USER_NOT_LOGIN, "not logged in");
            return;
        }
        synchronized (this) {
            infos.put(me, userInfo);
        }
        callback.onSuccess(me);
    }

    /** Reports the known profiles among userIds, keyed by user id. */
    public void fetchUserInfoByUserId(String[] userIds, EMValueCallBack<Map<String, EMUserInfo>> callback) {
        Map<String, EMUserInfo> found = new HashMap<>();
        synchronized (this) {
            for (String id : userIds) {
                if (infos.containsKey(id)) {
                    found.put(id, infos.get(id));
                }
            }
        }
        callback.onSuccess(found);
    }
}
