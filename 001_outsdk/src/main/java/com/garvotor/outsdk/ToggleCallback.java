/*
 * Notified with the checked state after a checkbox toggle is clicked.
 */
package com.garvotor.outsdk;

public interface ToggleCallback {
   void onToggle(boolean checked);
}
