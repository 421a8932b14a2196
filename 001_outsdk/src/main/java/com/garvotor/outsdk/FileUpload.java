/*
 * Holds the local path, the part's Content-Type and the form field name that HttpHelper.upload
 * reads to build the file part.
 */
package com.garvotor.outsdk;

public final class FileUpload {

	String filePath;
	String fileType;
	String uploadKey;
	private long length = 0;
	
	public FileUpload(String filePath, String fileType, String uploadKey) {
		
		this.filePath = filePath;
		this.fileType = fileType;
		this.uploadKey = uploadKey;
		length = 0;
	}
}
