/*
 * One page of the document list, paged in both directions by pull-to-refresh. The list view asks
 * this fragment for the doc/list URL and params, adding the fragment tag as "order" and the static
 * DocDirController.categoryId as "category_id", and parses rows into DocDetailBean. Tapping a row
 * fetches doc/docDetail for that id through a BaseLoadRequestHandler. onSuccess then opens the
 * detail screen with the parsed bean or shows a request error. reshListView resets paging and
 * reloads from the first page after the category changes.
 */
package com.pelvolix.mlds.business.doc.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.doc.controller.DocDirController;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：文档列表页，按Fragment标识（new最新、hot最热）和所选分类分页加载 <br>
 */
public class DocBFragment extends SimpleFragment implements ListCallBack, AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {
    /**
     * Backing list shared by the adapter and the list view, returned from getList; every row is a
     * DocDetailBean.
     */
    private List<Object> list = new ArrayList<Object>();
    private SimpleListAdapter adapter;
    private BasePullToRefreshListView listView;
    private BaseLoadRequestHandler requestHandle;

    @Override
    public int getLayout() {
        return R.layout.common_refresh_list;
    }

    @Override
    protected void initEvent() {
        // Row binding: name as title, type and integral filled into the info text, icon chosen by
        // typeIcon.
        adapter = new SimpleListAdapter(getActivity(), list) {
            @Override
            public int getLayout() {
                return R.layout.doc_list_item;
            }

            @Override
            public void initEvent(Object item) {
                DocDetailBean bean = (DocDetailBean) item;
                TitleTest(bean.getName());
                // doc_list_item_info takes the type, then the integral, as its two format
                // arguments.
                ContentTest(context.getString(R.string.doc_list_item_info, bean.getType(), bean.getIntegral()));
                ImageView(R.id.doc_item_icon).setImageResource(typeIcon(context, bean.getType()));
            }
        };
        // BOTH lets a pull down refresh the page and a pull up load the next page.
        listView = new BasePullToRefreshListView(getActivity(), this, PullToRefreshBase.Mode.BOTH);
        listView.getListView().setOnItemClickListener(this);
        requestHandle = new BaseLoadRequestHandler(getActivity(), this);
        // The first page loads as soon as the view is set up.
        listView.fristLoadRequest();
    }

    /** 文件类型对应的默认图（default_类型），没有时为知识库图 */
    static int typeIcon(Context context, String type) {
        // The drawable name is built from the lowercased type, e.g. "PDF" looks up default_pdf;
        // getIdentifier returns 0 when no such drawable exists, and the knowledge image is used.
        int id = context.getResources().getIdentifier("default_" + type.toLowerCase(), "drawable", context.getPackageName());
        return id == 0 ? R.drawable.default_knowledge : id;
    }

    /**
     * 刷新（分类改变后从第一页加载）
     */
    public void reshListView() {
        // listView is null until initEvent has run, so an earlier call does nothing.
        if (listView != null) {
            // Resets paging to the start, reloads, and jumps back to the top row.
            listView.setStartParams();
            listView.otherLoadRequest();
            listView.getListView().setSelection(0);
        }
    }

    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("doc/list");
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> params) {
        // The fragment tag is sent as the sort order; the category comes from the static field set
        // by the directory.
        params.put("order", getFragTag());
        params.put("category_id", DocDirController.categoryId);
        return params;
    }

    @Override
    public Class<?> parseClass() {
        return DocDetailBean.class;
    }

    /**
     * No extra work before or after parsing; rows come from parseClass alone.
     */
    @Override
    public void startParseJson(String jsonData) {
    }

    @Override
    public void endParseJson(String jsonData) {
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public List getList() {
        return list;
    }

    @Override
    public List loadLocalCache() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 第0行为下拉刷新的头
        DocDetailBean bean = (DocDetailBean) list.get(position - 1);
        // The position is shifted by one for the header, so position 1 is list index 0; the full
        // detail is fetched by my_id and arrives in onSuccess.
        requestHandle.sendRequest(RequestTask.getUrl("doc/docDetail"), RequestParams.get_Doc_Detail(bean.getMy_id()));
    }

    @Override
    public void onSuccess(Map<String, Object> params, String result) {
        DocDetailBean bean = JsonUtils.parseToObjectBean(result, DocDetailBean.class);
        // A response that cannot be parsed into the bean gives a toast instead of opening the
        // screen.
        if (bean != null) {
            ActivityUtils.startDocActivity(getActivity(), bean);
        } else {
            ToastUtils.show(getActivity(), R.string.common_request_exception);
        }
    }
}
