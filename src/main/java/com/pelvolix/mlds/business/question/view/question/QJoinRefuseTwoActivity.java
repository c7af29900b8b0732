/*
 * Shows a screen whose "start" button asks "question/expertDetail" for the expert named by the
 * static expert_id. The reply is parsed into a QExpertDetailBean, which is handed to
 * QJoinspecialistTwoActivity through its static detailBean field before that screen opens and this
 * one finishes. The back image and the "back" button only finish this screen. The request handler
 * made in initView is what the start button uses and what delivers the reply to onSuccess.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.view.View;
import android.widget.ImageView;

import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;
import com.qdg.mlds.business.main.R;

import java.util.Map;

public class QJoinRefuseTwoActivity extends SimpleActivity implements LoadRequesHandlerCallBack{
    private ImageView backImg;
    /**
     * Static, so it has to be set from outside before the start button is pressed; it is read only
     * when the request is built.
     */
    public static String expert_id;
    private BaseLoadRequestHandler requestHandle;
    @Override
    protected void initView() {
        backImg = (ImageView) findViewById(R.id.backImg);
        requestHandle=new BaseLoadRequestHandler(this,this);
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
        return R.layout.question_activity_join_refuse_two_layout;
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
                // The request is sent and the screen stays open. The next screen is opened, and
                // this one finished, only from onSuccess.
                requestHandle.sendRequest(RequestTask.getUrl("question/expertDetail"), QuestionRequestParams.getExpertDetail(expert_id));
                break;
            case R.id.question_refuse_back:
                ActivityUtils.finishActivity(this);
                break;
        }
    }

    @Override
    public void onSuccess(Map<String, Object> map, String json) {
        // The reply is parsed as it comes, with no check of a result code.
        QExpertDetailBean detailBean=JsonUtils.parseToObjectBean(json,QExpertDetailBean.class);
        // The bean is stored in the static field before the screen is started, so it is already
        // there when QJoinspecialistTwoActivity starts.
        QJoinspecialistTwoActivity.detailBean=detailBean;
        ActivityUtils.startActivity(this,QJoinspecialistTwoActivity.class);
        ActivityUtils.finishActivity(this);
    }
}
