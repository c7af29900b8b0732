/*
 * Backs a grid of picked image file paths plus an add slot. Taps are reported to a
 * RecyclerViewOnclickInterface as "image" or "delete", together with the position. getCount is 1
 * for an empty list and the list size otherwise, so the add slot appears only while nothing is
 * picked.
 */
package com.pelvolix.mlds.business.question.adapter.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;
import com.qdg.mlds.business.main.R;

import java.util.List;

/**
 * 提问选择的图片:已选图片(可删除)加一个添加按钮，最多一张
 */
public class QJoInAskSelectImageAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private RecyclerViewOnclickInterface onclick;

    public QJoInAskSelectImageAdapter(Context context, List<String> list, RecyclerViewOnclickInterface onclick) {
        this.context = context;
        this.list = list;
        this.onclick = onclick;
    }

    @Override
    public int getCount() {
        // Example: with no paths there is one add slot; with one path there is one image and no
        // add slot.
        return list.isEmpty() ? 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the add slot's position.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.question_select_image_item, null);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
        View delete = convertView.findViewById(R.id.item_grida_delete);
        // A position past the end of the list is the add slot; with an empty list, position 0 is
        // the add slot.
        final boolean isAdd = position >= list.size();
        if (isAdd) {
            image.setImageResource(R.drawable.question_add_image);
        } else {
            ImageLoader.getInstance().displayImage("file://" + list.get(position), image);
        }
        // The add slot hides the delete button.
        delete.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        // Listeners are set on every bind, so a recycled view reports its current position.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add slot also reports "image", so the callback must compare the position
                // with the list size to tell adding apart from viewing.
                onclick.Click(v, "image", position);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick.Click(v, "delete", position);
            }
        });
        return convertView;
    }
}
