/*
 * Shows a web page described by an HTMLParamsBean passed under serializeEntity. The bean's title
 * becomes the page title, and its address is loaded in a WebView with JavaScript on.
 */
package com.pelvolix.mlds.common.base.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

/**
 * 网页页面(问卷、测评)。extras: serializeEntity 为 HTMLParamsBean
 */
@SuppressLint("SetJavaScriptEnabled")
public class BaseHTMLActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train_activity_html);
		HTMLParamsBean params = (HTMLParamsBean) getIntent().getSerializableExtra("serializeEntity");
		setTitle(StringUtils.isEmpty(params.getTitle()) ? "" : params.getTitle());
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		String url = params.getUrl();
		if (!StringUtils.isEmpty(url)) {
			// An address that starts with http is loaded as it is; anything else, such as a
			// relative path, is passed through RequestTask.getUrl first.
			webView.loadUrl(url.startsWith("http") ? url : RequestTask.getUrl(url));
		}
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
}
