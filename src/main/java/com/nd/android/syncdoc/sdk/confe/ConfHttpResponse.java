/*
 * Carries the outcome of an HTTP action: a result code, an error message and a typed body.
 */
package com.nd.android.syncdoc.sdk.confe;

public class ConfHttpResponse<T>{
	
	public enum RESULT{OK, ERROR, CANCELED};

	RESULT result;
	String errMsg;
	T resp;
	public ConfHttpResponse(RESULT result, String errMsg, T resp) {
		super();
		this.result = result;
		this.errMsg = processErrorMsg(errMsg);
		this.resp = resp;
	}
	public RESULT getCode() {
		return result;
	}
	public String getErrMsg() {
		return errMsg;
	}
	public T getResp() {
		return resp;
	}
	/**
	 * Any message containing an html tag is replaced by a fixed short text, so callers never get a
	 * raw page as the error; null stays null.
	 */
	private String processErrorMsg(String errMsg) {
		if (errMsg == null){
			return null;
		} else if(errMsg.contains("<html>")){
			return "http请求失败";
		}
		return errMsg;
	}
}
