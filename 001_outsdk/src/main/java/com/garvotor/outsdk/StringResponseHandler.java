/*
 * Returns the response body as text for any status, including error statuses, or null when the
 * response is null or reading fails. Unlike the handlers in HttpAgentImpl, it stores no cookies.
 */
package com.garvotor.outsdk;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

final class StringResponseHandler implements ResponseHandler {

	/**
	 * @see com.garvotor.outsdk.ResponseHandler#handleResponse(org.apache.http.HttpResponse, int)
	 */
	@Override
	public final String handleResponse(HttpResponse response, int statusCode) {
		
		String content = null;

		if (response != null) {
			InputStream inputStream = null;
			try {
				inputStream = NetUtils.getContentStream(response.getEntity());
				content = NetUtils.readString(inputStream);
			} 
			catch (Exception e) {
				e.printStackTrace();
			} 
			finally
			{
				if (inputStream != null) {
					try {
						inputStream.close();
					}
					catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}
		
		return content;
	}

}
