/*
 * Shows the brief tab of a document's details: tags in a grid, then the title, author, creation
 * time, download score and description, all read from the detail bean held by the hosting
 * DocDetailActivity. Setup runs only once per view, guarded by isLoadData, and ends with one call
 * to showView. Each scroll gesture in the page shows or hides the activity's bottom tab bar.
 */
package com.pelvolix.mlds.business.doc.view;

import android.view.View;
import android.widget.GridView;

import com.pelvolix.mlds.business.doc.bean.DocTagBean;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.base.view.layout.BaseTabView;
import com.pelvolix.mlds.common.myview.scrollview.UpAndDownScrollView;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.qdg.mlds.business.main.R;

/**
 * 描述：文档详情-简介界面 <br>
 */
public class DetailBriefView extends BaseTabView implements View.OnClickListener {
    private UpAndDownScrollView scrollView;
    private GridView tabGrid;

    private DocDetailActivity activity;

    public DetailBriefView() {
    }

    @Override
    public int getLayout() {
        return R.layout.doc_view_detail_info;
    }

    @Override
    public void initEvent() {
        // After the first call sets the flag, later calls find no views and add no second
        // listener.
        if (!isLoadData) {
            isLoadData = true;
            // The cast throws unless the context is a DocDetailActivity; the scroll callback and
            // showView both depend on this reference.
            activity = (DocDetailActivity) mContext;
            scrollView = (UpAndDownScrollView) baseView.findViewById(R.id.scrollView);
            tabGrid = (GridView) baseView.findViewById(R.id.tabGrid);
            scrollView.setHorizontalFadingEdgeEnabled(false);
            // Only the once-per-gesture callback acts; the continuous one is left empty.
            scrollView.setScrollListener(new UpAndDownScrollView.ScrollListener() {
                @Override
                public void scrollOritention(int oritention) {
                }

                @Override
                public void scrollOnceOritention(int oritention) {
                    // Only SCROLL_DOWN shows the bottom tab bar and only SCROLL_UP hides it. Any other
                    // value leaves the bar's visibility unchanged.
                    if (oritention == UpAndDownScrollView.SCROLL_DOWN) {
                        activity.getTabBottomView().setVisibility(View.VISIBLE);
                    } else if (oritention == UpAndDownScrollView.SCROLL_UP) {
                        activity.getTabBottomView().setVisibility(View.GONE);
                    }
                }
            });
            showView();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Each call sets a new grid adapter and rewrites every text field from the current detail
     * bean.
     */
    public void showView() {
        //标签
        tabGrid.setAdapter(new SimpleListAdapter(mContext, activity.getDetailBean().getList()) {
            @Override
            public void initEvent(Object dataItem) {
                DocTagBean bean = (DocTagBean) dataItem;
                // Both branches set the visibility, so each cell depends only on its own tag: an
                // empty name hides the text, and any other name is shown.
                if (StringUtils.isEmpty(bean.getName())) {
                    TextView(R.id.txtTag).setVisibility(View.GONE);
                } else {
                    TextView(R.id.txtTag).setVisibility(View.VISIBLE);
                    TextView(R.id.txtTag).setText(bean.getName());
                }
            }

            @Override
            public int getLayout() {
                return R.layout.doc_view_detail_info_tag_item;
            }
        });
        //题目
        getTextView(R.id.details_title).setText(activity.getDetailBean().getName());
        // The templates are filled by plain text replacement of "%s" rather than by formatting, so
        // a template "by %s" with user "abc" gives "by abc".
        getTextView(R.id.upload_person).setText(activity.preStr(R.string.doc_detail_head_author).replace("%s", activity.getDetailBean().getCreate_user()));
        getTextView(R.id.time).setText(activity.preStr(R.string.doc_detail_head_time).replace("%s", activity.getDetailBean().getCreate_time()));
        // The integer score is joined to "" to become text, so 5 becomes "5".
        getTextView(R.id.txtDownScore).setText(activity.preStr(R.string.doc_detail_head_score).replace("%s", activity.getDetailBean().getIntegral() + ""));
        // The description follows the brief label and a colon, giving "label:description".
        getTextView(R.id.txtDescription).setText(activity.preStr(R.string.course_detail_tab_brief) + ":" + activity.getDetailBean().getDescription());
    }

    @Override
    public void updateView() {

    }
}
