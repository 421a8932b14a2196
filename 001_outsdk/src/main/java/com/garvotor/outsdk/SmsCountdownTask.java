/*
 * Ticks the send-SMS button's countdown. Each run decrements the count held by BindPhoneView,
 * shows the remaining seconds and reposts itself on the view's handler every 1050 ms.
 */
package com.garvotor.outsdk;

import android.widget.Button;

import com.garvotor.outsdk.bindphone.view.BindPhoneView;

public final class SmsCountdownTask implements Runnable {
    final BindPhoneView view;

    public SmsCountdownTask(BindPhoneView view2) {
        this.view = view2;
    }

    @Override
    public final void run() {
        // At zero or below, the count is reset, the button returns to opaque black with its
        // get-code label, and the task stops reposting.
        if (BindPhoneView.getCountdown(this.view) <= 0) {
            BindPhoneView.resetCountdownValue(this.view);
            BindPhoneView.getSendSmsButton(this.view).setTextColor(-16777216);
            Button sendSmsButton = BindPhoneView.getSendSmsButton(this.view);
            sendSmsButton.setText(BindPhoneView.getResText(StringIds.get_sms_code));
            return;
        }
        BindPhoneView.decrementCountdown(this.view);
        try {
            // Example: a count of 60 is decremented to 59, and the formatted label shows 59.
            String buttonLabel = String.format(BindPhoneView.getResText(StringIds.after_x_sec_get_new_sms_code), Integer.valueOf(BindPhoneView.getCountdown(this.view)));
            // As an ARGB int, -10066330 is opaque grey; it marks the button as waiting.
            BindPhoneView.getSendSmsButton(this.view).setTextColor(-10066330);
            BindPhoneView.getSendSmsButton(this.view).setText(buttonLabel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BindPhoneView.getHandler(this.view).postDelayed(this, 1050L);
    }
}
