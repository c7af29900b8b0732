/*
 * Shows HTML content passed in the "info" extra in a WebView, with the "title" extra as the
 * action-bar title. Before the screen is built, onCreate enlarges each px font size that follows
 * the font-size: tag by the beishu factor and rejoins the pieces. initWebView then configures the
 * WebView, attaches clients that keep links in the view and drive the progress bar, and loads the
 * rewritten markup. onDestroy empties the WebView and destroys it.
 */
package com.pelvolix.mlds.business.home.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.qdg.mlds.business.main.R;

@SuppressLint("SetJavaScriptEnabled")
public class BannerHtmlContentActivity extends BaseActionbarActivity {
	private String title;
	private WebView load_html_webview; // 主屏幕
	private ProgressBar load_progress; // 进度条
	private String info;                // 页面内容
	private View baseView;              // 显示页面的view

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	   
	   Intent intent = getIntent();
	    Bundle bundle = intent.getExtras();
	    String infoStar = bundle.getString("info");
        title = bundle.getString("title");
        // 按倍数放大内容中以px为单位的字号
        String[] infoStr = infoStar.split(tag);
        // Splitting on tag leaves each piece after the first starting with a size value, e.g.
        // "14px;color:red" from "font-size:14px;color:red".
        if(infoStr.length > 1){
            for(int i=1;i<infoStr.length;i++){
                int pxIndex = infoStr[i].indexOf("px");
                if(pxIndex < 0){
                    continue;
                }
                // Everything before the first "px" must parse as a number. "14" gives
                // Math.round(14 * 2.2 * 100) / 100.0 = 30.8, so the piece becomes
                // "30.8px;color:red", rounded to two decimals. Sizes in other units either fail to
                // parse or have no "px", and stay unchanged.
                String sizeStr = infoStr[i].substring(0, pxIndex);
                try {
                    infoStr[i] = (Math.round(Double.parseDouble(sizeStr) * beishu * 100) / 100.0) + infoStr[i].substring(sizeStr.length());
                } catch (NumberFormatException e) {
                    // 非px字号保持原样
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        // Rejoins the pieces, putting back before each piece after the first the tag that split
        // removed.
        for(int i=0;i<infoStr.length;i++){
            if(i == 0){
                builder.append(infoStr[i]);
                continue;
            }
            builder.append(tag + infoStr[i]);
        }
        info = builder.toString();

		// baseView and title are set before super.onCreate, so getBaseView and actionBarTitle
		// already have values if they are called from it.
		baseView = InflaterUtils.inflater(this, R.layout.common_activity_html);
		super.onCreate(savedInstanceState);
		setContentView(baseView);
		initWidget();
		initWebView();
	}

	/**
	* @Description 获取组件对象，设置事件
	**/
	private void initWidget() {
		findViewById(R.id.send_btn).setVisibility(View.INVISIBLE);
		load_html_webview = (WebView) findViewById(R.id.webview);
		load_progress = (ProgressBar) findViewById(R.id.load_progress);
	}

	/**
	 * @Description 调用配置WebView的方法，加载页面
	 **/
	private void initWebView() {
		webViewProperty();
		webViewClient();
		startLoadHTML();
	}

	/**
	* @Description 配置WebView的属性
	**/
	private void webViewProperty() {
		load_html_webview.setVerticalScrollBarEnabled(false);
		load_html_webview.setHorizontalScrollBarEnabled(false);
		load_html_webview.getSettings().setJavaScriptEnabled(true);
		load_html_webview.getSettings().setSupportZoom(false);
		load_html_webview.getSettings().setBuiltInZoomControls(true);
		load_html_webview.getSettings().setUseWideViewPort(true);
		load_html_webview.requestFocus();
		load_html_webview.getSettings().setLoadWithOverviewMode(true);
		// This default size applies only to text without its own size; px sizes were already
		// scaled in onCreate.
		load_html_webview.getSettings().setDefaultFontSize(40);
		load_html_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	/**
	* @Description 配置WebClient
	**/
	private void webViewClient() {
		load_html_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this WebView, and the progress bar restarts from zero.
				load_progress.setProgress(0);
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				LogUtils.getLogger().e("errorCode", errorCode + "");
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		load_html_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 100 the bar is hidden; any lower value shows it again, so it reappears for
				// the next load.
				if (newProgress == 100) {
					load_progress.setVisibility(View.GONE);
				} else {
					if (load_progress.getVisibility() == View.GONE) {
						load_progress.setVisibility(View.VISIBLE);
					}
					load_progress.setProgress(newProgress);
				}
			}

		});
	}

	private void startLoadHTML() {
		load_html_webview.loadDataWithBaseURL(null, info, "text/html", "utf-8", null);
	}

	@Override
	protected void onDestroy() {
		load_html_webview.clearCache(true);
		// Loading empty markup clears the displayed content before the WebView is destroyed.
		load_html_webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		load_html_webview.destroy();
		super.onDestroy();
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public String actionBarTitle() {
		return StringUtils.isEmpty(title) ? "" : title;
	}

	/**
	 * Instance initializers run before onCreate, so beishu and tag are set when the font rewrite
	 * uses them, even though they are declared last.
	 */
	private double beishu = 2.2;
	private String tag = "font-size:";

}
