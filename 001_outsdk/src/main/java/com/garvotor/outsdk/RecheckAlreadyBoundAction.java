package com.garvotor.outsdk;

/**
 * Runs after a login refresh. It repeats the bind request for the owner's presenter and ignores
 * the result.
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
