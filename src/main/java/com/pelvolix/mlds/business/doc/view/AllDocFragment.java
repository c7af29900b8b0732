/*
 * Builds the tabbed document screen. initEvent creates a directory controller, a tab description
 * from string and array resources, a pager adapter and a tab pager, then opens the tab held in the
 * shared static tabPos. Each page change goes to the controller before the base listener runs.
 * Tapping the directory layout, or choosing an entry through reshCourseList, sends the pager back
 * to its last tab and closes the directory. dirLayout is set in initView and used at the end of
 * initEvent, so initView must run first.
 */
package com.pelvolix.mlds.business.doc.view;

import android.view.View;

import com.pelvolix.mlds.business.doc.controller.DocDirController;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.dirlayout.DirLayout;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPagerDir;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.qdg.mlds.business.main.R;

/**
 * 描述：文档视图Fragment <br>
 */
public class AllDocFragment extends SimpleFragment implements View.OnClickListener, TabsPagerCallBack {

    private DirLayout dirLayout;
    private SimpleFragmentPagerAdapter tabAdapter;
    private BaseTabsPagerDir tabPager;
    /**
     * Static, so its value is shared by every instance and outlives this fragment; it picks the
     * tab shown on creation and defaults to 1.
     */
    public static int tabPos = 1;
    private DocDirController dirController;
    private SimpleTabBean tabBean;

    @Override
    public int getLayout() {
        return R.layout.common_fragment_content_dir;
    }

    @Override
    protected void initView() {
        dirLayout = (DirLayout) baseView.findViewById(R.id.dirLayout);
    }

    @Override
    protected void initEvent() {
        dirController = new DocDirController(this);
        tabBean = new SimpleTabBean(
                preStr(R.string.doc_fragment_class_packname),
                R.array.doc_all_doc_tabs,
                R.array.doc_all_fragment_class,
                R.array.doc_all_fragment_tag);
        tabAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(), tabBean);
        tabPager = new BaseTabsPagerDir(baseView, this);
        // A request for tab 2 is used for this one creation and then reset to 1. Any other value
        // stays and is reused by later instances.
        tabPager.setCurrentItem(tabPos);
        if (tabPos == 2) {
            tabPos = 1;
        }
        tabPager.setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()) {
            @Override
            public void onPageSelected(int position) {
                // The controller is told about the new page before the base listener handles it.
                dirController.onPageSelected(position);
                super.onPageSelected(position);
            }
        });
        dirLayout.setOnClickListener(this);
    }

    /**
     * 加载目录列表
     */
    public void loadDirLayout() {
        dirLayout.loadDir(dirController);
    }

    /**
     * 关闭目录列表
     */
    public void closeDirLayout(boolean hasAnim) {
        dirLayout.closeDir(dirController, hasAnim);
    }

    /**
     * 重新加载选择后的列表
     */
    public void reshCourseList(String tabTitle) {
        // Overwrites the whole first tab title in place, from index 0 to its current length, with
        // tabTitle; the array keeps the same title object.
        tabBean.getTabTitles()[0].replace(0, tabBean.getTabTitles()[0].length(), tabTitle);
        // The pager returns to its last tab and the directory closes without animation before the
        // document lists are refreshed.
        reBackLastPosition();
        closeDirLayout(false);
        SimpleFragment fragments[] = tabAdapter.getFragments();
        for (SimpleFragment fragment : fragments) {
            // Only DocBFragment pages in the adapter are refreshed; any other page type is left as
            // it is.
            if (fragment instanceof DocBFragment) {
                ((DocBFragment) fragment).reshListView();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dirLayout:
                // Tapping the directory does the same return as reshCourseList but closes with
                // animation and refreshes nothing.
                reBackLastPosition();
                closeDirLayout(true);
                break;
        }
    }

    public void reBackLastPosition() {
        // The last tab's style is restored before the pager moves back to that tab.
        tabPager.setLastTabStyples();
        tabPager.setCurrentItem(tabPager.getLastPositon());
    }

    @Override
    public SimpleFragmentPagerAdapter setAdapter() {
        // Returns the adapter built in initEvent, so it is null until initEvent has run.
        return tabAdapter;
    }
}
