/*
 * Renders each training class row of a list. getView recycles row views through a ViewHolder, then
 * fills in the name, date range and cover via displayData, and a participant count, its caption
 * and an optional status tag via displaySignUpStatus. The trainStatus string given to the
 * constructor picks the branch, and under "doing" each item's own status code picks the tag. Rows
 * come from ListAdapter's list and are cast to TrainClassBean in getBean.
 */
package com.pelvolix.mlds.business.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolix.mlds.business.train.bean.TrainClassBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.qdg.mlds.business.main.R;

import java.util.List;

public class TrainAdapter extends ListAdapter {

    /**
     * Both values are fixed per adapter instance; trainStatus drives every branch of
     * displaySignUpStatus, while cateType is read only by the two private predicates below.
     */
    private String cateType, trainStatus;

    public TrainAdapter(Context context, List<?> list, String cateType, String trainStatus) {
        super(context, list);
        this.cateType = cateType;
        this.trainStatus = trainStatus;
    }

    /**
     * Views are rebound on every call, new or recycled, because a recycled row keeps the text and
     * visibility the previous item left; the branches of displaySignUpStatus set the status
     * visibility explicitly for that reason.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // ListAdapter builds the row through inflate() below; the holder caches
            // the lookups so findViewById runs once per row view.
            convertView = super.getView(position, convertView, parent);

            initView(convertView, holder);

            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder attached by setTag when the row was first built.
            holder = (ViewHolder) convertView.getTag();
        }
        displayData(position, holder);
        displaySignUpStatus(position, holder);
        return convertView;
    }

    /**
     * The ids must exist in train_class_listview_item, the layout inflate returns; findViewById
     * returns null for a missing id, which only fails later when binding writes to the field.
     */
    private void initView(View convertView, ViewHolder holder) {
        holder.name = (TextView) convertView.findViewById(R.id.more_live_tv_name);
        holder.startTime = (TextView) convertView.findViewById(R.id.more_class_tv_start_time);
        holder.endTime = (TextView) convertView.findViewById(R.id.more_class_tv_end_time);
        holder.memberNum = (TextView) convertView.findViewById(R.id.more_class_tv_member_num);

        holder.tv_sgin_up_num = (TextView) convertView.findViewById(R.id.tv_sgin_up_num);



        holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
        holder.status = (TextView) convertView.findViewById(R.id.tv_status);
    }

    /**
     * Casts the raw list element, so the list handed in must hold only TrainClassBean objects or
     * binding throws ClassCastException.
     */
    public TrainClassBean getBean(int position) {
        return (TrainClassBean) list.get(position);
    }

    @Override
    public View inflate() {
        return InflaterUtils.inflater(context, R.layout.train_class_listview_item);
    }

    /**
     * 展示基本信息
     *
     * @param position
     * @param holder
     */
    private void displayData(int position, ViewHolder holder) {
        holder.name.setText(getBean(position).getName());

        // An empty time shows the label alone; otherwise only the first 10 characters of the time
        // are appended. A non-empty value shorter than 10 characters makes subSequence throw
        // StringIndexOutOfBoundsException.
        if (StringUtils.isEmpty(getBean(position).getBegin_time())) {
            holder.startTime.setText("" + ResourceUtils.getString(R.string.train_begin_time));
        } else {
            holder.startTime.setText(ResourceUtils.getString(R.string.train_begin_time) + getBean(position).getBegin_time().subSequence(0, 10));
        }
        if (StringUtils.isEmpty(getBean(position).getEnd_time())) {
            holder.endTime.setText("" + ResourceUtils.getString(R.string.train_end_time));
        } else {
            holder.endTime.setText(ResourceUtils.getString(R.string.train_end_time) + getBean(position).getEnd_time().subSequence(0, 10));
        }

        // default_class is the placeholder drawable passed with the cover URL.
        ImageController.loadingCoverUrl(holder.cover, getBean(position).getCover(),R.drawable.default_class);
    }

    /**
     * 是否公开课菜单
     *
     * @return
     */
    private boolean isPublicClassMeun() {
        // The empty check comes first so a null cateType yields false instead of throwing on
        // equals.
        return !StringUtils.isEmpty(cateType) && cateType.equals("public");
    }

    /**
     * 是否我的课程进行中栏目
     *
     * @return
     */
    private boolean isMyClassSignUp() {
        // True only when cateType is "private" and trainStatus is "begin"; either value being null
        // or empty yields false.
        return !StringUtils.isEmpty(cateType) && cateType.equals("private") && !StringUtils.isEmpty(trainStatus) && trainStatus.equals("begin");
    }


    /**
     * 报名状态
     *
     * @param position
     * @param holder
     */
    private void displaySignUpStatus(int position, ViewHolder holder) {


        // Mapping by trainStatus: "begin" shows the applied count with the enjoy caption; "open"
        // and "done" show the training count with the train caption; "doing" defers to the bean's
        // status; "back" shows the applied count with the train caption; any other value writes
        // nothing.
        if (!StringUtils.isEmpty(trainStatus) && trainStatus.equals("begin")) {//未开班
            holder.status.setVisibility(View.GONE);
            // The count is concatenated with "" into a String before StringUtils.displayNum
            // formats it.
            holder.memberNum.setText(StringUtils.displayNum(getBean(position).getApplied_count() + ""));
            holder.tv_sgin_up_num.setText(ResourceUtils.getString(R.string.train_enjoy_person_number));
        } else if (!StringUtils.isEmpty(trainStatus) && trainStatus.equals("open")) {//已开班 没开始跟未开班一样

            holder.status.setVisibility(View.GONE);
            holder.memberNum.setText(StringUtils.displayNum(getBean(position).getTraining_count() + ""));
            holder.tv_sgin_up_num.setText(ResourceUtils.getString(R.string.train_train_person_number));
        } else if (!StringUtils.isEmpty(trainStatus) && trainStatus.equals("done")) {
            holder.status.setVisibility(View.GONE);
            holder.memberNum.setText(StringUtils.displayNum(getBean(position).getTraining_count() + ""));
            holder.tv_sgin_up_num.setText(ResourceUtils.getString(R.string.train_train_person_number));
        } else if (!StringUtils.isEmpty(trainStatus) && trainStatus.equals("doing")) {//进行中


            // Under "doing" the bean status picks the row: "1" and "4" hide the tag, "2" shows the
            // applying label and "3" the opening label. "1" and "2" use the enjoy caption, "3" and
            // "4" the train caption, and all four show the applied count.
            if (getBean(position).getStatus().equals("1")) {//未开始
                holder.status.setVisibility(View.GONE);
                holder.memberNum.setText(StringUtils.displayNum(getBean(position).getApplied_count() + ""));
                holder.tv_sgin_up_num.setText(ResourceUtils.getString(R.string.train_enjoy_person_number));
            } else if (getBean(position).getStatus().equals("2")) {
                displayStatus(holder, R.drawable.common_lab_blue, context.getString(R.string.train_list_applying_lab), View.VISIBLE);
                holder.memberNum.setText(StringUtils.displayNum(getBean(position).getApplied_count() + ""));
                holder.tv_sgin_up_num.setText(ResourceUtils.getString(R.string.train_enjoy_person_number));
            } else if (getBean(position).getStatus().equals("3")) {
                displayStatus(holder, R.drawable.common_lab_green, context.getString(R.string.train_list_opening_lab), View.VISIBLE);
                holder.memberNum.setText(StringUtils.displayNum(getBean(position).getApplied_count() + ""));
                holder.tv_sgin_up_num.setText(ResourceUtils.getString(R.string.train_train_person_number));
            } else if (getBean(position).getStatus().equals("4")) {
                holder.memberNum.setText(StringUtils.displayNum(getBean(position).getApplied_count() + ""));
                holder.status.setVisibility(View.GONE);
                holder.tv_sgin_up_num.setText(ResourceUtils.getString(R.string.train_train_person_number));
            }
        } else if (!StringUtils.isEmpty(trainStatus) && trainStatus.equals("back")) {
            holder.status.setVisibility(View.GONE);
            holder.memberNum.setText(StringUtils.displayNum(getBean(position).getApplied_count() + ""));
            holder.tv_sgin_up_num.setText(ResourceUtils.getString(R.string.train_train_person_number));
        }
    }


    /**
     * 设置状态
     *
     * @param holder
     * @param res    未使用，背景固定为common_lab_origr
     * @param text   显示的文字
     */
    private void displayStatus(ViewHolder holder, int res, String text, int visibility) {
        // The view always ends VISIBLE whatever visibility is passed, because the final
        // setVisibility call overrides the first.
        holder.status.setVisibility(visibility);
        holder.status.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_lab_origr));
        holder.status.setText(text);
        holder.status.setVisibility(View.VISIBLE);
    }

    /**
     * Caches one row's child views; it is attached as the row's tag so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        public TextView name;
        public TextView status;
        public TextView startTime, endTime, memberNum,tv_sgin_up_num;
        public ImageView cover;
    }
}
