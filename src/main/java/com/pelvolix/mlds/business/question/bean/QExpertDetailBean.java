/*
 * Holds an expert's details; every field is a string, counts included, so answer_count has to be
 * parsed before it can be used as a number.
 */
package com.pelvolix.mlds.business.question.bean;

/**
 * 专家详情
 */
public class QExpertDetailBean {
    private String my_id;
    private String name;
    private String cover;
    private String description;
    private String topic_names;
    private String answer_count;

    public String getMy_id() {
        return my_id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public String getTopic_names() {
        return topic_names;
    }

    public String getAnswer_count() {
        return answer_count;
    }
}
