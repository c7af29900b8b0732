/*
 * Builds the question tab's title bar, which has a status-bar spacer, a title, a search button
 * that opens the search screen and an add button that asks the server which menu to show. The add
 * button's reply arrives on handler, and its check_expert value picks the expert or non-expert
 * popup, anchored under the add button. Popup items either start screens directly, call
 * requestOperatePro (whose reply goes to operateProHandler), or fetch expert details through
 * requestHandle, whose onSuccess reads tag to pick the next screen. The shared state is tag and
 * the static detailBean and expert_id fields of the target activities, and each must be set before
 * the request or activity start that reads it. The context must be an Activity, because the
 * constructor casts it.
 */
package com.pelvolix.mlds.business.question.view.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.business.question.bean.QMoreInfoBean;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.question.QJoinAskActivity;
import com.pelvolix.mlds.business.question.view.question.QJoinCheckActivity;
import com.pelvolix.mlds.business.question.view.question.QJoinRefuseActivity;
import com.pelvolix.mlds.business.question.view.question.QJoinRefuseTwoActivity;
import com.pelvolix.mlds.business.question.view.question.QJoinspecialistActivity;
import com.pelvolix.mlds.business.question.view.question.QJoinspecialistTwoActivity;
import com.pelvolix.mlds.business.question.view.search.QAskActivity;
import com.pelvolix.mlds.business.question.view.search.QSearchActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.model.skin.view.SkinRelativeLayout;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;
import com.qdg.mlds.business.main.R;

import java.util.Map;

public class QuestionTitleView extends SkinRelativeLayout implements LoadRequesHandlerCallBack {

    /**
     * Anchor for both popups and the button that starts the menu request; it is public and is also
     * returned by getAskAddImg.
     */
    public View  askAddImg;
    public View  searchImg;


    private TextView   modelTitleTxt;
    private Context    context;
    /**
     * Created once against the host Activity; only operateProHandler shows and hides it.
     */
    private BaseLoadDialog  loadDialog;
    /**
     * Sends the expert-detail requests, and because this view is passed as its callback, their
     * successful replies come back to onSuccess.
     */
    private BaseLoadRequestHandler requestHandle;
    /**
     * Each popup field is replaced by a new window every time its builder runs, and that popup's
     * item listeners dismiss it through the field.
     */
    public  PopupWindow commonPopu; //非专家
    public  PopupWindow expertPopu; //专家
    private final View  statusLayout;

    /**
     * Starts at 0, becomes 1 when the profile item is chosen and 2 when the check_expert "4" item
     * is chosen; onSuccess treats 1 as the profile case and any other value as the
     * QJoinspecialistTwoActivity case.
     */
    private int tag=0;//判断跳那个页面

    public QuestionTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true so the layout's views become children of this view, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.common_with_search_title_view, this, true);
        this.context=context;
        loadDialog=new BaseLoadDialog();
        // The casts here throw ClassCastException if the view is inflated with a context that is
        // not an Activity.
        loadDialog.createLoadDialog((Activity)context);
        requestHandle=new BaseLoadRequestHandler((Activity) context,this);

        askAddImg = findViewById(R.id.askAddImg);
        searchImg = findViewById(R.id.searchImg);
        modelTitleTxt = (TextView) findViewById(R.id.modelTitleTxt);
        statusLayout = findViewById(R.id.status_layout);

        askAddImg.setVisibility(VISIBLE);
        askAddImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply goes to handler, which chooses the popup; when offline sendRequest
                // only shows a toast, so no popup opens.
                sendRequest("question/myFindmore", BaseRequestParams.sidParams());
            }
        });

        searchImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(context, QSearchActivity.class);
            }
        });

        modelTitleTxt.setText(ResourceUtils.getString(R.string.main_tab_question));
        // This runs after statusLayout is found, because initStatusLayout reads its layout params.
        initStatusLayout();
    }


    /**
     * 获取更多数据请求
     * @param url
     * @param map
     */
    public void sendRequest(String url, Map<String, Object> map) {
        // When offline, only a toast appears and no message ever reaches handler.
        if (!PhoneUtils.isNetworkOk(context)) {//无网络状态
            ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
        } else {
            // The base address from PreferencesDB is joined to url with a slash, so url is given
            // without a leading one; for example "question/myFindmore" becomes base +
            // "/question/myFindmore".
            RequestTask.task(PreferencesDB.getInstance().getMlds() + "/" + url, map, handler);
        }

    }

    /**
     * Built without a Looper, so it runs on the thread that created the view. SUCCESS carries
     * the JSON string, SERVICE_ERROR a BaseJson with a message; FAILURE and TIMEOUT are errors.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case RequestTask.SUCCESS: // 请求json数据成功
                try {
                   QMoreInfoBean infoBean= JsonUtils.parseToObjectBean((String) msg.obj,QMoreInfoBean.class);
                   // check_expert "0", "2" or "3" gets the non-expert menu, and "1", "4", "5" or "6"
                   // gets the expert menu. Any other value, null included, shows no popup. A parse
                   // failure or null bean lands in the catch and shows the unknown-error toast.
                   if(StringUtils.isEquals(infoBean.getCheck_expert(),"0") || StringUtils.isEquals(infoBean.getCheck_expert(),"2") || StringUtils.isEquals(infoBean.getCheck_expert(),"3")){//非专家
                       commonPopupWindow(infoBean);
                   }else if(StringUtils.isEquals(infoBean.getCheck_expert(),"1")||StringUtils.isEquals(infoBean.getCheck_expert(),"4") || StringUtils.isEquals(infoBean.getCheck_expert(),"5")||StringUtils.isEquals(infoBean.getCheck_expert(),"6")){//专家用户
                       expertPopupWindow(infoBean);
                   }
                } catch (Exception e) {
                    ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
                }
                break;
            // FAILURE and TIMEOUT show the same unknown-error toast as a failed parse does.
            case RequestTask.FAILURE:
                ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
                break;
            case RequestTask.SERVICE_ERROR: //失败
                ToastUtils.show(context, ((BaseJson) msg.obj).getMsg());
                break;
            case RequestTask.TIMEOUT:
                ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
                break;
            }
        }
    };


    /**
     * 专家下拉框
     * @param infoBean
     */
    private void  expertPopupWindow(final QMoreInfoBean infoBean){
        // The view is inflated fresh on each call with no parent, so the popup owns it; the
        // visibility changes below adapt the shared layout to the user's state.
        View   view=View.inflate(context, R.layout.question_pup_expert_page,null);
        // For "1" the share and profile items are shown and the state item is hidden; for "4", "5"
        // or "6" it is the reverse, which leaves the ask, state and join-ask items. Any other
        // value keeps the layout's own visibility.
        if(StringUtils.isEquals(infoBean.getCheck_expert(),"1")) {
            view.findViewById(R.id.question_pup_there2).setVisibility(GONE);
            view.findViewById(R.id.question_pup_two).setVisibility(VISIBLE);
            view.findViewById(R.id.question_pup_there).setVisibility(VISIBLE);
        }else  if(StringUtils.isEquals(infoBean.getCheck_expert(),"2")) {
            view.findViewById(R.id.question_pup_two).setVisibility(GONE);
        }else if(StringUtils.isEquals(infoBean.getCheck_expert(),"4")||StringUtils.isEquals(infoBean.getCheck_expert(),"5")||StringUtils.isEquals(infoBean.getCheck_expert(),"6")){
           view.findViewById(R.id.question_pup_there).setVisibility(GONE);
           view.findViewById(R.id.question_pup_two).setVisibility(GONE);
           view.findViewById(R.id.question_pup_there2).setVisibility(VISIBLE);
        }
        view.findViewById(R.id.question_pup_one).setOnClickListener(new View.OnClickListener() {//发起问题
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(context, QAskActivity.class);
                // expertPopu is assigned further down, before the popup is shown, so it is already
                // set when any item can be clicked.
                expertPopu.dismiss();
            }
        });
        view.findViewById(R.id.question_pup_two).setOnClickListener(new View.OnClickListener() {//分享问题
            @Override
            public void onClick(View v) {
                // The expert's id is passed as the businessId for the operatePro request.
                requestOperatePro(infoBean.getExpert_id());
                expertPopu.dismiss();
            }
        });
        view.findViewById(R.id.question_pup_there).setOnClickListener(new View.OnClickListener() {//个人资料
            @Override
            public void onClick(View v) {
                // tag must be set before the request, because onSuccess reads it when the reply
                // arrives; the value 1 routes the reply to the expert detail screen.
                tag=1;
                requestHandle.sendRequest(RequestTask.getUrl("question/expertDetail"), QuestionRequestParams.getExpertDetail(infoBean.getExpert_id()));
                expertPopu.dismiss();
            }
        });

        view.findViewById(R.id.question_pup_there2).setOnClickListener(new View.OnClickListener() {//已退出,待审核,审核失败
            @Override
            public void onClick(View v) {
               // Each of "4", "5" and "6" gets its own target; for "4", tag 2 makes onSuccess open
               // QJoinspecialistTwoActivity with the fetched details. Any other value only
               // dismisses the popup.
               if(StringUtils.isEquals(infoBean.getCheck_expert(),"4")){
                   tag=2;
                   requestHandle.sendRequest(RequestTask.getUrl("question/expertDetail"), QuestionRequestParams.getExpertDetail(infoBean.getExpert_id()));
               }else  if(StringUtils.isEquals(infoBean.getCheck_expert(),"5")){//待审核
                   ActivityUtils.startActivity(context, QJoinCheckActivity.class);
               }else if(StringUtils.isEquals(infoBean.getCheck_expert(),"6")){//审核失败
                   // The id is handed over through a static field, so it has to be set before the
                   // activity starts.
                   QJoinRefuseTwoActivity.expert_id=infoBean.getExpert_id();
                   ActivityUtils
                           .startActivity(context, QJoinRefuseTwoActivity.class);
               }
                expertPopu.dismiss();
            }
        });


        view.findViewById(R.id.question_pup_four).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(context, QJoinAskActivity.class);
                expertPopu.dismiss();
            }
        });
        // Passing focusable as true in the constructor lets the popup take key events such as
        // back.
        expertPopu = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        expertPopu.setBackgroundDrawable(new BitmapDrawable());// 响应点击事件，必须设置这1行，否则点击外面和返回键不会响应
        expertPopu.setOutsideTouchable(true);//点击外面响应设置这个
        expertPopu.setTouchable(true);
        expertPopu.setFocusable(true);
        expertPopu.setAnimationStyle(android.R.style.Animation_Dialog);
        // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the content's natural
        // width even though the popup has no parent yet.
        expertPopu.getContentView().measure(0, 0);
        int width = expertPopu.getContentView().getMeasuredWidth();
        // The offsets are raw pixels. An x of 170 - width shifts the popup left so that its right
        // edge lands 170 px right of the anchor's left edge; for example a width of 400 gives an x
        // of -230. A y of -20 pulls the popup up 20 px over the anchor's bottom.
        expertPopu.showAsDropDown(askAddImg, 170 - width, -20);
    }

    /**
     * 非专家
     * @param infoBean
     */

    private void  commonPopupWindow(final QMoreInfoBean infoBean){
        // This is the menu for check_expert "0", "2" or "3". It has the ask, join and join-ask
        // items and changes no visibility.
        View   view=View.inflate(context, R.layout.question_pup_page,null);
        view.findViewById(R.id.question_pup_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(context, QAskActivity.class);
                commonPopu.dismiss();
            }
        });
        view.findViewById(R.id.question_pup_there).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The join item's target follows check_expert: "2" opens QJoinCheckActivity, "3"
                // opens QJoinRefuseActivity, and anything else (from handler that means "0") opens
                // QJoinspecialistActivity.
                if(StringUtils.isEquals(infoBean.getCheck_expert(),"2")) {
                    ActivityUtils.startActivity(context, QJoinCheckActivity.class);
                }else if(StringUtils.isEquals(infoBean.getCheck_expert(),"3")){
                    ActivityUtils.startActivity(context, QJoinRefuseActivity.class);
                }else {
                    ActivityUtils.startActivity(context, QJoinspecialistActivity.class);
                }
                commonPopu.dismiss();
            }
        });


        view.findViewById(R.id.question_pup_four).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(context, QJoinAskActivity.class);
                commonPopu.dismiss();
            }
        });

        commonPopu = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        commonPopu.setBackgroundDrawable(new BitmapDrawable());// 响应点击事件，必须设置这1行，否则点击外面和返回键不会响应
        commonPopu.setOutsideTouchable(true);//点击外面响应设置这个
        commonPopu.setTouchable(true);
        commonPopu.setFocusable(true);
        commonPopu.setAnimationStyle(android.R.style.Animation_Dialog);
        commonPopu.getContentView().measure(0, 0);
        int width = commonPopu.getContentView().getMeasuredWidth();

        // These are the same offsets the expert popup uses, so both menus line up the same way
        // under askAddImg.
        commonPopu.showAsDropDown(askAddImg, 170 - width, -20);
    }

    /**
     * requestHandle calls this for expert-detail replies. The bean is handed over through a static
     * field on the target activity, set before that activity starts. A tag of 1 opens
     * QExpertDetailActivity and any other value, 0 included, opens QJoinspecialistTwoActivity; tag
     * is never reset, so it keeps its last value.
     */
    @Override
    public void onSuccess(Map<String, Object> map, String json) {
        QExpertDetailBean detailBean=JsonUtils.parseToObjectBean(json,QExpertDetailBean.class);
        if(tag==1){//通过
            QExpertDetailActivity.detailBean=detailBean;
            ActivityUtils.startActivity(context,QExpertDetailActivity.class);
        }else {
            QJoinspecialistTwoActivity.detailBean=detailBean;
            ActivityUtils
                    .startActivity(context, QJoinspecialistTwoActivity.class);
        }
    }

    /**
     * 业务关闭/打开接口
     * @param businessId
     */
    public void requestOperatePro(String businessId) {
        // The reply goes to operateProHandler, not handler, so its START message shows the loading
        // dialog for this request.
        RequestTask.task(RequestTask.getUrl("question/operatePro"),
                QuestionRequestParams.getOperatePro("1",businessId), operateProHandler);
    }


    /**
     * The Callback returns true for every message, so the Handler's own handleMessage is never
     * reached.
     */
    private Handler  operateProHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // START shows the loading dialog, and every reply case after it dismisses it
                // first, so none leaves it on screen.
                case RequestTask.START:
                    loadDialog.loadDialogShow();
                    break;
                case RequestTask.SUCCESS:// 请求json数据成功
                    loadDialog.loadDialogDismiss();
                    try {
                        String result = JsonUtils.getKeyResult((String) msg.obj, "result");
                        // Only a result of exactly "1" opens QAskActivity with isExpertShare set
                        // to true. Any other value, or a null from a missing key, shows the error
                        // toast, and an exception from parsing lands in the catch with the same
                        // toast.
                        if("1".equals(result)){
                            Intent intent =new Intent(context,QAskActivity.class);
                            intent.putExtra("isExpertShare",true);
                            ActivityUtils.startActivity(context,intent);
                        }else{
                            ToastUtils.show(context,ResourceUtils.getString(R.string.request_unknown_error));
                        }
                    } catch (Exception e) {
                        ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
                    }
                    break;
                case RequestTask.FAILURE:
                    loadDialog.loadDialogDismiss();
                    ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                case RequestTask.SERVICE_ERROR: //失败
                    loadDialog.loadDialogDismiss();
                    ToastUtils.show(context, ((BaseJson) msg.obj).getMsg());
                    break;
                case RequestTask.TIMEOUT:
                    loadDialog.loadDialogDismiss();
                    ToastUtils.show(context, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
            }
            return true;
        }
    });


    /**
     * On Lollipop and later the spacer reserves the status bar's height at the top of the bar, and
     * on earlier versions it collapses to 0. The params are set again so that the new height takes
     * effect.
     */
    private void initStatusLayout() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.LayoutParams layoutParams = statusLayout.getLayoutParams();
            layoutParams.height = PhoneUtils.getStatusBarHeight(context);
            statusLayout.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = statusLayout.getLayoutParams();
            layoutParams.height = 0;
            statusLayout.setLayoutParams(layoutParams);
        }
    }


    /**
     * Returns the same view as the public askAddImg field.
     */
    public View getAskAddImg() {
        return askAddImg;
    }

    public View getSearchImg() {
        return searchImg;
    }



}
