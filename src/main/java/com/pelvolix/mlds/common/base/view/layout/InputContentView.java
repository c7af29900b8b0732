/*
 * Inflates a text box and a send button. Pressing send trims the text, checks that it is non-empty
 * and that the network is up, then hands it to the subclass. The subclass sends the request with
 * sendContentHandler as the reply target. That handler turns a SUCCESS reply into requestSuccess
 * and FAILURE or SERVICE_ERROR into toasts, and it ignores other message codes. Every edit of the
 * text is passed to otherJudge for extra checks.
 */
package com.pelvolix.mlds.common.base.view.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

/**
 * 底部输入栏：输入框+发送按钮。子类在sendContent()中发出请求（结果交给sendContentHandler），
 * 成功后回调requestSuccess()。
 */
public abstract class InputContentView extends LinearLayout {
	protected EditText inputContent;
	protected Button sendContent;

	/**
	 * Created with the view, so the handler runs on the looper of the thread that builds the view.
	 */
	protected Handler sendContentHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case RequestTask.SUCCESS:
					// On success msg.obj is the response string.
					requestSuccess((String) msg.obj);
					break;
				case RequestTask.FAILURE:
					ToastUtils.show(getContext(), R.string.kit_prompt_service_error);
					break;
				case RequestTask.SERVICE_ERROR:
					// On a service error msg.obj is a BaseJson, and its message is shown as it is.
					ToastUtils.show(getContext(), ((BaseJson) msg.obj).getMsg());
					break;
				default:
					break;
			}
			return true;
		}
	});

	public InputContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.kit_input_content_view, this, true);
		inputContent = (EditText) findViewById(R.id.input_content_edt);
		sendContent = (Button) findViewById(R.id.input_send_btn);
		sendContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so input made only of spaces counts as empty.
				String content = inputContent.getText().toString().trim();
				if (content.length() == 0) {
					ToastUtils.show(getContext(), R.string.kit_input_empty);
				} else if (!PhoneUtils.isNetworkOk(getContext())) {
					ToastUtils.show(getContext(), R.string.kit_prompt_network_error);
				} else {
					// The input box is not cleared here; any clearing after success is left to the
					// subclass.
					sendContent(content);
				}
			}
		});
		inputContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including programmatic setText, with the full current
				// text.
				otherJudge(s.toString());
			}
		});
	}

	/** 发送内容 */
	protected abstract void sendContent(String content);

	/** 发送成功，result为服务器返回 */
	protected abstract void requestSuccess(String result);

	/** 输入变化时的其他校验（如长度） */
	protected void otherJudge(String editable) {
	}
}
