/*
 * Runs the bottom action bar of the path detail screen with three actions: open the discussion
 * input, rate the path, and abandon it. Each click first caches the detail bean, then isAppleStudy
 * blocks the action with a notice while the bean says the user has not applied. Rating opens
 * NewScorePopupWindow, whose clickResult callback posts the score. Abandoning checks the network
 * and the can_abandon flag, asks for confirmation, then posts the request. Each request has its
 * own Handler that reports the result and, on success, updates the bean or closes the screen.
 */
package com.pelvolix.mlds.business.path.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.NewScorePopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.ScorePopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import org.json.JSONObject;

public class DetailTabBottomView
    extends LinearLayout
    implements NewScorePopupWindow.ScoreClick {

  public static final int DIS_TAG = 60001;
  public static final int NOTE_TAG = 60002;
  public static final int DOWN_TAG = 60003;

  private boolean viewStatus;

  private boolean isClickFavorite;
  private boolean isCanAbandon;
  private boolean isFavorite;
  PathDetailBean bean;

  private PathDetailActivity activity;

  public DetailTabBottomView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (context instanceof PathDetailActivity) {
      setOrientation(LinearLayout.HORIZONTAL);
      // Inflation and listener wiring happen only inside PathDetailActivity, so in any other
      // context the bar stays empty and activity stays null.
      LayoutInflater.from(context).inflate(R.layout.path_view_detail_tab_bottom, this, true);

      activity = (PathDetailActivity) context;
      initDate();
    }
  }

  /**
   * Fetches the bean from the activity only once; later calls keep the first instance.
   */
  public void getData() {
    if (bean == null) {
      bean = activity.getDetailBean();
    }
  }

  public void initDate() {
    findViewById(R.id.input).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        getData();
        if (isAppleStudy(ResourceUtils.getString(R.string.path_detail_tab_discuss))) {
          activity.displayDisView(true);
        }
      }
    });

    //评分
    findViewById(R.id.txt_course_detail_score).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        getData();
        score();
      }
    });

    //放弃学习
    findViewById(R.id.txt_course_detail_abandon).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        getData();
        abandon();
      }
    });
  }

  /**
   * 点击放弃学习
   */
  private void abandon() {
    if (isAppleStudy(ResourceUtils.getString(R.string.path_detail_tab_abandon))) {
      if (!PhoneUtils.isNetworkOk(activity)) {
        ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
      } else {
        // Only the exact string "1" allows abandoning; any other value shows the cannot-abandon
        // notice.
        boolean isCanAbandon = activity.getDetailBean().getCan_abandon().equals("1");
        //判断是否可以放弃报名
        if (isCanAbandon) {
          abandonStudyHintDialog();
        } else {
          ToastUtils.show(activity, ResourceUtils.getString(R.string.path_detail_bottom_unregist_hint));
        }
      }
    }
  }

  /**
   * To score
   */
  private void score() {
    if (isAppleStudy(ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint2))) {
      String scored = activity.getDetailBean().getIs_scored();
      // Both "0" and an empty string mean not yet rated and open an unset popup starting at 1;
      // otherwise the stored value is truncated, so "4.5" opens the popup preset to 4.
      if (!scored.equals("0") && !scored.equals("")) {
        double douScore = Double.parseDouble(scored);
        int intScore = (int) douScore;
        newScorePopupWindow = new NewScorePopupWindow(activity, this, true, intScore, 0);
        newScorePopupWindow.showPopup(activity.findViewById(R.id.layoutPath));
      } else {
        newScorePopupWindow = new NewScorePopupWindow(activity, this, false, 1, 0);
        newScorePopupWindow.showPopup(activity.findViewById(R.id.layoutPath));
      }
    }
  }

  /**
   * 判断是否已报名
   *
   * @return true 已报名
   */
  private boolean isAppleStudy(String replaceStr) {
    boolean result = true;
    // Appending "" turns a null status into "null", which is not "0", so a missing status counts
    // as applied; only "0" blocks, and the notice fills %s with the given action name.
    if (StringUtils.isEquals("0", activity.getDetailBean().getApply_status() + "")) {
      ToastUtils.show(activity, ResourceUtils.getString(R.string.path_detail_head_study_nostart).replace("%s", replaceStr));
      result = false;
    }
    return result;
  }

  private int mScore = 0;
  private NewScorePopupWindow newScorePopupWindow;

  private ScorePopupWindow scorePopup;

  @Override
  public void clickResult(int score) {
    // Kept until the reply arrives so sendScoreHandler can write it into the bean, letting the
    // next score() open preset to this value.
    mScore = score;
    RequestTask.task(RequestTask.getUrl("path/score"), RequestParams.getPathScore(activity.getDetailBean().getPath_id(), score, ""), sendScoreHandler);
  }

  private Handler sendScoreHandler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        // Only success updates is_scored; failure and service error leave the bean as it was.
        case RequestTask.SUCCESS:
          activity.getDetailBean().setIs_scored(String.valueOf(mScore));
          ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_score_success));
          break;

        case RequestTask.FAILURE:
          ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_score_fail));
          break;

        case RequestTask.SERVICE_ERROR:
          ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
          break;
      }
      return true;
    }
  });

  private Handler abandonHandler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case RequestTask.SUCCESS://请求结束后的回调
          int status = parseStatusParams((String) msg.obj);//从json解析是否放弃报名成功或取消报名成功
          // Status 1 means success; parseStatusParams yields 0 when the body cannot be parsed,
          // which lands in the failure branch.
          if (status == 1) {
            ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_abandon_success));
            //正在播放时保存当前播放进度，否则关闭页面
            if (VitamioPlayerLayout.isPlayVedioNow) {
              // With a video playing, the study controller saves the current position and in-time
              // instead of the screen closing here.
              activity.getPathDetailController().getTabPagerController().getStudyController().saveCurrentToNextScorm(true, false,
                  activity.getVedioView().getMediaPlayBean(), activity.getVedioView().getVideoViewCurrentPosition(), activity.getVedioView().getInTime());
            } else {
              ActivityUtils.finishActivity(activity);
            }
          } else {
            ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_abandon_fail));
          }

          break;
        case RequestTask.FAILURE:
          ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_abandon_fail));
          break;
        case RequestTask.SERVICE_ERROR:
          ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
          break;
      }
      return true;
    }
  });

  /**
   * 放弃学习确认对话框
   */
  private void abandonStudyHintDialog() {
    final CenterPopupWindow popupWindow = new CenterPopupWindow(activity, true);
    popupWindow.showPopup(popupWindow.getContentView());
    popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
    popupWindow.getContent().setText(ResourceUtils.getString(R.string.path_detail_bottom_unregist_content_hint));
    popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.course_detail_bottom_unregist_cancle_hint));
    popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.course_detail_bottom_unregist_sure_hint));
    popupWindow.getLeftBtn().setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        popupWindow.dismiss();
      }
    });
    popupWindow.getRightBtn().setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The popup closes before the request is posted; only this right button sends it, the left
        // one just dismisses.
        popupWindow.dismiss();
        RequestTask.task(RequestTask.getUrl("path/abandonStudy"), RequestParams.getPathAbandonStudy(activity.getDetailBean().getPath_id()), abandonHandler);
      }
    });
  }

  /**
   * 从json解析是否放弃报名成功或取消报名成功
   *
   * @param jsonStr
   * @return 1-放弃或取消成功，其它-放弃或取消失败
   */
  public int parseStatusParams(String jsonStr) {
    // Starts at 0 so a malformed body or a missing status key returns 0; for example "{}" yields
    // 0.
    int status = 0;
    try {
      JSONObject json = new JSONObject(jsonStr);
      status = json.getInt("status");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return status;
  }
}
