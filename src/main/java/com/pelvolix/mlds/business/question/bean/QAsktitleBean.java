/*
 * Holds one question's id, title and content; QQuestionListAdapter shows the title and the
 * content.
 */
package com.pelvolix.mlds.business.question.bean;

/**
 * 问题列表项(联想词、搜索结果、问答首页)
 */
public class QAsktitleBean {
    private String my_id;
    private String title;
    private String content;

    public String getMy_id() {
        return my_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
