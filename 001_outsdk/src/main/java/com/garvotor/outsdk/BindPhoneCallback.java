/*
 * Handles the server reply to a phone-binding request made through PhoneBindingPresenter, and
 * keeps the phone number that was sent with it. The reply's errno selects one outcome. On 0, the
 * number is saved in AppState, the bind-state flag is raised and the view moves to state 8. On any
 * other code, a tip goes to the phone or SMS-code field of the presenter's BindPhoneView, and the
 * view then moves to state 7 or to whatever chooseUiState picks. A null reply, a non-zero status
 * code or an unreadable errno all end in state 7 with no tip.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

import org.json.JSONException;
import org.json.JSONObject;

final class BindPhoneCallback extends RequestTask
{
    final PhoneBindingPresenter presenter;
    /**
     * The submitted number is written to AppState only on errno 0, so a failed bind leaves the
     * saved phone as it was.
     */
    final String phone;
    
    BindPhoneCallback(PhoneBindingPresenter presenter, String phone)
    {
        this.presenter = presenter;
        this.phone = phone;
    }

    @Override
    public final void onResponse(int statusCode, JSONObject obj)
    {
        int errno;
        
        // Only a non-null reply with status code 0 reaches the errno switch; every other reply
        // drops straight to the state 7 switch at the bottom.
        if((obj != null))
        {
            String logString = "mOnReqSendSmsCode=" + obj.toString();
            Logger.debug(logString);
            if((statusCode == 0))
            {
                try
                {
                    // getInt throws JSONException when errno is missing or not numeric, which
                    // skips the whole switch and reaches the fallback after the catch.
                    errno = obj.getInt("errno");
                    String errorMessage;
                    switch(errno)
                    {
                        case 0:
                            // Success is the only case in this callback that moves the view to
                            // state 8 rather than 7 or chooseUiState.
                            AppState.setBindPhone((this.phone));
                            AppState.bindStateChanged = true;
                            BindPhoneView.switchStateOf((this.presenter.bindView), 8);
                            break;
                        // 1029 runs the same steps as 1041 and 1042: the login prompt on the phone
                        // tip, then a forced move to state 7.
                        case 1029:
                            errorMessage = BindPhoneView.getString(StringIds.pls_login_to_continue);
                            BindPhoneView.setPhoneNumTip((this.presenter.bindView),errorMessage);
                            BindPhoneView.switchStateOf((this.presenter.bindView), 7);
                            break;
                        // Phone-number errors (1030, 1033, 1034, 1100, 1108, 1353) put their tip
                        // under the phone field and let chooseUiState decide the state instead of
                        // forcing 7.
                        case 1030:
                            errorMessage = BindPhoneView.getString(StringIds.phone_num_cannot_empty);
                            BindPhoneView.setPhoneNumTip((this.presenter.bindView), errorMessage);
                            BindPhoneView.chooseUiState((this.presenter.bindView));
                            break;
                        case 1033:
                            errorMessage = BindPhoneView.getString(StringIds.account_type_illegal);
                            BindPhoneView.setPhoneNumTip((this.presenter.bindView), errorMessage);
                            BindPhoneView.chooseUiState((this.presenter.bindView));
                            break;
                        case 1034:
                            errorMessage = BindPhoneView.getString(StringIds.phone_num_length_illegal);
                            BindPhoneView.setPhoneNumTip((this.presenter.bindView), errorMessage);
                            BindPhoneView.chooseUiState((this.presenter.bindView));
                            break;                            
                        // 1040 first checks whether the account already has a bound phone. Only when
                        // checkAlreadyBound returns false does it refresh the login with the view's
                        // phone, and then check again once that refresh completes. No tip is shown.
                        case 1040:
                            if(!PhoneBindingPresenter.checkAlreadyBound((this.presenter)))
                            {
                                AppState.refreshLogin(BindPhoneView.getActivity((this.presenter.bindView)), BindPhoneView.getInfo((this.presenter.bindView)).getUserId(), new RecheckAlreadyBoundAction(this));
                            }
                            break;
                        case 1041:
                        case 1042:
                            errorMessage = BindPhoneView.getString(StringIds.pls_login_to_continue);
                            BindPhoneView.setPhoneNumTip((this.presenter.bindView), errorMessage);
                            BindPhoneView.switchStateOf((this.presenter.bindView), 7);
                            break;
                        case 1100:
                            errorMessage = BindPhoneView.getString(StringIds.phone_num_illegal);
                            BindPhoneView.setPhoneNumTip((this.presenter.bindView),errorMessage);
                            BindPhoneView.chooseUiState((this.presenter.bindView));
                            break;
                        // SMS-code errors (1350, 1351) put their tip under the SMS code field and
                        // force state 7.
                        case 1350:
                            errorMessage = BindPhoneView.getString(StringIds.sms_code_cannot_empty);
                            BindPhoneView.setSmsCodeTip((this.presenter.bindView), errorMessage);
                            BindPhoneView.switchStateOf((this.presenter.bindView), 7);
                            break;
                        case 1351:
                            errorMessage = BindPhoneView.getString(StringIds.sms_code_err);
                            BindPhoneView.setSmsCodeTip((this.presenter.bindView), errorMessage);
                            BindPhoneView.switchStateOf((this.presenter.bindView), 7);
                            break;
                        case 1108:
                            errorMessage = BindPhoneView.getString(StringIds.phone_num_already_bind_other_account);
                            BindPhoneView.setPhoneNumTip((this.presenter.bindView), errorMessage);
                            BindPhoneView.chooseUiState((this.presenter.bindView));
                            break;
                        case 1353:
                            errorMessage = BindPhoneView.getString(StringIds.phone_sms_code_too_many_errors);
                            BindPhoneView.setPhoneNumTip((this.presenter.bindView), errorMessage);
                            BindPhoneView.chooseUiState((this.presenter.bindView));
                            break;
                        default:
                            // The raw number is appended to the message. For example, errno 2001
                            // shows the unknown-errno text followed by 2001, under the SMS code
                            // field.
                            errorMessage = BindPhoneView.getString(StringIds.bind_phone_unknown_errno);
                            errorMessage += errno;
                            BindPhoneView.setSmsCodeTip((this.presenter.bindView), errorMessage);
                            BindPhoneView.switchStateOf((this.presenter.bindView), 7);
                            break;
                    }
                    if(errno != 0)
                    {
                    }
                    // Every errno path returns here, so the switch below runs only after a null
                    // reply, a non-zero status or a JSONException.
                    return;
                }
                catch (JSONException e)
                {
                    // After the trace is printed, control leaves the try and reaches the state 7
                    // fallback.
                    e.printStackTrace();
                    
                }

            }
        }
		BindPhoneView.switchStateOf((this.presenter.bindView), 7);
    }
}
