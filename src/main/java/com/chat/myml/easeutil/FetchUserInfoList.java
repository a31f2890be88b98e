/*
 * Batches profile lookups. addUserId collects ids in an ordered set and schedules one fetch on the
 * main thread 500 ms after the first id of a batch. fetch empties the set under the same lock and
 * asks for all the ids in one request, then writes the results to the user database.
 */
package com.chat.myml.easeutil;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.db.DbUserHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Fetches the IM profiles (nickname, avatar) of peers that are not cached yet. Ids added within
 * half a second are fetched together; the found profiles go to DbUserHelper, and "refresh_user"
 * tells the screens to redraw.
 */
public class FetchUserInfoList {
    private static final long BATCH_DELAY_MS = 500;
    private static final FetchUserInfoList INSTANCE = new FetchUserInfoList();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> pending = new LinkedHashSet<>();

    public static FetchUserInfoList getInstance() {
        return INSTANCE;
    }

    public synchronized void addUserId(String userId) {
        // A duplicate of a pending id is dropped, and only the id that makes the set non-empty
        // schedules a fetch. For example, adding a, b, a within 500 ms gives one request for [a,
        // b].
        if (!pending.add(userId) || pending.size() > 1) {
            return;
        }
        handler.postDelayed(this::fetch, BATCH_DELAY_MS);
    }

    private void fetch() {
        String[] ids;
        // The set is copied and cleared under the lock, so ids added after this point start a new
        // batch with their own timer.
        synchronized (this) {
            ids = pending.toArray(new String[0]);
            pending.clear();
        }
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(ids, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> infos) {
                for (Map.Entry<String, EMUserInfo> entry : infos.entrySet()) {
                    EaseUser user = new EaseUser(entry.getKey());
                    user.setNickname(entry.getValue().getNickname());
                    user.setAvatar(entry.getValue().getAvatarUrl());
                    DbUserHelper.getInstance().updateUser(user);
                }
                // Nothing is posted when no profiles came back.
                if (!infos.isEmpty()) {
                    LiveEventBus.get("refresh_user").post("");
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
            }
        });
    }
}
