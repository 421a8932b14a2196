/*
 * A single-method callback that receives a success flag, which can be null because it is a
 * Boolean, and a data string.
 */
package com.garvotor.outsdk;

public interface ResultListener
{
    void onResult(Boolean success, String data);
}
