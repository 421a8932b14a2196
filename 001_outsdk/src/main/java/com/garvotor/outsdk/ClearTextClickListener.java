/*
 * Click listener that empties the name text field of the RegisterName screen it was built with.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterName;

public final class ClearTextClickListener implements View.OnClickListener {
   final RegisterName registerName;

   public ClearTextClickListener(RegisterName registerName) {
      super();
      this.registerName = registerName;
   }

   @Override
   public final void onClick(View view) {
      RegisterName.getNameEdit(this.registerName).setText("");
   }
}
