/*
 * Called by the list's load tasks and its header button to ask for the previous or the next batch.
 */
package com.garvotor.outsdk;

public interface LoadListener
{
    void onLoadPrevious();

    void onLoadNext();
}
