/*
 * Shows one expert's profile from the static detailBean, which the caller sets before starting
 * this activity. The profile has the name, description, topic names, answer count and a cover
 * image. Tapping the back image finishes the activity.
 */
package com.pelvolix.mlds.business.question.view.expert;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.qdg.mlds.business.main.R;

/**
 * 专家个人资料
 */
public class QExpertDetailActivity extends SimpleActivity {
    /**
     * 启动前由调用方设置
     */
    public static QExpertDetailBean detailBean;

    @Override
    public int getLayout() {
        return R.layout.question_activity_expert_detail;
    }

    /**
     * detailBean is dereferenced with no null check, so it must be set before this activity is
     * launched.
     */
    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.name)).setText(detailBean.getName());
        ((TextView) findViewById(R.id.q_expert_desc)).setText(detailBean.getDescription());
        ((TextView) findViewById(R.id.q_expert_topics)).setText(detailBean.getTopic_names());
        ((TextView) findViewById(R.id.q_expert_answers)).setText(detailBean.getAnswer_count());
        // One drawable is passed for all three display-option images, so loading, empty and failed
        // covers look the same.
        ZXYApplication.imageLoader.displayImage(detailBean.getCover(), (ImageView) findViewById(R.id.item_grida_image), ImageLoaderHelper.configDisplay(R.drawable.ask_heander, R.drawable.ask_heander, R.drawable.ask_heander));
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.backImg).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first, and only the back image is handled here.
        if (v.getId() == R.id.backImg) {
            ActivityUtils.finishActivity(this);
        }
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }
}
