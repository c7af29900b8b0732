/*
 * Final step of an expert application. It loads the topic list on start and lets the user check
 * several topics. Submit sends the checked topic ids with the "content" and "imagePathList" extras
 * from the previous step. topicIds and the adapter grow together, so list position i maps to both
 * a name and an id. Tag 1 marks the topic-list reply and tag 2 the submit reply. A successful
 * submit sets RESULT_OK, opens QJoinCheckTwoActivity and finishes.
 */
package com.pelvolix.mlds.business.question.view.search;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelvolix.mlds.business.question.view.question.QJoinCheckTwoActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;
import com.qdg.mlds.business.main.R;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 申请专家:选择擅长的话题后提交(描述、头像由上一步传入)
 */
public class QChooseTopicTwoActivity extends SimpleActivity implements LoadRequesHandlerCallBack {
    private ListView topicList;
    /**
     * Index i holds the "my_id" of adapter row i. Both are appended in the same loop and never
     * separately.
     */
    private List<String> topicIds = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private BaseLoadRequestHandler requestHandle;

    @Override
    public int getLayout() {
        return R.layout.question_activity_choose_topic;
    }

    @Override
    protected void initView() {
        topicList = (ListView) findViewById(R.id.topic_list);
        // Multiple-choice mode lets getCheckedItemPositions report every checked row.
        topicList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice);
        topicList.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        requestHandle = new BaseLoadRequestHandler(this, this);
        findViewById(R.id.backImg).setOnClickListener(this);
        findViewById(R.id.submitBtn).setOnClickListener(this);
        // The topic list is requested at once. A submit before the reply finds no ids and shows
        // the empty-choice toast.
        requestHandle.sendRequest(RequestTask.getUrl("question/topicList"), BaseRequestParams.sidParams(), MapParamsUtils.callbackTag(1));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.backImg) {
            ActivityUtils.finishActivity(this);
        } else if (v.getId() == R.id.submitBtn) {
            StringBuilder ids = new StringBuilder();
            SparseBooleanArray checked = topicList.getCheckedItemPositions();
            // Walking topicIds in order keeps the ids in list order: rows 0 and 2 checked over ids
            // 7, 8, 9 give "7,9".
            for (int i = 0; i < topicIds.size(); i++) {
                if (checked.get(i)) {
                    // A comma goes only before the second and later ids, so the string never
                    // starts or ends with one.
                    ids.append(ids.length() == 0 ? "" : ",").append(topicIds.get(i));
                }
            }
            if (ids.length() == 0) {
                ToastUtils.show(mContext, ResourceUtils.getString(R.string.q_choose_topic_null));
            } else {
                // If the extra is absent, this is null and is passed to getApplyExpert as is.
                ArrayList<String> images = (ArrayList<String>) getIntent().getSerializableExtra("imagePathList");
                requestHandle.sendRequest(RequestTask.getUrl("question/applyExpert"),
                        QuestionRequestParams.getApplyExpert(getIntent().getStringExtra("content"), ids.toString(), images), MapParamsUtils.callbackTag(2));
            }
        }
    }

    @Override
    public void onSuccess(Map<String, Object> params, String result) {
        if (MapParamsUtils.getTag(params) == 1) {
            try {
                // The "list" value must parse as a JSON array. On an exception, the items added
                // before the failing one stay and the rest are skipped.
                JSONArray topics = new JSONArray(JsonUtils.getKeyResult(result, "list"));
                for (int i = 0; i < topics.length(); i++) {
                    // optString turns a missing "my_id" or "name" into an empty string, so both
                    // lists still grow by one per item.
                    topicIds.add(topics.getJSONObject(i).optString("my_id"));
                    adapter.add(topics.getJSONObject(i).optString("name"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (StringUtils.isEquals(JsonUtils.getKeyResult(result, "code"), "success")) {
            ToastUtils.show(this, JsonUtils.getKeyResult(result, "msg"));
            // The result is set before finishing so the calling activity receives RESULT_OK.
            setResult(Activity.RESULT_OK);
            ActivityUtils.startActivity(mContext, QJoinCheckTwoActivity.class);
            ActivityUtils.finishActivity(this);
        } else {
            ToastUtils.show(this, JsonUtils.getKeyResult(result, "msg"));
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
