/*
 * Binds schedule rows with name, time range and address, plus a sign-in button for activities that
 * need one. Whether the button shows depends on the class detail given to the constructor and on
 * the row's type. Its label and enabled state follow the row's sign flag, and a tap hands the
 * row's position and bean to the callback.
 */
package com.pelvolix.mlds.business.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelvolix.mlds.business.train.bean.ScheduleBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.controller.SginedCallBackInterf;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.qdg.mlds.business.main.R;

import java.util.List;

/**
 * 日程列表。需签到的活动(course_sign为1时的类型1、2)显示签到按钮，点击回调sgined
 */
public class ScheduleAdapter extends ListAdapter {

    private SginedCallBackInterf callBack;
    private TrainClassDetail classDetail;

    public ScheduleAdapter(Context context, List<?> list, SginedCallBackInterf callBack, TrainClassDetail classDetail) {
        super(context, list);
        this.callBack = callBack;
        this.classDetail = classDetail;
    }

    @Override
    public View inflate() {
        return InflaterUtils.inflater(context, R.layout.train_schedule_item);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        final ScheduleBean bean = (ScheduleBean) list.get(position);
        ((TextView) convertView.findViewById(R.id.train_item_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.train_item_time)).setText(bean.getBegin_time() + " ~ " + bean.getEnd_time());
        ((TextView) convertView.findViewById(R.id.train_item_address)).setText(bean.getTrain_address());
        Button sign = (Button) convertView.findViewById(R.id.train_item_sign);
        // Shown only when the class's course_sign is "1" and the row's type is "1" or "2". For
        // example, type "3" hides the button even in such a class.
        boolean needSign = StringUtils.isEquals("1", classDetail.getCourse_sign())
                && (StringUtils.isEquals("1", bean.getType()) || StringUtils.isEquals("2", bean.getType()));
        // sign_flag "1" means already signed: the button stays visible but is disabled and shows
        // the signed label.
        boolean signed = StringUtils.isEquals("1", bean.getSign_flag());
        sign.setVisibility(needSign ? View.VISIBLE : View.GONE);
        // Visibility, enabled state and text are set on every bind, because recycled rows keep the
        // previous row's values.
        sign.setEnabled(!signed);
        sign.setText(ResourceUtils.getString(signed ? R.string.train_signed : R.string.train_sign));
        // A new listener on each bind captures this row's position and bean, so a recycled view
        // never reports an earlier row.
        sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.sgined(position, bean);
            }
        });
        return convertView;
    }
}
