package com.chat.myml.feature.home.message;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;

import com.chat.myml.feature.home.me.FansActivity;
import com.chat.myml.feature.home.me.entity.VisitorData;
import com.chat.myml.feature.home.me.entity.VisitorEntity;
import com.chat.myml.http.model.HttpData;
import com.chat.myml.http.request.MeResquest;
import com.chat.myml.other.AppConfig;
import com.chat.myml.ui.activity.ChatMessageActivity;
import com.chat.myml.ui.activity.MineDynamicListActivity;
import com.chat.myml.ui.activity.OfficialNoticeActivity;
import com.chat.myml.ui.adapter.MessageSystemAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.modules.conversation.EaseConversationListFragment;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

/**
 * Desc 会话列表
 */
public class MessageItemFragment extends EaseConversationListFragment implements LifecycleObserver {
    private MessageSystemAdapter messageSystemAdapter;
    private VisitorHeaderAdapter visitorHeaderAdapter;

    private static MessageItemFragment instance = null;


    public static MessageItemFragment getInstance() {

        return new MessageItemFragment();
    }

    @Override
    public void initData() {
        super.initData();

        // 创建并添加访客头部适配器
        visitorHeaderAdapter = new VisitorHeaderAdapter(getActivity());
        conversationListLayout.addHeaderAdapter(visitorHeaderAdapter);

        LiveEventBus.get("receive_msg", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                conversationListLayout.loadDefaultData();
            }
        });
        LiveEventBus.get("refresh_user", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                conversationListLayout.refreshList();
            }
        });

        LiveEventBus.get("clear_three_days", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                for (int i = 0; i < conversationListLayout.getListAdapter().mData.size(); i++) {
                    if ((System.currentTimeMillis() - conversationListLayout.getListAdapter().mData.get(i).getTimestamp()) > (72 * 60 * 60 * 1000)) {
                        //大于3*24小时的去删除
                        EMClient.getInstance().chatManager().deleteConversation(((EMConversation) conversationListLayout.getListAdapter().mData.get(i).getInfo()).conversationId(), true);
                    }
                }
                conversationListLayout.loadDefaultData();
            }
        });
        LiveEventBus.get("clear_seven_days", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                for (int i = 0; i < conversationListLayout.getListAdapter().mData.size(); i++) {
                    if ((System.currentTimeMillis() - conversationListLayout.getListAdapter().mData.get(i).getTimestamp()) > 7 * (24 * 60 * 60 * 1000)) {
                        //大于7*24小时的去删除
                        EMClient.getInstance().chatManager().deleteConversation(((EMConversation) conversationListLayout.getListAdapter().mData.get(i).getInfo()).conversationId(), true);
                    }
                }
                conversationListLayout.loadDefaultData();
            }
        });
        LiveEventBus.get("clear_fifteen_days", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                for (int i = 0; i < conversationListLayout.getListAdapter().mData.size(); i++) {
                    if ((System.currentTimeMillis() - conversationListLayout.getListAdapter().mData.get(i).getTimestamp()) > 15 * (24 * 60 * 60 * 1000)) {
                        //大于15*24小时的去删除
                        EMClient.getInstance().chatManager().deleteConversation(((EMConversation) conversationListLayout.getListAdapter().mData.get(i).getInfo()).conversationId(), true);
                    }
                }
                conversationListLayout.loadDefaultData();
            }
        });
        LiveEventBus.get("clear_all_days", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                for (int i = 0; i < conversationListLayout.getListAdapter().mData.size(); i++) {
                    //全部删除
                    EMClient.getInstance().chatManager().deleteConversation(((EMConversation) conversationListLayout.getListAdapter().mData.get(i).getInfo()).conversationId(), true);
                }
                conversationListLayout.loadDefaultData();
            }
        });
        setClickSystemListener(new ClickSystemListener() {
            @Override
            public void toSystem() {
                startActivity(new Intent(getActivity(), OfficialNoticeActivity.class));
            }

            @Override
            public void toKefu() {
                ChatMessageActivity.Companion.actionStart(getActivity(), AppConfig.HX_KEFU_NAME, 1);
            }

            @Override
            public void toFK() {
                startActivity(new Intent(getActivity(), MineDynamicListActivity.class));
            }

            @Override
            public void toFS() {
                startActivity(new Intent(getActivity(), FansActivity.class));
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        conversationListLayout.loadDefaultData();
        getFirstVisitor();
    }

    private void getFirstVisitor() {
        EasyHttp.post(this)
                .api(new MeResquest.GuestsApi()
                        .setListRows("1")
                        .setPage("1")
                )
                .request(new OnHttpListener<HttpData<VisitorEntity>>() {
                    @Override
                    public void onSucceed(HttpData<VisitorEntity> result) {
                        if (result != null && result.getData() != null) {
                            List<VisitorData> list = result.getData().getData();
                            int totalCount = result.getData().getTotal();
                            if (list != null && !list.isEmpty()) {
                                VisitorData firstVisitor = list.get(0);
                                if (visitorHeaderAdapter != null) {
                                    visitorHeaderAdapter.updateVisitor(firstVisitor.getAvatar(), totalCount);
                                }
                            } else {
                                if (visitorHeaderAdapter != null) {
                                    visitorHeaderAdapter.updateVisitor(null, 0);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        EMConversation emConversation = (EMConversation) conversationListLayout.getItem(position).getInfo();
        Log.e("会话ID", emConversation.conversationId());
        ChatMessageActivity.Companion.actionStart(getActivity(), emConversation.conversationId(), EaseCommonUtils.getChatType(emConversation));

    }

}
