/*
 * Runs the login screen. It fills the organisation, account and password fields from stored
 * records and keeps the login button's text colour showing whether all three are non-blank. When
 * startLogin is called, it passes the trimmed values plus device model and OS release to
 * LoginHandler. A dropdown of past organisations, read from HistoryOrgBean rows newest first,
 * shares the list field with its adapter, so every change to list is followed by
 * notifyDataSetChanged. A connectivity receiver, registered at the end of initView and
 * unregistered in onDestroy, can build a LoginOrgHandler again when the network comes back.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.adapter.OrgPupAdapter;
import com.pelvolix.mlds.business.main.bean.HistoryOrgBean;
import com.pelvolix.mlds.business.main.bean.LoginParams;
import com.pelvolix.mlds.business.main.controller.LoginHandler;
import com.pelvolix.mlds.business.main.controller.LoginOrgHandler;
import com.pelvolix.mlds.business.main.controller.ProjectCofigController;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.bean.project.LoginPageConfigBean;
import com.pelvolix.mlds.common.base.bean.project.LoginSiteNameBean;
import com.pelvolix.mlds.common.base.bean.project.LoginVersionInfoBean;
import com.pelvolix.mlds.common.myview.button.MyOnFocusChangeListener;
import com.pelvolix.mlds.common.myview.button.MyTextSwitcher;
import com.pelvolix.mlds.common.myview.layout.HiddenKeyBookLayout;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.AnimUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.receiver.NetWorkReceiver;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 登录
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private TextView tel, tv_findpwd;
	/**
	 * Read from the "isReLogin" extra in onCreate; when true, initView applies the project config
	 * before building the page.
	 */
	private boolean isReLogin;
	private LinearLayout projectAutoLayout;
	private HiddenKeyBookLayout layoutMain;
	/** 登录按钮 */
	private Button loginBtn;
	private EditText userOrg, userAccount, userPassWord;
	private ImageView loginLogo, del_org_btn, delAccountbtn, delPassWordbtn, stretchImage;
	private ListView orgLv;
	private OrgPupAdapter adapter;
	/**
	 * Backing list shared with adapter and orgLv; index 0 is the newest organisation because every
	 * load orders by createTime descending.
	 */
	private List<HistoryOrgBean> list = new ArrayList<HistoryOrgBean>();
	/**
	 * id and type come from intent extras and are only handed out through getId and getType; they
	 * can be null if the extras are missing.
	 */
	private String id = "";
	private String type = "";
	/**
	 * Public and static, so it is shared by every instance; onCreate sets it true, and the network
	 * receiver only acts once it is false.
	 */
	public static boolean isFirstQuestConfig; // 是否首次请求项目配置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_login);
		isFirstQuestConfig = true;
		loginLogo = (ImageView) findViewById(R.id.login);
		// 有配置的登录logo时加载配置图片,否则使用默认logo
		LoginPageConfigBean loginPageConfigBean = DataSupport.findLast(LoginPageConfigBean.class);
		// With no stored page config, or when the configured image fails, the bundled
		// main_login_logo is shown.
		if (loginPageConfigBean != null) {
			ZXYApplication.imageLoader.displayImage(loginPageConfigBean.getLogin_logo(), loginLogo,
					ImageLoaderHelper.configDisplay(R.drawable.main_login_logo, R.drawable.main_login_logo,
							R.drawable.main_login_logo));
		} else {
			loginLogo.setImageResource(R.drawable.main_login_logo);
		}
		AnimUtils.enlarge(this, loginLogo);
		// 标识是重新登录还是第一次登录
		Intent intent = getIntent();
		if (intent != null) {
			isReLogin = intent.getBooleanExtra("isReLogin", false);
			id = intent.getStringExtra("id");
			type = intent.getStringExtra("type");
		}
		// initView must run before initProperty: initProperty uses the views found there and
		// overwrites the organisation text when history exists.
		initView();
		initProperty();
		try {
			// The handler object is not kept; a failure while building it is only printed so the
			// page still opens.
			new LoginOrgHandler(this, loadDialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录逻辑
	 * 
	 * @param view
	 */
	public void startLogin(View view) {
		new LoginHandler(this, loadDialog, getLoginParams());
	}

	private LoginParams getLoginParams() {
		String model = "";
		String version = "";
		try {
			model = Build.MODEL;
			version = Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// All three fields are trimmed, so an input of only spaces is sent as an empty string;
		// model and version stay empty if reading Build fails.
		return new LoginParams(userOrg.getText().toString().trim(), userAccount.getText().toString().trim(), userPassWord
				.getText().toString().trim(), model, version);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		layoutMain = (HiddenKeyBookLayout) findViewById(R.id.main_login_layout);
		userOrg = (EditText) findViewById(R.id.user_org_edit);
		stretchImage = (ImageView) findViewById(R.id.up_down_image);
		orgLv = (ListView) findViewById(R.id.auto_org_listview);
		loginBtn = (Button) findViewById(R.id.loginBtn);
		userAccount = (EditText) findViewById(R.id.user_account_edit);
		userPassWord = (EditText) findViewById(R.id.user_password_edit);
		del_org_btn = (ImageView) findViewById(R.id.del_org_btn);
		delAccountbtn = (ImageView) findViewById(R.id.del_account_btn);
		delPassWordbtn = (ImageView) findViewById(R.id.del_password_btn);
		tel = (TextView) findViewById(R.id.hotline);
		tv_findpwd = (TextView) findViewById(R.id.tv_findpwd);
		projectAutoLayout = (LinearLayout) findViewById(R.id.projectAutoLayout);

		EmojiFilter.filtEmojiEditText(LoginActivity.this, userAccount);
		EmojiFilter.filtEmojiEditText(LoginActivity.this, userPassWord);

		del_org_btn.setOnClickListener(this);
		delAccountbtn.setOnClickListener(this);
		delPassWordbtn.setOnClickListener(this);
		tel.setOnClickListener(this);

		// Applying the project config here, before the visibility flags below are read, lets a
		// re-login pick up the current config.
		if (isReLogin) {
			ProjectCofigController.setProjectConfig();
		}
		if (ZXYApplication.isHideLoginOrg) { // 单位设置
			findViewById(R.id.user_org_layout).setVisibility(View.GONE);
		}
		if (!ZXYApplication.isCanNotEditLoginOrg) {
			// When the organisation is locked, none of the clear-button watchers or the focus
			// listener are attached to userOrg, and its clear button is never made visible by
			// them.
			userOrg.addTextChangedListener(new MyTextSwitcher(del_org_btn,userOrg)); // 单位监听
		}
		userAccount.addTextChangedListener(new MyTextSwitcher(delAccountbtn, userAccount)); // 账户监听
		userPassWord.addTextChangedListener(new MyTextSwitcher(delPassWordbtn, userPassWord)); // 密码监听

		if (!ZXYApplication.isCanNotEditLoginOrg) {
			// 单位删除监听
			userOrg.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (s.toString().trim().length() != 0) {
						del_org_btn.setVisibility(View.VISIBLE);
					} else {
						del_org_btn.setVisibility(View.GONE);
					}
				}
			});
		}

		// 账户删除监听
		userAccount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().trim().length() != 0) {
					delAccountbtn.setVisibility(View.VISIBLE);
				} else {
					delAccountbtn.setVisibility(View.GONE);
				}
				// The button turns full white only when all three fields are non-blank after
				// trimming; otherwise it uses the dimmer colour. Each field's watcher repeats this
				// check against the other two fields.
				if (s.toString().trim().length() != 0 && userPassWord.getText().toString().trim().length() != 0
						&& userOrg.getText().toString().trim().length() != 0) {
					loginBtn.setTextColor(Color.parseColor("#FFFFFF"));
				} else {
					loginBtn.setTextColor(Color.parseColor("#5FFFFFFF"));
				}

			}
		});
		// 密码删除监听
		userPassWord.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().trim().length() != 0) {
					delPassWordbtn.setVisibility(View.VISIBLE);
				} else {
					delPassWordbtn.setVisibility(View.GONE);
				}
				if (s.toString().trim().length() != 0 && userAccount.getText().toString().trim().length() != 0
						&& userOrg.getText().toString().trim().length() != 0) {
					loginBtn.setTextColor(Color.parseColor("#FFFFFF"));
				} else {
					loginBtn.setTextColor(Color.parseColor("#5FFFFFFF"));
				}
			}
		});
		// Added whether or not the organisation is editable, so the button colour still follows
		// programmatic setText calls on userOrg.
		userOrg.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().trim().length() != 0 && userPassWord.getText().toString().trim().length() != 0
						&& userAccount.getText().toString().trim().length() != 0) {
					loginBtn.setTextColor(Color.parseColor("#FFFFFF"));
				} else {
					loginBtn.setTextColor(Color.parseColor("#5FFFFFFF"));
				}
			}
		});
		if (!ZXYApplication.isCanNotEditLoginOrg) {
			userOrg.setOnFocusChangeListener(new MyOnFocusChangeListener(del_org_btn, userOrg));// 单位焦点监听
		}
		userAccount.setOnFocusChangeListener(new MyOnFocusChangeListener(delAccountbtn, userAccount)); // 账号焦点监听
		userPassWord.setOnFocusChangeListener(new MyOnFocusChangeListener(delPassWordbtn, userPassWord));// 密码焦点监听

		// 每次登陆后保存的用户名和密码,登陆页自动加载上个用户的数据
		UserBean userBean = DataSupport.findLast(UserBean.class);
		// setText here fires the watchers above, which can make the clear buttons visible.
		if (null != userBean) {
			userAccount.setText(userBean.getLogin_name());
			userPassWord.setText(userBean.getPassword());
		}
		// Hides the clear buttons again after the restore above, so they stay hidden on open until
		// a listener shows them.
		delAccountbtn.setVisibility(View.GONE);
		delPassWordbtn.setVisibility(View.GONE);

		layoutMain.setOnTouchListener(new HiddenKeyBookLayout.MyOnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the main layout closes the history dropdown and resets the arrow to
				// its down image; returning false lets the touch keep propagating.
				orgLv.setVisibility(View.GONE);
				stretchImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_login_txt_down));
				return false;
			}
		});
		tv_findpwd.setOnClickListener(this);
		if (ZXYApplication.isCanNotEditLoginOrg) {
			userOrg.setFocusable(false);
			userOrg.setClickable(false);
		}
		LoginSiteNameBean loginSiteNameBean = DataSupport.findLast(LoginSiteNameBean.class);
		if (null != loginSiteNameBean) {
			// The saved site name wins over the string resource; a null name gives an empty field.
			// initProperty may still replace this with the newest history entry.
			userOrg.setText(loginSiteNameBean.getSiteName() == null ? "" : loginSiteNameBean.getSiteName());
		} else {
			userOrg.setText(ResourceUtils.getString(R.string.main_login_agency_name));
		}
		// Custom-about mode swaps the fixed company name and hotline for one TextView per stored
		// LoginVersionInfoBean row.
		if (ZXYApplication.isDefineAbout) {
			findViewById(R.id.company_name1).setVisibility(View.GONE);
			findViewById(R.id.company_name).setVisibility(View.GONE);
			findViewById(R.id.hotline).setVisibility(View.GONE);
			projectAutoLayout.setVisibility(View.VISIBLE);

			LoginPageConfigBean loginPageConfigBean = DataSupport.findLast(LoginPageConfigBean.class);
			List<LoginVersionInfoBean> loginVersionInfoBeanList = DataSupport.findAll(LoginVersionInfoBean.class);
			if (!ListUtils.isEmpty(loginVersionInfoBeanList)) {
				for (final LoginVersionInfoBean bean : loginVersionInfoBeanList) {
					TextView tv = new TextView(this);
					tv.setText(bean.getName());
					tv.setPadding(0, 10, 0, 10);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
					tv.setTextColor(ResourceUtils.getColor(R.color.login_config_info_bottom));
					// A null config or alignment "0" centres the text; any other value aligns it
					// left, with left padding of half the screen width minus 200 px. For example,
					// a 1080 px wide screen gives 540 - 200 = 340 px.
					if (loginPageConfigBean == null || "0".equals(loginPageConfigBean.getVersionInfo_TextAligment())) { // 0--居中对齐
																							// 其他--居左对齐
						tv.setGravity(Gravity.CENTER_HORIZONTAL);
					} else {
						tv.setPadding((PhoneUtils.getScreenWidth(this) / 2) - 200, 10, 0, 10);
						tv.setGravity(Gravity.LEFT);
					}
					if (!bean.getType().equals("0")) { // 0--普通信息 1--电话 2--网址
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (bean.getType().equals("1")) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_CALL);
									intent.setData(Uri.parse("tel:" + bean.getValue()));
									startActivity(intent);
								} else if (bean.getType().equals("2")) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									Uri content_url = Uri.parse("http://" + bean.getValue());
									intent.setData(content_url);
									startActivity(intent);
								}
							}
						});
					}
					projectAutoLayout.addView(tv);
				}
			}
		}

		// Receiver registration comes last in initView, matching the unregister in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkReceiver, filter);
	}

	private NetWorkReceiver networkReceiver = new NetWorkReceiver() {

		@Override
		public void netWorkDisConnected() {

		}

		@Override
		public void netWorkConnected() {
			// It only retries after the first config request flag has been cleared and while the
			// Mlds preference is still empty. Disconnects are ignored.
			if (!LoginActivity.isFirstQuestConfig && StringUtils.isEmpty(PreferencesDB.getInstance().getMlds())) {
				try {
					new LoginOrgHandler(LoginActivity.this, loadDialog);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(networkReceiver);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this new intent. A missing extra clears its
		// field, because getStringExtra then returns null.
		setIntent(intent);
		userOrg.setText(getIntent().getStringExtra("org"));
		userAccount.setText(getIntent().getStringExtra("account"));
		userPassWord.setText(getIntent().getStringExtra("psw"));
	}

	// ------------下边是登陆单位的用户操作--------------
	private void initProperty() {
		list.clear();
		// Orders by createTime descending so index 0 is the newest entry. The same query is used
		// in getHistoryOrg.
		list.addAll(DataSupport.order(" createTime desc ").find(HistoryOrgBean.class));
		adapter = new OrgPupAdapter(this, list);
		orgLv.setAdapter(adapter);
		stretchImage.setOnClickListener(this);
		// 设置组织机构名称
		if (!ListUtils.isEmpty(list)) {
			// The newest history name overrides the organisation text set in initView. The arrow
			// appears only with two or more entries, because one entry is already in the field.
			userOrg.setText(list.get(0).getName());
			if (list.size() >= 2) {
				stretchImage.setVisibility(View.VISIBLE);
			} else {
				stretchImage.setVisibility(View.GONE);
			}
		} else {
			stretchImage.setVisibility(View.GONE);
		}
		// 登录按钮
		if (userOrg.getText().toString().trim().length() != 0 && userAccount.getText().toString().trim().length() != 0
				&& userPassWord.getText().toString().trim().length() != 0) {
			loginBtn.setTextColor(Color.parseColor("#FFFFFF"));
		} else {
			loginBtn.setTextColor(Color.parseColor("#5FFFFFFF"));
		}
	}

	/**
	 * The order matters: the database delete reads the row id from list.get(position), so it must
	 * run before that item is removed from the list. The field is then reset to the newest
	 * remaining name.
	 */
	public void deleteHistoryOrg(int position) {
		deleteDBHistoryOrg(position);
		removeListUserOrg(position);
		changeUserOrgTxt();
	}

	public void selectHistoryOrg(int position) {
		// Hides the dropdown before displayUpOrDown, so the arrow shows its down image.
		userOrg.setText(list.get(position).getName());
		orgLv.setVisibility(View.GONE);
		displayUpOrDown();
	}

	private void removeListUserOrg(int position) {
		list.remove(position);
		adapter.notifyDataSetChanged();
	}

	private void deleteDBHistoryOrg(int position) {
		try {
			// A failed delete is only printed, and the caller still removes the item from the
			// list.
			DataSupport.delete(HistoryOrgBean.class, list.get(position).getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With an empty list, the organisation text is left as it is; otherwise the field shows the
	 * newest entry's name.
	 */
	private void changeUserOrgTxt() {
		if (ListUtils.isEmpty(list)) {
			stretchImage.setVisibility(View.GONE);
		} else {
			if (list.size() >= 2) {
				stretchImage.setVisibility(View.VISIBLE);
			} else {
				stretchImage.setVisibility(View.GONE);
			}
			userOrg.setText(list.get(0).getName());
		}
	}

	/**
	 * Any message, whatever its what or data, reloads history from the database, resets the
	 * organisation text and re-evaluates the arrow. handleMessage returns false.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			getHistoryOrg();
			changeUserOrgTxt();
			diplayStretchImage();
			return false;
		}
	});

	private void getHistoryOrg() {
		// Cleared and refilled in place rather than replaced, because adapter holds a reference to
		// this same list object.
		list.clear();
		list.addAll(DataSupport.order(" createTime desc ").find(HistoryOrgBean.class));
		adapter.notifyDataSetChanged();
	}

	private void diplayStretchImage() {
		if (!ListUtils.isEmpty(list)) {
			if (list.size() >= 2) {
				stretchImage.setVisibility(View.VISIBLE);
			} else {
				stretchImage.setVisibility(View.GONE);
			}
		} else {
			stretchImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 定制展示下拉列表
	 */
	private void displayListHistoryOrg() {
		LogUtils.getLogger().d(!ListUtils.isEmpty(list));
		LogUtils.getLogger().d(orgLv.getVisibility() == View.GONE);

		// Toggles the dropdown only when history exists; with an empty list, a tap on the arrow
		// leaves it hidden.
		if (!ListUtils.isEmpty(list) && orgLv.getVisibility() == View.GONE) {
			orgLv.setVisibility(View.VISIBLE);
		} else if (!ListUtils.isEmpty(list) && orgLv.getVisibility() == View.VISIBLE) {
			orgLv.setVisibility(View.GONE);
		}
	}

	private void displayUpOrDown() {
		// 定制展开与收回的图片
		if (orgLv.getVisibility() == View.VISIBLE) {
			stretchImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_login_txt_up));
		} else {
			stretchImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_login_txt_down));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opening and closing the dropdown both go through here: toggle first, then update the
			// arrow from the new state.
			case R.id.up_down_image:
				displayListHistoryOrg();
				displayUpOrDown();
				break;
			case R.id.del_org_btn:
				// Clearing a field fires its watchers, which hide the clear button and dim the
				// login button.
				userOrg.setText("");
				break;
			case R.id.del_account_btn:
				userAccount.setText("");
				break;
			case R.id.del_password_btn:
				userPassWord.setText("");
				break;
			case R.id.tv_findpwd:// 找回密码
				Intent intent1 = new Intent(LoginActivity.this, InputAccoutMsgActivity.class);
				startActivity(intent1);
				break;
			case R.id.hotline:
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				// Dials the hotline number from the string resource using ACTION_CALL.
				intent.setData(Uri.parse("tel:" + ResourceUtils.getString(R.string.mian_login_company_line_txt1)));
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, whether or not this is a re-login, finishes this page and ends the process with
		// System.exit(0). Returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isReLogin) {
				ActivityUtils.finishActivity(LoginActivity.this);// 销毁登录页
				System.exit(0);
			} else {
				ActivityUtils.finishActivity(LoginActivity.this);
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resulteCode, Intent intent) {
		super.onActivityResult(requestCode, resulteCode, intent);
		// Only request code 101 with RESULT_OK is handled. The returned org, phone and password
		// replace the three fields, and a null intent leaves them unchanged.
		if (requestCode == 101 && resulteCode == RESULT_OK) {
			if (null != intent) {
				String org = intent.getStringExtra("org");
				String phone = intent.getStringExtra("phone");
				String password = intent.getStringExtra("password");
				userOrg.setText(org);
				userAccount.setText(phone);
				userPassWord.setText(password);
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}
}
