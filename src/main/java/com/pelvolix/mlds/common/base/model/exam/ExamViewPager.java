/*
 * Pages through exam questions, one per page. showView builds every page view up front: it picks
 * the single, multiple or true/false view by typeId, and builds a title plus a text box for any
 * other type. It then hands the fixed list to a PagerAdapter. Text answers are written back into
 * the question bean on every edit, so the bean holds the live answer. setCurrentExamPager needs
 * showView to have run first, because it searches the stored list.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 一页一题
 */
public class ExamViewPager extends ViewPager {
	private List<ExamQuestionBean> beans;

	public ExamViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showView(List<ExamQuestionBean> beans) {
		this.beans = beans;
		final List<View> views = new ArrayList<View>();
		for (ExamQuestionBean bean : beans) {
			views.add(createView(bean));
		}
		// All pages are built eagerly, and the adapter only attaches and detaches the same View
		// objects, so typed text survives paging away.
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, hence the identity
				// check.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	private View createView(final ExamQuestionBean bean) {
		ExamShowItem item;
		// Any typeId other than "1", "2" or "3", null included, falls through to the text-answer
		// page.
		if ("1".equals(bean.getTypeId())) {
			item = new ExamSingleView(getContext(), null);
		} else if ("2".equals(bean.getTypeId())) {
			item = new ExamMultiView(getContext(), null);
		} else if ("3".equals(bean.getTypeId())) {
			item = new ExamJudgeView(getContext(), null);
		} else {
			return createQuestionView(bean);
		}
		item.showView(bean);
		return item;
	}

	/** 问答题：输入框的内容即答案 */
	private View createQuestionView(final ExamQuestionBean bean) {
		ExamPagerActivity activity = (ExamPagerActivity) getContext();
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(getContext());
		title.setText(bean.getContent() + "（" + bean.getScore() + "）");
		EditText edit = new EditText(getContext());
		layout.addView(title);
		layout.addView(edit);
		// The starting text comes from the activity's answer map, keyed by question id.
		String text = activity.getAnswerMapJson().get(bean.getMy_id());
		// In exam mode the cached answer JSON replaces it. A missing cache or bad JSON throws, and
		// the bean's own questionContent is used instead; optString gives an empty string for an
		// absent id.
		if (ExamPagerActivity.isShowRightAnswer.equals("show_exam")) {
			try {
				text = new JSONObject(activity.getCarchMyAnswerBean().getAnswerJson()).optString(bean.getMy_id());
			} catch (Exception e) {
				text = bean.getQuestionContent();
			}
		} else {
			// Outside exam mode the box is read-only.
			edit.setEnabled(false);
		}
		// Null becomes empty, and the two entities turn back into quote characters, e.g.
		// &quot;ok&quot; becomes "ok".
		text = text == null ? "" : text.replace("&quot;", "\"").replace("&apos;", "'");
		bean.setQuestionContent(text);
		// answered is true exactly when the text is non-empty, here and after each edit below.
		bean.setAnswered(text.length() > 0);
		edit.setText(text);
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				bean.setQuestionContent(s.toString());
				bean.setAnswered(s.length() > 0);
			}
		});
		return layout;
	}

	/** 跳到题目id为 my_id 的那一页 */
	public void setCurrentExamPager(String my_id) {
		// Linear scan in which the first match wins; an unknown id leaves the current page
		// unchanged.
		for (int i = 0; i < beans.size(); i++) {
			if (beans.get(i).getMy_id().equals(my_id)) {
				setCurrentItem(i);
				return;
			}
		}
	}
}
