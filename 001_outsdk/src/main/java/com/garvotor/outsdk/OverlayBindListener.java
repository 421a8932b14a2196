/*
 * When the overlay's bind flow finishes, it logs the result, removes the overlay view and stops
 * the watchdog so the view is not added again.
 */
package com.garvotor.outsdk;

final class OverlayBindListener implements BindResultListener {
    final BindPhoneOverlay overlay;

    OverlayBindListener(BindPhoneOverlay overlay2) {
        this.overlay = overlay2;
    }

    @Override
    public final void onFinished(String result) {
        Logger.debug("onFinished=" + result);
        this.overlay.hide();
        this.overlay.watchdog.cancelCheck();
    }
}
