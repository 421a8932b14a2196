/*
 * Handles the reply to a request that removes the phone bound to the account. On errno 0, it
 * clears the phone both in the view's info and in AppState, raises the bind-state flag and hands
 * control back to presenter.processPhoneState. Every listed error code except 308 shows the login
 * prompt in the SMS code tip, and 308 shows its own message there. Unknown codes show the generic
 * text with the number appended. All of these error paths force state 7. A null reply, a non-zero
 * status or a missing errno also end in state 7, but without any tip.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

import org.json.JSONException;
import org.json.JSONObject;

final class DelAccountBindCallback extends RequestTask
{
    final PhoneBindingPresenter presenter;
    
    DelAccountBindCallback(PhoneBindingPresenter SelfReference)
    {
        this.presenter = SelfReference;
    }

    @Override
    public final void onResponse(int statusCode, JSONObject obj)
    {
    	String errorString;
    	int errorNumber;
    	
        // Only a non-null reply with status 0 is parsed; anything else skips to the bare state
        // switch at the end.
        if(obj != null)
        {
            String logString = "onReqDelAccountBind=" + obj.toString();
            Logger.debug(logString);
            if(statusCode == 0)
            {
                try
                {
                    // A missing or non-numeric errno throws here, and the catch lets control reach
                    // the fallback switch.
                    errorNumber = obj.getInt("errno");
                    switch (errorNumber)
                    {
                        case 0:
                            // Both copies of the phone are cleared before the presenter
                            // re-evaluates. This path returns early and never reaches state 7.
                            BindPhoneView.getInfo(presenter.bindView).setPhone(null);
                            AppState.setBindPhone(null);
                            AppState.bindStateChanged = true;
                            presenter.processPhoneState();
                            return;
                        // These nine codes (307, 1030, 1100, 1042, 1029, 1036, 1041, 1034, 1033)
                        // run identical steps: the login prompt in the SMS code tip, then state 7.
                        case 307:
                            errorString = BindPhoneView.getString(StringIds.pls_login_to_continue);
                            BindPhoneView.setSmsCodeTip(presenter.bindView, errorString);
                            BindPhoneView.switchStateOf(presenter.bindView, 7);
                            break;
                        case 1030:
                            errorString = BindPhoneView.getString(StringIds.pls_login_to_continue);
                            BindPhoneView.setSmsCodeTip(presenter.bindView, errorString);
                            BindPhoneView.switchStateOf(presenter.bindView, 7);
                            break;
                        case 1100:
                            errorString = BindPhoneView.getString(StringIds.pls_login_to_continue);
                            BindPhoneView.setSmsCodeTip(presenter.bindView, errorString);
                            BindPhoneView.switchStateOf(presenter.bindView, 7);
                            break;
                        case 1042:
                            errorString = BindPhoneView.getString(StringIds.pls_login_to_continue);
                            BindPhoneView.setSmsCodeTip(presenter.bindView, errorString);
                            BindPhoneView.switchStateOf(presenter.bindView, 7);
                            break;
                        case 1029:
                            errorString = BindPhoneView.getString(StringIds.pls_login_to_continue);
                            BindPhoneView.setSmsCodeTip(presenter.bindView, errorString);
                            BindPhoneView.switchStateOf(presenter.bindView, 7);
                            break;
                        case 1036:
                            errorString = BindPhoneView.getString(StringIds.pls_login_to_continue);
                            BindPhoneView.setSmsCodeTip(presenter.bindView, errorString);
                            BindPhoneView.switchStateOf(presenter.bindView, 7);
                            break;
                        case 1041:
                            errorString = BindPhoneView.getString(StringIds.pls_login_to_continue);
                            BindPhoneView.setSmsCodeTip(presenter.bindView, errorString);
                            BindPhoneView.switchStateOf(presenter.bindView, 7);
                            break;
                        case 1034:
                            errorString = BindPhoneView.getString(StringIds.pls_login_to_continue);
                            BindPhoneView.setSmsCodeTip(presenter.bindView, errorString);
                            BindPhoneView.switchStateOf(presenter.bindView, 7);
                            break;
                        case 1033:
                            errorString = BindPhoneView.getString(StringIds.pls_login_to_continue);
                            BindPhoneView.setSmsCodeTip(presenter.bindView, errorString);
                            BindPhoneView.switchStateOf(presenter.bindView, 7);
                            break;
                        case 308:
                            // 308 is the only listed error with its own message; the steps after
                            // it match the shared login-prompt cases.
                            errorString = BindPhoneView.getString(StringIds.only_phone_account_cannot_modify_bind_quc_err_308);
                            BindPhoneView.setSmsCodeTip(presenter.bindView, errorString);
                            BindPhoneView.switchStateOf(presenter.bindView, 7);
                            break;
                        default:
                        	// For example, errno 5 shows the unknown-errno text with 5 appended,
                        	// in the SMS code tip.
                        	errorString = BindPhoneView.getString(StringIds.bind_phone_unknown_errno);
                        	errorString += errorNumber;
                    		BindPhoneView.setSmsCodeTip(presenter.bindView, errorString);
                    		BindPhoneView.switchStateOf(presenter.bindView, 7);
                    		break;
                    }
                    if(errorNumber != 0)
                    {
                    }
                    // Each errno path ends by returning, so the final switch runs only for a null
                    // reply, a non-zero status or a parse failure.
                    return;
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        BindPhoneView.switchStateOf(presenter.bindView, 7);
    }
}
