/*
 * Binds attention list rows, each one a raw JSONObject as added by QQuestionDetailController,
 * showing the user's name and loading the cover URL into the head image.
 */
package com.pelvolix.mlds.business.question.base;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.qdg.mlds.business.main.R;

import org.json.JSONObject;

import java.util.List;

/**
 * 关注(点赞)员工列表
 */
public class QDetailAttZanAdapter extends SimpleBaseAdapter {

    public QDetailAttZanAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public int getLayout() {
        return R.layout.question_att_item;
    }

    @Override
    public void initEvent(Object data) {
        JSONObject user = (JSONObject) data;
        // optString returns an empty string for a missing key instead of throwing.
        TextView(R.id.att_name).setText(user.optString("name"));
        ImageLoader.getInstance().displayImage(user.optString("cover"), ImageView(R.id.att_head));
    }
}
