/*
 * Discussion screen for one community. Posts load through BasePullToRefreshListView, which calls
 * back requestTaskUrl and requestTaskParams and fills list, the same list TalkAdapter shows.
 * TagController fetches tags through requestTagDir and requestTagParams; picking a tag sets tagId
 * and reloads. Tapping a post's menu stores that post in current, and the chosen popup row maps to
 * ACTIONS; its response replaces that post in place. A new post sends text plus at most one
 * picture, taken by camera or picked from the album. All requests share requestHandler and return
 * to onSuccess, which branches on the callback tag.
 */
package com.pelvolix.mlds.business.community.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.community.bean.AttachList;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.CommunityTagBean;
import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.business.community.bean.PopupWindowItem;
import com.pelvolix.mlds.business.community.bean.PopupWindowTitle;
import com.pelvolix.mlds.business.community.controller.CameraPopupWindow;
import com.pelvolix.mlds.business.community.controller.OpenResourceListener;
import com.pelvolix.mlds.business.community.controller.TagController;
import com.pelvolix.mlds.business.community.controller.TagOnClickListener;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.picture.view.PhotoAlbumActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 社群讨论区：按标签筛选的帖子，帖子菜单（转发、评论、赞、收藏），发帖（文字和一张图片），附件打开。
 * 传入 "obj"（CommunityBean）
 */
public class CommunityTalkActivity extends SimpleActivity implements TagOnClickListener, LoadRequesHandlerCallBack,
		PopupWindowTitle.OnItemOnClickListener, ListCallBack {
	/** 菜单各项的接口，顺序与 PopupWindowTitle 的行一致 */
	private static final String[] ACTIONS = {"community/forward", "community/comment", "community/praise",
			"community/collect"};
	/**
	 * Callback tags attached to requests, so onSuccess can tell a post-action response from a
	 * publish response.
	 */
	private static final int TAG_ACTION = 1, TAG_PUBLISH = 2;
	private CommunityBean bean;
	private TagController tagController;
	private BasePullToRefreshListView listView;
	private EditText talkEdt;
	private ImageView picImg;
	/**
	 * Shared with TalkAdapter and, through getList, with the list view; rows are replaced in place
	 * after actions.
	 */
	private List<CommunityTalkBean> list = new ArrayList<CommunityTalkBean>();
	private SimpleBaseAdapter adapter;
	/**
	 * Starts empty and takes the picked tag's my_id; it is sent unchanged with both the talk list
	 * and the publish requests.
	 */
	private String tagId = "";
	private PopupWindowTitle popup;
	private CommunityTalkBean current;// 菜单对应的帖子
	private CameraPopupWindow cameraPopup;
	private String picture;// 要发的图片
	/**
	 * Path given to the camera as its output file; onActivityResult reads the picture from here,
	 * not from the result intent.
	 */
	private String cameraPath;
	/**
	 * Set only when this screen opens the album, so onResume ignores selections made elsewhere; it
	 * is cleared once a picture is taken from the album.
	 */
	private boolean albumOpened;
	private BaseLoadRequestHandler requestHandler;

	@Override
	public int getLayout() {
		return R.layout.community_activity_talk;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void initView() {
		bean = (CommunityBean) getIntent().getSerializableExtra("obj");
		talkEdt = (EditText) findViewById(R.id.talk_edt);
		picImg = (ImageView) findViewById(R.id.talk_pic);
	}

	@Override
	protected void initEvent() {
		((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(bean.getName());
		tagController = new TagController(this, baseView, this);
		findViewById(R.id.talk_tag).setOnClickListener(this);
		findViewById(R.id.talk_send).setOnClickListener(this);
		picImg.setOnClickListener(this);
		// Popup width and height are given in dp and converted to pixels.
		popup = new PopupWindowTitle(this, DisplayUtils.dip2px(this, 280), DisplayUtils.dip2px(this, 40));
		// Menu rows come from this string array, and their order must match ACTIONS because
		// onItemClick indexes ACTIONS by row position.
		for (String title : getResources().getStringArray(R.array.community_talk_menu)) {
			popup.addAction(new PopupWindowItem(title));
		}
		popup.setItemOnClickListener(this);
		cameraPopup = new CameraPopupWindow(this, this);
		requestHandler = new BaseLoadRequestHandler(this, this);
		adapter = new TalkAdapter(this, list);
		// Mode.BOTH lets the list be pulled from both the top and the bottom.
		listView = new BasePullToRefreshListView(this, this, PullToRefreshBase.Mode.BOTH);
		// Runs last because the list view's callbacks use adapter, list and bean, all of which are
		// set above.
		loadList();
	}

	private void loadList() {
		// Used for the first load, after a tag change and after a successful publish.
		listView.setStartParams();
		listView.otherLoadRequest();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.talk_tag:
			tagController.tabPageOnclick();
			break;
		case R.id.talk_pic:
			cameraPopup.showAtLocation(baseView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.taking_pictures:// 拍照
			cameraPopup.dismiss();
			// Named by the current time in milliseconds inside the app's external files directory,
			// so each capture gets a new file.
			File file = new File(getExternalFilesDir(null), System.currentTimeMillis() + ".JPEG");
			cameraPath = file.getPath();
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes the full image to this file.
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			// Request code 8002 is matched in onActivityResult.
			ActivityUtils.startActivityForResult(this, camera, 8002);
			break;
		case R.id.photo_album:// 相册（选一张）
			cameraPopup.dismiss();
			// Emptied before launching so onResume sees only this selection.
			ZXYApplication.selectPathMap.clear();
			albumOpened = true;
			Intent album = new Intent(this, PhotoAlbumActivity.class);
			album.putExtra("selectCount", 1);
			ActivityUtils.startActivity(this, album);
			break;
		case R.id.talk_send:
			String content = talkEdt.getText().toString().trim();
			// Content is trimmed first, and sending needs non-empty text or a picture: spaces only
			// with no picture shows a toast and sends nothing.
			if (StringUtils.isEmpty(content) && picture == null) {
				ToastUtils.show(mContext, R.string.community_talk_null);
				return;
			}
			requestHandler.sendRequest(RequestTask.getUrl("community/publish"),
					CommunityRequestParams.publish(bean.getMy_id(), tagId, content, picture),
					MapParamsUtils.callbackTag(TAG_PUBLISH));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture leaves any earlier picture in place.
		if (requestCode == 8002 && resultCode == Activity.RESULT_OK) {
			setPicture(cameraPath);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 相册选完后图片路径在 ZXYApplication.selectPathMap 中
		if (albumOpened && ZXYApplication.isRefresh && ZXYApplication.selectPathMap.size() > 0) {
			albumOpened = false;
			ZXYApplication.isRefresh = false;
			// The album was asked for one picture; the first value the map's iterator yields is
			// used.
			setPicture(ZXYApplication.selectPathMap.values().iterator().next());
		}
	}

	private void setPicture(String path) {
		picture = path;
		// The local path is turned into a file URI string before it is passed to the image loader.
		ImageController.loadingCoverUrl(picImg, Uri.fromFile(new File(path)).toString(), R.drawable.community_add_picture);
	}

	@Override
	public void onItemClick(PopupWindowItem item, int position) {
		// Positions index ACTIONS: 0 forward, 1 comment, 2 praise, 3 collect. Only comment needs
		// text, which a dialog collects first.
		if (position == 1) {// 评论
			final EditText edt = new EditText(this);
			new AlertDialog.Builder(this).setTitle(item.getTitle()).setView(edt)
					.setNegativeButton(R.string.common_center_popup_cancle_txt, null)
					.setPositiveButton(R.string.community_send, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (StringUtils.isEmpty(edt.getText().toString())) {
								ToastUtils.show(mContext, R.string.community_comment_null);
							} else {
								action(1, edt.getText().toString().trim());
							}
						}
					}).show();
		} else {
			// Forward, praise and collect send null content.
			action(position, null);
		}
	}

	private void action(int position, String content) {
		// The index is taken now; if current is no longer in list, indexOf gives -1 and onSuccess
		// drops the response.
		requestHandler.sendRequest(RequestTask.getUrl(ACTIONS[position]),
				CommunityRequestParams.talkAction(current.getMy_id(), content),
				MapParamsUtils.callbackTag(TAG_ACTION, list.indexOf(current)));
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		switch (MapParamsUtils.getTag(params)) {
		case TAG_ACTION:// 返回更新后的帖子
			CommunityTalkBean talk = JsonUtils.parseToObjectBean(result, CommunityTalkBean.class);
			int pos = MapParamsUtils.getPos(params);
			// The range check also drops a response whose row vanished when a reload shrank the
			// list.
			if (talk != null && pos >= 0 && pos < list.size()) {
				list.set(pos, talk);
			}
			break;
		case TAG_PUBLISH:
			ToastUtils.show(mContext, JsonUtils.getKeyResult(result, "msg"));
			// Clears the text, the picture and its preview, then reloads the list.
			talkEdt.setText("");
			picture = null;
			picImg.setImageResource(R.drawable.community_add_picture);
			loadList();
			break;
		default:
			break;
		}
		// Runs for every tag, unknown ones included.
		adapter.notifyDataSetChanged();
	}

	@Override
	public String requestTagDir() {
		return RequestTask.getUrl("community/tagList");
	}

	@Override
	public Map<String, Object> requestTagParams() {
		// The tag list request reuses the identity-check parameters built from the community id.
		return CommunityRequestParams.judgeIdentity(bean.getMy_id());
	}

	@Override
	public void onClick(View v, CommunityTagBean tag) {
		// The picked tag replaces the filter, and its name becomes the button label before the
		// list reloads.
		tagId = tag.getMy_id();
		((TextView) findViewById(R.id.talk_tag)).setText(tag.getName());
		loadList();
	}

	@Override
	public void onParentClick(View v) {
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("community/talkList");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// Adds the community id and tagId to the paging parameters the list view passes in.
		return CommunityRequestParams.talkList(params, bean.getMy_id(), tagId);
	}

	@Override
	public Class<?> parseClass() {
		// The list view parses each post into a CommunityTalkBean.
		return CommunityTalkBean.class;
	}

	@Override
	public void startParseJson(String jsonData) {
	}

	@Override
	public void endParseJson(String jsonData) {
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public List getList() {
		return list;
	}

	@Override
	public List loadLocalCache() {
		// Returns null, so no cached rows are offered.
		return null;
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	protected void onDestroy() {
		requestHandler.removeHandler(false);
		super.onDestroy();
	}

	class TalkAdapter extends SimpleBaseAdapter {

		public TalkAdapter(Context context, List<?> list) {
			super(context, list);
		}

		@Override
		public int getLayout() {
			return R.layout.community_talk_item;
		}

		@Override
		public void initEvent(Object item) {
			// Declared final so the click listeners below capture this row's post.
			final CommunityTalkBean talk = (CommunityTalkBean) item;
			TextView(R.id.talk_user).setText(talk.getUser_name() + "  " + talk.getCreate_time());
			TextView(R.id.talk_content).setText(talk.getContent());
			TextView(R.id.talk_counts).setText(String.format(preStr(R.string.community_talk_counts),
					talk.getForward_count(), talk.getComment_count(), talk.getPraise_count(), talk.getCollect_count()));
			ImageView img = ImageView(R.id.talk_img);
			// Hidden when the post has no image address.
			img.setVisibility(StringUtils.isEmpty(talk.getImage()) ? View.GONE : View.VISIBLE);
			ImageController.loadingCoverUrl(img, talk.getImage(), R.drawable.default_community);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the full-size viewer with the post image and the same default picture.
					ActivityUtils.startSimplePhotoViewActivity(mContext, R.drawable.default_community, talk.getImage());
				}
			});
			LinearLayout attach = (LinearLayout) holder.getView(R.id.talk_attach);
			// Cleared first so rebinding a row never stacks links from an earlier bind.
			attach.removeAllViews();
			if (talk.getAttach_list() != null) {
				for (AttachList a : talk.getAttach_list()) {
					TextView tv = new TextView(mContext);
					tv.setText(a.getName());
					// Opaque blue in ARGB marks the name as a link; the padding is in pixels.
					tv.setTextColor(0xFF2E86DE);
					tv.setPadding(0, 8, 0, 8);
					// Each attachment name opens its own resource when tapped.
					tv.setOnClickListener(new OpenResourceListener(mContext, a));
					attach.addView(tv);
				}
			}
			holder.getView(R.id.talk_menu).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Remembered for action(), which runs when a menu row is chosen.
					current = talk;
					// Labels follow the flags: "1" shows the cancel text, anything else the plain
					// text.
					popup.getPraiseTxt().setText("1".equals(talk.getIs_praise()) ? R.string.community_praise_cancel
							: R.string.community_praise);
					popup.getCollect().setText("1".equals(talk.getIs_collect()) ? R.string.community_collect_cancel
							: R.string.community_collect);
					popup.show(v);
				}
			});
		}
	}
}
