/*
 * Builds question-and-answer request parameters: maps seeded by sidParams for expert, question and
 * attention requests, and a loopj multipart form for the expert application, which carries photo
 * files. getAttentionList reuses getQuestionDetail, so the paged attention query carries the same
 * sid and question_id.
 */
package com.pelvolix.mlds.component.http.testjson;

import com.loopj.android.http.RequestParams;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;

import org.litepal.crud.DataSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 问答模块请求参数
 */
public class QuestionRequestParams {

    /**
     * 专家详情
     */
    public static Map<String, Object> getExpertDetail(String expert_id) {
        Map<String, Object> map = BaseRequestParams.sidParams();
        map.put("expert_id", expert_id);
        return map;
    }

    /**
     * 业务关闭/打开
     */
    public static Map<String, Object> getOperatePro(String type, String businessId) {
        Map<String, Object> map = BaseRequestParams.sidParams();
        map.put("type", type);
        map.put("business_id", businessId);
        return map;
    }

    /**
     * 重新申请成为专家
     */
    public static Map<String, Object> getOperateActiveExpert(String description) {
        Map<String, Object> map = BaseRequestParams.sidParams();
        map.put("description", description);
        return map;
    }

    /**
     * 问题列表(keyword为空时为全部)
     */
    public static Map<String, Object> getQuestionList(String keyword) {
        Map<String, Object> map = BaseRequestParams.sidParams();
        map.put("keyword", keyword);
        // The caller doesn't page this list: it always asks for page 1 with up to 50 questions.
        map.put("pageNumber", 1);
        map.put("pageSize", 50);
        return map;
    }

    /**
     * 问题详情
     */
    public static Map<String, Object> getQuestionDetail(String question_id) {
        Map<String, Object> map = BaseRequestParams.sidParams();
        map.put("question_id", question_id);
        return map;
    }

    /**
     * 关注该问题的员工(分页)
     */
    public static Map<String, Object> getAttentionList(String question_id, int pageNumber) {
        Map<String, Object> map = getQuestionDetail(question_id);
        map.put("pageNumber", pageNumber);
        // The page size is written out as 10 here rather than taken from
        // BaseRequestParams.PAGE_SIZE.
        map.put("pageSize", 10);
        return map;
    }

    /**
     * 发起问题
     */
    public static Map<String, Object> getAskQuestion(String title, String content, boolean isExpertShare) {
        Map<String, Object> map = BaseRequestParams.sidParams();
        map.put("title", title);
        map.put("content", content);
        // The flag goes out as the string "1" or "0", not as a boolean.
        map.put("is_expert_share", isExpertShare ? "1" : "0");
        return map;
    }

    /**
     * 申请成为专家:描述、话题、头像
     */
    public static RequestParams getApplyExpert(String description, String topicIds, ArrayList<String> images) {
        RequestParams params = new RequestParams();
        // Reads the sid straight from the last stored UserBean instead of sidParams, so a stored
        // user is required here; sidParams would fall back to an empty sid.
        params.put("sid", DataSupport.findLast(UserBean.class).getSid());
        params.put("description", description);
        params.put("topic_ids", topicIds);
        // When saveTextIMage returns true the files come from getSaveAddress() as photo0.JPEG,
        // photo1.JPEG and so on, otherwise from the original paths; two images give form fields
        // photo0 and photo1 either way. An image that can't be added is logged and left out, and
        // the rest still go.
        boolean saved = ImageViewUtils.saveTextIMage(images);
        for (int s = 0; s < images.size(); s++) {
            try {
                params.put("photo" + s, new File(saved ? ImageViewUtils.getSaveAddress() + "photo" + s + ".JPEG" : images.get(s)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params;
    }
}
