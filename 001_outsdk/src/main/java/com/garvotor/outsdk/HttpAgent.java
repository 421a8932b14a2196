/*
 * Declares the string-returning HTTP calls; HttpAgentImpl implements each one over HttpHelper and
 * returns the JSON string that HttpHelper builds.
 */
package com.garvotor.outsdk;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public interface HttpAgent {

	public String fetch(String strUrl);
	
	public String fetchWithCookie(String strUrl, String httpCookie); 
	
	public String fetchLoginInfo(ArrayList<NameValuePair> request, String strUrl, int authType);
	
	/**
	 * fetch
	 */
	public String fetchPlain(String strUrl);
	
	
}
