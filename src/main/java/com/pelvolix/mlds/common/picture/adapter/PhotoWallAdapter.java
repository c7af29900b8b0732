/*
 * Grid adapter for one album's photos, where tapping a cell toggles its selection. The selected
 * paths live in a map the owning screen passes in, with each path as both key and value. Each bind
 * sets the cell's check box from that map. A tap adds or removes the path, capped at selectCount,
 * refreshes the grid and reports the new count to PhotoWallActivity, so the context must be that
 * activity.
 */
package com.pelvolix.mlds.common.picture.adapter;

import android.content.Context;
import android.view.View;

import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.picture.view.PhotoWallActivity;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qdg.mlds.business.main.R;

import java.util.HashMap;
import java.util.List;

/**
 * 单张图片的adapter
 */
public class PhotoWallAdapter extends SimpleBaseAdapter {
	private HashMap<String, String> selectionMap;//选中照片路径的map
	/**
	 * Values of zero or below given to the constructor fall back to 3.
	 */
	private int selectCount=3;//最多可选照片的个数
	
	public PhotoWallAdapter(Context context, List<?> list,HashMap<String, String> selectionMap,int selectCount) {
		super(context, list);
		this.selectionMap=selectionMap;
		
		if(selectCount<=0){
			this.selectCount=3;
		}else{
			this.selectCount=selectCount;
		}
	}

	@Override
	public int getLayout() {
		return R.layout.common_photo_wall_item;
	}

	@Override
	public void initEvent(Object data) {
		final String filePath=(String)data;
		ImageLoader.getInstance().displayImage("file://"+filePath, ImageView(R.id.photo_wall_item_photo));
		
		//刷新和第一次显示判断是否选中
		if(selectionMap.containsKey(filePath)){
			CheckBox(R.id.photo_wall_item_cb).setChecked(true);
		}else{
			CheckBox(R.id.photo_wall_item_cb).setChecked(false);
		}
		
		// The listener captures this cell's filePath. Rebinding a recycled view installs a new
		// listener with the new path.
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(selectionMap.containsKey(filePath)){
					//图片选中，取消选中
					CheckBox(R.id.photo_wall_item_cb).setChecked(false);
					selectionMap.remove(filePath);
					notifyDataSetChanged();
				}else if(selectionMap.size()>=selectCount){
					//选中图片个数限制，图片个数大于最大上传数量
					if(selectCount!=1){
						ToastUtils.show(context, R.string.photo_size_limit); 
					}
					// Returning early skips the count update because the selection did not change.
					return;
				}else{
					selectionMap.put(filePath, filePath);
					CheckBox(R.id.photo_wall_item_cb).setChecked(true);
					notifyDataSetChanged();
				}
				
				((PhotoWallActivity)context).updataButton(selectionMap.size());
			}
		});
	}
	
	/**
	 * 存储文件地址的容器selectPathMap
	 */
	public HashMap<String, String> getSelectionMap() {
		// Returns the same map object passed to the constructor, including every add and remove
		// made by taps.
		return selectionMap;
	}
}
