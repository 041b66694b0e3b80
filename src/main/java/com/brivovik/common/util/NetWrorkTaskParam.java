package com.brivovik.common.util;

import java.util.Map;

/**
 * Plain holder for one request. Fields are public and are not checked, so any of them may be null
 * unless a constructor sets it.
 */
public class NetWrorkTaskParam {
	public	String	url;
	/**
	 * Only the one-argument and no-argument constructors keep this default; the others store
	 * verbtype as given, even null.
	 */
	public	String	method = "GET";
	public String	userAgent = null;
	public Map<String, Object>	params = null;
	
	/**
	 * NetWorkTaskParam
	 * @param url
	 * @param verbtype
	 */
	public NetWrorkTaskParam(String url, String verbtype) {
		this.url = url;
		this.method = verbtype;
	}
	
	/**
	 * NetWorkTaskParam
	 * @param url
	 * @param verbtype
	 * @param userAgent
	 */
	public NetWrorkTaskParam(String url, String verbtype, String userAgent) {
		this.url = url;
		this.method = verbtype;
		this.userAgent = userAgent;
	}
	

	/**
	 * NetWorkTaskParam
	 * @param url
	 * @param verbtype
	 * @param userAgent
	 * @param params
	 */
	public NetWrorkTaskParam(String url, String verbtype, String userAgent, Map<String, Object> params) {
		this.url = url;
		this.method = verbtype;
		this.userAgent = userAgent;
		this.params = params;
	}
	
	/** 
	 * 생성자
	 * @param url
	 */
	public NetWrorkTaskParam(String url) {
		this.url = url;
	}
	
	/** 
	 * 생성자
	 */
	public NetWrorkTaskParam() {
		// Empty rather than null, so getUrl() never returns null for an object built this way.
		this.url = "";
	}

	/**
	 * 요청 URL을 반환한다.
	 * @return
	 */
	public String getUrl() {
		return url;
	}


	/**
	 * GET 혹은 POST 형태를 반환한다.<br>
	 * default는 GET이다.
	 * @return
	 */
	public String getMethod() {
		return method;
	}


	/**
	 * userAgent를 반환한다.
	 * @return
	 */
	public String getUserAgent() {
		return userAgent;
	}


	public Map<String, Object> getParams() {
		return params;
	}
	
	
	
}
