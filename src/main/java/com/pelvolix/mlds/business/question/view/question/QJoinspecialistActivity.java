/*
 * Collects a written description and one picture for an expert application, then hands both to
 * QChooseTopicTwoActivity with request code 8009, and closes itself when that screen returns OK.
 * The picture comes from the camera (code 8002) or from PhotoAlbumActivity. The album screen and
 * this one share ZXYApplication.selectPathMap. onResume copies that map into imagePathList and the
 * local backup selectPathStandbyMap. Network replies arrive in onSuccess and are routed by tag.
 * Tag 3 shows the server message and closes on success. Tag 4 parses a question detail into
 * QQuestionDetailActivity.detailBean and opens that screen.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.app.Activity;
import android.content.Context;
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

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.adapter.search.QJoInSpecialistSelectImageAdapter;
import com.pelvolix.mlds.business.question.bean.QAsktitleBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.controller.search.QAskQuestionController;
import com.pelvolix.mlds.business.question.view.search.QChooseTopicTwoActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;
import com.pelvolix.mlds.common.base.model.skin.view.SkinButton;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.ListPopupWindow;
import com.pelvolix.mlds.common.myview.textview.MyEditText;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.picture.view.PhotoAlbumActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.qdg.mlds.business.main.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加入专家(填写信息)
 */
public class QJoinspecialistActivity extends SimpleActivity implements LoadRequesHandlerCallBack,RecyclerViewOnclickInterface {
    private TextView hintContentNumTxt;//限制输入的内容
    private TextView name;//名字
    private MyEditText contentEdt;//描述
    private GridView chooseIamge;//选择的图片
    private ImageView backImg;//返回
    private SkinButton sendBtn;
    /**
     * File path the camera writes to. It is set just before the camera starts, read when result
     * code 8002 comes back, and kept across recreation through the saved state.
     */
    private String strPath;
    /**
     * The grid adapter holds this same list instance, so it is changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<String> imagePathList;
    private BaseLoadRequestHandler baseLoadRequestHandler;
    private Intent intent;
    /**
     * Created empty in initData; a "selectTitle" click looks up an item here by position.
     */
    private List<QAsktitleBean> qAsktitleBeen;
    private BottomPopupWindow headPup;
    private QJoInSpecialistSelectImageAdapter askImageAdapter;
    private Button btn_photograph;// 头像选择--照相机拍照

    private Button btPhotoAlbum;// 头像选择--进入手机相册(文件管理)
    private Button btCancel;// 头像选择--关闭选择头像弹出框
    private QAskQuestionController qAskQuestionController;
    /**
     * Set in initView to this instance so other classes can reach the screen. It holds whichever
     * instance was created last, until that one is destroyed.
     */
    public static Context mQJoinspecialistActivity;
    private int count;
    /**
     * 下拉菜单
     */
    private ListPopupWindow listPopupWindow;
    /**
     *选择的图片的集合
     */
    public HashMap<String, String> selectPathStandbyMap;

    /**
     * Read from the launch extras in initData; stays false when the screen is started without
     * extras.
     */
    private boolean isExpertShare = false;
    private View line;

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
        // Read back in onCreate, so a camera result that arrives after recreation still finds its
        // file path.
        outState.putString("strPath", strPath);
    }

    @Override
    protected void initView() {
        // Set before anything else in initView, so other classes can reach this screen while the
        // views are still being bound.
        mQJoinspecialistActivity = QJoinspecialistActivity.this;
        // Replies to requests sent through this handler come back to onSuccess on this instance.
        baseLoadRequestHandler = new BaseLoadRequestHandler(this,this);
        hintContentNumTxt = (TextView) baseView.findViewById(R.id.hintContentNumTxt);
        name = (TextView) baseView.findViewById(R.id.name);
        contentEdt = (MyEditText) baseView.findViewById(R.id.contentEdt);
        chooseIamge = (GridView) baseView.findViewById(R.id.choose_iamge_gridview);
        //弹出选择列表
        //选择图片
        headPup = new BottomPopupWindow(mContext, R.layout.common_show_head_pup);
        btn_photograph = (Button) headPup.getContentView().findViewById(R.id.btn_photograph);
        btPhotoAlbum = (Button) headPup.getContentView().findViewById(R.id.btn_photo_album);
        btCancel = (Button) headPup.getContentView().findViewById(R.id.btn_cancel);
        backImg = (ImageView) findViewById(R.id.backImg);
        //隐藏查看大图选项
        headPup.getContentView().findViewById(R.id.look_photo).setVisibility(View.GONE);
        sendBtn = (SkinButton) findViewById(R.id.submitBtn);
        line = baseView.findViewById(R.id.view);
        //过滤表情
        EmojiFilter.filtEmojiEditText(mContext,contentEdt);
        // initData sets the adapter on chooseIamge, so it must run after the grid view is found.
        initData();
        selectPathStandbyMap = new HashMap<>();
        // The name shown comes from the application-wide user name, not from any input on this
        // screen.
        name.setText(ZXYApplication.user_name2);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // getExtras returns null when no extras were passed; in that case isExpertShare keeps its
        // default of false.
        if(getIntent().getExtras()!=null){
            this.isExpertShare = getIntent().getExtras().getBoolean("isExpertShare");
        }
        imagePathList = new ArrayList<>();
        qAsktitleBeen = new ArrayList<>();
        qAskQuestionController = new QAskQuestionController(this);
        // The adapter reports taps through Click with a tag of "delete", "image" or "selectTitle",
        // plus the item position.
        askImageAdapter = new QJoInSpecialistSelectImageAdapter(mContext,imagePathList,this);
        chooseIamge.setAdapter(askImageAdapter);
    }

    @Override
    protected void initEvent() {
        backImg.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        contentEdt.setOnTextChangerListener(new MyEditText.onTextChangerListener() {
            @Override
            public void onTextChanger(String msg) {
                // String.replace swaps every "%" in the template for the current length followed
                // by a slash; for example, 12 typed characters turn "%" into "12/".
                hintContentNumTxt.setText(ResourceUtils.getString(R.string.question_text_count_max_content1).replace("%", contentEdt.getText().toString().length() + "/"));
            }
        });
        btCancel.setOnClickListener(this);
        btPhotoAlbum.setOnClickListener(this);
        btn_photograph.setOnClickListener(this);
    }
    @Override
    public int getLayout() {
        return R.layout.question_activity_join_specialist_layout;
    }
    @Override
    public SimpleActivity.SimpleControllerImpl getController() {
        return null;
    }

    @Override
    public void onSuccess(Map<String, Object> params, String result) {
        // Without params there is no tag to route on, so the reply is dropped.
        if (MapUtils.isEmpty(params)) {
            return;
        }
        int tag = MapParamsUtils.getTag(params);
        switch (tag) {
            // Either way the server's msg is shown. Only a code of "success" also closes the
            // screen.
            case 3://申请加入专家
                if (result != null && StringUtils.isEquals(JsonUtils.getKeyResult(result, "code"), "success")) {
                    ToastUtils.show(this,JsonUtils.getKeyResult(result, "msg"));
                    ActivityUtils.finishActivity(this);
                }else{
                    ToastUtils.show(this,JsonUtils.getKeyResult(result, "msg"));
                }
                break;
            case 4:
                //请求详情
                try {
                    // If parsing throws, the exception is only logged and detailBean keeps its
                    // earlier value, but the detail screen is still opened.
                    QQuestionDetailActivity.detailBean = JsonUtils.parseToObjectBean(result, QQuestionDetailBean.class);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                ActivityUtils.startActivity(this, QQuestionDetailActivity.class);
                ActivityUtils.finishActivity(this);
                break;
        }
    }

    @Override
    public void Click(View view, String tag, int position) {
        if (tag.equals("delete")){
            updateSelectImsge(position);
        }else if(tag.equals("image")){
            // 关闭软键盘
            closeSoftInput();
            headPup.showPopup(view);
        }else if(tag.equals("selectTitle")){
            // Asks for the detail of the title at this position under tag 4; the reply is handled
            // in onSuccess case 4.
            qAskQuestionController.RequestDetail(qAsktitleBeen.get(position).getMy_id(), baseLoadRequestHandler, MapParamsUtils.callbackTag(4));
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backImg:
                ActivityUtils.finishActivity(this);
                break;
            case R.id.btn_photograph:
                photoGraph();
                break;
            case R.id.btn_photo_album:
                try {
                    // The shared map is emptied before the album opens, so the album starts with
                    // no selection. If the album is left without choosing, onResume restores the
                    // map from selectPathStandbyMap.
                    ZXYApplication.selectPathMap.clear();
                    intent = new Intent(this, PhotoAlbumActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    // Passes a selectCount of 1 to the album screen.
                    intent.putExtra("selectCount",1);
                    ActivityUtils.startActivity(this, intent);
                    headPup.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.btn_cancel:// 关闭弹出添加图片布局
                headPup.dismiss();
                break;
            case R.id.submitBtn:
                if(isSend()){
                    intent = new Intent(this, QChooseTopicTwoActivity.class);
                    // The picture paths and the description travel to the topic screen as extras;
                    // the result comes back under code 8009.
                    intent.putExtra("imagePathList", imagePathList);
                    intent.putExtra("content",contentEdt.getText().toString());
                    ActivityUtils.startActivityForResult(this, intent, 8009);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: network, then a non-empty description, then at least one picture. The
     * first failure shows its toast and returns false, and any exception also returns false.
     */
    public boolean isSend(){
        try {
            if(!PhoneUtils.isNetworkOk(mContext)){
                ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
                return false;
            }else if(StringUtils.isEmpty(contentEdt.getText().toString())){
                ToastUtils.show(mContext, ResourceUtils.getString(R.string.question_specialist_desc_hit_null));
                return false;
            }else if(ListUtils.isEmpty(imagePathList)){
                ToastUtils.show(mContext, ResourceUtils.getString(R.string.question_specialist_header_null));
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
    /**
     * 进入照相机
     */
    private void photoGraph() {
        try {
            headPup.dismiss();
            Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file name is the current time in milliseconds plus ".JPEG", placed in the
            // external storage root.
            String fileName = String.valueOf(System.currentTimeMillis()) + ".JPEG";
            File file = new File(Environment.getExternalStorageDirectory(),
                    fileName);
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            // The path is stored before the camera starts, because the result intent is not read
            // for it.
            strPath = file.getPath();
            ActivityUtils.startActivityForResult(this, getImageByCamera, 8002);
            headPup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera photo replaces any earlier picture: the list and both maps are cleared, then
        // the one new path is put into all three.
        if (requestCode == 8002 && resultCode == Activity.RESULT_OK) {// 如果是启动本机的相机程序拍照，拍照成功后会回到该程序
            imagePathList.clear();
            selectPathStandbyMap.clear();
            ZXYApplication.selectPathMap.clear();
            imagePathList.add(strPath);
            ZXYApplication.selectPathMap.put(strPath, strPath);
            selectPathStandbyMap.putAll(ZXYApplication.selectPathMap);
            askImageAdapter.notifyDataSetChanged();
        }else if(requestCode == 8009 && resultCode == Activity.RESULT_OK){
            ActivityUtils.finishActivity(this);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        //上传问题前判断是否有已选图片
        if(ZXYApplication.isRefresh && ZXYApplication.selectPathMap.size() > 0) {
            if(ZXYApplication.selectPathMap.size() >1){
                imagePathList.remove(0);
            }
            imagePathList.clear();
            selectPathStandbyMap.clear();
            selectPathStandbyMap.putAll(ZXYApplication.selectPathMap);
            imagePathList.addAll(qAskQuestionController.covertMapToArrayList(ZXYApplication.selectPathMap));
            askImageAdapter.notifyDataSetChanged();
            ZXYApplication.isRefresh = false;
        }else{//点击取消过滤图片后判断是否有已选图片
            // The shared map was emptied, for example by opening the album and leaving it, while
            // the backup still holds the shown picture; the shared map is refilled to match the
            // grid.
            if(MapUtils.isEmpty(ZXYApplication.selectPathMap) && !MapUtils.isEmpty(selectPathStandbyMap)){
                ZXYApplication.selectPathMap.putAll(selectPathStandbyMap);
            }
        }
    }
    /**
     * 删除选择照片
     * @param position
     */
    public void updateSelectImsge(int position){
        // The path is read from the list to use as the map key, so the map entry is removed before
        // the list item.
        ZXYApplication.selectPathMap.remove(imagePathList.get(position));
        imagePathList.remove(position);
        askImageAdapter.notifyDataSetChanged();

    }
    @Override
    protected void onDestroy() {
        // Empties the shared selection so the next screen that uses it starts blank.
        ZXYApplication.selectPathMap.clear();
        baseLoadRequestHandler.removeHandler(false);
        // A newer instance may already have replaced the static reference, so it is cleared only
        // while it still points to this one.
        if (mQJoinspecialistActivity == this) {
            mQJoinspecialistActivity = null;
        }
        super.onDestroy();
    }
    public String getContentValue(){
        return contentEdt.getText().toString();
    }

    /**
     * 隐藏软键盘
     */
    private void closeSoftInput(){
        // peekDecorView returns null when the window has no decor view yet; then there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
