/*
 * Takes the feedback submission result as a JSON string and updates the main layout's feedback
 * view. After closing the progress indicator, it reads the nested content JSON. error_code 0 with
 * is_ok equal to "1" shows success; error_code 0 with any other is_ok shows failure; a non-zero
 * error_code toasts the error text when there is one. An empty content toasts error_msg instead,
 * and any exception is logged and shows failure.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.garvotor.outsdk.cservice.CServiceMainLayout;

import org.json.JSONObject;

// 反馈提交回调：重写了回调函数
public final class SubmitCallback extends BaseTask
{
    final CServiceMainLayout layout;
    
    public SubmitCallback(CServiceMainLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public final void onResult(String message, Context arg2)
    {
        // 调用父类的回调函数
        super.onResult(message, arg2);

        String logString;
        logString = "OnFeedbackCallBack ----------------> result = " + message;
        Logger.debug(logString);
        
        // 隐藏请求窗口
        layout.dismissProgress();

        String content = null;
        String errorMsgString = null;
        int errorCode = 0;

        // A null message does nothing beyond closing the progress indicator.
        if (message != null)
        {
            try
            {
            	// 解析message成JSONObject
                JSONObject rootObject = new JSONObject(message);
                
                // 获得content内容
                if(!TextUtils.isEmpty(rootObject.getString("content").toString()))
                {
                	// A missing content key would already have thrown at the emptiness check,
                	// which sends control to showSubmitFailure through the catch.
                	content = rootObject.getString("content");	
                	JSONObject obj = new JSONObject(content);
                	
                	// 获得对应的error_code
                	errorCode = obj.optInt("error_code");
                	
                	 if (errorCode == 0)
                     {
                		 // optString returns an empty string for a missing is_ok, and that counts
                		 // as a failure.
                		 if (obj.optString("is_ok").equals("1"))
                         {
                         	CServiceMainLayout.getFeedBackLayout(layout).showSubmitSuccess();
                         }
                         else
                         {
                         	// 提交错误更新UI
                         	CServiceMainLayout.getFeedBackLayout(layout).showSubmitFailure();
                         }
                     }
                     else
                     {
                     	// 提交反馈错误
                    	 errorMsgString = obj.optString("error");
                     	if(!TextUtils.isEmpty(errorMsgString))
                     	{
                     		// 弹出错误提示
                     		ToastUtils.show(CServiceMainLayout.getHostContext(layout), errorMsgString, Toast.LENGTH_SHORT, Gravity.BOTTOM);
                     	}
                     }
                }
                else
                {
                    // A missing error_msg throws here, so the catch shows the failure state
                    // instead of a toast.
                    errorMsgString = rootObject.getString("error_msg");
                    ToastUtils.show(CServiceMainLayout.getHostContext(layout), errorMsgString, Toast.LENGTH_SHORT, Gravity.BOTTOM);
                }
            }
            catch (Exception err)
            {
                // Any exception, whether from parsing or from the UI calls above, ends in the
                // failure view before it is logged.
                CServiceMainLayout.getFeedBackLayout(layout).showSubmitFailure();
                
            	logString = err.getMessage();
            	Logger.error(logString);
            }
            return;
        }
    }
}
