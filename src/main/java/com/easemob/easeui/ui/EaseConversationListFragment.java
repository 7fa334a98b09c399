/*
 * Base fragment for the conversation list, which subclasses extend through hook methods. Once the
 * view exists it finds the list and the error container, adds headers, initializes the list and
 * then sets up delete handling. refresh reloads the list whenever the fragment resumes or becomes
 * visible. It shows the error item when the chat service is not logged in or the device has no
 * network.
 */
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.easemob.chat.EMChatManager;
import com.easemob.easeui.widget.EaseConversationList;
import com.easemob.util.NetUtils;
import com.jf.front.R;

/**
 * 会话列表：子类可加列表头（addHeaderView）、设置删除监听（setDeleteListener），
 * 与聊天服务断开时显示 errorItemContainer（onConnectionDisconnected）
 */
public class EaseConversationListFragment extends Fragment {

    protected EaseConversationList conversationListView;
    protected FrameLayout errorItemContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    protected void initView() {
        conversationListView = (EaseConversationList) getView().findViewById(R.id.list);
        errorItemContainer = (FrameLayout) getView().findViewById(R.id.fl_error_item);
    }

    protected void setUpView() {
        // Headers are added before init installs the adapter, and the delete listener is set after
        // it, because EaseConversationList forwards that listener to the adapter created in init.
        addHeaderView();
        conversationListView.init();
        setDeleteListener();
    }

    /**
     * 在会话前加列表头
     */
    protected void addHeaderView() {
    }

    /**
     * 设置会话的删除监听
     */
    protected void setDeleteListener() {
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    /**
     * 重新读取会话，并按与聊天服务的连接显示或隐藏错误提示
     */
    public void refresh() {
        // refresh can be called before onActivityCreated has found the views; it then does
        // nothing.
        if (conversationListView == null) {
            return;
        }
        conversationListView.refresh();
        // Both a login and a network connection are needed to hide the error item; if either is
        // missing, onConnectionDisconnected is called, which subclasses can override.
        if (EMChatManager.getInstance().isLoggedIn() && NetUtils.hasNetwork(getActivity())) {
            errorItemContainer.setVisibility(View.GONE);
        } else {
            onConnectionDisconnected();
        }
        // Runs after every refresh that gets past the guard, whether connected or not.
        onRefreshCallback();
    }

    protected void onConnectionDisconnected() {
        errorItemContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 会话列表刷新之后
     */
    public void onRefreshCallback() {
    }
}
