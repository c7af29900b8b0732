/*
 * Base for fragments that list a training class's schedule items and react to taps and sign-ins on
 * them. onCreateView reads the "entrance" extra, then wires the list from the subclass's
 * getFatherView and creates the request handler. The entrance value also decides which host
 * activity supplies the class detail, so the host must match. A tap is gated by class status, user
 * role and sign-in state, after which setType sends a request by item type, and onSuccess routes
 * the reply by numeric callback tag to open a detail screen, course or survey, or to show a
 * message. Sign-in starts a QR scan whose result is checked against the class and item ids before
 * a sign request is sent.
 */
package com.pelvolix.mlds.business.train.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.train.adapter.ScheduleAdapter;
import com.pelvolix.mlds.business.train.bean.ScheduleBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.IsCanQuestionnaire;
import com.pelvolix.mlds.business.train.controller.SginedCallBackInterf;
import com.pelvolix.mlds.business.train.controller.TrainClassRoleManage;
import com.pelvolix.mlds.business.train.controller.TrianClassStatesManage;
import com.pelvolix.mlds.business.train.view.ScheduleActivity;
import com.pelvolix.mlds.business.train.view.ScheduleDetailActivity;
import com.pelvolix.mlds.business.train.view.TrainDetailTabActivity;
import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.activity.BaseHTMLActivity;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.SurveyRequestParams;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.qr.MipcaActivityCapture;
import com.qdg.mlds.business.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"InflateParams", "HandlerLeak"})
public abstract class BaseScheduleFragment extends BaseFragment implements LoadRequesHandlerCallBack,
        AdapterView.OnItemClickListener,SginedCallBackInterf {

    // Built in setAdapter over the shared list, with this fragment passed in as the sign callback.
    protected ScheduleAdapter adapter;
    // Item whose sign action was triggered; it is set in sgined and read in onActivityResult, so
    // it must be set before a scan result arrives.
    public ScheduleBean listItemOnlicikBean;

    /**
     * 返回包含列表(R.id.list)的view
     * @return
     */
    public abstract View getFatherView();
    // Subclasses reload their data here; onHiddenChanged and the sign-success replies for tags 4
    // and 8 call it.
    public abstract void reStartRequest();

    private BaseLoadRequestHandler requestHandler;
    protected ListView scheduleLv;
    protected List list;
    // Set to true only in sourceParasJson, right after a course screen is started.
    protected boolean isRefreshData;//是否需要刷新数据的flag
    // A null or "1" value means the fragment is hosted by TrainDetailTabActivity, and any other
    // value means ScheduleActivity. getStringExtra can replace the "" default with null, which
    // every check treats like empty.
    private String entrance = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getIntentData must run first because initBaseView reads entrance to decide whether to
        // hide the host's menu buttons.
        getIntentData();
        initBaseView();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initBaseView() {
        requestHandler = new BaseLoadRequestHandler(getActivity(), this);
        list = new ArrayList();
        // getFatherView is called before super.onCreateView, so the subclass's view must already
        // exist at this point.
        scheduleLv = (ListView) getFatherView().findViewById(R.id.list);
        scheduleLv.setOnItemClickListener(this);
        if (StringUtils.isEmpty(entrance) || StringUtils.isEquals(entrance, "1")) {
            hideActionBarMune();
        }
    }

    /**
     * 获取intent数据
     */
    private void getIntentData() {
        entrance = getActivity().getIntent().getStringExtra("entrance");
    }

    /**
     * 获取课程详情实体类
     * @return
     */
    protected TrainClassDetail getTrainClassDetailBean() {
        // The host is chosen by entrance and the class detail is read fresh on each call; a host
        // of the other type makes the cast throw ClassCastException.
        return (!StringUtils.isEmpty(entrance) && !StringUtils.isEquals(entrance, "1")) ?
                ((ScheduleActivity) getActivity()).getClassDetailBean() :
                ((TrainDetailTabActivity) getActivity()).getClassDetailBean();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment again inside the tab host hides the menu buttons and reloads the
        // list; under ScheduleActivity nothing happens.
        if (!hidden && (StringUtils.isEmpty(entrance) || StringUtils.isEquals(entrance, "1"))) {
            hideActionBarMune();
            reStartRequest();
        }
    }

    /**
     * 去掉列表的发送等功能
     */
    private void hideActionBarMune() {
        ((TrainDetailTabActivity) getActivity()).getSendBtn().setVisibility(View.GONE);
        ((TrainDetailTabActivity) getActivity()).getEdit().setVisibility(View.GONE);
        ((TrainDetailTabActivity) getActivity()).getFriend().setVisibility(View.GONE);
    }

    protected void setAdapter() {
        // The class detail is read from the host at construction time, so this must run after the
        // host has it.
        adapter = new ScheduleAdapter(getActivity(), list, this,getTrainClassDetailBean());
        scheduleLv.setAdapter(adapter);
    }

    @Override
    public String setMobclickAgentName() {
        return "MainScreen";
    }

    private void scheduleDetailCallBack(String result, ScheduleBean scheduleBean) {
        Map<String, Object> map = new HashMap<>();
        // The class detail travels along and reaches ScheduleDetailActivity under the key
        // "serializeEntity".
        map.put("serializeEntity", getTrainClassDetailBean());

        ScheduleBean parseToObjectBean = JsonUtils.parseToObjectBean(result, ScheduleBean.class);
        if (parseToObjectBean == null) {
            ToastUtils.show(getActivity(), R.string.trian_not_data);
            return;
        }
        // The type is taken from the tapped item, not from the reply.
        parseToObjectBean.setType(scheduleBean.getType());
        map.put("scheduleBean", parseToObjectBean);

        ActivityUtils.startActivity(getActivity(), ScheduleDetailActivity.class, map);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Checks run in order and the first match wins: a class in sign-up blocks all taps;
        // non-students go straight to setType; students not passed are blocked; with class sign-in
        // on and is_signed "2" only a message shows; with course sign-in on, unsigned items of
        // type "1" or "2" show a time-based message; survey items in an ended class open only if
        // done; everything else goes to setType.
        if (TrianClassStatesManage.isSignUp(getTrainClassDetailBean().getClass_status())) {
            ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.trian_not_can_activity));
        } else if (!CurrentUserRoleManage.isStudent(getTrainClassDetailBean().getIdentity())) {//非学员
            setType((ScheduleBean) list.get(position));
        } else if (!TrainClassRoleManage.isPass(getTrainClassDetailBean().getUser_status())) {//非通过学员
            ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.trian_can_not_view_shedule_detail));
        } else if (StringUtils.isEquals("1", getTrainClassDetailBean().getClass_sign())
                && StringUtils.isEquals("2", getTrainClassDetailBean().getIs_signed())) {//审核通过学员未签到时不可点击
            if (TrianClassStatesManage.isEnd(getTrainClassDetailBean().getClass_status())) { //结束了不可处理任何事情
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.trian_end_not_can_activity));
            } else {
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.no_sgin));
            }
        } else if (StringUtils.isEquals("1", getTrainClassDetailBean().getCourse_sign())
                && (StringUtils.isEquals("1", ((ScheduleBean) list.get(position)).getType())
                || StringUtils.isEquals("2", ((ScheduleBean) list.get(position)).getType())
        )
                && !(StringUtils.isEquals("1", ((ScheduleBean) list.get(position)).getSign_flag()))) {
            // The message is picked in this order: too early by halfOfHour, class ended, item end
            // time overdue, and otherwise not signed.
            if (!TimeUtils.halfOfHour(((ScheduleBean) list.get(position)).getBegin_time())) {
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.activite_sgin_half));
            } else if (TrianClassStatesManage.isEnd(getTrainClassDetailBean().getClass_status())) { //结束了不可处理任何事情
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.trian_end_not_can_activity));
            } else if (TimeUtils.overdue(((ScheduleBean) list.get(position)).getEnd_time())) {
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.train_questionnaire_prompt_overdue));
            } else {
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.activite_no_sgin));
            }
        } else if(StringUtils.isEquals("4", ((ScheduleBean) list.get(position)).getType())
                && TrianClassStatesManage.isEnd(getTrainClassDetailBean().getClass_status())) {
            if (StringUtils.isEquals("1", ((ScheduleBean) list.get(position)).getIs_done())) {
                // A finished survey in an ended class can still be opened, bypassing setType.
                requestSurveyDetail((ScheduleBean) list.get(position));
            } else {
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.trian_end_not_can_activity));
            }
        } else {
            setType((ScheduleBean) list.get(position));
        }
    }

    // Type "1" or "2" fetches the schedule detail (tag 1), "3" the course's SCORM category (tag 2)
    // and "4" the survey brief (tag 5); any other type shows the no-data message. Exceptions are
    // printed and swallowed, so a tap does not propagate them.
    private void setType(ScheduleBean scheduleBean) {
        try {
            if (StringUtils.isEquals(scheduleBean.getType(), "1")
                    || StringUtils.isEquals(scheduleBean.getType(), "2")) {
                requestScheduleDetail(scheduleBean);
            } else if (StringUtils.isEquals(scheduleBean.getType(), "3")) { //课程
                requestCourseDetail(scheduleBean);
            } else if (StringUtils.isEquals(scheduleBean.getType(), "4")) {
                requestSurveyDetail(scheduleBean);
            } else {
                ToastUtils.show(getActivity(), R.string.trian_not_data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestScheduleDetail(ScheduleBean scheduleBean) {
        // The item travels in the callback tag, and onSuccess reads it back under "obj" for tag 1.
        requestHandler.sendRequest(RequestTask.getUrl("train/schedule/scheduleDetail"),
                TrianRequestParams.scheduleDetail(scheduleBean.getMy_id()),
                MapParamsUtils.callbackTag(1, scheduleBean));
    }

    private void requestCourseDetail(ScheduleBean scheduleBean) {
        requestHandler.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList"),
                RequestParams.getCourseScormCategory(scheduleBean.getCourse_id()),
                MapParamsUtils.callbackTag(2, scheduleBean));
    }


    private void requestSurveyDetail(ScheduleBean scheduleBean) {
        // No item is attached to tag 5; the reply alone builds SurveyDetailBean.
        requestHandler.sendRequest(RequestTask.getUrl("survey/surveyBrief"),
                SurveyRequestParams.surveyDetail(scheduleBean.getSurvey_id()),
                MapParamsUtils.callbackTag(5));
    }


    /*********************************************网络请求回调*****************************************************/
    @Override
    public void onSuccess(Map<String, Object> map, String result) {
        // A null or empty map carries no tag, so the reply is dropped.
        if (MapUtils.isEmpty(map)) {
            return;
        }

        switch (MapParamsUtils.getTag(map)) {
            case 1://日程详情
                scheduleDetailCallBack(result, (ScheduleBean) map.get("obj"));
                break;
            case 2://课程资源地址
                sourceParasJson(result);
                break;
            // When the survey can be taken, the HTML screen gets its URL and title from the item
            // stored under "obj"; otherwise requestPrompt shows the parsed reason.
            case 3://获得问卷是否可做
                if (IsCanQuestionnaire.isCanQuestionnaire(IsCanQuestionnaire.parseResultJson(result))) {
                    ActivityUtils.startActivity(getActivity(), BaseHTMLActivity.class,
                            setHTMLParams(map));
                } else {
                    IsCanQuestionnaire.requestPrompt(getActivity(),
                            IsCanQuestionnaire.parseResultJson(result),
                            1);
                }
                break;
            case 4://签到
                // A null result shows the re-scan popup. On success is_signed is set to "1"
                // locally before the reload, so onItemClick no longer treats the user as unsigned.
                if (result == null) {
                    showSignFailure();
                } else {
                    ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.sign_success));
                    getTrainClassDetailBean().setIs_signed("1");
                    reStartRequest(); // 刷新当前Fragment
                }
                break;

            case 5:
                SurveyDetailBean surveyDetailBean = JsonUtils.parseToObjectBean(result, SurveyDetailBean.class);
                if (surveyDetailBean != null) {
                    ActivityUtils.startActivity(getActivity(), SurveyDetailTwoActivity.class, surveyDetailBean);
                }
                break;


            case 8://线下活动签到签退
                if (result == null) {
                    showSignFailure();
                } else {
                    // Tag 8 replies carry a status field; "1" means success, and any other value
                    // shows the reply's msg text.
                    if ("1".equals(JsonUtils.getKeyResult(result,"status"))) {
                        ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.sign_success));
                        reStartRequest(); // 刷新当前Fragment
                    } else {
                        ToastUtils.show(getActivity(),JsonUtils.getKeyResult(result,"msg"));
                    }
                }
                break;
        }
    }

    /**
     * 解析课程资源地址
     * 进入课程各种详情
     *
     * @param result
     */
    private void sourceParasJson(String result) {
        ScormCategoryBean scromCategory = JsonUtils.parseToObjectBean(
                result, ScormCategoryBean.class);
        if (scromCategory == null) {
            ToastUtils.show(getActivity(), R.string.trian_not_data);
            return;
        }

        // Client type "1" or empty shows only a notice; "2" opens the course unless canShowDetail
        // is false; any other value does nothing.
        if (StringUtils.isEquals(scromCategory.getClient_type(), "1") || StringUtils.isEmpty(scromCategory.getClient_type())) {
            ToastUtils.show(getActivity(), R.string.can_view_course_detail);
        } else if (StringUtils.isEquals(scromCategory.getClient_type(), "2")) {
            if (!scromCategory.canShowDetail()) {
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.can_not_view_course_detail_by_overdue));

            } else {
                ActivityUtils.startCourseActivity(getActivity(), scromCategory, 1);
                isRefreshData = true;
            }
        }
    }

    /**
     * 设置问卷的参数
     *
     * @param map
     * @return
     */
    private HTMLParamsBean setHTMLParams(Map<String, Object> map) {
        // Both fields come from the item stored under "obj" in the callback map.
        return new HTMLParamsBean(getScheduleBean(map).getUrl(),
                getScheduleBean(map).getName());
    }

    /**
     * 从map中获取scheduleBean
     *
     * @param map
     */
    private ScheduleBean getScheduleBean(Map<String, Object> map) {
        return (ScheduleBean) map.get("obj");
    }



    /*******************************************************签到*******************************************************************/

    @Override
    public void sgined(int pos,Object obj) {
        // The item is stored before the scan so onActivityResult can compare ids; request code 2
        // routes the scan result to the activity-sign path.
        listItemOnlicikBean = (ScheduleBean)obj;
        try {
            Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or empty scan is ignored without a message.
        if (data == null || data.getExtras() == null || resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        // Code 1 needs the scanned text to equal the item's id exactly and then posts
        // train/class/sign (tag 4). Code 2 needs a string holding classId and classCourseId that
        // match the current class and the stored item, and then posts activeSign (tag 8).
        if (requestCode == 1) {
            if (listItemOnlicikBean.getMy_id().equals(data.getExtras().getString("result"))) {//扫二维码成功
                requestHandler.sendRequest(RequestTask.getUrl("train/class/sign"),
                        TrianRequestParams.sign(listItemOnlicikBean.getMy_id(), "1"), MapParamsUtils.callbackTag(4));
            } else {
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.registration_failure));
            }
        } else if(requestCode == 2) {
            String result = data.getExtras().getString("result");
            if(!StringUtils.isEmpty(result)) {
                String classCourseId = getStringId(result, "classCourseId=");
                String classId = getStringId(result, "classId=");
                if (getTrainClassDetailBean().getMy_id().equals(classId) && listItemOnlicikBean.getMy_id().equals(classCourseId) ){
                    requestHandler.sendRequest(RequestTask.getUrl("train/class/activeSign"),
                            TrianRequestParams.active_sign(classCourseId, classId), MapParamsUtils.callbackTag(8));
                } else {
                    ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.error_qr));
                }
            } else {
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.registration_failure));
            }
        }
    }

    // Spaces are stripped, the string is split on the key, and the text after the first occurrence
    // up to the next "&" is returned. For example, "a?classId=7&classCourseId=9" with "classId="
    // splits into "a?" and "7&classCourseId=9", which gives "7". A missing key returns "", which
    // fails the id comparison. split treats the key as a regex, and these keys contain no special
    // characters.
    private String getStringId(String string, String splitStr) {
        String[] split = string.replace(" ", "").split(splitStr);
        if (split.length > 1) {
            String[] split1 = split[1].split("&");
            if (split1.length > 0) {
                return split1[0];
            }
        }
        return "";
    }

    private void showSignFailure() {
        // Shows a centered popup asking the user to re-scan; pw is final so the confirm listener
        // can dismiss it.
        final CenterPopupWindow pw = new CenterPopupWindow(getActivity(), true, true);
        pw.showPopup(pw.getContentView());
        pw.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        pw.getContent().setText(ResourceUtils.getString(R.string.sign_failed_please_re_scan));
        pw.getRightBtn().setText(ResourceUtils.getString(R.string.confirm));
        pw.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }
}
