/*
 * Compares the drawable shown in an ImageView with a resource drawable by their ConstantState,
 * against a given resource id or the fixed train_pic_no_map image. Any exception along the way,
 * such as an ImageView with no drawable, is printed and counted as a match, so both methods return
 * true.
 */
package com.pelvolix.mlds.common.utils;

import android.widget.ImageView;

import com.qdg.mlds.business.main.R;

/**
 * 图片工具类，主要用于图片显示控件判断
 * @see #此图片是否在系统资源文件下
 */
public class DrawableUtils {

	/**
	 * ImageView控件中图片的常量判断是否相同  比较的时候使用
	 * @param imageView
	 * @param resId
	 */
	public static boolean isEmpty(ImageView imageView, int resId) {
		try {
			if(imageView.getDrawable().getConstantState().equals(ResourceUtils.getDrawable(resId).getConstantState())){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
		return false;
	}


	/**
	 * 通过地址图片是否为系统没有地址是的图片
	 * @param imageView
	 * @return
	 */
	public static boolean equalsByAddress(ImageView imageView) {
		try {
			if(imageView.getDrawable().getConstantState().equals(ResourceUtils.getDrawable(R.drawable.train_pic_no_map).getConstantState())){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
		return false;
	}
	
}
