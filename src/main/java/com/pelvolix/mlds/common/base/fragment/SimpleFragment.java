/*
 * Builds the fragment's view only once. The first onCreateView inflates getLayout() and then runs
 * initView() and initEvent(); later calls skip all three and hand the same view to the parent
 * class, which detaches it from its old container.
 */
package com.pelvolix.mlds.common.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 简单Fragment：子类给出布局getLayout()，在initView()中查找控件，在initEvent()中绑定事件和数据。
 * 视图只创建一次，Fragment重新显示时复用。
 */
public abstract class SimpleFragment extends RefreshCarchFragment {
	/** 参数中保存Fragment标识的键，见getFragTag() */
	public static final String FRAG_TAG = "fragTag";

	protected View baseView;

	public abstract int getLayout();

	protected void initView() {
	}

	protected abstract void initEvent();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (baseView == null) {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			baseView = inflater.inflate(getLayout(), container, false);
			initView();
			initEvent();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	public String preStr(int id) {
		return ResourceUtils.getString(id);
	}

	/** 创建时传入的标识（如列表类型），没有时为空串 */
	public String getFragTag() {
		Bundle args = getArguments();
		return args == null ? "" : args.getString(FRAG_TAG, "");
	}
}
