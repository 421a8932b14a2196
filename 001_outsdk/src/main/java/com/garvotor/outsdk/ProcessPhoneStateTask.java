/*
 * A Runnable that SmsReceiver posts after filling in the SMS code. When it runs, it asks the
 * receiver's presenter to process the phone state.
 */
package com.garvotor.outsdk;

final class ProcessPhoneStateTask implements Runnable
{
    final SmsReceiver receiver;
    
    ProcessPhoneStateTask(SmsReceiver SelfReference)
    {
        this.receiver = SelfReference;
    }

    public final void run()
    {
        receiver.presenter.processPhoneState();
    }
}
