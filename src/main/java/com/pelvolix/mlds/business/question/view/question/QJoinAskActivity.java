/*
 * Collects a title, a description, a reason and an image, checks them, and posts them with the
 * image files to "question/operateTopic". The image comes either from the camera, under request
 * code 8002 and the path kept in strPath, or from PhotoAlbumActivity, which hands its choice back
 * through the static ZXYApplication.selectPathMap and the isRefresh flag read in onResume.
 * imagePathList feeds the grid adapter, and selectPathStandbyMap keeps a copy used to refill the
 * shared map when it is found empty. A "success" reply opens QJoinCheckActivity and finishes this
 * screen, and onDestroy empties the shared map.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.adapter.search.QJoInAskSelectImageAdapter;
import com.pelvolix.mlds.business.question.bean.QAsktitleBean;
import com.pelvolix.mlds.business.question.controller.search.QAskQuestionController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.ListPopupWindow;
import com.pelvolix.mlds.common.myview.textview.DelayedEditText;
import com.pelvolix.mlds.common.myview.textview.MyEditText;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.picture.view.PhotoAlbumActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 提问界面
 */
public class QJoinAskActivity extends SimpleActivity implements LoadRequesHandlerCallBack, RecyclerViewOnclickInterface {
    /**
     * Bottom popup holding the photograph, album and cancel buttons; its "look_photo" entry is
     * hidden in initView.
     */
    private BottomPopupWindow headPup;
    private Button btn_photograph, btPhotoAlbum, btCancel;
    private ListPopupWindow listPopupWindow;
    private DelayedEditText titleEdt;
    private MyEditText contentEdt;
    private MyEditText contentDescEdt;
    private GridView chooseIamge;
    private TextView hintContentNumTxt, hintContentDescNumTxt, hintTitleNumTxt;
    private QJoInAskSelectImageAdapter askImageAdapter;
    /**
     * The adapter is given this same list instance, so it is changed in place and each change is
     * followed by notifyDataSetChanged. At upload its entries are sent as photo0, photo1 and so
     * on, in list order.
     */
    private ArrayList<String> imagePathList;
    private ImageView backImg;
    /**
     * Click reads an entry from this list by the position the adapter reports for a "selectTitle"
     * tap.
     */
    private List<QAsktitleBean> qAsktitleBeen;//联想词
    private Intent intent;
    private View line;
    /**
     * Copy of ZXYApplication.selectPathMap, kept so onResume can put the choice back into the
     * shared map when that map has been emptied.
     */
    public HashMap<String, String> selectPathStandbyMap;//存放照片
    private Button sendBtn;
    /**
     * Path of the file handed to the camera. It is kept here (and in the saved state) because the
     * capture result is written to this file, and onActivityResult adds it from here.
     */
    private String strPath;//新照片
    private BaseLoadRequestHandler baseLoadRequestHandler;
    private QAskQuestionController qAskQuestionController;
    private int count;

    @Override
    protected void initView() {
        // This activity is passed as the callback, so replies to requests sent through this
        // handler arrive in onSuccess.
        baseLoadRequestHandler = new BaseLoadRequestHandler(this, this);
        hintContentNumTxt = ((TextView) baseView.findViewById(R.id.hintContentNumTxt));
        hintContentDescNumTxt = (TextView) baseView.findViewById(R.id.hintContentDescNumTxt);
        hintTitleNumTxt = (TextView) baseView.findViewById(R.id.hintTitleNumTxt);
        titleEdt = (DelayedEditText) baseView.findViewById(R.id.titleEdt);
        contentEdt = (MyEditText) baseView.findViewById(R.id.contentEdt);
        contentDescEdt = (MyEditText) baseView.findViewById(R.id.contentDescEdt);
        chooseIamge = (GridView) baseView.findViewById(R.id.choose_iamge_gridview);
        headPup = new BottomPopupWindow(mContext, R.layout.common_show_head_pup);
        btn_photograph = ((Button) headPup.getContentView().findViewById(R.id.btn_photograph));
        btPhotoAlbum = ((Button) headPup.getContentView().findViewById(R.id.btn_photo_album));
        btCancel = ((Button) headPup.getContentView().findViewById(R.id.btn_cancel));
        backImg = (ImageView) findViewById(R.id.backImg);
        headPup.getContentView().findViewById(R.id.look_photo).setVisibility(View.GONE);
        sendBtn = (Button) findViewById(R.id.submitBtn);
        line = baseView.findViewById(R.id.view);
        EmojiFilter.filtEmojiEditText(mContext, contentEdt);
        EmojiFilter.filtEmojiEditText(mContext, titleEdt);
        // initData uses sendBtn and chooseIamge, so it has to run after the lookups above.
        initData();
        selectPathStandbyMap = new HashMap<>();
    }

    private boolean isExpertShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera may outlive this screen: the path it writes to comes back with the state.
        if (savedInstanceState != null) {
            strPath = savedInstanceState.getString("strPath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("strPath", strPath);
    }

    private void initData() {
        sendBtn.setText("提交");
        // With no extras, isExpertShare keeps its default of false.
        if (getIntent().getExtras() != null) {
            isExpertShare = getIntent().getExtras().getBoolean("isExpertShare");
        }
        imagePathList = new ArrayList<String>();
        qAsktitleBeen = new ArrayList<QAsktitleBean>();
        qAskQuestionController = new QAskQuestionController(this);
        // The adapter is given this activity as its click interface, so taps in the grid reach
        // Click with the tags "delete", "image" or "selectTitle".
        askImageAdapter = new QJoInAskSelectImageAdapter(mContext, imagePathList, this);
        chooseIamge.setAdapter(askImageAdapter);
    }

    @Override
    protected void initEvent() {
        backImg.setOnClickListener(this);
        findViewById(R.id.submitBtn).setOnClickListener(this);
        // 输入监听
        titleEdt.setOnTextChangerListener(new DelayedEditText.onTextChangerListener() {
            @Override
            public void onTextChanger(String text) {
                // A change to the title closes any suggestion popup that is still open.
                if (listPopupWindow != null && listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                }
                titleEdt.MySetText();
            }

            @Override
            public void onTextSize(int count) {
                // Every "%" in the string resource is replaced by the count followed by "/". For
                // example, a count of 5 turns each "%" into "5/".
                hintTitleNumTxt.setText(ResourceUtils.getString(R.string.question_text_count_max_title2).replace("%", count + "/"));
            }
        });
        contentEdt.setOnTextChangerListener(new MyEditText.onTextChangerListener() {
            @Override
            public void onTextChanger(String text) {
                // The counter uses the field's current length, not the text passed in;
                // contentDescEdt below does the same with its own counter.
                hintContentNumTxt.setText(ResourceUtils.getString(R.string.question_text_count_max_content2).replace("%", contentEdt.getText().toString().length() + "/"));
            }
        });
        contentDescEdt.setOnTextChangerListener(new MyEditText.onTextChangerListener() {
            @Override
            public void onTextChanger(String text) {
                hintContentDescNumTxt.setText(ResourceUtils.getString(R.string.question_text_count_max_content2).replace("%", contentDescEdt.getText().toString().length() + "/"));
            }
        });
        btCancel.setOnClickListener(this);
        btPhotoAlbum.setOnClickListener(this);
        btn_photograph.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.question_activity_join_ask_layout;
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    @Override
    public void onSuccess(Map<String, Object> res, String result) {
        String code = JsonUtils.getKeyResult(result, "code");
        // Any other code, including a missing one, only shows the server's "msg" and leaves the
        // screen open.
        if (StringUtils.isEquals(code, "success")) {
            ToastUtils.show(this, JsonUtils.getKeyResult(result, "msg"));
            ActivityUtils.startActivity(mContext, QJoinCheckActivity.class);
            ActivityUtils.finishActivity(QJoinAskActivity.this);
        } else {
            ToastUtils.show(this, JsonUtils.getKeyResult(result, "msg"));
        }
    }

    @Override
    public void Click(View view, String tag, int position) {
        // tag must not be null, because equals is called on it.
        if (tag.equals("delete")) {
            updateSelectImsge(position);
        } else if (tag.equals("image")) {
            // The keyboard is hidden first so the bottom popup is not covered by it.
            closeSoftInput();
            headPup.showPopup(view);
        } else if (tag.equals("selectTitle")) {
            qAskQuestionController.RequestDetail(qAsktitleBeen.get(position).getMy_id(), baseLoadRequestHandler, MapParamsUtils.callbackTag(4));
        }
    }

    /**
     * 控件点击事件的实现方法
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backImg:                            //返回
                ActivityUtils.finishActivity(this);
                break;
            case R.id.btn_photograph:                     //拍照
                photoGraph();
                break;
            case R.id.btn_photo_album:                    //相册
                try {
                    // The shared map is cleared so the album opens with nothing selected; a
                    // selection count of 1 is passed with the intent.
                    ZXYApplication.selectPathMap.clear();
                    intent = new Intent(this, PhotoAlbumActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("selectCount", 1);
                    ActivityUtils.startActivity(this, intent);
                    headPup.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_cancel:                    //取消
                headPup.dismiss();
                break;
            case R.id.submitBtn:// 发送数据
                // isSend shows the message for the first check that fails, so nothing is sent
                // until every field and an image are present.
                if (isSend()) {
                    // Each text goes through StringUtils.changeYinHao before it is packed, and an
                    // empty map is passed as the last argument.
                    baseLoadRequestHandler.sendRequest(RequestTask.getUrl("question/operateTopic"), sendOperateTopic(StringUtils.changeYinHao("" + getTitleValue()),
                            StringUtils.changeYinHao("" + contentEdt.getText()),
                            StringUtils.changeYinHao("" + contentDescEdt.getText()), imagePathList), new HashMap());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the upload: the sid of the last stored UserBean, the three texts, and one file part
     * per image, named "photo" plus its index.
     */
    public static RequestParams sendOperateTopic(String topicName, String description, String reason, ArrayList<String> cover) {
        RequestParams params = new RequestParams();
        params.put("sid", DataSupport.findLast(UserBean.class).getSid());
        params.put("topicName", topicName);
        params.put("description", description);
        params.put("reason", reason);
        // When saveTextIMage returns true, the files are read from getSaveAddress() by index;
        // otherwise the paths in cover are used as they are. For two images, the parts are photo0
        // and photo1 either way.
        if (ImageViewUtils.saveTextIMage(cover)) {
            if (!ListUtils.isEmpty(cover)) {
                for (int s = 0; s < cover.size(); s++) {
                    try {
                        // For index 0 this reads getSaveAddress() + "photo0.JPEG" and sends it as
                        // photo0.
                        File find = new File(ImageViewUtils.getSaveAddress() + "photo" + s + ".JPEG");
                        // RequestParams.put with a File throws FileNotFoundException when the file
                        // is missing; the catch drops only that image and the loop goes on with
                        // the rest.
                        params.put("photo" + s, find);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (!ListUtils.isEmpty(cover)) {
                for (int s = 0; s < cover.size(); s++) {
                    try {
                        File find = new File(cover.get(s));
                        params.put("photo" + s, find);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return params;
    }

    /**
     * 发送内容的判断
     */
    public boolean isSend() {
        try {
            // The checks run in this order: network, title, description, reason, image list. Any
            // exception during them also yields false.
            if (!PhoneUtils.isNetworkOk(mContext)) {
                ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
            } else if (StringUtils.isEmpty(getTitleValue())) {
                ToastUtils.show(mContext, ResourceUtils.getString(R.string.question_ask_title_null));
            }
            else if (StringUtils.isEmpty(contentEdt.getText().toString())) {
                ToastUtils.show(mContext, ResourceUtils.getString(R.string.question_ask_desc_null));
            } else if (StringUtils.isEmpty(contentDescEdt.getText().toString())) {
                ToastUtils.show(mContext, ResourceUtils.getString(R.string.question_ask_reason_null));
            } else if (ListUtils.isEmpty(imagePathList)) {
                ToastUtils.show(mContext, ResourceUtils.getString(R.string.question_ask_cover_null));
            } else {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 拍照
     */
    private void photoGraph() {
        try {
            headPup.dismiss();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is named by the current time in milliseconds, in the root of external
            // storage.
            File file = new File(Environment.getExternalStorageDirectory(), String.valueOf(System.currentTimeMillis()) + ".JPEG");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            // strPath is set before the camera starts, because onActivityResult reads the new
            // image from it.
            strPath = file.getPath();//拍照获取地址
            ActivityUtils.startActivityForResult(this, intent, 8002);
            headPup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A photo replaces any earlier choice, so the list, the standby map and the shared map
        // each end up holding only the new path.
        if (requestCode == 8002 && resultCode == Activity.RESULT_OK) {//拍照获取图片
            imagePathList.clear();
            selectPathStandbyMap.clear();
            ZXYApplication.selectPathMap.clear();
            imagePathList.add(strPath);
            ZXYApplication.selectPathMap.put(strPath, strPath);
            selectPathStandbyMap.putAll(ZXYApplication.selectPathMap);
            askImageAdapter.notifyDataSetChanged();
        } else if (requestCode == 8009 && resultCode == Activity.RESULT_OK) {
            ActivityUtils.finishActivity(QJoinAskActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The album reports back by filling the shared map and setting isRefresh. The grid list is
        // rebuilt from the map through the controller, and the flag is reset so a later resume
        // does not rebuild it again.
        if (ZXYApplication.isRefresh && ZXYApplication.selectPathMap.size() > 0) {
            if (ZXYApplication.selectPathMap.size() > 1) {
                imagePathList.remove(0);
            }
            imagePathList.clear();
            selectPathStandbyMap.clear();
            selectPathStandbyMap.putAll(ZXYApplication.selectPathMap);
            imagePathList.addAll(qAskQuestionController.covertMapToArrayList(ZXYApplication.selectPathMap));
            askImageAdapter.notifyDataSetChanged();
            ZXYApplication.isRefresh = false;
        } else if (MapUtils.isEmpty(ZXYApplication.selectPathMap) && !MapUtils.isEmpty(selectPathStandbyMap)) {
            ZXYApplication.selectPathMap.putAll(selectPathStandbyMap);
        }
    }

    /**
     * 跟新图片
     */
    public void updateSelectImsge(int position) {
        // The path is read by its index before it is removed from the list, so it can also be
        // dropped from the shared map.
        ZXYApplication.selectPathMap.remove(imagePathList.get(position));
        imagePathList.remove(position);
        askImageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // The static map outlives this screen, so it is emptied here and the next screen that uses
        // it starts with no selection.
        ZXYApplication.selectPathMap.clear();
        baseLoadRequestHandler.removeHandler(false);
        super.onDestroy();
    }

    public String getContentValue() {
        return contentEdt.getText().toString();
    }

    public String getTitleValue() {
        return titleEdt.getText().toString();
    }

    /**
     * 隐藏软键盘
     */
    private void closeSoftInput() {
        // peekDecorView can return null when the window has no decor view yet; in that case no
        // keyboard is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
