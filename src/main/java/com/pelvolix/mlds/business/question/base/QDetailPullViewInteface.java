/*
 * Lets a question detail page expose the listener that handles its pull-down and pull-up refresh.
 */
package com.pelvolix.mlds.business.question.base;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 问题详情中可下拉刷新的子页面
 */
public interface QDetailPullViewInteface {
    PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2();
}
