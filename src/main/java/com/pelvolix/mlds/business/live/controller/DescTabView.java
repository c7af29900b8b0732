/*
 * Fills the description tab from a LiveBean: the title, the start date and time split from one
 * start-time string, and the description rendered from HTML into an expandable text view.
 */
package com.pelvolix.mlds.business.live.controller;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.common.myview.textview.ExpandableTextView2;
import com.pelvolix.mlds.common.utils.DateUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.qdg.mlds.business.main.R;

public class DescTabView {
    View baseView;
    LiveBean bean;
    public DescTabView(Context context,View baseView,LiveBean bean) {
        this.baseView = baseView;
        this.bean = bean;
        initUI();
    }
    public void initUI(){
        ((TextView)baseView.findViewById(R.id.tv_title)).setText(""+bean.getName());
        // Both fields start as a placeholder string, which remains if the split below throws.
        String date = ResourceUtils.getString(R.string.common_pause_no);
        String time = ResourceUtils.getString(R.string.common_pause_no);

        try {
            // The text before the first space becomes the date and the text after it the time.
            // With no space, indexOf gives -1, substring throws, and both placeholders remain.
            date = (bean.getStart_time().substring(0, bean.getStart_time().indexOf(" ")));
            time = (bean.getStart_time().substring(bean.getStart_time().indexOf(" ")+1, bean.getStart_time().length()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((TextView)baseView.findViewById(R.id.more_live_tv_date)).setText(ResourceUtils.getString(R.string.live_start_date)+date);
        ((TextView)baseView.findViewById(R.id.more_live_tv_time)).setText(ResourceUtils.getString(R.string.live_start_time)+time);

        String desc = "" + bean.getDescription();
      
        ExpandableTextView2 exanadView = (ExpandableTextView2)baseView.findViewById(R.id.expand_text_view);
        // Empty text is replaced with a placeholder before HTML parsing, so the expandable view
        // always gets some content.
        if(StringUtils.isEmpty(desc))desc = ResourceUtils.getString(R.string.question_article_null);
        exanadView.setText(Html.fromHtml(desc));
    }
    /**
     * Returns an empty string for empty input; otherwise DateUtils converts the date into the
     * given pattern.
     */
    private String format(String date,String format){
        if(!StringUtils.isEmpty(date))
           return DateUtils.dateStrToStr(date,format);
        return "";
    }
}
