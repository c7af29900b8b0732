/*
 * Chapter tab controller. The constructor keeps the context, root view and bean, then binds an
 * empty public chapter list to the chapters_list ListView through LiveChaptersAdapter. The list
 * and adapter are public, so rows appear only when entries are added and the adapter is notified.
 */
package com.pelvolix.mlds.business.live.controller;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.pelvolix.mlds.business.live.adapter.LiveChaptersAdapter;
import com.pelvolix.mlds.business.live.bean.ChapterInfo;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.qdg.mlds.business.main.R;

import java.util.ArrayList;
import java.util.List;

public class ChaptersTabView {
    protected View baseView;
    protected Context context;
    protected LiveBean bean;
    public ListView lv;
    public List<ChapterInfo> chaptersList;
    public LiveChaptersAdapter chaptersAdapter;
    public ChaptersTabView(Context context, View baseView,LiveBean bean) {
        this.baseView = baseView;
        this.context = context;
        this.bean = bean;
        initUI();
    }
    public void initUI() {
        lv = (ListView) baseView.findViewById(R.id.chapters_list);
        chaptersList = new ArrayList<ChapterInfo>();
        // The adapter is given both the backing list and the ListView it is attached to.
        chaptersAdapter = new LiveChaptersAdapter(chaptersList, lv);
        lv.setAdapter(chaptersAdapter);
    }
}
