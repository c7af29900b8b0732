/*
 * Schedule tab of a training class. Every resume reloads the schedule list (tag 0) and
 * re-evaluates the class sign-in button, which starts the QR scanner for the class id. Tapping a
 * row goes to the base class unless the user may enter and the type is 5, 6 or 7. Those types
 * first ask the server whether the item can be done, and onSuccess then opens the assessment page
 * or the exam, or shows a prompt. Replies are told apart by the tag in the callback map.
 */
package com.pelvolix.mlds.business.train.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelvolix.mlds.business.train.base.BaseScheduleFragment;
import com.pelvolix.mlds.business.train.bean.QuestionnaireBean;
import com.pelvolix.mlds.business.train.bean.ScheduleBean;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.IsCanQuestionnaire;
import com.pelvolix.mlds.business.train.controller.TrainClassRoleManage;
import com.pelvolix.mlds.business.train.controller.TrianClassStatesManage;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.activity.BaseHTMLActivity;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.qr.MipcaActivityCapture;
import com.qdg.mlds.business.main.R;

import java.util.Map;

/**
 * 培训班日程。除日程类型1-4外，类型5问卷、6测评、7考试先询问是否可做；班级需签到时显示扫码签到按钮
 */
public class ScheduleFragment extends BaseScheduleFragment implements View.OnClickListener {

    private BaseLoadRequestHandler handler;
    private View classSign;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // baseView is set before super.onCreateView, so getFatherView already returns it while the
        // base builds its view. The view from super is what this method returns.
        baseView = inflater.inflate(R.layout.train_fragment_schedule, container, false);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        handler = new BaseLoadRequestHandler(getActivity(), this);
        classSign = baseView.findViewById(R.id.train_btn_class_sign);
        classSign.setOnClickListener(this);
        setAdapter();
        return view;
    }

    @Override
    public View getFatherView() {
        return baseView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the sign-in state and the list after returning from
        // the scanner, an exam or a detail page.
        reStartRequest();
    }

    @Override
    public void reStartRequest() {
        // Shown only when class_sign is "1" and is_signed is "2"; this is evaluated again before
        // each reload.
        classSign.setVisibility(StringUtils.isEquals("1", getTrainClassDetailBean().getClass_sign())
                && StringUtils.isEquals("2", getTrainClassDetailBean().getIs_signed()) ? View.VISIBLE : View.GONE);
        handler.sendRequest(RequestTask.getUrl("train/schedule/list"),
                TrianRequestParams.scheduleList(getTrainClassDetailBean().getMy_id()), MapParamsUtils.callbackTag(0));
    }

    /**
     * 班级签到：扫描的二维码内容须为班级ID
     */
    @Override
    public void onClick(View v) {
        // The pending item is replaced by one that holds only the class id, and the scanner is
        // started with request code 1.
        listItemOnlicikBean = new ScheduleBean();
        listItemOnlicikBean.setMy_id(getTrainClassDetailBean().getMy_id());
        startActivityForResult(new Intent(getActivity(), MipcaActivityCapture.class), 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ScheduleBean bean = (ScheduleBean) list.get(position);
        String type = bean.getType() == null ? "" : bean.getType();
        // && binds tighter than ||. The class must not be in sign-up, and the user must be either
        // a non-student or a passed student whose class doesn't still need class sign-in. A passed
        // student with class_sign "1" and is_signed "2" is blocked and gets the base handling.
        boolean canIn = !TrianClassStatesManage.isSignUp(getTrainClassDetailBean().getClass_status())
                && (!CurrentUserRoleManage.isStudent(getTrainClassDetailBean().getIdentity())
                || TrainClassRoleManage.isPass(getTrainClassDetailBean().getUser_status())
                && !(StringUtils.isEquals("1", getTrainClassDetailBean().getClass_sign())
                && StringUtils.isEquals("2", getTrainClassDetailBean().getIs_signed())));
        // matches needs the whole string to match, so only the single characters 5, 6 or 7 take
        // the checks below. A null type became "" and also falls to the base.
        if (!canIn || !type.matches("[567]")) {
            super.onItemClick(parent, view, position, id);
        } else if (type.equals("5")) {
            // Tag 3 isn't handled in onSuccess here, so its reply goes to the base class.
            IsCanQuestionnaire.requestCanSurvey(handler, bean.getMy_id(), 3, bean);
        } else if (type.equals("6")) {
            // The assessment check (tag 6) uses the class id and a QuestionnaireBean built from
            // the row.
            IsCanQuestionnaire.requestCanAssessment(handler, getTrainClassDetailBean().getMy_id(),
                    new QuestionnaireBean(bean.getMy_id(), type, bean.getSurvey_id(), bean.getCourse_id()), 6, bean);
        } else {
            IsCanQuestionnaire.requestCanExam(handler, bean.getMy_id(), "2", 7, bean);
        }
    }

    @Override
    public void onSuccess(Map<String, Object> map, String result) {
        int tag = MapParamsUtils.getTag(map);
        if (tag == 0) {
            // Clearing first makes a reload replace the rows instead of appending to them.
            list.clear();
            list.addAll(JsonUtils.parseToObjectList(JsonUtils.getKeyResult(result, "list"), ScheduleBean.class));
            adapter.notifyDataSetChanged();
        } else if (tag == 6 || tag == 7) {
            // Tags 6 and 7 share the can-do check. A refusal shows the prompt, passing 2 for tag 6
            // and 3 for tag 7.
            String isCan = IsCanQuestionnaire.parseResultJson(result);
            ScheduleBean bean = (ScheduleBean) MapParamsUtils.getObj(map);
            if (!IsCanQuestionnaire.isCanQuestionnaire(isCan)) {
                IsCanQuestionnaire.requestPrompt(getActivity(), isCan, tag == 6 ? 2 : 3);
            } else if (tag == 6) {
                ActivityUtils.startActivity(getActivity(), BaseHTMLActivity.class, new HTMLParamsBean(bean.getUrl(), bean.getName()));
            } else {
                // The exam is requested by the row's survey_id, and the host activity must be a
                // BaseActivity for this cast.
                new ExamPagerController((BaseActivity) getActivity(), ExamPagerController.TRAIN_EXAM)
                        .requesExamInfo(bean.getSurvey_id(), getTrainClassDetailBean().getIdentity());
            }
        } else {
            // Every other tag, including 3, is left to the base class.
            super.onSuccess(map, result);
        }
    }
}
