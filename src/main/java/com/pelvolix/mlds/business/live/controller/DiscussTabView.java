/*
 * Q&A and survey tab controller. Questions are kept in a list shown through DiscussAdapter; survey
 * groups are kept in a second list shown through LiveSurveyAdapter on the activity's survey
 * ListView. toBean builds questions, and onQa appends one, clears the input box and scrolls to it.
 * Vote callbacks add a group once per id or remove the one last opened, keeping the count text
 * current. Tapping the count text shows the survey layout, and tapping that layout hides it. The
 * activity must supply its player, survey list and survey layout before construction.
 */
package com.pelvolix.mlds.business.live.controller;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.routine.UserInfo;
import com.gensee.vote.VotePlayerGroup;
import com.pelvolix.mlds.business.live.adapter.DiscussAdapter;
import com.pelvolix.mlds.business.live.adapter.LiveSurveyAdapter;
import com.pelvolix.mlds.business.live.bean.QaBean;
import com.pelvolix.mlds.business.live.view.LiveDetailActivity;
import com.pelvolix.mlds.business.live.view.LiveSurveyActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.qdg.mlds.business.main.R;

import java.util.ArrayList;
import java.util.List;

public class DiscussTabView implements View.OnClickListener {
    private LiveDetailActivity context;
    View baseView;
    
    public DiscussTabView(LiveDetailActivity liveDetailActivity, View baseView) {
        this.context = liveDetailActivity;
        this.baseView = baseView;
        initUI();
    }

    public ListView lv;
    public List<QaBean> list;

    private DiscussAdapter adapter;
    private LiveSurveyAdapter surveyAdapter;
    public ListView survery_list;

    private List<VotePlayerGroup> surveyList;//问卷列表

    private TextView surveryTxt;//问卷数量文本

    private void initUI() {
        list = new ArrayList<>();
        surveyList = new ArrayList<>();
        lv = (ListView) baseView.findViewById(R.id.discuss_list);
        surveryTxt = (TextView) baseView.findViewById(R.id.surveryTxt);
        // The survey ListView belongs to the activity, not to this tab's root view.
        survery_list = context.getSurvery_list();
        adapter = new DiscussAdapter(context, list, context.getmPlayer().getSelfInfo());
        lv.setAdapter(adapter);

        surveyAdapter = new LiveSurveyAdapter(context, surveyList);
        survery_list.setAdapter(surveyAdapter);

        surveryTxt.setOnClickListener(this);
        
        survery_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The chosen group and the player pass through static fields, which must be set
                // before the survey screen starts and reads them.
                LiveSurveyActivity.bean=surveyList.get(position);
                LiveSurveyActivity.mPlayer=context.getmPlayer();
                Intent intent = new Intent(context,LiveSurveyActivity.class);
                // Request code 99 identifies the survey screen's result to the activity.
                ActivityUtils.startActivityForResult(context, intent,99);
            }
        });
        
        // The survey layout shares this class's onClick, where the view id tells it apart from the
        // count text.
        context.getSurveyLayout().setOnClickListener(this);
    }

    public void onQa(QaBean bean) {
        list.add(bean);
        adapter.setmUserInfo(context.getmPlayer().getSelfInfo());
        adapter.notifyDataSetChanged();
        // The send box is cleared only after the question has been added to the list.
        context.sendInputView.getSendComments().setText("");
        lv.smoothScrollToPosition(lv.getCount()-1);
    }

    public QaBean toBean(String qaOwner) {
        QaBean bean = new QaBean();

        UserInfo info = context.getmPlayer().getSelfInfo();

        bean.setQuestion(qaOwner);
        bean.setQuestionOwner(info.getName());
        // The time is in whole seconds: 1,700,000,000,000 ms becomes 1,700,000,000, which still
        // fits in an int.
        bean.setQuestionTime((int) (System.currentTimeMillis() / 1000));
        bean.setQaOwnerId(info.getUserId());

        return bean;
    }
    
    /**
     * Each argument maps one-to-one onto a QaBean field, including the owner id and the cancel
     * flag.
     */
    public QaBean toBean(String questionId,String question,String questionOwner,
            String answerId,String answer,String answerOwner,int qTime,int aTime,long ownerId,boolean isCancel) {
        QaBean bean = new QaBean();
        bean.setQuestionId(questionId);
        bean.setQuestion(question);
        bean.setQuestionOwner(questionOwner);
        bean.setAnswerId(answerId);
        bean.setAnswer(answer);
        bean.setAnswerOwner(answerOwner);
        bean.setQuestionTime(qTime);
        bean.setAnswerTime(aTime);
        bean.setQaOwnerId(ownerId);
        bean.setCancel(isCancel);
        return bean;
    }

    /**
     * 问卷相关 回调事件
     */
    public void onVoteSubmitRet(int result) {
    }

    public void onVotePublish(VotePlayerGroup group) {
        // 发布问卷，未加入过则加入列表中
        for (VotePlayerGroup vgBean : surveyList) {
            if (vgBean.getM_strId().equals(group.getM_strId())) {
                return;
            }
        }
        surveyList.add(group);
        if (ListUtils.isEmpty(surveyList)) {
            surveryTxt.setText(ResourceUtils.getString(R.string.live_survey_number_lab_zero).replace("%s","0"));
        } else {
            // The %s in the resource string is replaced with the count, such as 3 after a third
            // group is added.
            surveryTxt.setText(ResourceUtils.getString(R.string.live_survey_number).replace("%s",""+surveyList.size()));
        }
        surveyAdapter.notifyDataSetChanged();

    }

    public void onVotePublishResult(VotePlayerGroup group) {
    }

    public void onVotePostUrl(String arg0, long arg1) {
    }

    public void onRemoveVotePublish() {
        // 删除问卷
        if (surveyList.contains(LiveSurveyActivity.bean)) {
            surveyList.remove(LiveSurveyActivity.bean);
        }
        // When no surveys remain, the count shows 0 and the survey layout is hidden.
        if (ListUtils.isEmpty(surveyList)) {
            surveryTxt.setText(ResourceUtils.getString(R.string.live_survey_number).replace("%s","0"));
            context.getSurveyLayout().setVisibility(View.GONE);
        } else {
            surveryTxt.setText(ResourceUtils.getString(R.string.live_survey_number).replace("%s",""+surveyList.size()));
        }
        surveyAdapter.notifyDataSetChanged();
    }
    
    
    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.surveryTxt:
            // With no surveys a toast is shown instead of opening an empty survey layout.
            if(ListUtils.isEmpty(surveyList)){
                ToastUtils.show(context, ResourceUtils.getString(R.string.live_survey_empty));
            }else{
                context.getSurveyLayout().setVisibility(View.VISIBLE);
            }
            break;
        case R.id.surveyLayout:
            // Tapping anywhere on the survey layout hides it again.
            context.getSurveyLayout().setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }
}
