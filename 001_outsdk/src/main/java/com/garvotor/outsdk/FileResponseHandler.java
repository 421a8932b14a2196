/*
 * Streams the body of a 200 response into the file at filePath and reports the outcome as the
 * string "success" or "fail". HttpHelper.execute calls handleResponse after the request and passes
 * that string as the content to JsonParser.build.
 */
package com.garvotor.outsdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public final class FileResponseHandler implements ResponseHandler {
	
	final String filePath;
	final HttpHelper helper;
	
	public FileResponseHandler(HttpHelper helper, String filePath) {
		this.helper = helper;
		this.filePath = filePath;
	}

	/**
	 * @see com.garvotor.outsdk.ResponseHandler#handleResponse(org.apache.http.HttpResponse, int)
	 */
	@Override
	public final String handleResponse(HttpResponse response, int statusCode) {
		// Stays "fail" for a null response, for any status other than 200, and when any exception
		// is thrown while copying; only a completed copy loop sets "success".
		String result = "fail";
		if (response != null) {
			InputStream inputStream = null;
			FileOutputStream fos = null;
			try {
				if (statusCode == HttpStatus.SC_OK) {
		            File file = new File(filePath);
		            if (!file.exists()){
		                file.createNewFile();
		            }

		            // The stream is opened without append, so any existing content of the file is
		            // replaced by the new body.
		            fos = new FileOutputStream(file);

		            byte[] buf = new byte[2048];
	                HttpEntity entity = response.getEntity();
	                inputStream = NetUtils.getContentStream(entity);
	                int len;
		            // Copies in 2048-byte chunks; read returns -1 at the end of the stream, which
		            // ends the loop.
		            while((len=inputStream.read(buf))>0){
		                    fos.write(buf,0,len);
		            }
					result = "success";
				}
			} 
			catch (Exception e) {
				e.printStackTrace();
			} 
			finally
			{
				// Both streams are closed here whether the copy succeeded or threw, each in its
				// own try.
				if (inputStream != null) {
					try {
						inputStream.close();
					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

}
