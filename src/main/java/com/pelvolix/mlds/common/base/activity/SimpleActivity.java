/*
 * Template for most pages: onCreate inflates getLayout() into baseView, sets it as the content,
 * and then calls initView() and initEvent() in that order. Because of that order, controls found
 * in initView are ready when initEvent binds them. While the page exists it also listens for
 * connectivity changes and calls continuRequest() when the network returns after a loss.
 */
package com.pelvolix.mlds.common.base.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.receiver.NetWorkReceiver;

/**
 * 大多数页面的基类：getLayout 布局，initView 找控件，initEvent 设置事件与数据
 */
public abstract class SimpleActivity extends BaseActivity implements View.OnClickListener {
	/** 页面控制器标记 */
	public interface SimpleControllerImpl {
	}

	/** 页面间传递的控制器（启动前赋值） */
	public static SimpleControllerImpl controllerImpl;
	protected Context mContext;
	/** getLayout() 加载出的页面 */
	protected View baseView;
	/**
	 * Set when the network drops and cleared on reconnect, so continuRequest() runs once per loss
	 * rather than on every connected broadcast.
	 */
	private boolean netLost;

	public abstract int getLayout();

	public abstract SimpleControllerImpl getController();

	protected abstract void initView();

	protected abstract void initEvent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		baseView = InflaterUtils.inflater(this, getLayout());
		setContentView(baseView);
		initView();
		initEvent();
		registerReceiver(netWorkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
	}

	private NetWorkReceiver netWorkReceiver = new NetWorkReceiver() {
		@Override
		public void netWorkConnected() {
			if (netLost) {
				netLost = false;
				continuRequest();
			}
		}

		@Override
		public void netWorkDisConnected() {
			netLost = true;
		}
	};

	/** 断网后网络恢复时调用 */
	public void continuRequest() {
	}

	public String preStr(int id) {
		return ResourceUtils.getString(id);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate; the receiver has to be removed before the page
		// goes away.
		unregisterReceiver(netWorkReceiver);
		super.onDestroy();
	}
}
