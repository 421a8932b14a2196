/*
 * Handles the server reply to a request to send an SMS verification code during phone binding. On
 * errno 0, the view either keeps waiting when its info reports the SIM usable, or switches to
 * state 7. Every error clears the view's countdown before a state is chosen. Most errors put a tip
 * on the phone field and let chooseUiState decide; 1400 and 1401 instead put it on the SMS code
 * field and force state 7. A null reply, a non-zero status or a missing errno clear the countdown
 * and call chooseUiState without any tip.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

import org.json.JSONException;
import org.json.JSONObject;

final class SendSmsCodeCallback extends RequestTask
{
    final PhoneBindingPresenter presenter;
    
    SendSmsCodeCallback(PhoneBindingPresenter SelfReference)
    {
        this.presenter = SelfReference;
    }

    @Override
    public final void onResponse(int statusCode, JSONObject obj)
    {
        int errorNumber;
        String errorString;
        
        // Parsing happens only for a non-null reply with status 0; any other reply skips to the
        // countdown reset at the end.
        if(obj != null)
        {
        	String logString = "mOnReqSendSmsCode=" + obj.toString();
        	Logger.debug(logString);
            if(statusCode == 0)
            {
                try
                {
                    // A missing or non-numeric errno throws here, skips the switch and reaches the
                    // same reset after the catch.
                    errorNumber = obj.getInt("errno");
                    switch (errorNumber)
                    {
                        case 0:
                            // While the SIM can take the SMS, the view stays and waits to read
                            // the code from it. Otherwise the view switches to state 7.
                            if(BindPhoneView.getInfo(presenter.bindView).isSimOk())
                            {
                            	return;
                            }
                            else
                            {
                            	BindPhoneView.switchStateOf(presenter.bindView, 7);
                            }
                            // Success leaves the countdown alone; every other outcome in this
                            // method clears it.
                            return;
                        case 1100:
                            // Phone-field errors (1100, 1107, 1105, 1106, 1353, 1402, 1403, 1450,
                            // 1451 and unknown codes) all follow one pattern: tip, countdown
                            // reset, then chooseUiState.
                            errorString = BindPhoneView.getString(StringIds.phone_num_illegal);
                            BindPhoneView.setPhoneNumTip(presenter.bindView, errorString);
                            BindPhoneView.clearCountdown(presenter.bindView);
                            BindPhoneView.chooseUiState(presenter.bindView);
                            break;
                        case 1107:
                            errorString = BindPhoneView.getString(StringIds.phone_num_cannot_empty);
                            BindPhoneView.setPhoneNumTip(presenter.bindView, errorString);
                            BindPhoneView.clearCountdown(presenter.bindView);
                            BindPhoneView.chooseUiState(presenter.bindView);
                            break;
                        case 1105:
                            errorString = BindPhoneView.getString(StringIds.phone_num_not_exist);
                            BindPhoneView.setPhoneNumTip(presenter.bindView, errorString);
                            BindPhoneView.clearCountdown(presenter.bindView);
                            BindPhoneView.chooseUiState(presenter.bindView);
                            break;
                        case 1106:
                            errorString = BindPhoneView.getString(StringIds.phone_num_already_bind_other_account);
                            BindPhoneView.setPhoneNumTip(presenter.bindView, errorString);
                            BindPhoneView.clearCountdown(presenter.bindView);
                            BindPhoneView.chooseUiState(presenter.bindView);
                            break;
                        case 1353:
                            errorString = BindPhoneView.getString(StringIds.phone_sms_code_too_many_errors);
                            BindPhoneView.setPhoneNumTip(presenter.bindView, errorString);
                            BindPhoneView.clearCountdown(presenter.bindView);
                            BindPhoneView.chooseUiState(presenter.bindView);
                            break;
                        case 1400:
                            // 1400 and 1401 break the pattern: the tip goes under the SMS code
                            // field, and state 7 is forced rather than chosen.
                            errorString = BindPhoneView.getString(StringIds.send_sms_code_condition_illegal);
                            BindPhoneView.setSmsCodeTip(presenter.bindView, errorString);
                            BindPhoneView.clearCountdown(presenter.bindView);
                            BindPhoneView.switchStateOf(presenter.bindView, 7);
                            break;
                        case 1401:
                            errorString = BindPhoneView.getString(StringIds.send_sms_code_interval_too_short);
                            BindPhoneView.setSmsCodeTip(presenter.bindView, errorString);
                            BindPhoneView.clearCountdown(presenter.bindView);
                            BindPhoneView.switchStateOf(presenter.bindView, 7);
                            break;
                        case 1402:
                            // 1402 and 1403 show the same too-many-times-today text.
                            errorString = BindPhoneView.getString(StringIds.send_sms_code_too_many_times_today);
                            BindPhoneView.setPhoneNumTip(presenter.bindView, errorString);
                            BindPhoneView.clearCountdown(presenter.bindView);
                            BindPhoneView.chooseUiState(presenter.bindView);
                            break;
                        case 1403:
                            errorString = BindPhoneView.getString(StringIds.send_sms_code_too_many_times_today);
                            BindPhoneView.setPhoneNumTip(presenter.bindView, errorString);
                            BindPhoneView.clearCountdown(presenter.bindView);
                            BindPhoneView.chooseUiState(presenter.bindView);
                            break;
                        case 1450:
                            errorString = BindPhoneView.getString(StringIds.send_sms_code_err_ip_forbid);
                            BindPhoneView.setPhoneNumTip(presenter.bindView, errorString);
                            BindPhoneView.clearCountdown(presenter.bindView);
                            BindPhoneView.chooseUiState(presenter.bindView);
                            break;
                        case 1451:
                            errorString = BindPhoneView.getString(StringIds.send_sms_code_err_phone_forbid);
                            BindPhoneView.setPhoneNumTip(this.presenter.bindView, errorString);
                            BindPhoneView.clearCountdown(this.presenter.bindView);
                            BindPhoneView.chooseUiState(this.presenter.bindView);
                            break;
                        default:
                            // For example, unlisted errno 1404 shows the unknown-errno text
                            // followed by 1404 under the phone field. This differs from the bind
                            // reply, which puts unknown codes under the SMS code field.
                            errorString = BindPhoneView.getString(StringIds.bind_phone_unknown_errno);
                            errorString += errorNumber;
                            BindPhoneView.setPhoneNumTip(this.presenter.bindView, errorString);
                            BindPhoneView.clearCountdown(this.presenter.bindView);
                            BindPhoneView.chooseUiState(this.presenter.bindView);
                            break;
                    }
                    if(errorNumber != 0)
                    {
                    }
                    // Every errno path returns here, so the reset below runs only for a null
                    // reply, a non-zero status or a JSONException.
                    return;
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
        BindPhoneView.clearCountdown(this.presenter.bindView);
        BindPhoneView.chooseUiState(this.presenter.bindView);
    }
}
