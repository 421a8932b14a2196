/*
 * Runnable that hides its TipBar; TipBar posts it to dismiss itself after a delay.
 */
package com.garvotor.outsdk;

final class HideTipTask implements Runnable {
    final TipBar owner;

    HideTipTask(TipBar tipBar) {
        owner = tipBar;
    }

    @Override
    public final void run() {
        owner.hide();
    }
}
