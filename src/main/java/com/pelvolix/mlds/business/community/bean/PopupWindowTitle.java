/*
 * Shows a popup of four tappable rows, inflated from comment_popu, placed to the left of an anchor
 * view and vertically centred on it. A click on any row dismisses the popup and hands the listener
 * the action at a fixed index: forwarding 0, comments 1, praise 2, collect 3. Callers therefore
 * add at least four actions in that order with addAction, and register a listener, before the
 * popup can be clicked. The getters expose the row views so callers can change their text or
 * state.
 */
package com.pelvolix.mlds.business.community.bean;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qdg.mlds.business.main.R;

import java.util.ArrayList;

public class PopupWindowTitle extends PopupWindow {

	/**
	 * Actions in click order. The row handlers read indexes 0 to 3 directly, so with a shorter
	 * list, get throws for the rows past its end.
	 */
	private ArrayList<PopupWindowItem> mActionItems = new ArrayList<PopupWindowItem>();
	private Context mContext;
	/**
	 * Gap in pixels between the popup's right edge and the anchor's left edge.
	 */
	protected final int LIST_PADDING = 10;

	private int mScreenWidth;
	private int mScreenHeight;
	private boolean mIsDirty;

	private Rect mRect = new Rect();
	private final int[] mLocation = new int[2];
	private OnItemOnClickListener mItemOnClickListener;
	private RelativeLayout forwarding,comment,priase,collect_layout;
	private TextView praiseTxt;
	private TextView zan_one;
	private TextView collect;
	/**
	 * With NO_GRAVITY, showAtLocation measures the x and y offsets from the screen's top-left
	 * corner, the same origin getLocationOnScreen uses.
	 */
	private int popupGravity = Gravity.NO_GRAVITY;

	public PopupWindowTitle(Context context) {
		this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	}

	public PopupWindowTitle(Context context, int width, int height) {
		mContext = context;
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		
		setWidth(width);
		setHeight(height);
		// A non-null background lets the PopupWindow handle touches outside it, which together
		// with setOutsideTouchable dismisses it.
		setBackgroundDrawable(new BitmapDrawable());
		
		// Inflated without a parent, so the popup's size comes from the width and height set above
		// rather than from the layout root's params.
		View view = LayoutInflater.from(mContext).inflate(R.layout.comment_popu, null);
		setContentView(view);

		forwarding = (RelativeLayout) view.findViewById(R.id.forwarding_layout);
		comment = (RelativeLayout) view.findViewById(R.id.comments_layout);
		priase = (RelativeLayout) view.findViewById(R.id.praise_layout);
		collect_layout = (RelativeLayout) view.findViewById(R.id.collect_layout);
		praiseTxt = (TextView)view.findViewById(R.id.praise);
		zan_one = (TextView)view.findViewById(R.id.zan_one);

		collect = (TextView)view.findViewById(R.id.tv_collect);
		forwarding.setOnClickListener(onclick);
		comment.setOnClickListener(onclick);
		priase.setOnClickListener(onclick);
		collect_layout.setOnClickListener(onclick);
	}
	View.OnClickListener onclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Dismisses before dispatching, so the listener always sees the popup already closed.
			dismiss();
			switch (v.getId()) {
			case R.id.forwarding_layout:
				mItemOnClickListener.onItemClick(mActionItems.get(0),0);
				break;
			case R.id.comments_layout:
				mItemOnClickListener.onItemClick(mActionItems.get(1),1);
				break;
			case R.id.praise_layout:
				mItemOnClickListener.onItemClick(mActionItems.get(2),2);
				break;
			case R.id.collect_layout:
				mItemOnClickListener.onItemClick(mActionItems.get(3),3);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Worked example: the anchor is at screen x 500, y 300 and is 40 high, and the popup measures
	 * 200 by 60. Then x = 500 - 200 - 10 = 290 and y = 300 - (60 - 40) / 2 = 290. The popup ends
	 * 10 pixels left of the anchor, with both centres level.
	 */
	public void show(View anchor) {
		anchor.getLocationOnScreen(mLocation);
		
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(), mLocation[1] + anchor.getHeight());

		if (mIsDirty) {
		}
		Log.e("", "333  " + getHeight());
		Log.e("", "333  " + anchor.getHeight());
		Log.e("", "333  " + getWidth());
		Log.e("", "333  " + mLocation[1]);

			// 显示在锚点左侧，并与锚点垂直居中；宽高为 wrap_content 等标记值时按内容测量
			getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			// WRAP_CONTENT and MATCH_PARENT are negative, so either one makes the content's
			// measured size stand in for the real one.
			int width = getWidth() < 0 ? getContentView().getMeasuredWidth() : getWidth();
			int height = getHeight() < 0 ? getContentView().getMeasuredHeight() : getHeight();
			showAtLocation(anchor, popupGravity, mLocation[0] - width - LIST_PADDING, mLocation[1]-( height-anchor.getHeight())/2);
	}

	public void addAction(PopupWindowItem action) {
		if (action != null) {
			mActionItems.add(action);
			mIsDirty = true;
		}
	}

	public void cleanAction() {
		if (!mActionItems.isEmpty()) {
			mActionItems.clear();
			mIsDirty = true;
		}
	}

	/**
	 * A position outside the list returns null instead of throwing.
	 */
	public PopupWindowItem getAction(int position) {
		if (position < 0 || position >= mActionItems.size())
			return null;
		return mActionItems.get(position);
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		mItemOnClickListener = onItemOnClickListener;
	}

	public TextView getPraiseTxt() {
		return praiseTxt;
	}

	/**
	 * Replaces only the stored reference; the row shown in the popup keeps its original view.
	 */
	public void setPraiseTxt(TextView praiseTxt) {
		this.praiseTxt = praiseTxt;
	}

	public TextView getZan_one() {
		return zan_one;
	}

	public RelativeLayout getPriase() {
		return priase;
	}

	public RelativeLayout getForwarding() {
		return forwarding;
	}

	public RelativeLayout getComment() {
		return comment;
	}

	public RelativeLayout getCollect_layout() {
		return collect_layout;
	}

	public void setCollect_layout(RelativeLayout collect_layout) {
		this.collect_layout = collect_layout;
	}

	public TextView getCollect() {
		return collect;
	}

	public void setCollect(TextView collect) {
		this.collect = collect;
	}

	/**
	 * Called after dismissal, with the action at the clicked row's fixed index.
	 */
	public static interface OnItemOnClickListener {
		public void onItemClick(PopupWindowItem item,int position);
	}
}
