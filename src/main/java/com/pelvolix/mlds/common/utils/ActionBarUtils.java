package com.pelvolix.mlds.common.utils;

import android.view.View;
import android.widget.Button;

import com.qdg.mlds.business.main.R;

/**
 *@description 标题栏单独使用的工具类
 */
public class ActionBarUtils{
    /**
     * 右边按钮是否已显示
     * @param baseView
     * @return
     */
    public static boolean isHaveDisplayBtn(View baseView){
        // True if any one of the three right-hand title buttons is VISIBLE. INVISIBLE and GONE
        // both count as not shown. All three ids must exist under baseView, since each lookup
        // result is used directly.
        return baseView.findViewById(R.id.send_btn).getVisibility() == View.VISIBLE
                || baseView.findViewById(R.id.iv_edit).getVisibility() == View.VISIBLE
                || baseView.findViewById(R.id.iv_friend).getVisibility() == View.VISIBLE;
    }

	/**
	 * 根据id显示Title层某个View
	 * @param baseView
	 * @param id
	 */
	public static void displayView(View baseView, int id){
		displayView(baseView, id, View.VISIBLE);
	}
	
	/**
	 * 根据id隐藏Title层某个View
	 * @param baseView
	 * @param id
	 */
	public static void goneView(View baseView, int id){
		displayView(baseView, id, View.GONE);
	}
	
	/**
	 * 根据id和值设置Title层某个View显示状态
	 * @param baseView
	 * @param id
	 * @param value
	 */
	public static void displayView(View baseView, int id, int value){
		// value goes straight to setVisibility, so it must be View.VISIBLE, View.INVISIBLE or
		// View.GONE.
		baseView.findViewById(id).setVisibility(value);
	}
	
	/**
	 * 根据id获取标题层View
	 * @param baseView
	 * @param id
	 * @return
	 */
	public static View getView(View baseView, int id){
		return baseView.findViewById(id);
	}
	
	/**
	 * 显示发送按钮
	 * @param baseView
	 */
	public static void displaySend(View baseView){
		displayView(baseView, R.id.send_btn);
	}
	
	/**
	 * 获取发送按钮
	 * @param baseView
	 * @return
	 */
	public static Button getSendView(View baseView){
		// The cast requires send_btn to be a Button (or a subclass) in the title layout.
		return (Button) baseView.findViewById(R.id.send_btn);
	}
	
	/**
	 * 显示写评论按钮
	 * @param baseView
	 */
	public static void displayEdit(View baseView){
		displayView(baseView, R.id.iv_edit);
	}
	
	/**
	 * 显示我的好友按钮
	 * @param baseView
	 */
	public static void displayFriend(View baseView){
		displayView(baseView, R.id.iv_friend);
	}
	
}
