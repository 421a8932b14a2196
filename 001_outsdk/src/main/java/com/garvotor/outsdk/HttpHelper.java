package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONObject;

/**
 * Each HttpHelper.execute call builds a fresh SdkHttpClient and releases it afterwards. The
 * cookies field is both input, sent as the Cookie header, and output, replaced by the response's
 * cookies.
 */
public final class HttpHelper {
	
	// the multipart boundary
	private static final String BOUNDARY = "7cd4a6d158c";
	
	// the default content type
	private static final String POST_CONTENT_TYPE = "application/x-www-form-urlencoded";

	// the content type of the upload
	private static final String STR_MULTIPART_CONTENT_TYPE = "multipart/form-data; boundary=" + BOUNDARY;
	
	/**
	 * to save the context
	 */
	private Context context;
	
	/**
	 * to be used both Http GET and POST
	 */
	private String userAgent = null;
	
	/**
	 * the cookies will be used to GET or POST the http request
	 */
	public String[] cookies;	
	
	/**
	 * Constructor
	 * @param context
	 */
	private HttpHelper(Context context) {
		
		this.context = context;
		// userAgent is always null at this point, so the platform user agent is always looked up.
		if (TextUtils.isEmpty(userAgent)) {
			userAgent = ViewUtils.getUserAgent(this.context);
		}
		
	}
	
	/**
	 * Create an I/O Helper
	 * @param context
	 * @return
	 */
	public static HttpHelper create(Context context) {
		return new HttpHelper(context);
	}
	
	/**
	 * Build the Cookie
	 * @return
	 */
	private String buildCookieHeader() {
		
		// A null or empty array, or one holding only empty or "null" entries, gives an empty
		// string, and execute then sends no Cookie header.
		String result = "";
		
		if (this.cookies != null && this.cookies.length > 0) {
			
			StringBuilder sb = new StringBuilder();
			
			for(String cookie : this.cookies) {
				if (!TextUtils.isEmpty(cookie) && !cookie.equalsIgnoreCase("null")) {

					// Entries are joined with ";" only. For example, {"a=1", "b=2;"} becomes
					// "a=1;b=2;".
					if (!cookie.endsWith(";")) {						
						cookie = cookie.concat(";");						
					}

					sb.append(cookie);
				}
			}
			
			result = sb.toString();
		}
		
		String message = "the attached httpCookie = " + result;
		Logger.debug(message);
		return result;
	}	
	
	/**
	 * Execute the io operation
	 * @param request
	 * @return
	 */
	private String execute(HttpUriRequest request, ResponseHandler handler) {
		
		/**
		 * invalid arguments
		 */
		if (request == null || request.getURI() == null) {
			// get, post and upload pass a null request when the URL comes out empty. So an empty
			// URL surfaces as this exception, not as an error JSON.
			throw new IllegalArgumentException("the 'request url' is not available");
		}

		//error code
		int errorCode = 0;
		
		//error message
		String errorMsg = StringResolver.getString(StringIds.http_req_fail);

		//response string
		String content = null;
		
		//client
		SdkHttpClient client = null;
		
		// Result codes: 0 response received, 1 null response, 2 any other exception, 3 SSL
		// handshake failure, 4 connect or read timeout, 5 WAP APN.
		try {
			
			/**
			 * create/initialize the HttpClient
			 */
			client = SdkHttpClient.create();
			// Redirects are not followed, so a 302 reaches the handler with its Location header.
			// LoginResponseHandler relies on this for mode 2.
			HttpClientParams.setRedirecting(client.getParams(), false);// 禁止重定向
			
			//用户代理
			if (!request.containsHeader("User-Agent")) {
				request.setHeader("User-Agent", userAgent);				
			}

			//内容类型
			if (!request.containsHeader("Content-Type")) {
				request.setHeader("Content-Type", POST_CONTENT_TYPE);				
			}
			
			//内容编码
			if (!request.containsHeader("Accept-Encoding")) {
				request.setHeader("Accept-Encoding", "gzip, deflate");				
			}
			
			//cookie信息
			String cookie = buildCookieHeader();
			if (!request.containsHeader("Cookie") && !TextUtils.isEmpty(cookie)){
				String cookieMessage = "execute --> setHeader(Cookie) --> " + cookie;
				Logger.debug(cookieMessage);
				request.setHeader("Cookie", cookie);
			}
			
			//request
			HttpResponse response = null;
			
			//HttpStatusCode
			int statusCode = -1;
			
			//execute
			response = client.execute(request);
			if (response != null) {
				statusCode = response.getStatusLine().getStatusCode();
				// The cookies sent are overwritten by those of the response.
				this.cookies = NetUtils.getCookies(response);			
				errorCode = 0;
				errorMsg = StringResolver.getString(StringIds.http_req_success);				
			} else {
				errorCode = 1;
			}
			
			//status code
			String statusMessage = "execute --> HttpStatusCode = " + statusCode;
			Logger.debug(statusMessage);
			
			//parse the response
			if (handler != null) {
				// The handler runs before the client is released in finally, so it must consume
				// the entity here. It gets statusCode -1 when no response arrived.
				content = handler.handleResponse(response, statusCode);
			}
			
		}
		catch(SSLHandshakeException sslex)
		{
			// These specific catches must stay ahead of the general Exception catch, or those
			// failures would be reported as code 2.
			errorCode = 3;
			errorMsg = StringResolver.getString(StringIds.ssl_exception);
		}
		catch(ConnectTimeoutException connectTimeout)
        {
			connectTimeout.printStackTrace();
			
			errorCode = 4;
			errorMsg = StringResolver.getString(StringIds.time_out);
        }
		catch(SocketTimeoutException socketTimeout)
        {
			socketTimeout.printStackTrace();
			
			errorCode = 4;
			errorMsg = StringResolver.getString(StringIds.time_out);
        }		
		catch(Exception ex)
		{
			ex.printStackTrace();
			
			errorCode = 2;
			errorMsg = StringResolver.getString(StringIds.io_exception);
		}
		finally
		{
			if (client != null) {
				client.release();
			}
		}
		
		//the apn is wap
		if (ViewUtils.isWapApn(context)) {
			// This is checked after the request whatever its outcome. So on a WAP APN even a
			// received response is reported as code 5, with its content kept.
			errorCode = 5;
			errorMsg = StringResolver.getString(StringIds.apn_wap_tips);
		}
		
		//print out the result
		String resultMessage = "execute()  --> errorCode = " + errorCode + ",  errorMsg = " + errorMsg + ", content = " + content;
		Logger.debug(resultMessage);

		JSONObject json = JsonParser.build(errorCode, errorMsg, content);
		return (json != null) ? json.toString() : null;
	}
	
	/**
	 * multipart enity required. to build the http body
	 * @param params
	 * @return
	 */
	private static byte[] buildMultipartBody(List<NameValuePair> params) {

		byte[] body = null;
		
		// Null or empty params give a null body. No closing delimiter is written here; upload
		// appends it after the file part.
		if (params != null && !params.isEmpty()) {
			
			ByteArrayBuffer buffer = new ByteArrayBuffer(0);
			
			for(NameValuePair item : params) {
			
				if (item == null) {
					continue;
				}
				
				String name = item.getName();
				
				// Items with an empty name are skipped. A null value is written as the text "null"
				// by StringBuilder.
				if (TextUtils.isEmpty(name)) {
					continue;
				}
				
				// Each part looks like "--7cd4a6d158c\r\ncontent-disposition: form-data;
				// name=\"a\"\r\n\r\n1\r\n" for name "a" and value "1". The text is encoded with
				// the platform default charset.
				String value = item.getValue();
								
				//using string builder
				StringBuilder sb = new StringBuilder();
				
				//begin with --
				sb.append("--").append(BOUNDARY).append("\r\n");
				
				//the header
				sb.append("content-disposition").append(":").append(" ").append("form-data").append(";").append(" ").append("name=\"").append(name).append("\"").append("\r\n"); //<CR><LF>
				sb.append("\r\n"); //<Blank line>
				
				//the content
				sb.append(value).append("\r\n");
				
				//next
				byte[] tempData = sb.toString().getBytes();                        
				if (tempData != null) {
					buffer.append(tempData, 0, tempData.length);
				}                
			}
			
			//we'd like to return the result
			body = buffer.toByteArray();

		}
		
		return body;
	}	

	
    /**
     * execute get
     * @param url
     * @return JSONObject
     */
    public final String get(String url) {
    	return get(url, new StringResponseHandler());
    }
    
    
    /**
     * execute get
     * @param url
     * @return JSONObject
     */
    public final String get(String url, ResponseHandler handler) {
    	
		//to resolve the url
    	String safeUrl = url;
    	try {
    		// If resolving fails, the raw url is used unchanged.
    		safeUrl = NetUtils.resolveUrl(url);
    	}
    	catch (Exception ex) {
    		ex.printStackTrace();
    	}

    	HttpGet request = null;
    	// An empty url leaves request null, and execute then throws IllegalArgumentException.
    	if (!TextUtils.isEmpty(safeUrl)) {
    		request = new HttpGet(safeUrl);
    	}
    	

    	return execute(request, handler);
    	
    }
    
	/**
	 * execute post
	 * @param url
	 * @param request
	 * @return
	 */
    public final String post(String url, HttpEntity request) {
    	return post(url, request, new StringResponseHandler());
	}
    
     
	/**
	 * execute post
	 * @param url
	 * @param request
	 * @return
	 */
    public final String post(String url, HttpEntity request, ResponseHandler handler) {

    	//to resolve the url 
    	String safeUrl = url;
    	try {
    		safeUrl = NetUtils.resolveUrl(url);
    	}
    	catch(Exception ex) {
    		ex.printStackTrace();
    	}
    	
    	//build http post
    	HttpPost httpPost = null;
    	if (!TextUtils.isEmpty(safeUrl)) {
    	
    		//init
    		httpPost = new HttpPost(safeUrl);
    		
    		//entity
        	if (request != null) {
        		
        		//set the http post entity
        		httpPost.setEntity(request);
        		
        		//set the http post content type
        		Header contentType = request.getContentType();
        		String message = "doPost --> content type = " + ((contentType == null) ? "null" : contentType.getValue());
        		Logger.debug(message);
        		if (contentType != null) {
        			// The entity's content type is copied to the header, so execute does not add
        			// the form-urlencoded default.
        			httpPost.setHeader(contentType);
        		}
        	}        					
    	}

    	return execute(httpPost, handler);
	}
    
    
    /**
     * Execute http upload
     * @param url
     * @param params
     * @param fileUpload
     * @return
     */
    public final String upload(String url, List<NameValuePair> params, FileUpload fileUpload) {
		//to resolve the url 
    	String safeUrl = url;
    	try {
    		safeUrl = NetUtils.resolveUrl(url);
    	}
    	catch(Exception ex) {
    		ex.printStackTrace();
    	}

    	//build http post
    	HttpPost httpPost = null;
    	// A null fileUpload leaves httpPost null, and execute then throws
    	// IllegalArgumentException.
    	if (!TextUtils.isEmpty(safeUrl) && fileUpload != null) {
    	
    		//init
    		httpPost = new HttpPost(safeUrl);
    		// This is set here so execute does not apply the form-urlencoded default.
    		httpPost.setHeader("Content-Type", STR_MULTIPART_CONTENT_TYPE);        		        		
    		
            ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(0);
            try {		
    	        byte[] tempData = buildMultipartBody(params);
    	        if (tempData != null) {
    	            byteArrayBuffer.append(tempData, 0, tempData.length);
    	        }
    	        
    	        File file = new File(fileUpload.filePath);
		        
		        // check if the file exists
		        if (!file.exists() || !file.isFile()) {
					// This and the checks below are thrown inside the try, so they reach the
					// caller wrapped in a RuntimeException.
					throw new IllegalArgumentException("the 'Upload File' is not found");
				}
		
		        //the upload key
		        String uploadKey = fileUpload.uploadKey;
		        if (TextUtils.isEmpty(uploadKey)) {
					throw new IllegalArgumentException("the 'Upload Key' is undefined");		        	
		        }
		        
		        //the file type
		        String fileType = fileUpload.fileType;
		        if (TextUtils.isEmpty(fileType)) {
		        	throw new IllegalArgumentException("the 'file type' is undefined");
		        }
		        
		        //using string builder
		        StringBuilder sb = new StringBuilder();		
		
				//串数据
				sb.append("--").append(BOUNDARY).append("\r\n");
				
				//文件数据
				sb.append("Content-Disposition: form-data; ");
				sb.append("name=\"").append(uploadKey).append("\"; ");
				sb.append("filename=\"").append(file.getName()).append("\"").append("\r\n");
			
				sb.append("Content-Type: ").append(fileType).append("\r\n");
				sb.append("\r\n");
				
				tempData = sb.toString().getBytes();
				
				//the file content. stream
				ByteArrayBuffer byteArrayBufferFile = new ByteArrayBuffer(0);
				if (tempData != null) {
					byteArrayBufferFile.append(tempData, 0, tempData.length);
				}
				
		        // The whole file is read into memory. If readBytes returns null, the file part has
		        // headers but no content and no trailing line break.
		        byte[] fileContent = NetUtils.readBytes(ViewUtils.openFile(fileUpload.filePath));
		        if (fileContent != null) {
					byteArrayBufferFile.append(fileContent, 0, fileContent.length);
					
					//末尾的换行符
					tempData = "\r\n".getBytes();
					// After the file content come one CRLF and then the closing delimiter
					// "--7cd4a6d158c--".
					byteArrayBufferFile.append(tempData, 0, tempData.length);
				}
		        
		        //the closing boundary
		        byte[] bEnd = ("--" + BOUNDARY + "--").getBytes();
		        byteArrayBufferFile.append(bEnd, 0, bEnd.length);
		        
		        tempData = byteArrayBufferFile.toByteArray();		        
		        if (tempData != null) {
		        	byteArrayBuffer.append(tempData, 0, tempData.length);
		        }
            } 
            catch (Exception ex) {
            	throw new RuntimeException(ex);
            }
            
            //处理数据
			byte[] body = byteArrayBuffer.toByteArray();
			if (body != null && body.length > 0) {
				
				/**
				 * set the httpEntity
				 */
				httpPost.setEntity(new ByteArrayEntity(body));
			}

    	}
    	
    	return execute(httpPost, new StringResponseHandler());
    } 
    
}
