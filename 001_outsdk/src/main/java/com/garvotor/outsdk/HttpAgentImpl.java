/*
 * Implements HttpAgent as a process-wide singleton that creates a new HttpHelper for each call,
 * seeds its cookies and picks a response handler. fetch, fetchLoginInfo and fetchPlain send the
 * cookies stored in AppState, while fetchWithCookie sends only the caller's cookie. The handlers
 * in fetch and fetchWithCookie write the response's cookies back to AppState only on status 200,
 * so later calls carry them. Every method returns the string that HttpHelper.execute builds from
 * an error code, a message and the handler's content.
 */
package com.garvotor.outsdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.protocol.HTTP;

public final class HttpAgentImpl implements HttpAgent {

	//静态单例
	private static HttpAgent instance;

	//上下文
	private Context context; 
	
	/**
	 * 私有构造
	 * @param context
	 */
	private HttpAgentImpl(Context context) {
		this.context = context;
	}
	
	/**
	 * 获得单例 
	 * @param context
	 * @return
	 */
	public static synchronized HttpAgent getInstance(Context context) {
		if (instance == null) {
			// The first caller's context is kept for the life of the process; later calls ignore
			// their context argument.
			instance = new HttpAgentImpl(context);
		}
		return instance;
	}

	/**
	 * fetch
	 */
	@Override
	public final String fetch(String strUrl) {
		
		HttpHelper helper = HttpHelper.create(this.context);
    	// AppState's cookies are read at call time. execute later reassigns helper.cookies to the
    	// response's cookies, which leaves AppState's reference unchanged.
    	helper.cookies = AppState.getCookies();
    	
    	return helper.get(strUrl, new ResponseHandler() {
		
			@Override
			public String handleResponse(HttpResponse response, int statusCode) {
				
				// Stays null for a null response, a non-200 status or a read failure; execute
				// still returns its JSON string with a null content in those cases.
				String content = null;
	        	
	        	if (response != null) {
	        		if (statusCode == HttpStatus.SC_OK) {	        			
	        			InputStream inputStream = null;
	        			try {
	        				inputStream = NetUtils.getContentStream(response.getEntity());
	        				content = NetUtils.readString(inputStream);
	            			
	            			//重新保存COOKIE信息
	        				AppState.setCookies(NetUtils.getCookies(response));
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
	        	}
				return content;
			}
    	});

	}
	
	/**
	 * fetch
	 */
	@Override
	public final String fetchWithCookie(String strUrl, final String httpCookie) {
		
		HttpHelper helper = HttpHelper.create(this.context);
    	// Only the caller's cookie is sent. A null or "null" value makes buildCookieHeader produce
    	// an empty string, so no Cookie header goes out.
    	helper.cookies = new String[]{httpCookie};
    	
    	return helper.get(strUrl, new ResponseHandler() {
		
			@Override
			public String handleResponse(HttpResponse response, int statusCode) {
				
				String content = null;
	        	
	        	if (response != null) {
	        		if (statusCode == HttpStatus.SC_OK) {	        			
	        			InputStream inputStream = null;
	        			try {
	        				// Although the request used the caller's cookie, the cookies of a 200
	        				// response still replace those stored in AppState.
	        				inputStream = NetUtils.getContentStream(response.getEntity());
	        				content = NetUtils.readString(inputStream);
	            			
	            			//重新保存COOKIE信息
	        				AppState.setCookies(NetUtils.getCookies(response));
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
	        	}
				return content;
			}
    	});

	}
	
	/**
	 * fetch
	 */
	@Override
	public final String fetchLoginInfo(ArrayList<NameValuePair> request, String strUrl, final int authType) {
		
		String message = "doGetLoginInfo " + strUrl;
		Logger.debug(message);
    	
		//see if we need to post the request
    	HttpEntity postEntity = null;
    	if (request != null) {    		
    		 // to build the NVP PostRequest
	        try 
	        {
	        	 // If encoding fails, postEntity stays null and the POST is sent with no body
	        	 // instead of aborting.
	        	 postEntity = new UrlEncodedFormEntity(request, HTTP.UTF_8);
	        }
	        catch (Exception e) {
	        	e.printStackTrace();
	        }		                    
    	}
    	    	
    	HttpHelper helper = HttpHelper.create(this.context);
    	helper.cookies = AppState.getCookies();
			
    	// authType becomes the handler's mode. With mode 2, a 302 reply is read for code and
    	// state, since execute turns off redirect following.
    	return helper.post(strUrl, postEntity, new LoginResponseHandler(this, authType));

	}
	
	/**
	 * fetch
	 */
	@Override
	public final String fetchPlain(String strUrl) {
		
		HttpHelper helper = HttpHelper.create(this.context);
    	helper.cookies = AppState.getCookies();
    	// No handler is passed, so get uses StringResponseHandler. That handler reads the body for
    	// any status and saves no cookies to AppState.
    	return helper.get(strUrl);

	}	

}
