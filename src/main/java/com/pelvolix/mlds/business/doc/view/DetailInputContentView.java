/*
 * Input bar for posting a comment on the document shown in DocDetailActivity. showView hides the
 * bottom tab bar, brings back any saved draft or shows a hint, and toggles the soft keyboard.
 * closeView reverses this and keeps the trimmed text as a draft. A send goes through the
 * activity's TabBottomController. On success the view shows a toast that depends on the returned
 * result code, clears the draft and refreshes the discussion tab.
 */
package com.pelvolix.mlds.business.doc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelvolix.mlds.business.doc.controller.TabBottomController;
import com.pelvolix.mlds.common.base.view.layout.InputContentView;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.qdg.mlds.business.main.R;

/**
 * 描述：文档详情-输入内容 <br>
 */
public class DetailInputContentView extends InputContentView {
    /**
     * The only content type this view acts on; with any other value, showing, closing and sending
     * skip the comment steps.
     */
    public static final int COMMOND_CONTENT = 1;

    private DocDetailActivity activity;
    private TabBottomController tabBottomController;
    private int contentType;
    /**
     * Draft kept between openings: saved on close and cleared after a successful send.
     */
    private String commonContent;

    public DetailInputContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Setup happens only for a DocDetailActivity context, and then the view starts hidden; any
        // other context leaves activity and the controller null.
        if (context instanceof DocDetailActivity) {
            this.activity = (DocDetailActivity) context;
            this.tabBottomController = this.activity.getController().getTabBottomController();
            this.setVisibility(View.GONE);
        }
    }

    public void showView(int contentType) {
        activity.getTabBottomView().setVisibility(View.GONE);
        this.setVisibility(View.VISIBLE);
        this.contentType = contentType;
        if (contentType == COMMOND_CONTENT) {
            // A saved draft is restored with the cursor placed after its last character, so the
            // draft "abc" puts the cursor at 3; with no draft the hint is shown instead.
            if (!StringUtils.isEmpty(commonContent)) {
                inputContent.setText(commonContent);
                inputContent.setSelection(commonContent.length());
            } else {
                inputContent.setHint(activity.preStr(R.string.course_detail_bottom_dis_hint));
            }
            sendContent.setText(ResourceUtils.getString(R.string.course_detail_tab_senddis_btn));
        }
        inputContent.setFocusable(true);
        inputContent.requestFocus();
        InputMethodManagerUtils.toggleSoftInput(activity);
    }

    public void closeView() {
        this.setVisibility(View.GONE);
        activity.getTabBottomView().setVisibility(View.VISIBLE);
        if (contentType == COMMOND_CONTENT) {
            // The text is saved before the field is cleared below; in the other order the draft
            // would always be empty.
            commonContent = inputContent.getText().toString().trim();
        }
        inputContent.setText("");
    }

    @Override
    protected void sendContent(String content) {
        if (activity != null && contentType == COMMOND_CONTENT) {
            // Sends the content for the document's my_id and passes the inherited
            // sendContentHandler to receive the response.
            tabBottomController.requestSendDis(activity.getDetailBean().getMy_id(), content, sendContentHandler);
        }
    }

    @Override
    protected void requestSuccess(String result) {
        try {
            // A result code of "2" shows the pending-check hint and any other code shows the
            // success message. Any exception while reading the result is only printed, and the
            // steps below still run.
            if(JsonUtils.getKeyResult(result, "result").equals("2")){
                ToastUtils.show(activity, getContext().getString(R.string.question_success_send_check_hint));
            }else{
                ToastUtils.show(activity, getContext().getString(R.string.course_detail_tab_dis_success));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        inputContent.setText("");
        if (contentType == COMMOND_CONTENT) {
            commonContent = null;
            // Refreshes the discussion tab, which the pager finds by DetailDisView's class name,
            // so the new comment can appear.
            activity.getTabViewPagerTwo().updateTabView(DetailDisView.class.getName());
        }
    }

    @Override
    protected void otherJudge(String editable) {
        if (StringUtils.superLongString(activity, editable.length(), 200)) {

        }
    }
}
