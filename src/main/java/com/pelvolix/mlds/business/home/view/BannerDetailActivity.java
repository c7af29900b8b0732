/*
 * Opens the URL passed in the "info" extra in a WebView, shows the "title" extra in the header,
 * and lets page videos go fullscreen. initwidget configures the WebView and puts up a loading
 * dialog before getBundle starts the load, and the page client dismisses that dialog. The chrome
 * client puts a fullscreen view in the videoview frame and records it in xCustomView. onKeyDown
 * checks that field so Back leaves fullscreen before it closes the screen. Each call to finish
 * notifies the static callBack if one is set.
 */
package com.pelvolix.mlds.business.home.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.qdg.mlds.business.main.R;

@SuppressLint("SetJavaScriptEnabled")
public class BannerDetailActivity extends Activity{

	String TAG = BannerDetailActivity.class.getSimpleName();
	private FrameLayout videoview;  //显示视频的屏幕
	private xWebChromeClient xwebchromeclient;
	private WebView videowebview;
	private View xCustomView;      //放置视频的view
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	private ImageView back_btn;
	
	private TextView title_textview;
	private String view_url;
	private ProgressDialog processDialog;

	public interface WebViewCallBack{ void operate(); }
	/**
	 * Hook run from finish. Being static, it is shared by all instances and stays set until it is
	 * reassigned.
	 */
	public static WebViewCallBack callBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_view_banner_html_page);
		// getBundle writes to views that initwidget looks up, so initwidget must run first.
		initwidget();
		getBundle();
	}

	private void getBundle() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		view_url = bundle.getString("info");
		String title = bundle.getString("title");
		title_textview.setText(title);
		videowebview.loadUrl(view_url);
	}

	/**
	 * @Description  获取组件对象，配置WebView属性
	 * @paramter []
	 * @return void
	 **/
	private void initwidget() {
		videoview = (FrameLayout)findViewById(R.id.video_view);
		videowebview =(WebView)findViewById(R.id.video_webview);
		back_btn = (ImageView) findViewById(R.id.common_activity_backImage);
		title_textview = (TextView) findViewById(R.id.common_activity_title_textview);
		
		
		WebSettings ws = videowebview.getSettings();
		ws.setBuiltInZoomControls(false);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Wide viewport together with overview mode fits the page's width to the screen, zoomed
		// out.
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setSavePassword(true);
		ws.setJavaScriptEnabled(true);
		xwebchromeclient = new xWebChromeClient();
		videowebview.setWebChromeClient(xwebchromeclient);
		videowebview.setWebViewClient(new xWebViewClientent());

		/*
		 * 创建自定义显示进度条
		 * */
		processDialog = ProgressDialog.show(this, null, ResourceUtils.getString(
				R.string.main_login_loading_txt));

		// Back while the loading dialog is up stops the load and closes the screen, once, on the
		// key-up; the key is consumed so the dialog alone is not dismissed.
		processDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean flag =false;
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
					videowebview.stopLoading();
					dialog.dismiss();
					ActivityUtils.finishActivity(BannerDetailActivity.this);
					flag = true;
				}
				return flag;
			}
		});

		/*
		* 点击退出
		* */
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backKeyListener();
			}
		});
	}
	
	
	/**
	 * @Description 点击回退的监听键
	 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes a fullscreen video first; only when none is showing does it tear down the
		// page and leave.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (inCustomView()) {
				hideCustomView();
			} else{
				backKeyListener();
			}
			return true;
		}
		// Only Back is consumed here; other keys (volume ...) keep their system handling.
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * @Description 全屏状态下view的状态
	 * @paramter []
	 * @return boolean
	 **/
	public boolean inCustomView(){
		return (xCustomView != null);
	}

	
	/**
	 * @Description  隐藏customView
	 * @paramter []
	 * @return void
	 **/
	public void hideCustomView(){
		xwebchromeclient.onHideCustomView();
		 
	}
	
	
	/**
	 * @Description 退出键的监听执行类
	 * @paramter []
	 * @return void
	 **/
	private void backKeyListener() {
		// Loading about:blank replaces the current page so its media and scripts stop before the
		// screen closes. The client is then detached so its onPageFinished no longer runs for this
		// WebView.
		videowebview.loadUrl("about:blank");
		videowebview.stopLoading();
		videowebview.setWebViewClient(null);
		ActivityUtils.finishActivity(this);
	}

	/**
	 * @Description 销毁时清除WebView缓存
	 * @paramter []
	 * @return void
	 **/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// clearCache(true) also deletes cached files on disk; destroy comes last because the
		// WebView is unusable afterwards.
		videowebview.clearCache(true);
		videowebview.destroy();
	}

	@Override
	public void finish() {
		super.finish();
		// Runs on every call to finish, after the framework's finish, whichever path closed the
		// screen.
		if(callBack != null) {
			callBack.operate();
		}
	}

	/**
	* @Description 记载主页面的监听
	**/
	public class xWebViewClientent extends WebViewClient{
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView follow links itself instead of handing them to
			// another app.
			return false;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
		    super.onPageFinished(view, url);
		    //关闭进度条
		    if (processDialog != null && processDialog.isShowing()) {
				// Dismisses the dialog shown in initwidget. The isShowing check makes later page
				// loads, or a dialog already dismissed by Back, do nothing.
				processDialog.dismiss();
			}
		}
	}

	/**
	* @Description 专门为video定制的专属Client
	**/
	public class xWebChromeClient extends WebChromeClient{
		private Bitmap xdefaltvideo;
		private View xprogressvideo;
		
		
		@Override
	    public void onProgressChanged(WebView view, int newProgress) {
	        // The WebView reports 0 to 100 while the window progress bar runs 0 to 10000, so 45
	        // becomes 4500.
	        BannerDetailActivity.this.setProgress(newProgress * 100);
	    }
		
		@Override 
	    public void onShowCustomView(View view, CustomViewCallback callback) {
	        // if a view already exists then immediately terminate the new one
	        if (xCustomView != null) {
	            callback.onCustomViewHidden();
	            return;
	        }
	        // The fullscreen view goes into the videoview frame and is recorded with its callback,
	        // which inCustomView and onHideCustomView rely on.
	        videoview.addView(view);
	        xCustomView = view; 
	        xCustomViewCallback = callback;
	        videoview.setVisibility(View.VISIBLE);

	    }
		
		@Override 
	    public void onHideCustomView() {
	        if (xCustomView == null) return; 
	            // Hide the custom view.
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
	        // Forces portrait and removes the view, then clears xCustomView so inCustomView
	        // reports false. The saved callback then tells the WebView that fullscreen has ended.
	        xCustomView.setVisibility(View.GONE);
	        videoview.removeView(xCustomView);
	        xCustomView = null;
	        videoview.setVisibility(View.GONE);
	        xCustomViewCallback.onCustomViewHidden();
	        videowebview.setVisibility(View.VISIBLE);

	    }
		
		@Override
		public Bitmap getDefaultVideoPoster() {
			if(xdefaltvideo == null){
				xdefaltvideo = BitmapFactory.decodeResource(getResources(), R.drawable.applogo);
			}
			return xdefaltvideo;
		}
		
		@Override
		@SuppressLint("InflateParams") 
		public View getVideoLoadingProgressView() {
			if(xprogressvideo == null){
				// Inflated once without a parent and returned for each video that is loading.
				xprogressvideo = LayoutInflater.from(BannerDetailActivity.this).inflate(R.layout.html_video_loading_progress,null);
			}
			return xprogressvideo;
		}
		
		@Override 
	    public void onReceivedTitle(WebView view, String title) { 
			// This sets the window title, not title_textview, so the header keeps the "title"
			// extra.
			BannerDetailActivity.this.setTitle(title); 
			
	    }

	}
}
