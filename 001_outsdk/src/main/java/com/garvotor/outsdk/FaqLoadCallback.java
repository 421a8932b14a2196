/*
 * Takes the FAQ query result as a JSON string, closes the layout's progress indicator and fills
 * the layout's question and answer lists. The outer object must carry a non-empty content string,
 * and that string is itself JSON. An empty content shows error_msg in a toast. A non-zero
 * error_code toasts the error text. Otherwise, each title and content in the faqs array is added
 * to the two lists. populateList runs whenever the question list ends up non-empty, and that
 * includes entries left from earlier loads, because the lists are never cleared here.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.garvotor.outsdk.cservice.FAQLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FaqLoadCallback extends BaseTask
{
    final FAQLayout layout;
    
    public FaqLoadCallback(FAQLayout layout)
    {
    	this.layout = layout;
    }

    @Override
    public final void onResult(String message, Context arg2)
    {
    	// 调用父类的回调方法
        super.onResult(message, arg2);
        
    	String logString = "FAQQueryCallBack, result = " + message;
    	Logger.debug(logString);
    	
    	// 关闭进度条
    	layout.dismissProgress();
    	
    	String content = null;
    	String errorMsgString = null;
    	int errorCode = 0;
    	
        if (message != null)
        {
            try
            {
            	// 解析message
                JSONObject rootObject = new JSONObject(message);
                
                // 获得content内容
                content = rootObject.getString("content");
                // A missing content key throws before this check and is only logged by the catch;
                // only an empty value reaches this branch.
                if(TextUtils.isEmpty(content.toString())){
                	errorMsgString = rootObject.getString("error_msg");
                    ToastUtils.show(FAQLayout.getHostContext(layout), errorMsgString, Toast.LENGTH_SHORT, Gravity.BOTTOM);
                    // This return skips populateList, which every other path reaches.
                    return;
                }
                
                // JSON化content
                JSONObject obj = new JSONObject(content);
                
                // 获得error_code值
                errorCode = obj.optInt("error_code");
                // 存在错误
                if(errorCode != 0){
                	// 获得错误msg，并输出
                	errorMsgString = obj.optString("error");
                	if(!TextUtils.isEmpty(errorMsgString))
                	{
                		ToastUtils.show(FAQLayout.getLayoutContext(layout), errorMsgString, Toast.LENGTH_SHORT, Gravity.BOTTOM);
                	}
                }
                // 没有错误
                else{
                	// 解析faqs对象
                	String faqsStr = obj.optString("faqs");
                	// A missing or empty faqs value adds nothing, but populateList can still run
                	// on entries added by earlier loads.
                	if (!TextUtils.isEmpty(faqsStr))
                	{
                		// 打印json数组长度
                        JSONArray faqsArray = new JSONArray(faqsStr);
                        logString = "faqs.length = " + faqsArray.length();
                        Logger.debug(logString);
                        // Entries are appended, not replaced. A missing key throws and stops the
                        // loop before its entry is added, but entries already added are kept and
                        // still populated.
                        for (int i = 0; i < faqsArray.length(); i++){
                        	// 获得Json元素
                        	JSONObject faqObject = faqsArray.getJSONObject(i);
                        	
                        	// 取出json中的键值对，存储问题与答案
                            String faqTitle = faqObject.getString("title");
                            // Entry i of the questions list pairs with entry i of the answers
                            // list, so both lists are appended in the same pass.
                            FAQLayout.getQuestions(layout).add(faqTitle);
                            String faqText = faqObject.getString("content");
                            FAQLayout.getAnswers(layout).add(faqText);
                        }
                	}
                 
                }
            }
            catch (Exception localException2)
            {
            	// 捕捉到了其他未知错误，打印到log中
            	logString = localException2.getMessage();
            	// Errors are only logged. Questions added before the failure are still shown by
            	// the check below.
            	Logger.error(logString);
            }         
        }
        // 问题列表非空时填充list
        if (!FAQLayout.getQuestions(layout).isEmpty())
            FAQLayout.populateList(layout);
    }
}
