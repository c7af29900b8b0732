/*
 * Acts as the apply button over the path's video area: before the user applies it shows a prompt
 * and hides the play image, and once applied it hides itself and shows the play image again. A
 * click checks the network, then posts the apply request for the current path id. studyHandler
 * shows the loading dialog on start, dismisses it on each of the three end states it handles, and
 * passes the success body to appleStudySuccess. That method records the new status in the
 * activity's detail bean, refreshes the directory tab, and feeds the status back into showView.
 */
package com.pelvolix.mlds.business.path.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import org.json.JSONObject;

public class DetailStudyView extends AppCompatTextView implements View.OnClickListener {
  private PathDetailActivity activity;

  public DetailStudyView(Context context, AttributeSet attrs) {
    super(context, attrs);

    if (context instanceof PathDetailActivity){
      activity = (PathDetailActivity) context;
      setOnClickListener(this);
      setVisibility(View.GONE);
    }
  }

  public void showView(String type) {
    setVisibility(View.VISIBLE);
    // type must be a decimal integer string or Integer.valueOf throws; values other than 0 and 1
    // only make the view visible and leave its text and the play image unchanged.
    switch (Integer.valueOf(type)) {
      case 0://未报名
        setText(activity.preStr(R.string.course_detail_bottom_study_status_noapply));
        activity.getVedioView().getPlayViewImg().setVisibility(View.GONE);
        break;
      case 1://已报名
        hideView();
        break;
      default:
        break;
    }
  }

  public void hideView() {
    setVisibility(View.GONE);
    activity.getVedioView().getPlayViewImg().setVisibility(View.VISIBLE);
  }

  private Handler studyHandler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case RequestTask.START:
          activity.loadDialog.loadDialogShow();
          break;
        case RequestTask.SUCCESS://请求结束后的回调
          // The body is handled before the dialog is dismissed, so the dialog stays up while the
          // bean update and tab refresh run.
          appleStudySuccess((String) msg.obj);
          activity.loadDialog.loadDialogDismiss();
          break;
        case RequestTask.FAILURE:
          activity.loadDialog.loadDialogDismiss();
          ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_head_study_fail));
          break;
        case RequestTask.SERVICE_ERROR:
          activity.loadDialog.loadDialogDismiss();
          ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
          break;
      }
      return true;
    }
  });

  /**
   * Status from the last apply response, set inside the try block of appleStudySuccess and read
   * after it by the showView call.
   */
  private String studyStatus;

  @Override
  public void onClick(View view) {
    if (PhoneUtils.isNetworkOk(activity)) {
      RequestTask.task(RequestTask.getUrl("path/apply"), RequestParams.getPathStudy(activity.getDetailBean().getPath_id()), studyHandler);
    } else {
      ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
    }
  }

  private void appleStudySuccess(String resultStr) {
    try {
      JSONObject json = new JSONObject(resultStr);
      // For {"status":"1"} the bean is marked applied and showView("1") then hides the button; any
      // other value shows a failure notice and showView keeps the button visible.
      studyStatus = json.getString("status");
      if (studyStatus.equalsIgnoreCase("1")) {
        activity.getDetailBean().setApply_status(studyStatus);
        activity.getTabViewPager().updateTabView(DetailDirView.class.getName());
        ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_head_study_success));
      } else {
        ToastUtils.show(activity, activity.preStr(R.string.course_detail_bottom_study_status_applyfail));
      }
    } catch (Exception e) {
      e.printStackTrace();
      ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_head_study_fail));
      // A parse error returns before showView, leaving the button as it was.
      return;
    }
    showView(studyStatus);
  }

  private void afterStudyUpdateUI() {
  }
}
