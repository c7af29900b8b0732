/*
 * Shows a fixed screen with three actions. The back image and the "back" button both finish it,
 * and the "start" button opens QJoinspecialistActivity. initEvent uses the backImg found in
 * initView, and initData does nothing.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.view.View;
import android.widget.ImageView;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.qdg.mlds.business.main.R;

public class QJoinRefuseActivity extends SimpleActivity {
    private ImageView backImg;

    @Override
    protected void initView() {
        backImg = (ImageView) findViewById(R.id.backImg);
        initData();
    }

    private void initData() {

    }

    @Override
    protected void initEvent() {
        backImg.setOnClickListener(this);
        findViewById(R.id.question_refuse_start).setOnClickListener(this);
        findViewById(R.id.question_refuse_back).setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.question_activity_join_refuse_layout;
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.backImg:
                ActivityUtils.finishActivity(this);
                break;
            case R.id.question_refuse_start:
                // The new screen is started before this one finishes, so going back from it does
                // not return here.
                ActivityUtils.startActivity(this,QJoinspecialistActivity.class);
                ActivityUtils.finishActivity(this);
                break;
            case R.id.question_refuse_back:
                ActivityUtils.finishActivity(this);
                break;
        }
    }
}
