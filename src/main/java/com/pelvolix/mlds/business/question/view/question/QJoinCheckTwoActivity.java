/*
 * Shows a fixed screen whose only action is the back image, which finishes it. initEvent uses the
 * backImg found in initView, and initData does nothing.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.view.View;
import android.widget.ImageView;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.qdg.mlds.business.main.R;

public class QJoinCheckTwoActivity extends SimpleActivity {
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
    }

    @Override
    public int getLayout() {
        return R.layout.question_activity_join_check_two_layout;
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Back is the only id handled here; any other click goes no further than the base
            // class.
            case R.id.backImg:
                ActivityUtils.finishActivity(this);
                break;
        }
    }
}
