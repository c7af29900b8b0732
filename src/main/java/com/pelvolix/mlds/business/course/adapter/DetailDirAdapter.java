/*
 * Feeds an expandable course catalog in which each DetailChapterBean is a group and each
 * DetailSectionBean in its item list is a child row. Child rows show a type icon, a duration for
 * audio or video, a completion mark and a last-record flag. Tapping a row's record icon requests
 * that section's study history. Every message from that request goes through a per-click Handler
 * into historyHandler, which drives the shared load dialog; on success, requestSuccess parses the
 * records and opens CourseRecordActivity with them and curTitle. The context must be a
 * CourseDetailActivity that is also a BaseActivity.
 */
package com.pelvolix.mlds.business.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolix.mlds.business.course.bean.CourseStudyRecordBean;
import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.business.course.bean.DetailSectionBean;
import com.pelvolix.mlds.business.course.controller.TabViewPagerController;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.course.view.CourseRecordActivity;
import com.pelvolix.mlds.business.course.view.DetailDirView;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import java.util.ArrayList;
import java.util.List;

public class DetailDirAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    /**
     * Chapters in display order, held as given. Group positions index straight into this list.
     */
    private List<DetailChapterBean> scormitemList;
    private boolean hasClick;
    private CourseDetailActivity activity;
    /**
     * Taken from the host activity, so showing or dismissing it acts on that activity's dialog.
     */
    private final BaseLoadDialog loadDialog;
    /**
     * Title of the section whose history answer arrived last. It is written just before the
     * message is forwarded and read by requestSuccess.
     */
    private String curTitle;
    private DetailDirView dirView;

    /**
     * tabPagerController is accepted but not stored. ctx is cast to both CourseDetailActivity and
     * BaseActivity, so any other kind of context throws ClassCastException here.
     */
    public DetailDirAdapter(Context ctx, List<DetailChapterBean> scormitemList,
                            TabViewPagerController tabPagerController, DetailDirView dirView) {

        this.activity = (CourseDetailActivity) ctx;
        this.scormitemList = scormitemList;
        this.dirView = dirView;

        inflater = LayoutInflater.from(ctx);

        loadDialog = ((BaseActivity)ctx).loadDialog;

    }

    /**
     * Looks up chapter groupPosition, then its section at childPosition; a position out of range
     * throws.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return scormitemList.get(groupPosition).getItemlist().get(childPosition);
    }

    /**
     * The id is only the position inside the group, so two groups can return the same id.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Inflates a fresh row on every call and ignores convertView, so no state from an earlier row
     * carries over, at the cost of one inflate per bind.
     */
    @SuppressLint("InflateParams")
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {

        convertView = inflater.inflate(R.layout.new_course_view_detail_dir_section, null);

        RelativeLayout sectionLayout = (RelativeLayout)convertView.findViewById(R.id.sectionLayout);
        TextView textSection = (TextView) convertView.findViewById(R.id.course_sub_dir_jie);
        final TextView sectionTime = (TextView) convertView.findViewById(R.id.course_sub_dir_time);
        final TextView sectionName = (TextView) convertView.findViewById(R.id.course_sub_dir_title);
        final TextView rate = (TextView) convertView.findViewById(R.id.course_rate);
        ImageView imageIcon = (ImageView) convertView.findViewById(R.id.image_icon);
        ImageView recordImg = (ImageView) convertView.findViewById(R.id.time_record_icon);
        ImageView flagImg = (ImageView) convertView.findViewById(R.id.time_record_flag);

        // Section count of this chapter, used below to detect the last row.
        final int sectionSizes = scormitemList.get(groupPosition).getItemlist().size();

        final DetailSectionBean sectionBean = (DetailSectionBean) getChild(groupPosition, childPosition);

        // Only mp3, video and audio items show param_string as a duration and use the play icon.
        // Other types get the catalog icon, and their time view is INVISIBLE, so it still keeps
        // its space in the layout.
        if("mp3".equals(sectionBean.getItem_type()) || "video".equals(sectionBean.getItem_type())
                || "audio".equals(sectionBean.getItem_type())) {
            sectionTime.setText(sectionBean.getParam_string());
            sectionTime.setVisibility(View.VISIBLE);
            imageIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_play_nor));
        }else {
            sectionTime.setVisibility(View.INVISIBLE);
            imageIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_catalog));
        }


        if("completed".equals(sectionBean.getLesson_status())) {
            rate.setVisibility(View.VISIBLE);
        }else {
            rate.setVisibility(View.INVISIBLE);
        }

        // The last-record flag wins over completion: a completed section that is also the last
        // record shows the flag and hides the rate mark.
        if(sectionBean.isLast_record_status()) {
            flagImg.setVisibility(View.VISIBLE);
            rate.setVisibility(View.INVISIBLE);
        }else {
            flagImg.setVisibility(View.INVISIBLE);
        }

        sectionName.setText(sectionBean.getTitle());
        // Numbering is 1-based and replaces every "%s" in the template; for example, childPosition
        // 2 shows 3.
        textSection.setText(ResourceUtils.getString(R.string.course_detail_tab_dir_section).
                replace("%s", String.valueOf((childPosition + 1))));

        sectionTime.setTextColor(ResourceUtils.getColor(R.color.brief_color));
        sectionName.setTextColor(ResourceUtils.getColor(R.color.brief_color));
        textSection.setTextColor(ResourceUtils.getColor(R.color.brief_color));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sectionLayout.getLayoutParams();
        sectionLayout.setLayoutParams(layoutParams);
        // The last section of a chapter gets the sub background and no divider line; the other
        // sections get a white background and a visible divider. With 4 sections, childPosition 3
        // is the last one. Padding is the same in both branches.
        if (childPosition == sectionSizes - 1) {
            convertView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_sub_bg));
            convertView.setPadding(DisplayUtils.dip2px(activity, 30), DisplayUtils.dip2px(activity, 5), 0, DisplayUtils.dip2px(activity, 5));

            convertView.findViewById(R.id.course_line).setVisibility(View.INVISIBLE);
        } else {
            convertView.findViewById(R.id.course_line).setVisibility(View.VISIBLE);
            convertView.setBackgroundColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
            convertView.setPadding(DisplayUtils.dip2px(activity, 30), DisplayUtils.dip2px(activity, 5), 0, DisplayUtils.dip2px(activity, 5));
        }

        // The tag carries the chapter index used when requesting the section's study history
        recordImg.setTag(groupPosition);
        recordImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each request sets curTitle when its own answer arrives, so the record screen
                // shows the title of the section whose records it holds.
                // The course id is always taken from the first chapter. The chapter id comes from
                // the tag holding this row's group position.
                RequestTask.task(RequestTask.getUrl("course/scorm/scormItemHistoryList"),
                        RequestParams.getCourseHistory(scormitemList.get(0).getCourse_id(),
                                scormitemList.get((int)v.getTag()).getMy_id(),
                                sectionBean.getItem_id()),
                        new Handler(new Handler.Callback() {
                            // START and every other message of this request pass through here too.
                            // Returning true marks each message as handled after historyHandler
                            // has processed it on the same thread.
                            @Override
                            public boolean handleMessage(Message msg) {
                                curTitle = sectionBean.getTitle();
                                historyHandler.dispatchMessage(msg);
                                return true;
                            }
                        }));
            }
        });

        return convertView;
    }

    /**
     * One handler is shared by every row's request. START and what 2 show the load dialog.
     * SUCCESS, FAILURE and SERVICE_ERROR each dismiss it after acting, and any other what value is
     * ignored.
     */
    protected Handler historyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case RequestTask.START:
                    loadDialog.loadDialogShow();
                    break;
                case 2:
                    loadDialog.loadDialogShow();
                    break;
                case RequestTask.SUCCESS:
                    // SUCCESS expects msg.obj to be the raw response String. The dialog is
                    // dismissed only after requestSuccess has returned.
                    requestSuccess((String) msg.obj);
                    loadDialog.loadDialogDismiss();
                    break;
                case RequestTask.FAILURE:
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.common_request_exception));
                    loadDialog.loadDialogDismiss();
                    break;
                case RequestTask.SERVICE_ERROR:
                    // SERVICE_ERROR expects msg.obj to be a BaseJson, and its message is shown as
                    // a toast.
                    ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
                    loadDialog.loadDialogDismiss();
                    break;
            }
            return true;
        }
    });

    /**
     * An empty response and an empty parsed "list" both end in the no-data toast. Otherwise the
     * parsed records go to CourseRecordActivity as an ArrayList extra under record_data, with
     * curTitle under record_data_title.
     */
    private void requestSuccess(String response) {
        if(StringUtils.isEmpty(response)) {
            ToastUtils.show(activity, ResourceUtils.getString(R.string.no_data));
        }else {
            ArrayList<CourseStudyRecordBean> data = (ArrayList<CourseStudyRecordBean>)
                    JsonUtils.parseToObjectList(JsonUtils.getKeyResult(response, "list"), CourseStudyRecordBean.class);
            if(ListUtils.isEmpty(data)) {
                ToastUtils.show(activity, ResourceUtils.getString(R.string.no_data));
            }else {
                Intent intent = new Intent(activity, CourseRecordActivity.class);
                intent.putExtra("record_data", data);
                intent.putExtra("record_data_title", curTitle);
                ActivityUtils.startActivity(activity, intent);
            }
        }
    }

    /**
     * Any exception, such as a bad group position or a null item list, is printed and gives 0
     * children instead of propagating.
     */
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        try {
            count = scormitemList.get(groupPosition).getItemlist().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Each group gets its own view type, so the count equals the chapter count. getGroupType
     * returns the position itself, which keeps every type in the range 0 to size minus 1 that the
     * adapter contract requires.
     */
    @Override
    public int getGroupTypeCount() {
        return scormitemList.size();
    }

    @Override
    public int getGroupType(int groupPosition) {
        return groupPosition;
    }

    /**
     * Returns the whole chapter list whatever groupPosition is.
     */
    public Object getGroup(int groupPosition) {
        return scormitemList;

    }

    public int getGroupCount() {
        return scormitemList.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Reuses convertView when one is given, so each property set here is set again on every bind
     * to clear values from the previous chapter. Any exception is printed and the view is
     * returned, possibly only partly bound.
     */
    @SuppressLint("InflateParams")
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.new_course_view_detail_dir_chapter, null);
            }

            RelativeLayout sectionLayout = (RelativeLayout) convertView.findViewById(R.id.sectionLayout);
            TextView textChapter = (TextView) convertView.findViewById(R.id.course_group_dir_zhang);
            final TextView chapterTitle = (TextView) convertView.findViewById(R.id.course_group_dir_title);
            ImageView imageIcon = (ImageView) convertView.findViewById(R.id.image_icon);
            TextView sectionTime = (TextView) convertView.findViewById(R.id.course_sub_dir_time);
            ImageView view = (ImageView) convertView.findViewById(R.id.time_record_icon);

            DetailChapterBean chapterBean;
            chapterBean = scormitemList.get(groupPosition);
            // An empty section list gives no first section, so the row still gets its title and
            // chapter number.
            DetailSectionBean bean = chapterBean.getItemlist().isEmpty() ? null : chapterBean.getItemlist().get(0);
            int sectionSizes = chapterBean.getItemlist().size();

            // Chapter rows hide the bottom layout and the time view and always show the catalog
            // icon.
            convertView.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
            imageIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.course_icon_catalog));
            sectionTime.setVisibility(View.GONE);

            // The background and bottom padding are set on the inner layout, while the top padding
            // goes on the row itself.
            sectionLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.course_sub_bg));
            sectionLayout.setPadding(0, 0, 0, DisplayUtils.dip2px(activity, 8));

            imageIcon.setPadding(0, 0, 0, DisplayUtils.dip2px(activity, 8));
            convertView.setPadding(0, DisplayUtils.dip2px(activity, 8), 0, 0);

            try {
                String name = chapterBean.getName();
                chapterTitle.setText( name);
                // Chapter numbering is 1-based; for example, group 0 fills "%s" with 1.
                int chapterNumber = groupPosition + 1;
                textChapter.setText(ResourceUtils.getString(R.string.course_detail_tab_dir_chapter).
                        replace("%s", String.valueOf(chapterNumber)));
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // All ids are plain positions, so they are reported as unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, even with no chapters, so a list that shows an empty view when
        // its adapter is empty never switches to it.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Reports false even though isChildSelectable returns true for every child.
        return false;
    }

    public void setHasClick(boolean isClick) {
        this.hasClick = isClick;
    }


}
