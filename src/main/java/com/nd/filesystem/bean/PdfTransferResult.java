/*
 * Holds a PDF conversion result: the dentry id of the converted entry and its status text, read
 * from the keys dentry_id and status.
 */
package com.nd.filesystem.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * PDF转换结果
 */
public class PdfTransferResult {

	@JsonProperty("dentry_id")
	private String dentry_id;
	@JsonProperty("status")
	private String status;

	public String getDentry_id() {
		return dentry_id;
	}

	public void setDentry_id(String dentry_id) {
		this.dentry_id = dentry_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
