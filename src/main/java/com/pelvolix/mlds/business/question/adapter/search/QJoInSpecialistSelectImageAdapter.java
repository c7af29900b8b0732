/*
 * Reuses the picked-image grid unchanged for an expert application avatar, with the same add slot
 * and the same image and delete callbacks.
 */
package com.pelvolix.mlds.business.question.adapter.search;

import android.content.Context;

import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;

import java.util.List;

/**
 * 申请专家选择的头像，同提问图片
 */
public class QJoInSpecialistSelectImageAdapter extends QJoInAskSelectImageAdapter {

    public QJoInSpecialistSelectImageAdapter(Context context, List<String> list, RecyclerViewOnclickInterface onclick) {
        super(context, list, onclick);
    }
}
