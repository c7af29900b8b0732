/*
 * Binds the items of a topic to list rows, where each item is either a course or a document.
 * getView reuses or creates a ViewHolder, then displayTag sets the visibility, colours and label
 * for the item's kind before displayData fills in the texts and cover. Every method decides the
 * kind by comparing reference_type with "0". A value of "0" gets the course layout, with hours,
 * score and a course placeholder, and any other value gets the document layout, with a date from
 * getTtime and a thumbnail chosen by isType.
 */
package com.pelvolix.mlds.business.topic.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolix.mlds.business.topic.bean.TopicDetailsBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.qdg.mlds.business.main.R;

import java.util.List;

public class TopicDetailsAdapter extends ListAdapter {
	public TopicDetailsAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder holder;
		if (convertView == null){
			holder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			initView(convertView,holder);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are recycled, so displayTag sets the visibility of the icons and score in both
		// directions on every bind. Setting them for only one kind would leave a reused row
		// showing the previous item's state.
		displayTag(position,holder);
		displayData(position, holder);
		return convertView;
	}

	private void displayData(int position, ViewHolder holder) {
		holder.name.setText(""+getBean(position).getName());
		holder.description.setText(""+getBean(position).getDescription());
		// A course gets the course-hour label plus its formatted hours, and anything else gets the
		// document-time label plus its date. The result is parsed as HTML before it is displayed.
		holder.courseHour.setText(Html.fromHtml(""+isCourserHour(position)));
		// isCourseScore also sets the score's text colour. For a document the text is filled even
		// though displayTag has already hidden this view.
		holder.courseScore.setText(Html.fromHtml(""+isCourseScore(position,holder)));
		// Documents get a placeholder chosen from their file type, and courses get one fixed
		// course placeholder.
		if (StringUtils.isEquals(getBean(position).getReference_type(),"0")){
			ImageController.loadingCoverUrl(holder.cover, getBean(position).getCover(), R.drawable.default_course);
		} else {
			int imgType = isType(getBean(position).getType());
			ImageController.loadingCoverUrl(holder.cover, getBean(position).getCover(), imgType);
		}
	}

	private void displayTag(int position, ViewHolder holder) {
		if (StringUtils.isEquals(getBean(position).getReference_type(),"0")) {
			holder.courseHourTag.setVisibility(View.VISIBLE);
			holder.courseScoreTag.setVisibility(View.VISIBLE);
			holder.courseScore.setVisibility(View.VISIBLE);
		}else {
			holder.courseHourTag.setVisibility(View.GONE);
			holder.courseScoreTag.setVisibility(View.GONE);
			holder.courseScore.setVisibility(View.GONE);
		}

		holder.courseHour.setTextColor(ResourceUtils.getColor(R.color.communtiy_number_color));
		// The score colour follows the same "0" test as the visibility above: the number colour
		// for courses and the brief colour for documents.
		holder.courseScore.setTextColor(ResourceUtils.getColor(StringUtils.isEquals(getBean(position).getReference_type(),"0")? R.color.communtiy_number_color: R.color.brief_color));
		holder.tag.setText(StringUtils.isEquals(getBean(position).getReference_type(),"0")? ResourceUtils.getString(R.string.topic_course): ResourceUtils.getString(R.string.topic_doc));
		// The label text and its background change together, course string on blue and document
		// string on yellow, so a recycled row never mixes the two.
		holder.tag.setBackgroundDrawable(ResourceUtils.getDrawable(StringUtils.isEquals(getBean(position).getReference_type(),"0")? R.drawable.common_lab_blue: R.drawable.common_lab_yellow));
	}

	private String isCourserHour(int position){
		return StringUtils.isEquals(getBean(position).getReference_type(),"0")?ResourceUtils.getString(R.string.topic_course_hour)+StringUtils.displayNum(getBean(position).getCourse_hour()):ResourceUtils.getString(R.string.topic_doc_time)+getTtime(position);
	}

	/**
	 * Starts from "" and always ends on one of the two branches, so the returned string is never
	 * the initial value.
	 */
	private String isCourseScore(int position,ViewHolder holder) {
		String mString = "";
		if (StringUtils.isEquals(getBean(position).getReference_type(),"0")){
			holder.courseScore.setTextColor(ResourceUtils.getColor(R.color.communtiy_number_color));
			mString = ResourceUtils.getString(R.string.topic_course_score)+getBean(position).getScore();
		}else {
			holder.courseScore.setTextColor(ResourceUtils.getColor(R.color.brief_color));
			mString = ResourceUtils.getString(R.string.topic_doc_time)+getTtime(position);
		}

		return mString;
	}

	private String getTtime(int position){
		// An empty time gives "". Any other time keeps its date part, the first 10 characters.
		return StringUtils.isEmpty(getBean(position).getTime())?"":getBean(position).getTime().substring(0,Math.min(10,getBean(position).getTime().length()));
	}

	private void initView(View convertView, ViewHolder holder) {
		holder.name = (TextView) convertView.findViewById(R.id.more_live_tv_name);
		holder.description = (TextView) convertView.findViewById(R.id.tv_description);
		holder.courseHour = (TextView) convertView.findViewById(R.id.tv_course_hour);
		holder.courseScore = (TextView) convertView.findViewById(R.id.tv_course_score);
		holder.tag = (TextView) convertView.findViewById(R.id.tv_status);
		holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
		holder.courseHourTag = (ImageView) convertView.findViewById(R.id.iv_course_hour);
		holder.courseScoreTag = (ImageView) convertView.findViewById(R.id.iv_course_score);
	}

	/**
	 * courseHourTag and courseScoreTag are the icons that displayTag hides for documents and shows
	 * for courses.
	 */
	static class ViewHolder {
		public TextView name;// 名称
		public TextView description;// 描述
		public TextView courseHour;//课程时长
		public TextView courseScore;//学分
		public TextView tag;//标签
		public ImageView cover;//封面
		public ImageView courseHourTag,courseScoreTag;//课程时长、学分图标
	}

	/**
	 * The list must hold TopicDetailsBean objects, or this cast fails for that row.
	 */
	private TopicDetailsBean getBean(int position){
		return (TopicDetailsBean) list.get(position);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.topic_details_list_item);
	}

	/**
	 * 通过文件类型匹配缩略图
	 */
	private int isType(String type) {
		// Matching uses contains on the lower-cased type, so "PDF" or a longer string that holds
		// "pdf" both pick the pdf thumbnail. type must be non-null, because toLowerCase is called
		// on it directly.
		int resource;
		String mType = type.toLowerCase();
		if (mType.contains("txt")) {
			resource = R.drawable.default_txt;
		} else if (mType.contains("pdf")) {
			resource = R.drawable.default_pdf;
		} else if (mType.contains("docx")) {
			resource = R.drawable.default_docx;
		} else if (mType.contains("doc")) {
			resource = R.drawable.default_doc;
		} else if (mType.contains("pptx")) {
			resource = R.drawable.default_pptx;
		} else if (mType.contains("ppt")) {
			resource = R.drawable.default_ppt;
		} else if (mType.contains("xlsx")) {
			resource = R.drawable.default_xlsx;
		} else if (mType.contains("xls")) {
			resource = R.drawable.default_xls;
		} else if (mType.contains("mp4")) {
			resource = R.drawable.default_mp4;
		} else if (mType.contains("mp3")) {
			resource = R.drawable.default_mp3;
		} else if (mType.contains("epub")) {
			resource = R.drawable.default_epub;
		} else {
			resource = R.drawable.default_knowledge;
		}
		return resource;
	}
}
