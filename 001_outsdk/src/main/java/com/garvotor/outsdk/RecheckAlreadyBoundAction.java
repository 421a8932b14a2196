package com.garvotor.outsdk;

/**
 * Runs after a login refresh. It checks again, through the owner's presenter, whether the
 * account already has a bound phone, and ignores the result.
 */
final class RecheckAlreadyBoundAction implements DoneCallback
{
    final BindPhoneCallback owner;
    
    RecheckAlreadyBoundAction(BindPhoneCallback SelfReference)
    {
        this.owner = SelfReference;
    }

    @Override
    public final void onDone()
    {
        PhoneBindingPresenter.checkAlreadyBound(this.owner.presenter);
    }
}
