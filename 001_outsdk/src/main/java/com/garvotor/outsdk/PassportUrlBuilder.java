/*
 * Builds a signed request URL from a parameter map. The parameters are sorted by key and extended
 * with the from value, a nonce and a format. They are joined as key=value pairs and signed with an
 * MD5 of those pairs. The result is then encrypted and encoded twice into a single query
 * parameter. Returns null when params or from is empty, when the map has no method, or when
 * encoding yields nothing.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class PassportUrlBuilder {
	public static String buildPassportUrl(Map params, String from) {
		String result = null;
		if (params != null && params.size() > 0 && from != null
				&& from.length() > 0) {
			TreeMap paramsMap = new TreeMap(new KeyComparator());
			paramsMap.putAll(params);
			String method = (String) paramsMap.get("method");
			if (method == null)
				return result;
			String methodType = null;
			// A from value 32 characters long is cut to its middle 16 characters (indices 8 to
			// 23); a from value of any other length is used whole.
			if (from == null || from.length() != 32) {
				methodType = (String) ApiMethodCodes.getMethodCodes().get(
						method);
			} else {
				methodType = (String) ApiMethodCodes.getMethodCodes().get(
						method);
				from = from.substring(8, 24);
			}
			// The method code follows a dash. A method missing from ApiMethodCodes appends the
			// text null, because string concatenation turns a null code into that text.
			from = "" + from + "-" + methodType;
			paramsMap.put("from", from);
			paramsMap.put("", ViewUtils.getNonce());
			paramsMap.put("format", "json");
			String base = "";
			String tempPara = "";
			for (Iterator iter = paramsMap.keySet().iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				String t = key + "=" + (String) paramsMap.get(key);
				// base joins the pairs with no separator and is hashed for the signature. tempPara
				// separates the pairs with & and gets the hash appended at its end.
				base = base + t;
				tempPara += t + "&";
			}
			tempPara = tempPara + "" + Md5Util.md5(base + "");
			String parad = ParamEncoder.encrypt(tempPara, "");
			parad = ParamEncoder.encode(parad);
			parad = ParamEncoder.encode(parad);
			if (!TextUtils.isEmpty(parad)) {
				result = "https://passport.example/api.php?parad=" + parad
						+ "&from=" + from;
				String urlMessage = "passportUrl=" + result;
				Logger.debug(urlMessage);
			}
		}
		return result;
	}
}
