/*
 * Inflated prompt view with four states: loading, empty, service error and network error. Each
 * public display method goes through display(), which records the state in type and sets the
 * spinner, icon and text. A tap on the prompt layout retries only in the two error states: it
 * switches to loading and passes the error type to the callback. The caller must add
 * getPromptView() into its own hierarchy.
 */
package com.pelvolix.mlds.common.base.view.prompt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qdg.mlds.business.main.R;

/**
 * 列表的提示控件：加载中、无数据、加载失败、无网络。失败和无网络时点击重新请求。
 */
public class BasePromptView implements View.OnClickListener {
	/**
	 * These values are stored in type and passed back through refresh(). Only 3 and 4 make a tap
	 * trigger a retry.
	 */
	public static final int TYPE_LOAD = 1;
	public static final int TYPE_EMPTY = 2;
	public static final int TYPE_SERVICE_ERROR = 3;
	public static final int TYPE_NETWORK_ERROR = 4;

	private View promptView;
	private View layoutPrompt;
	private View progress;
	private ImageView promptImg;
	private TextView promptTxt;
	private PromptOnclickCallBack callBack;
	/**
	 * Starts at 0, which matches no constant, so taps before the first display call do nothing.
	 */
	private int type;

	public BasePromptView(Context context, PromptOnclickCallBack callBack) {
		this.callBack = callBack;
		// Inflated with no parent, so layout params from the XML root apply only once the caller
		// adds the view.
		promptView = LayoutInflater.from(context).inflate(R.layout.kit_prompt_view, null);
		layoutPrompt = promptView.findViewById(R.id.prompt_layout);
		progress = promptView.findViewById(R.id.prompt_progress);
		promptImg = (ImageView) promptView.findViewById(R.id.prompt_img);
		promptTxt = (TextView) promptView.findViewById(R.id.prompt_txt);
		layoutPrompt.setOnClickListener(this);
	}

	/**
	 * img 0 means no icon. For example, displayLoad passes 0, so the icon is hidden and only the
	 * spinner and text show.
	 */
	private void display(int type, int img, String text) {
		this.type = type;
		layoutPrompt.setVisibility(View.VISIBLE);
		progress.setVisibility(type == TYPE_LOAD ? View.VISIBLE : View.GONE);
		promptImg.setVisibility(img == 0 ? View.GONE : View.VISIBLE);
		if (img != 0) {
			promptImg.setImageResource(img);
		}
		promptTxt.setText(text);
	}

	private String str(int id) {
		return promptView.getContext().getString(id);
	}

	public void displayLoad() {
		display(TYPE_LOAD, 0, str(R.string.kit_prompt_loading));
	}

	public void displayEmpty() {
		display(TYPE_EMPTY, R.drawable.kit_prompt_empty, str(R.string.kit_prompt_empty));
	}

	/** 自定义的无数据提示文字 */
	public void displayCustomEmpty(String text) {
		display(TYPE_EMPTY, R.drawable.kit_prompt_empty, text);
	}

	public void displayServiceError() {
		display(TYPE_SERVICE_ERROR, R.drawable.kit_prompt_error, str(R.string.kit_prompt_service_error));
	}

	public void displayNetworkError() {
		display(TYPE_NETWORK_ERROR, R.drawable.kit_prompt_network, str(R.string.kit_prompt_network_error));
	}

	/**
	 * Changes visibility only; the recorded type stays as it was.
	 */
	public void displayLayout(int visibility) {
		layoutPrompt.setVisibility(visibility);
	}

	public View getPromptView() {
		return promptView;
	}

	public View getLayoutPrompt() {
		return layoutPrompt;
	}

	@Override
	public void onClick(View v) {
		// displayLoad runs before the callback and sets type to TYPE_LOAD, so more taps during the
		// retry are ignored until an error is shown again.
		if ((type == TYPE_SERVICE_ERROR || type == TYPE_NETWORK_ERROR) && callBack != null) {
			displayLoad();
			callBack.refresh(type);
		}
	}
}
