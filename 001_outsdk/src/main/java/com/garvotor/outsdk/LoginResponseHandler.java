/*
 * Turns a login reply into a string. In mode 2 a 302 status is not followed; instead, the code and
 * state query values from its Location header become a small JSON object. In every other case the
 * body text is returned, and the response's cookies are stored in AppState only on status 200.
 */
package com.garvotor.outsdk;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

final class LoginResponseHandler implements ResponseHandler {

	final HttpAgentImpl owner;
	final int mode;	
	
	LoginResponseHandler(HttpAgentImpl owner, int mode) {
		
		this.owner = owner;
		this.mode = mode;
		
	}
	
	/**
	 * @see com.garvotor.outsdk.ResponseHandler#handleResponse(org.apache.http.HttpResponse, int)
	 */
	@Override
	public final String handleResponse(HttpResponse response, int statusCode) {
		
		String content = null;
    	
    	if (response != null) {
    		
			InputStream inputStream = null;
			try {
				
				//处理302跳转, 从Location中取出code和state
				if (statusCode == 302 && this.mode == 2) {
					// A 302 without a Location header makes getFirstHeader return null, and the
					// resulting exception is caught, leaving content null.
					String location = response.getFirstHeader("Location").getValue();
					
					Pattern patternOfCode = Pattern.compile("[?&]code=([0-9a-zA-Z]*)");
					Matcher matcherOfCode = patternOfCode.matcher(location);
					
					Pattern patternOfState = Pattern.compile("[?&]state=([0-9a-zA-Z_]*)");
					Matcher matcherOfState = patternOfState.matcher(location);
					
					String code = "";
					// The loops keep the last match, so "?code=a1&code=b2" gives "b2", and a
					// missing key gives "". Each match stops at the first character outside its
					// class, so "code=ab-c" gives "ab".
					while(matcherOfCode.find()) {
						code = matcherOfCode.group(1);	    		
					}
					String state = "";
					while(matcherOfState.find()) {
						state = matcherOfState.group(1);	    		
					}    					
					
					try {
						JSONObject json = new JSONObject();
						json.put("code", code);
						json.put("state", state);
						content = json.toString();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					
				} else {
    				// Non-302 replies in mode 2 and all replies in other modes come here, so an
    				// error body is returned too.
    				inputStream = NetUtils.getContentStream(response.getEntity());
    				content = NetUtils.readString(inputStream);
    				
    				//只在状态码为200时保存COOKIE
    				if (statusCode == 200) {
        				//重新保存COOKIE信息
    					AppState.setCookies(NetUtils.getCookies(response));
    				}
				}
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
