/*
 * Receives the result map from a finished account registration attempt.
 */
package com.garvotor.outsdk;

import java.util.Map;

public interface RegisterResultCallback {
    void onResult(Map result);
}
