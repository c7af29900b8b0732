/*
 * Chat tab controller. It keeps a list of ChatBeans shown through ChatAdapter. toBean builds a
 * message stamped with the current time as HH:mm:ss, and getChatWithPublic appends a message,
 * refreshes the adapter's own-user info and scrolls to the end. The activity's player must exist
 * before construction, because initUI reads its self info.
 */
package com.pelvolix.mlds.business.live.controller;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ListView;

import com.pelvolix.mlds.business.live.adapter.ChatAdapter;
import com.pelvolix.mlds.business.live.base.ChatBean;
import com.pelvolix.mlds.business.live.view.LiveDetailActivity;
import com.pelvolix.mlds.common.utils.DateUtils;
import com.qdg.mlds.business.main.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"InflateParams", "NewApi"})
public class ContentTabView {
    private LiveDetailActivity context;
    View baseView;

    public ContentTabView(LiveDetailActivity liveDetailActivity, View baseView) {
        this.context = liveDetailActivity;
        this.baseView = baseView;
        initUI();
    }

    public ListView lv;
    public List list;
    private ChatAdapter adapter;

    private void initUI() {
        list = new ArrayList<>();
        lv = (ListView) baseView.findViewById(R.id.list);
        adapter = new ChatAdapter(context, list, context.getmPlayer().getSelfInfo());
        lv.setAdapter(adapter);

    }

    public void getChatWithPublic(ChatBean bean) {

        list.add(bean);
        // Own-user info is set again before each redraw, so the side chosen for each row follows
        // the player's current self id.
        adapter.setmUserInfo(context.getmPlayer().getSelfInfo());
        adapter.notifyDataSetChanged();
        // Scrolling targets the last index, count minus one; with a single message that is 0.
        lv.smoothScrollToPosition(lv.getCount()-1);

    }

    public ChatBean toBean(long userId, String senderName, String text, String rich) {

        ChatBean bean = new ChatBean();
        bean.setRich(rich);
        bean.setTime(format());
        bean.setSenderName(senderName);
        bean.setSenderId(userId);
        bean.setText(text);

        return bean;
    }

    private String format(){
        // This formats the current date as hours, minutes and seconds.
        return DateUtils.dateStrToStr(
                DateUtils.getCurrentDate(),"HH:mm:ss");
    }
}
