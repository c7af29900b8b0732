/*
 * Document detail screen. initView takes the bean from the "serializeEntity" extra and looks up
 * the title, tab pagers, bottom bar and input bar. initEvent shows the first tab pager and the
 * bottom bar. displayDisView builds the discussion pager on its first showing and refreshes its
 * first tab on later ones, and discussion requests go to doc/comment/list with this document's id.
 * File work goes through DocDetailController, and Back is routed to the title view's pressBack.
 */
package com.pelvolix.mlds.business.doc.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.doc.controller.DocDetailController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.dislayout.DisView;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import java.util.Map;

/**
 * 描述：文档详情，extra "serializeEntity" 为 DocDetailBean <br>
 */
public class DocDetailActivity extends SimpleActivity implements DisView.DisCallBack {
    /** 从分享打开时为true，返回时先打开主页 */
    public boolean isShare;
    private DocDetailBean detailBean;
    /**
     * Created with this during field setup, before initView sets detailBean; the controller reads
     * the bean only when its methods run.
     */
    private DocDetailController controller = new DocDetailController(this);
    private DetailTitleView titleView;
    private DetailTabViewPager tabViewPager;
    private DetailTabViewPagerTwo tabViewPagerTwo;
    private DetailTabBottomView tabBottomView;
    private DetailInputContentView inputContentView;

    @Override
    public int getLayout() {
        return R.layout.doc_activity_detail;
    }

    @Override
    protected void initView() {
        detailBean = (DocDetailBean) getIntent().getSerializableExtra("serializeEntity");
        titleView = (DetailTitleView) findViewById(R.id.titleView);
        tabViewPager = (DetailTabViewPager) findViewById(R.id.tabViewPager);
        tabViewPagerTwo = (DetailTabViewPagerTwo) findViewById(R.id.tabViewPagerTwo);
        tabBottomView = (DetailTabBottomView) findViewById(R.id.tabBottomView);
        inputContentView = (DetailInputContentView) findViewById(R.id.inputContentView);
        ((TextView) tabViewPagerTwo.findViewById(R.id.doc_detail_tab)).setText(R.string.doc_detail_tab_dis);
    }

    @Override
    protected void initEvent() {
        tabViewPager.showView();
        tabBottomView.showView();
    }

    /**
     * 显示（每次显示时刷新）或关闭讨论
     */
    public void displayDisView(boolean display) {
        if (display) {
            // A null first tab means the discussion pager has not been built yet.
            if (tabViewPagerTwo.getTabView(0) == null) {
                tabViewPagerTwo.showView();
            } else {
                tabViewPagerTwo.updateTabView(0);
            }
            tabViewPagerTwo.setVisibility(View.VISIBLE);
        } else {
            tabViewPagerTwo.setVisibility(View.GONE);
        }
    }

    @Override
    public String disRequestUrl() {
        return RequestTask.getUrl("doc/comment/list");
    }

    @Override
    public Map<String, Object> disRequestParams(Map<String, Object> params) {
        // Every discussion request is limited to this document's my_id.
        params.put("doc_id", detailBean.getMy_id());
        return params;
    }

    /** 私有文档不能下载 */
    public boolean isPrivate() {
        // Only the exact string "1" counts as private; the bean's default is "0".
        return "1".equals(detailBean.getIs_private());
    }

    public boolean isDownedDoc() {
        // True only when the saved doc/ copy exists, not a view-only cache.
        return controller.isDownedDoc();
    }

    public DocDetailBean getDetailBean() {
        return detailBean;
    }

    @Override
    public DocDetailController getController() {
        return controller;
    }

    public DetailTabViewPagerTwo getTabViewPagerTwo() {
        return tabViewPagerTwo;
    }

    public DetailTabBottomView getTabBottomView() {
        return tabBottomView;
    }

    public DetailInputContentView getInputContentView() {
        return inputContentView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes through titleView.pressBack and is consumed here, so the default key
        // handling does not run for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            titleView.pressBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
