package com.pelvolix.mlds.business.question.bean;

/**
 * 问答更多菜单:当前用户的专家状态
 */
public class QMoreInfoBean {
    private String check_expert;//0未申请 2待审核 3被拒绝 1专家 4已退出 5待审核 6审核失败
    private String expert_id;

    public String getCheck_expert() {
        return check_expert;
    }

    public String getExpert_id() {
        return expert_id;
    }
}
