/*
 * Holds the name of one tag attached to a document, as listed in DocDetailBean.
 */
package com.pelvolix.mlds.business.doc.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;

/**
 * 描述：文档标签 <br>
 */
public class DocTagBean extends BaseBean {
	private String name;

	public String getName() {
		return name;
	}
}
