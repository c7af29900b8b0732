/*
 * Document library screen: sets the title bar from titleShowName or the default library title, and
 * puts a new AllDocFragment into doc_content; it has no controller.
 */
package com.pelvolix.mlds.business.doc.view;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.qdg.mlds.business.main.R;

/**
 * 描述：文档库界面，内容为AllDocFragment <br>
 */
public class DocActivity extends SimpleActivity {

    @Override
    public int getLayout() {
        return R.layout.doc_activity_main;
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    /**
     * A passed-in titleShowName wins; an empty one falls back to the library title.
     */
    @Override
    protected void initView() {
        ((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(
                StringUtils.isEmpty(titleShowName) ? preStr(R.string.doc_title) : titleShowName);
    }

    @Override
    protected void initEvent() {
        // replace rather than add, so the container holds only this one fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.doc_content, new AllDocFragment()).commit();
    }
}
