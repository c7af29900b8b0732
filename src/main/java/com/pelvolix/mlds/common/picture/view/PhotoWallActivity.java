/*
 * Shows one album's photos in a grid, or with code 200 a set loaded with a null folder, where the
 * user picks up to selectCount images. initView reads code, folderPath and selectCount from the
 * intent and loads the controller's list. It also copies the app-wide ZXYApplication.selectPathMap
 * into a local map, so taps change only that copy. initEvent needs both, because the adapter takes
 * the controller list and the local map. The right button writes the copy back, sets
 * ZXYApplication.isRefresh and finishes; the back button finishes without writing, so changes are
 * dropped.
 */
package com.pelvolix.mlds.common.picture.view;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.skin.view.SkinImageView;
import com.pelvolix.mlds.common.picture.adapter.PhotoWallAdapter;
import com.pelvolix.mlds.common.picture.controller.SelectPictuerController;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.qdg.mlds.business.main.R;

import java.util.HashMap;

/**
 * 单个相册的界面
 */
public class PhotoWallActivity extends SimpleActivity {

	private SelectPictuerController controller;//数据控制类
	private String currentFolder=null;//文件夹地址
	private TextView tvTitle,tvRight;//标题、右侧按钮
	private SkinImageView backImg;//返回按钮
	private GridView allImage;//所有图片
	private int code;//来自哪个界面的标示
	private PhotoWallAdapter photoWallAdapter;//图片的adapter
	private boolean isLatest;//数据更新判断
	private int selectCount=3;//最多可选图片个数
	private HashMap<String, String> selectionImage;//选中图片存储
	
	@Override
	protected void initView() {
		//获取数据，初始化控件
		tvTitle=(TextView)findViewById(R.id.common_activity_title_textview);
		backImg=(SkinImageView)findViewById(R.id.backImg);
		allImage=(GridView)baseView.findViewById(R.id.photo_wall_grid);
		tvRight=(TextView)findViewById(R.id.topbar_right_btn);
		//初始化数据控制器
		controller=new SelectPictuerController(this,false);
		
		code=getIntent().getIntExtra("code", -1);
		selectCount=getIntent().getIntExtra("selectCount", 3);
		
		tvRight.setVisibility(View.VISIBLE);
		
		//根据来源更新数据类别
		if(code==100){
			String folderPath=getIntent().getStringExtra("folderPath");
			// currentFolder starts null, so any non-null folderPath differs from it and its images
			// are loaded. A null path with isLatest false loads nothing.
			if(isLatest||(folderPath != null&&!folderPath.equals(currentFolder))){
				currentFolder=folderPath;
				controller.updateView(100, currentFolder);
			}
		}else if(code==200){
			controller.updateView(200, null);
			tvTitle.setText(ResourceUtils.getString(R.string.photo_img));
		}
		// A copy, not the shared map: deselecting here leaves the app-wide selection unchanged
		// until the right button is pressed.
		selectionImage=new HashMap<String, String>();
		selectionImage.putAll(ZXYApplication.selectPathMap);
		// The button label starts from the count already selected before this screen opened.
		updataButton(ZXYApplication.selectPathMap.size());
	}

	@Override
	protected void initEvent() {
		photoWallAdapter=new PhotoWallAdapter(mContext, controller.getList(),selectionImage,selectCount);
		allImage.setAdapter(photoWallAdapter);
		// Overwrites any title set in initView; only the code 200 branch set one there, with this
		// same string.
		tvTitle.setText(ResourceUtils.getString(R.string.photo_img));
		
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(mContext);
			}
		});
		
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZXYApplication.isRefresh=true;
				// Clearing before putAll replaces the shared selection as a whole, so paths
				// deselected here drop out too.
				ZXYApplication.selectPathMap.clear();
				ZXYApplication.selectPathMap.putAll(photoWallAdapter.getSelectionMap());
				ActivityUtils.finishActivity(mContext);
			}
		});
	}

	/**
	 * Called by PhotoWallAdapter after each change. A size of zero shows the plain done label.
	 * Otherwise the count replaces %s in the photo_size string; for example, size 2 puts 2 in that
	 * label.
	 */
	public void updataButton(int size) {
		tvRight.setText(((size==0)?(ResourceUtils.getString(R.string.suceess)):(ResourceUtils.getString(R.string.photo_size).replace("%s", String.valueOf(size)))));
	}
	
	@Override
	public int getLayout() {
		return R.layout.common_photo_wall;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}
}
