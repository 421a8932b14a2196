/*
 * Receives the result string when a phone-binding flow finishes; OverlayBindListener is one
 * implementation.
 */
package com.garvotor.outsdk;

public interface BindResultListener {
    void onFinished(String str);
}
