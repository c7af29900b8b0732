/*
 * Hosts the comment-entry panel of the path detail screen: showView reveals it, restores any
 * unsent draft, focuses the field and toggles the soft keyboard, while closeView hides it, brings
 * back the exam view and keeps the trimmed text as a draft. sendContent posts the text as a
 * comment on the current path through the inherited handler. requestSuccess reports the outcome,
 * clears both the field and the draft, and refreshes the discussion tab. contentType, set by
 * showView, picks the branch each of these methods takes.
 */
package com.pelvolix.mlds.business.path.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelvolix.mlds.common.base.view.layout.InputContentView;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

public class DetailInputContentView extends InputContentView {
  public static final int COMMOND_CONTENT = 1;//评论内容

  private PathDetailActivity activity;
  private int contentType;
  /**
   * Draft kept between closeView and the next showView; null or empty means none, and a successful
   * send sets it back to null.
   */
  private String commonContent;


  public DetailInputContentView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The activity is kept, and the panel hidden at start, only inside PathDetailActivity; in any
    // other context activity stays null.
    if (context instanceof PathDetailActivity){
      activity = (PathDetailActivity) context;
      setVisibility(GONE);
    }
  }

  public void showView(int contentType) {
    setVisibility(VISIBLE);
    this.contentType = contentType;

    switch (contentType) {
      case COMMOND_CONTENT:
        if (!StringUtils.isEmpty(commonContent)) {
          inputContent.setText(commonContent);
          // Puts the cursor at the end of the restored draft, so a 12-character draft sets the
          // selection to 12.
          inputContent.setSelection(commonContent.length());
        } else {
          inputContent.setHint(activity.preStr(R.string.course_detail_bottom_dis_hint));
        }
        sendContent.setText(ResourceUtils.getString(R.string.course_detail_tab_senddis_btn));
        break;
    }
    inputContent.setFocusable(true);
    inputContent.requestFocus();
    InputMethodManagerUtils.toggleSoftInput(activity);
  }

  public void closeView() {
    setVisibility(GONE);
    activity.getExamView().setVisibility(View.VISIBLE);
    switch (contentType) {
      case COMMOND_CONTENT:
        commonContent = inputContent.getText().toString().trim();
        break;
    }
    inputContent.setText("");
  }

  /**
   * 发送评论
   */
  @Override
  public void sendContent(String str) {
    if (activity == null) {
      return;
    }

    switch (contentType) {
      case COMMOND_CONTENT:
        RequestTask.task(RequestTask.getUrl("path/comment/publish"), RequestParams.getPathCommendPublish(activity.getDetailBean().getPath_id(), str), sendContentHandler);
        break;
    }
  }

  @Override
  protected void requestSuccess(String msg) {
    try {
      // A result of "2" gets its own notice and any other value the normal success notice; an
      // exception here is only logged, so the field is still cleared below.
      if (JsonUtils.getKeyResult(msg, "result").equals("2")) {
        ToastUtils.show(activity, getContext().getString(R.string.question_success_send_check_hint));
      } else {
        ToastUtils.show(activity, getContext().getString(R.string.course_detail_tab_dis_success));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    inputContent.setText("");

    switch (contentType) {
      case COMMOND_CONTENT:
        commonContent = null;
        activity.getTabViewPagerTwo().updateTabView(DetailDisView.class.getName());
        break;
    }
  }
}
