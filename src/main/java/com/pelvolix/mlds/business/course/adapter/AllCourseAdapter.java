/*
 * Binds each course in the all-courses list to the row layout from getLayout. initEvent casts the
 * item to CourseBean and fills the row from it: the cover image with a default drawable, the name,
 * the description, the average-score rating and the study count. The list must hold only
 * CourseBean items, or the cast throws.
 */
package com.pelvolix.mlds.business.course.adapter;

import android.content.Context;

import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.qdg.mlds.business.main.R;

import java.util.List;

public class AllCourseAdapter  extends SimpleListAdapter{

	public AllCourseAdapter(Context ctx, List<?> list) {
		super(ctx, list);
	}

	@Override
	public int getLayout() {
		return R.layout.course_item_all_course;
	}

	@Override
	public void initEvent(Object item) {
		CourseBean bean = (CourseBean) item;
		ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_course, bean.getCover());
		TitleTest(bean.getName());
		ContentTest(bean.getDescription());
		RatingBar(R.id.course_star).setRating(bean.getComposite_avg_score());
		String tips = ResourceUtils.getString(R.string.more_detatis_course_stu_num);
		// The study count becomes a String by concatenation with an empty string. It is then
		// handed on with the localized tips text, the target TextView, the range 0 to 1 and a
		// color resource.
		StringUtils.recommenMoreSetText(tips, "" + bean.getStudy_person_num(), TextView(R.id.course_person),
				0, 1, R.color.skin_orige_color);

	}


}
