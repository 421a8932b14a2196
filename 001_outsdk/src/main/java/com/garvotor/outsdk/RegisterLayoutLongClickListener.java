/*
 * Long-click listener built around a RegisterMainLayout; onLongClick reports each long press as
 * already handled to the Android view system.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterMainLayout;

public final class RegisterLayoutLongClickListener implements View.OnLongClickListener {
   final RegisterMainLayout layout;

   public RegisterLayoutLongClickListener(RegisterMainLayout layout) {
      super();
      this.layout = layout;
   }

   // Consumes every long click so no default action runs.
   @Override
   public final boolean onLongClick(View view) {
      return true;
   }
}
