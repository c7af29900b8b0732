/*
 * Binds question rows to the question list item layout, filling in each row's title and content.
 */
package com.pelvolix.mlds.business.question.adapter.search;

import android.content.Context;

import com.pelvolix.mlds.business.question.bean.QAsktitleBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.qdg.mlds.business.main.R;

import java.util.List;

/**
 * 问题列表
 */
public class QQuestionListAdapter extends SimpleBaseAdapter {

    public QQuestionListAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public int getLayout() {
        return R.layout.question_list_item;
    }

    @Override
    public void initEvent(Object data) {
        // Casts every row, so the list must hold only QAsktitleBean items.
        QAsktitleBean bean = (QAsktitleBean) data;
        TextView(R.id.q_item_title).setText(bean.getTitle());
        TextView(R.id.q_item_content).setText(bean.getContent());
    }
}
