/*
 * The same envelope as PubData, except that the payload is a list of row maps and there is no
 * session id. As in PubData, sendMap has only a setter.
 */
package com.lorroza.cus.client.pub.entity;

import java.util.List;
import java.util.Map;

/**
 * 服务应答：列表数据（data为行的列表；数字为Double）
 */
public class PubDataList {

	private String code;
	private String msg;
	private List<Map<String, Object>> data;
	private Page page;
	/** 本次请求的参数（本地记录） */
	private Map sendMap;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<Map<String, Object>> getData() {
		return data;
	}

	public void setData(List<Map<String, Object>> data) {
		this.data = data;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public void setSendMap(Map sendMap) {
		this.sendMap = sendMap;
	}
}
