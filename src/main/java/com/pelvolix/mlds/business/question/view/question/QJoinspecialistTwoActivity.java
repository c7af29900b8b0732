/*
 * Second step of the expert application. It shows the name and cover image taken from the static
 * detailBean, collects a description, and posts it to question/operateActiveExpert. A reply with
 * code "success" opens QJoinCheckActivity and closes this screen; any other reply shows the
 * server's msg. detailBean must be set before the screen is launched, because initView reads it
 * right away.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.skin.view.SkinButton;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.textview.MyEditText;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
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
 * 加入专家(填写信息2)
 */
public class QJoinspecialistTwoActivity extends SimpleActivity implements LoadRequesHandlerCallBack {
    private TextView hintContentNumTxt;//限制输入的内容
    private TextView name;//名字
    private MyEditText contentEdt;//描述
    private ImageView item_grida_image;//专家头像
    private ImageView backImg;//返回
    private SkinButton sendBtn;
    private BaseLoadRequestHandler requestHandle;

    /**
     * Must be non-null before initView runs; the name and cover are read from it with no null
     * check.
     */
    public static QExpertDetailBean detailBean;
    @Override
    protected void initView() {
        requestHandle = new BaseLoadRequestHandler(this,this);
        hintContentNumTxt = (TextView) baseView.findViewById(R.id.hintContentNumTxt);
        name = (TextView) baseView.findViewById(R.id.name);
        // The name only displays the expert's name and cannot be edited.
        name.setEnabled(false);
        contentEdt = (MyEditText) baseView.findViewById(R.id.contentEdt);
        backImg = (ImageView) findViewById(R.id.backImg);
        item_grida_image = (ImageView) findViewById(R.id.item_grida_image);
        sendBtn = (SkinButton) findViewById(R.id.submitBtn);
        //过滤表情
        EmojiFilter.filtEmojiEditText(mContext,contentEdt);
        initData();
        name.setText(detailBean.getName());
        // The cover image is loaded by URL, with the same ask_heander drawable passed for all
        // three display states given to configDisplay.
        ZXYApplication.imageLoader.displayImage(detailBean.getCover(), item_grida_image, ImageLoaderHelper.configDisplay(R.drawable.ask_heander, R.drawable.ask_heander, R.drawable.ask_heander));


    }

    /**
     * 初始化数据
     */
    private void initData(){

    }

    @Override
    protected void initEvent() {
        backImg.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        contentEdt.setOnTextChangerListener(new MyEditText.onTextChangerListener() {
            @Override
            public void onTextChanger(String msg) {
                // Each "%" in the template becomes the current length plus a slash; for example, 5
                // characters give "5/".
                hintContentNumTxt.setText(ResourceUtils.getString(R.string.question_text_count_max_content1).replace("%", contentEdt.getText().toString().length() + "/"));
            }
        });
    }
    @Override
    public int getLayout() {
        return R.layout.question_activity_join_specialist_two_layout;
    }
    @Override
    public SimpleActivity.SimpleControllerImpl getController() {
        return null;
    }

    @Override
    public void onSuccess(Map<String, Object> params, String result) {

        // Only a reply whose code is "success" reaches the branch that opens the check screen; any
        // other reply shows the server's msg value.
        if (result != null && StringUtils.isEquals(JsonUtils.getKeyResult(result, "code"), "success")) {
            String code = JsonUtils.getKeyResult(result, "code");
            if (!"success".equals(code)) {//操作失败
                ToastUtils.show(this, ResourceUtils.getString(R.string.request_failed));
            } else {
                ActivityUtils.startActivity(mContext,QJoinCheckActivity.class);
                ActivityUtils.finishActivity(this);
            }
        } else {
            ToastUtils.show(this,JsonUtils.getKeyResult(result, "msg"));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backImg:
                ActivityUtils.finishActivity(this);
                break;
            case R.id.submitBtn://点击申请加入专家
                if(isSend()){
                    // The request is sent only after isSend passes. The reply reaches onSuccess,
                    // which does not look at params.
                    requestHandle.sendRequest(RequestTask.getUrl("question/operateActiveExpert"), QuestionRequestParams.getOperateActiveExpert(contentEdt.getText().toString()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks network first, then a non-empty description. Unlike the first step, no picture is
     * required here. Any exception returns false.
     */
    public boolean isSend(){
        try {
            if(!PhoneUtils.isNetworkOk(mContext)){
                ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
                return false;
            }else if(StringUtils.isEmpty(contentEdt.getText().toString())){
                ToastUtils.show(mContext, ResourceUtils.getString(R.string.question_specialist_desc_hit_null));
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
