/*
 * Holds a question's details, parsed by QQuestionDetailController.parseQuestionDetail; the
 * controller reads its id from the copy held on QQuestionDetailActivity.
 */
package com.pelvolix.mlds.business.question.bean;

/**
 * 问题详情
 */
public class QQuestionDetailBean {
    private String my_id;
    private String title;
    private String content;
    private String user_name;
    private String create_time;
    /**
     * Counts and time arrive as strings and are kept unparsed.
     */
    private String answer_count;
    private String attention_count;

    public String getMy_id() {
        return my_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getAnswer_count() {
        return answer_count;
    }

    public String getAttention_count() {
        return attention_count;
    }
}
