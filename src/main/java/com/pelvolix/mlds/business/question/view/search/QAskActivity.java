/*
 * Form for posting a question with a title field and a content field. The "isExpertShare" extra
 * (default false) picks the header text and is sent with the request. Submit checks the network,
 * then the title, then the content, and toasts for the first check that fails. onSuccess always
 * shows the server's "msg". It finishes only when "code" is "success", so a rejected post keeps
 * the typed text.
 */
package com.pelvolix.mlds.business.question.view.search;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;
import com.qdg.mlds.business.main.R;

import java.util.Map;

/**
 * 发起问题(isExpertShare为true时以专家身份分享问题)
 */
public class QAskActivity extends SimpleActivity implements LoadRequesHandlerCallBack {
    private EditText titleEdt;
    private EditText contentEdt;
    private boolean isExpertShare;
    private BaseLoadRequestHandler requestHandle;

    @Override
    public int getLayout() {
        return R.layout.question_activity_ask;
    }

    @Override
    protected void initView() {
        titleEdt = (EditText) findViewById(R.id.titleEdt);
        contentEdt = (EditText) findViewById(R.id.contentEdt);
        // A missing extra reads as false, the plain question mode.
        isExpertShare = getIntent().getBooleanExtra("isExpertShare", false);
        ((TextView) findViewById(R.id.q_ask_title_txt)).setText(isExpertShare ? R.string.q_ask_share : R.string.q_ask_question);
    }

    @Override
    protected void initEvent() {
        requestHandle = new BaseLoadRequestHandler(this, this);
        findViewById(R.id.backImg).setOnClickListener(this);
        findViewById(R.id.submitBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.backImg) {
            ActivityUtils.finishActivity(this);
        } else if (v.getId() == R.id.submitBtn) {
            // Both values are trimmed, so input of only spaces counts as empty.
            String title = titleEdt.getText().toString().trim();
            String content = contentEdt.getText().toString().trim();
            // The network is checked first, so an offline user sees the network message even when
            // the fields are empty.
            if (!PhoneUtils.isNetworkOk(mContext)) {
                ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
            } else if (StringUtils.isEmpty(title)) {
                ToastUtils.show(mContext, ResourceUtils.getString(R.string.q_ask_title_null));
            } else if (StringUtils.isEmpty(content)) {
                ToastUtils.show(mContext, ResourceUtils.getString(R.string.q_ask_content_null));
            } else {
                // No callback tag is passed because this is the only request this activity sends,
                // and onSuccess does not check a tag.
                requestHandle.sendRequest(RequestTask.getUrl("question/askQuestion"), QuestionRequestParams.getAskQuestion(title, content, isExpertShare));
            }
        }
    }

    @Override
    public void onSuccess(Map<String, Object> params, String result) {
        // The server message is toasted whether or not the post succeeded.
        ToastUtils.show(this, JsonUtils.getKeyResult(result, "msg"));
        if (StringUtils.isEquals(JsonUtils.getKeyResult(result, "code"), "success")) {
            ActivityUtils.finishActivity(this);
        }
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    @Override
    protected void onDestroy() {
        requestHandle.removeHandler(false);
        super.onDestroy();
    }
}
