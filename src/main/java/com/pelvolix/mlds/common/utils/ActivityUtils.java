/*
 * Helpers that start this app's screens: by class, by class name, by a Map of extras, or to
 * particular detail pages with their data beans, and they also close screens, hide the soft
 * keyboard and check whether an id belongs to the logged-in user. Most helpers build an Intent and
 * finish in startActivity(Context, Intent), which also plays AnimUtils.inAnim; the helpers that
 * call context.startActivity directly start without that animation. setIntent turns a Map into
 * typed Bundle extras for the Map-based helpers. startMobileLiveActivity either joins a Gensee
 * live room through startGensee or opens the live detail page.
 */
package com.pelvolix.mlds.common.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.pelvolix.mlds.business.community.view.PhotoViewBySimpleActivity;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.home.bean.HomeLectureInfoBean;
import com.pelvolix.mlds.business.home.view.LectureInfoActivity;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.IntoLiveDetail;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.qdg.mlds.business.main.R;
import com.valrebex.libgensee.GenseeLive;
import com.valrebex.libgensee.core.GSFastConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 页面的一些跳转工具类
 * 
 *
 */
public class ActivityUtils {

	/**
	 * 根据类名跳转界面
	 * @param activity
	 * @param activityAbsolutePath
	 */
	public static void startActivityByAbsolutePath(Activity activity,String activityAbsolutePath){
		// The component is this app's package name plus the full class name, so the string must be
		// the fully qualified name of an activity in this app.
		ComponentName comp=new ComponentName(activity.getPackageName(),activityAbsolutePath);
		Intent intent=new Intent();
		intent.setComponent(comp);
		startActivity(activity, intent);
	}
	
	/**
	 * 根据类名跳转界面，带参数
	 * @param activity
	 * @param activityAbsolutePath
	 */
	public static void startActivityByIntent(Activity activity,String activityAbsolutePath, Intent intent){
		// The caller's intent is reused, so extras it already holds are kept and only its
		// component is replaced.
		ComponentName comp=new ComponentName(activity.getPackageName(),activityAbsolutePath);
		intent.setComponent(comp);
		startActivity(activity, intent);
	}
	
	/**
	 * 编辑框隐藏时层消失
	 * @param mContext
	 * @param v
	 */
	public static void hideSoftInputFromWindow(Context mContext, View v){
		// The keyboard is hidden for the window that v is attached to; flag 0 means no extra hide
		// conditions.
		InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	/**
	 * 根据序列化对象跳转界面
	 * @param activity
	 * @param clazz
	 * @param serialize
	 */
	public static void startActivity(Context activity,Class<?> clazz,Serializable serialize){
		Intent intent = new Intent(activity, clazz);
		Bundle bundle = new Bundle();
		// "serializeEntity" is the extras key that startDocActivity, startExamActivity and
		// startCourseExamActivity also use, so the target screens read it under that key.
		bundle.putSerializable("serializeEntity", serialize);
		intent.putExtras(bundle);
		startActivity(activity, intent);
	}
	
	/**
	 * 根据Bundle跳转界面
	 * @param activity
	 * @param clazz
	 * @param bundle
	 */
	public static void startActivity(Activity activity,Class<?> clazz, Bundle bundle){
		Intent intent = new Intent(activity, clazz);
		intent.putExtras(bundle);
		startActivity(activity, intent);
	}
	
	public static void startActivity(Activity activity,Class<?> clazz, Intent intent){
		startActivity(activity, intent);
	}
	
	/**
	 * 课程详情页
	 * 
	 * @param context
	 * @param scromCategory
	 */
	public static void startCourseActivity(Context context,ScormCategoryBean scromCategory,int type) {
		Intent intent = new Intent(context, CourseDetailActivity.class);
		Bundle bundle = new Bundle();
		// The bean and type reach CourseDetailActivity through its static fields rather than
		// through the Bundle, so the screen sees whatever values were set last before it opened.
		CourseDetailActivity.categoryBean = scromCategory;
		CourseDetailActivity.type= type;
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	/**
	 * 讲座详情
	 * @param context
	 * @param lecturInfoBean
	 * @param type
	 */
	public static void startLectureInfoActivity(Context context,HomeLectureInfoBean lecturInfoBean,int type) {
		// Starts without the AnimUtils enter animation; the bean goes under the key "lectureInfo".
		Intent intent = new Intent(context, LectureInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("lectureInfo", lecturInfoBean);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	/**
	 * 学习路径详情
	 * @param context
	 * @param pathDetailBean
	 */
	public static void startPathDetailActivity(Context context,PathDetailBean pathDetailBean) {
		Intent intent = new Intent(context, PathDetailActivity.class);
		// The bean goes under the key "pathDetailBean" as one extra, without a Bundle.
		intent.putExtra("pathDetailBean", pathDetailBean);
		context.startActivity(intent);
	}
	
	/**
	 * 知识详情
	 * @param context
	 * @param detailBean
	 */
	public static void startDocActivity(Context context,DocDetailBean detailBean) {
		Intent intent = new Intent(context, DocDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("serializeEntity", detailBean);
		intent.putExtras(bundle);
		context.startActivity(intent);
		
	}
	
	public static void startExamActivity(Context context, Serializable detailBean, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		Bundle bundle = new Bundle();
		bundle.putSerializable("serializeEntity", detailBean);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * The opened screen's result comes back to this activity's onActivityResult with requestCode;
	 * course_id, exam_id and type travel as strings next to "serializeEntity".
	 */
	public static void startCourseExamActivity(Activity activity,String course_id,String exam_id, String type, Serializable detailBean, Class<?> cls, int requestCode){
		Intent intent = new Intent(activity, cls);
		Bundle bundle = new Bundle();
		bundle.putString("course_id", course_id);
		bundle.putString("exam_id", exam_id);
		bundle.putString("type", type);
		bundle.putSerializable("serializeEntity", detailBean);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 只带跳转类名
	 * @param context
	 * @param clazz
	 */
	public static void startActivity(Context context,Class<?> clazz){
		startActivity(context,new Intent(context , clazz));
	}
	
	/**
	 * 显示大图使用
	 * @param context
	 * @param defaultImg
	 * @param url
	 */
	public static void startSimplePhotoViewActivity(Context context, Integer defaultImg, String url){
		Map<String,Object> map=new HashMap<String,Object>();
		// "defaultImg" is added only when given, so the viewer gets no such key at all for null; a
		// null url is also dropped later by setIntent, because null matches none of its type
		// checks.
		if(defaultImg != null){
			map.put("defaultImg", defaultImg);
		}
		map.put("url", url);
		startActivity(context, setIntent(context, PhotoViewBySimpleActivity.class, map));
	}
	
	public static void startActivity(Context context,Class<?> clazz,Map<String,Object> params){
		startActivity(context,setIntent(context, clazz, params));
	}
	
	/**
	 * 进入直播，按播放标志选择直接播放或进入详情
	 * @param context
	 * @param bean
	 */
	public static void startMobileLiveActivity(Context context, LiveBean bean, Map<String,Object> map) {
		// Only the flag value "1" goes straight into the room as a viewer (publish off); any other
		// value, including null, opens the detail page, which needs context to be an Activity
		// because of the cast.
		if("1".equals(bean.getApp_play_flag())){
			startGensee(context, bean,false);
		}else{
			IntoLiveDetail.intoDetail((Activity) context, bean, "live", map);
		}
	}

	public static void startGensee(Context context, LiveBean bean, boolean zhubo) {
		String joinPwd = bean.getToken();
		String number = bean.getRoom_number();
		boolean isPublishMode = zhubo;
		String domain = bean.getGensee_domain();
		String account = "";
		String pwd = "";
		// The nickname comes from the last UserBean row stored through LitePal, so a logged-in
		// user row must exist before this is called.
		String nickName = DataSupport.findLast(UserBean.class).getName();
		String k = "";
		// WEBCAST is the default; TRAINING is picked only when the bean's service type matches its
		// name ignoring case, so "training" gives TRAINING and any other value stays WEBCAST.
		ServiceType serviceType = ServiceType.WEBCAST;
		if (ServiceType.WEBCAST.name().equalsIgnoreCase(bean.getService_type())) {
			serviceType = ServiceType.WEBCAST;
		} else if (ServiceType.TRAINING.name().equalsIgnoreCase(bean.getService_type())) {
			serviceType = ServiceType.TRAINING;
		}
		InitParam initParam = new InitParam();
		initParam.setDomain(domain);  //这里设置域名，格式为example.gensee.com
		initParam.setNumber(number);  //这里设置房间号
		initParam.setLoginAccount(account); //这里设置讲师房间的登录帐号
		initParam.setLoginPwd(pwd);     //这里设置讲师登录的密码
		initParam.setNickName(nickName);  //这里设置参会者昵称
		initParam.setJoinPwd(joinPwd);    //这里设置嘉宾密码(区分大小写)

		initParam.setK(k);   //k值参数，没有时可不填
		initParam.setServiceType(serviceType);  //这里设置webcast或者training房间

		GSFastConfig config = new GSFastConfig();
		// zhubo decides whether the room is joined in publish mode; startMobileLiveActivity always
		// passes false.
		config.setPublish(isPublishMode);
		GenseeLive.startLive(context, config, initParam, bean.getMy_id());
	}

	public static Intent setIntent(Context context,Class<?> clazz,Map<String,Object> params){
		Intent intent = new Intent(context, clazz);
		Bundle bundle = new Bundle();
		// A null or empty map gives an intent with an empty extras Bundle.
		if (params != null && params.size() > 0) {
			for (String key : params.keySet()) {
				// Each value is stored by its runtime type, and the order matters: String and the
				// boxed number types are checked before Serializable, which they also implement,
				// so they land as typed extras. Values that are null or of no listed type are
				// skipped.
				if (params.get(key) instanceof String) {
					bundle.putString(key, (String) params.get(key));
				} else if (params.get(key) instanceof Integer) {
					bundle.putInt(key, (Integer) params.get(key));
				} else if (params.get(key) instanceof Boolean) {
					bundle.putBoolean(key, (Boolean) params.get(key));
				} else if (params.get(key) instanceof Double) {
					bundle.putDouble(key, (Double) params.get(key));
				} else if (params.get(key) instanceof Long) {
					bundle.putLong(key, (Long) params.get(key));

				} else if (params.get(key) instanceof Float) {
					bundle.putFloat(key, (Float) params.get(key));
				} else if (params.get(key) instanceof Double) {
					bundle.putDouble(key, (Double) params.get(key));
				} else if (params.get(key) instanceof Serializable) {
					bundle.putSerializable(key, (Serializable) params.get(key));
				} else if (params.get(key) instanceof Parcelable) {
					bundle.putParcelable(key, (Parcelable) params.get(key));
				}

			}
		}

		return intent.putExtras(bundle);
	}
	/**
	 * 从右到左进入动画
	 * @param context
	 * @param intent
	 */
	public static void startActivity(Context context,Intent intent){
		// Every helper that ends here plays the enter animation after the start, so the transition
		// applies to the new screen.
		context.startActivity(intent);
		AnimUtils.inAnim(context);
	}

	public static void startActivityForResult(Activity context,Intent intent,int requestCode){
		context.startActivityForResult(intent,requestCode);
		AnimUtils.inAnim(context);
	}

	/**
	 * context must be an Activity; the exit animation plays after finish().
	 */
	public static void finishActivity(Context context){
		((Activity)context).finish();
		AnimUtils.outAnim(context);
	}

	/**
	 * 判断该资料是否是当前登录用户的
	 * @param id
	 * @return
	 */
	public static boolean isMyself(String id){
		// Compares against my_id of the last stored UserBean; a null id gives false.
		String user_id = DataSupport.findLast(UserBean.class).getMy_id();
		return user_id.equals(id);
	}
	/**
	 * 根据类名传参跳转
	 * @param context
	 * @param className
	 * @param bundle
	 */
	public static void startActivityByClassName(Context context, String className, Bundle bundle) {
		Class<?> clazz = null;
		try {
			// The name must be fully qualified; if the class is not found the stack trace is
			// printed and clazz stays null.
			clazz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(context, clazz);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	/**
	 * 根据类名跳转
	 * @param context
	 * @param className
	 */
	public static void startActivityByClassName(Context context, String className) {
		Class<?> clazz = null;
		try {
			clazz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(context, clazz);
		// Starts without the enter animation and with no extras.
		context.startActivity(intent);
	}

	public static void startShare(Context context,Class<?> clazz,Map<String,Object> params){
		Intent intent=setIntent(context,clazz,params);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.common_push_bottom_in,0);
	}
	//带Uri数据跳转，无数据时普通跳转
	public static void startActivityWithData(Context context,Class<?> mCls, Uri mData){
		// Without a Uri the plain helper is used, which plays the enter animation; with one, the
		// data is set on the intent and the start has no animation.
		if(mData == null){
			ActivityUtils.startActivity(context, mCls);
		}else{
			Intent mIntent = new Intent(context, mCls);
			mIntent.setData(mData);
			context.startActivity(mIntent);
		}

	}
}
