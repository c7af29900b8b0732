/*
 * Lists photo albums and opens the photo grid for the tapped one. initView reads the selection
 * limit from the intent (default 3) and shows a toast when the storage card check fails. initEvent
 * builds the list from a SelectPictuerController created with true and wires the clicks. Row 0
 * sends code 200 with no folder; any other row sends code 100 with that row's folder path. Both
 * forward selectCount, and this screen then finishes, so leaving the grid does not return here.
 */
package com.pelvolix.mlds.common.picture.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.skin.view.SkinImageView;
import com.pelvolix.mlds.common.picture.adapter.PhotoAlbumLVAdapter;
import com.pelvolix.mlds.common.picture.bean.PhotoAlbumLVItem;
import com.pelvolix.mlds.common.picture.controller.SelectPictuerController;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.FileUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.qdg.mlds.business.main.R;

/**
 * 相册界面
 */
public class PhotoAlbumActivity extends SimpleActivity {
	private ListView listView;//选中图片的listview
	private SelectPictuerController controller;//数据控制的controller
	private SkinImageView backImg;//返回的按钮
	private TextView tvTitle;//选择图片Title
	private int selectCount=3;
	@Override
	protected void initView() {
		selectCount=getIntent().getIntExtra("selectCount", 3);
		listView=(ListView)findViewById(R.id.select_img_listView);
		tvTitle=(TextView)findViewById(R.id.common_activity_title_textview);
		backImg=(SkinImageView)findViewById(R.id.backImg);
		//sdcard不存在
		if(!FileUtils.isSDcardOK()){
			ToastUtils.show(mContext, R.string.empyt_sdcard);
		}
		
	}

	@Override
	protected void initEvent() {
		//部分数据的初始化
		controller=new SelectPictuerController(mContext,true);
		// The click handler looks up the tapped position in controller.getPhotoAlbumLVItems(), the
		// same call that supplies this adapter's rows.
		PhotoAlbumLVAdapter adapter=new PhotoAlbumLVAdapter(this, controller.getPhotoAlbumLVItems());
		listView.setAdapter(adapter);
		tvTitle.setText(ResourceUtils.getString(R.string.photo_select));
		
		//listview的点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PhotoAlbumActivity.this,PhotoWallActivity.class);
				// REORDER_TO_FRONT brings an existing PhotoWallActivity instance to the front
				// instead of stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				// Position 0 carries no folder path. Code 200 tells the grid screen to load with a
				// null folder.
				if(position==0){
					intent.putExtra("code", 200);
				}else{
					intent.putExtra("code", 100);
					intent.putExtra("folderPath", ((PhotoAlbumLVItem)controller.getPhotoAlbumLVItems().get(position)).getPathName());
				}
				intent.putExtra("selectCount", selectCount);
				ActivityUtils.startActivity(BaseActivity.mActivity, intent);
				// Finishing right after starting the grid takes the album list off the back stack.
				ActivityUtils.finishActivity(BaseActivity.mActivity);
			}
		});
		
		//返回按钮的监听
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(mContext);
			}
		});
	}

	@Override
	public int getLayout() {
		return R.layout.common_photo_album;
	}

	/**
	 * Returns null; this screen reads its data through its own SelectPictuerController.
	 */
	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

}
