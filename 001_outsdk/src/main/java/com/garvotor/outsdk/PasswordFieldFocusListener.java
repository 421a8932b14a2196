/*
 * On gaining focus, validates the typed name, marks the password as focused, and hides the
 * password clear button if the name or the password is empty. On losing focus, it defers to
 * onFieldFocusLost.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;
import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterName;

public final class PasswordFieldFocusListener implements View.OnFocusChangeListener {
   final RegisterName registerName;

   public PasswordFieldFocusListener(RegisterName registerName) {
      super();
      this.registerName = registerName;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      if(hasFocus) {
         String name = RegisterName.getNameEdit(this.registerName).getText().toString();
         RegisterName.checkName(this.registerName, name);
         RegisterName.setPasswordFocused(this.registerName, true);
         // The clear button is only ever hidden here, never shown; it stays hidden while either
         // field is empty.
         if(TextUtils.isEmpty(name) || TextUtils.isEmpty(RegisterName.getPasswordEdit(this.registerName).getText().toString())) {
            RegisterName.getPasswordClearButton(this.registerName).setVisibility(View.GONE);
         }

         return;
      }

      RegisterName.onFieldFocusLost(this.registerName);
   }
}
