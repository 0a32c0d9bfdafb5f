/*
 * Serializable carrier for one file: its name, its storage path and its content as a base64
 * string; PortalFeignService returns it and JmsMessage holds a list of them.
 */
package com.branovik.base.jms;

import java.io.Serializable;

/**
 * 附件：文件名、路径和 base64 内容。
 */
public class AttachmentVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileName;
	private String path;
	private String fileBlobBase64;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileBlobBase64() {
		return fileBlobBase64;
	}

	public void setFileBlobBase64(String fileBlobBase64) {
		this.fileBlobBase64 = fileBlobBase64;
	}
}
