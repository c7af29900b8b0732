/*
 * Drives a drop-down panel of tags shown in a FlowLayout inside tabScroll. The first open fetches
 * the tags with RequestTask, using the URL and parameters the listener supplies. The handler then
 * parses the reply, puts an all-tags entry first, builds one TextView per tag and slides the panel
 * in. Later opens reuse the cached list without a new request. Picking a tag hides the panel at
 * once and reports the tag. Tapping the panel's background hides it with an animation and calls
 * onParentClick.
 */
package com.pelvolix.mlds.business.community.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolix.mlds.business.community.bean.CommunityTagBean;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.myview.layout.FlowLayout;
import com.pelvolix.mlds.common.utils.HanderCallBackUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论区标签控制器(TAB)
 *
 */
public class TagController implements View.OnClickListener {

    /**
     * Cached tags; while the list is non-empty, opening the panel never requests again.
     */
    private List<CommunityTagBean> list;
    private Context context;
    private FlowLayout mFlowLayout;
    private RelativeLayout tabScroll;
    /**
     * Built in the constructor, which therefore needs an Activity as its context.
     */
    private BaseLoadDialog loadDialog;
    private TagOnClickListener listener;

    public TagController(Context context, View v, TagOnClickListener listener) {
        this.context = context;
        this.listener = listener;
        createDialog(context);
        list = new ArrayList<CommunityTagBean>();
        mFlowLayout = (FlowLayout) v.findViewById(R.id.id_flowlayout);
        tabScroll = (RelativeLayout) v.findViewById(R.id.tabScroll);
        tabScroll.setOnClickListener(this);
    }

    /**
     * 标签页的点击事件<br/>
     * 1、如果已经解析json数据并把数据保存，再次点击只让显示出来
     * 2、如果网络不通，并且数据为空，提示用于无网络连接
     * 3、网络通畅，将去加载json，并把数据呈现
     */
    public void tabPageOnclick() {
        // Worked cases: tags cached and panel hidden shows the panel; tags cached and panel
        // visible does nothing. No tags and no network shows a toast; no tags with a network
        // requests them.
        if (!ListUtils.isEmpty(list) && tabScroll.getVisibility() == View.GONE) {
            showDir();
        } else if (ListUtils.isEmpty(list) && !PhoneUtils.isNetworkOk(context)) {
            ToastUtils
                    .show(context, ResourceUtils.getString(R.string.common_network_wrong));
        } else if (ListUtils.isEmpty(list) && PhoneUtils.isNetworkOk(context)) {
            requestCommunityDir();
        }

    }

    private void parseJson(String json) {
        // The all-tags entry is built with an empty string as its first argument and always comes
        // before the parsed tags.
        list.add(new CommunityTagBean("", ResourceUtils.getString(R.string.tag_all)));
        list.addAll(JsonUtils.parseToObjectList(json, CommunityTagBean.class));
    }

    protected void initTagLayout() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Each view's click handler captures its own tagBean, so the listener gets the tag that
        // was tapped.
        for (final CommunityTagBean tagBean : list) {
            TextView tagView = (TextView) mInflater.inflate(R.layout.common_pager_sliding_tab_strip_dir_item,
                    mFlowLayout, false);
            tagView.setText(tagBean.getName());
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hidden without animation, so the panel is gone before the listener reacts.
                    dissDir(false);
                    listener.onClick(view, tagBean);
                }
            });
            mFlowLayout.addView(tagView);
        }
    }

    private void requestCommunityDir() {
        RequestTask.task(listener.requestTagDir(), listener.requestTagParams(), handler);
    }

    /**
     * Created with the looper of the thread that builds this controller. Construction must
     * therefore happen on a thread that has a looper, such as the main thread.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // On success: parse, close the loading dialog, build the tag views, then
                // show them. parseJson and initTagLayout both append, so each successful reply
                // adds to what is already there.
                case RequestTask.SUCCESS: // 请求成功

                    parseJson((String) msg.obj);
                    loadDialog.loadDialogDismiss();
                    initTagLayout();
                    showDir();
                    break;

                default:
                    // Every non-success message goes to HanderCallBackUtils together with the
                    // loading dialog.
                    HanderCallBackUtils.callBack(context, loadDialog, msg);
                    break;
            }
            return false;
        }
    });

    public void showDir() {
        tabScroll.setVisibility(View.VISIBLE);
        // Slides in from 1500 pixels above its final place, over 500 milliseconds.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -1500, 0);
        translateAnimation.setDuration(500);
        tabScroll.startAnimation(translateAnimation);
    }

    public void dissDir(boolean hasAnim) {
        // The slide-out starts only when it is asked for and the panel is visible; either way the
        // panel ends GONE.
        if (tabScroll.getVisibility() == View.VISIBLE && hasAnim) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -1500);
            translateAnimation.setDuration(500);
            tabScroll.startAnimation(translateAnimation);
        }
        tabScroll.setVisibility(View.GONE);
    }

    public View getGv() {
        return tabScroll;
    }

    public List<CommunityTagBean> getList() {
        return list;
    }

    public void createDialog(Context context) {
        loadDialog = new BaseLoadDialog();
        loadDialog.createLoadDialog((Activity) context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only taps on tabScroll itself land here, since the tag views have their own
            // handlers.
            case R.id.tabScroll:
                dissDir(true);
                if (listener != null) {
                    listener.onParentClick(v);
                }
                break;

            default:
                break;
        }
    }
}
