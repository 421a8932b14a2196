package com.garvotor.outsdk;

import org.apache.http.HttpResponse;

/**
 * HttpHelper calls this with a null response and statusCode -1 when nothing arrived. The return
 * value becomes the content in its result JSON.
 */
public interface ResponseHandler {
	
	/**
	 * to handle the http io response
	 * @param response
	 * @param statusCode
	 * @return 
	 */
	public String handleResponse(HttpResponse response, int statusCode);

}
