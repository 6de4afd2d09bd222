/*
 * A reply envelope with a code, a message, a session id, a single map payload and a Page. UserInfo
 * extends it, so a login user carries the envelope and its session id together. sendMap can be
 * set, but nothing here reads it back.
 */
package com.lorroza.cus.client.pub.entity;

import java.util.Map;

/**
 * 服务应答：单条数据（data为Map，列表在"LIST"/"list"下；数字为Double）
 */
public class PubData {

	private String code;
	private String msg;
	private String sessionId;
	private Map<String, Object> data;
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

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public Map<String, Object> getData() {
		return data;
	}

	public void setData(Map<String, Object> data) {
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
