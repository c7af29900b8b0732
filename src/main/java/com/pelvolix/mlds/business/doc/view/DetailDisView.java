/*
 * Discussion tab of the document details, built on the shared DisView. Opening an item and adding
 * a discussion are both allowed only when the detail bean's has_permission is 1; any other value
 * shows a toast instead. Scrolling up hides the activity's bottom tab bar and scrolling down shows
 * it. Closing hides the input view first and then the discussion view.
 */
package com.pelvolix.mlds.business.doc.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.pelvolix.mlds.common.base.model.dislayout.DisView;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.qdg.mlds.business.main.R;

/**
 * 描述：文档详情-讨论 <br>
 */
public class DetailDisView extends DisView {

    private DocDetailActivity activity;

    @Override
    public void initEvent() {
        // The reference is set only once, and only when the context is a DocDetailActivity, before
        // the base setup runs. Every override below uses it, so this view expects that context.
        if (activity == null && mContext instanceof DocDetailActivity) {
            activity = (DocDetailActivity) mContext;
        }
        super.initEvent();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.getDetailBean().getHas_permission() == 1) {
            super.onItemClick(parent, view, position, id);
        } else {
            ToastUtils.show(activity, activity.preStr(R.string.doc_detail_discuss_nopermisson_hint));
        }
    }

    @Override
    protected void upScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scrolling up hides the bottom tab bar; downScroll below shows it again.
        activity.getTabBottomView().setVisibility(View.GONE);
    }

    @Override
    protected void downScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.getTabBottomView().setVisibility(View.VISIBLE);
    }

    @Override
    protected void colse() {
        // The input view closes first, which saves its draft, before the discussion view is
        // hidden.
        activity.getInputContentView().closeView();
        activity.displayDisView(false);
    }

    @Override
    protected void addDiscuss() {
        if (activity.getDetailBean().getHas_permission() != 1) {
            ToastUtils.show(activity, activity.preStr(R.string.doc_detail_head_dis_cannot));
        } else {
            // Opens the input in comment mode, the only mode DetailInputContentView handles.
            activity.getInputContentView().showView(DetailInputContentView.COMMOND_CONTENT);
        }
    }
}
