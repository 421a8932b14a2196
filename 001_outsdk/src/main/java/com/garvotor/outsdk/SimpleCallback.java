/*
 * A single no-argument action callback; the title bar uses it as its back-press handler.
 */
package com.garvotor.outsdk;

public interface SimpleCallback {
    public void onAction();
}
