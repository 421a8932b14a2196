/*
 * Listens for SMS_RECEIVED broadcasts and pulls a six-digit code out of any message body that
 * contains the sms_code_keyword text. On a match, it fills the progress bar, unregisters itself
 * through the presenter, writes the code into the view's edit field and into its info, and 500 ms
 * later posts ProcessPhoneStateTask so the presenter can process the phone state. Messages without
 * the keyword, or without a run of exactly six digits, are skipped, and the receiver stays
 * registered.
 */
package com.garvotor.outsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

final class SmsReceiver extends BroadcastReceiver
{
    final PhoneBindingPresenter presenter;
    
    SmsReceiver(PhoneBindingPresenter SelfReference)
    {
        this.presenter = SelfReference;
    }

    public final void onReceive(Context context, Intent intent)
    {
        StringBuilder Builder = new StringBuilder().append("监听到短信：");
        String Action = null;

        if (intent != null)
            Action = intent.getAction();

        Builder.append(Action).toString();

        // Only the SMS_RECEIVED action is handled; any other action leaves the method without
        // doing anything.
        if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED"))
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null)
            {
                // Each entry of the pdus extra is a raw PDU byte array that becomes one
                // SmsMessage. The array is filled from the end, but every slot gets set.
                Object[] myOBJpdus = (Object[]) bundle.get("pdus"); 
                SmsMessage[] msg = new SmsMessage[myOBJpdus.length];
                for(int i = myOBJpdus.length - 1; i >= 0; i--)
                {
                    msg[i] = SmsMessage.createFromPdu((byte[]) myOBJpdus[i]);
                }
                for (SmsMessage message : msg)
                {
                    // Bodies are checked in order, and the first one that yields a code ends the
                    // whole receive, so later messages in the same broadcast are not read.
                    String msgBody = message.getMessageBody();
                    if (TextUtils.isEmpty(msgBody))
                    {
                        msgBody = message.getDisplayMessageBody();
                    }
                    String logString = "smsBody=" + msgBody;
                    Logger.debug(logString);
                    
                    if (!TextUtils.isEmpty(msgBody))
                    {
                        // A body without the keyword text is skipped before any digit scanning.
                        if (!msgBody.contains(BindPhoneView.getString(StringIds.sms_code_keyword)))
                        {
                            continue;
                        }

                        String trimmedBody = msgBody.trim();
                        int msgBodyIndex = 0;
                        int msgBodyLength = trimmedBody.length();

                        StringBuilder smsCodeBuilder = new StringBuilder();
                        // Digits accumulate until a non-digit or the end of the body. A run of
                        // exactly six is then taken as the code; any other length resets the run.
                        // For example, "code 123456." and "code 123456" yield 123456, while
                        // "1234567." yields nothing.
                        while (msgBodyIndex <= msgBodyLength)
                        {
                            // Reading one index past the end yields a space, which acts as a final
                            // non-digit, so a code at the very end of the body is still checked.
                            char msgCharAt = msgBodyIndex < msgBodyLength ? trimmedBody.charAt(msgBodyIndex) : ' ';
                            if (Character.isDigit(msgCharAt))
                            {
                                smsCodeBuilder.append(msgCharAt);
                            }
                            else
                            {
                                if (smsCodeBuilder.length() == 6)
                                {
                                    // 非数字字符前的连续6位数字视为验证码
                                    BindPhoneView.getProgressBarView(presenter.bindView).setProgress(100);
                                    // As soon as a code is found, the receiver unregisters through
                                    // the presenter, before any field is filled.
                                    presenter.unregisterSmsReceiver();

                                    String sms = smsCodeBuilder.toString();
                                    logString = "提取校验码： " + sms;
                                    Logger.debug(logString);

                                    BindPhoneView.getSmsCodeEdit(presenter.bindView).setText(sms);
                                    BindPhoneView.getInfo(presenter.bindView).setSmsCode(sms);
                                    
                                    // The 500 ms delay hands the follow-up work to the view's
                                    // Handler instead of running it inside onReceive.
                                    int doWaitThreadSleepTime = 500;
                                    (BindPhoneView.getHandler(presenter.bindView)).postDelayed(new ProcessPhoneStateTask(this), doWaitThreadSleepTime);
                                    return;
                                }
                                else
                                {
                                    // A run of any length other than six is dropped at the next
                                    // non-digit. For example, "12345 678901" discards 12345 and
                                    // then finds 678901 at the end.
                                    smsCodeBuilder = new StringBuilder();
                            	}
                            }

                            msgBodyIndex++;
                        }
                    }
            	}
            }
        }
    }
}
