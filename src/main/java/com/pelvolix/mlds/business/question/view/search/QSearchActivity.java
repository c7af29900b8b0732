/*
 * Reuses the question list and detail flow, adding a search box. keyword is set to null after the
 * parent's setup, so onResume does not load until a term is entered. The search button stores the
 * trimmed term and loads, and every later resume reloads that term.
 */
package com.pelvolix.mlds.business.question.view.search;

import android.view.View;
import android.widget.EditText;

import com.pelvolix.mlds.business.question.view.main.QuestionMainActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.qdg.mlds.business.main.R;

/**
 * 搜索问题
 */
public class QSearchActivity extends QuestionMainActivity {
    private EditText searchEdt;

    @Override
    public int getLayout() {
        return R.layout.question_activity_search;
    }

    @Override
    protected void initView() {
        // super runs first so listView is found before the search field.
        super.initView();
        searchEdt = (EditText) findViewById(R.id.search_edt);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // This must come after super.initEvent and before the first onResume to stop the initial
        // load.
        keyword = null;
        findViewById(R.id.backImg).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.backImg) {
            ActivityUtils.finishActivity(this);
        } else if (v.getId() == R.id.search_btn) {
            // Blank or spaces-only input shows a toast and keeps the previous keyword.
            if (StringUtils.isEmpty(searchEdt.getText().toString().trim())) {
                ToastUtils.show(mContext, ResourceUtils.getString(R.string.q_search_null));
            } else {
                keyword = searchEdt.getText().toString().trim();
                loadList();
            }
        }
    }
}
