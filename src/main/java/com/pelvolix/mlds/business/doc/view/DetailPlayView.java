/*
 * Header of the document details that lets the user open the document. When the context is a
 * DocDetailActivity it sets a skin background, inflates the title layout into itself and wires the
 * play image. Opening needs has_permission equal to 1, a working network, and a document type that
 * contains one of the strings in a resource array. Only then does the activity's controller
 * download the file with false. The first check that fails picks which toast is shown.
 */
package com.pelvolix.mlds.business.doc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.qdg.mlds.business.main.R;

/**
 * 描述：文档详情-播放视图 <br>
 */
public class DetailPlayView extends RelativeLayout {

    private DocDetailActivity activity;

    public DetailPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof DocDetailActivity) {
            this.activity = (DocDetailActivity) context;
            //设置默认背景
            setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("course_bg_play_default")));
            //添加播放视图
            LayoutInflater.from(context).inflate(R.layout.doc_activity_detail_title, this, true);
            //播放按钮点击
            findViewById(R.id.playViewImg).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Permission is checked here and again inside lookDocClick, and each check has
                    // its own message.
                    if (DetailPlayView.this.activity.getDetailBean().getHas_permission() == 1) {
                        lookDocClick();
                    } else {
                        ToastUtils.show(DetailPlayView.this.activity, ResourceUtils.getString(R.string.doc_detail_look_nopermisson_hint));
                    }
                }
            });
        }
    }

    /**
     * 查看文档按钮
     */
    private void lookDocClick() {
        // Checks run in a fixed order, network first, then file type, then permission, so a user
        // offline sees only the network message.
        if (PhoneUtils.isNetworkOk(activity)) {
            if (isCanLook(activity.getDetailBean().getType())) {
                if (activity.getDetailBean().getHas_permission() == 1) {
                    activity.getController().downloadFile(false);
                } else {
                    ToastUtils.show(activity, activity.preStr(R.string.doc_detail_head_look_cannot));
                }
            } else {
                ToastUtils.show(activity, activity.preStr(R.string.doc_detail_head_look_unfit));
            }
        } else {
            ToastUtils.show(activity, activity.preStr(R.string.common_network_wrong));
        }
    }


    /**
     * 判断此文档是否可以查看
     *
     * @param type 文件类型
     * @return 是否可以查看
     */
    private boolean isCanLook(String type) {
        // Matching is by substring: a type passes if it contains any entry, so an entry "x"
        // accepts the type "ax". An empty array always gives false.
        String typeArray[] = ResourceUtils.getStringArray(R.array.doc_detail_type_str);
        boolean isLook = false;
        for (int i = 0; i < typeArray.length; i++) {
            if (type.contains(typeArray[i])) {
                isLook = true;
                break;
            }
        }
        return isLook;
    }
}
