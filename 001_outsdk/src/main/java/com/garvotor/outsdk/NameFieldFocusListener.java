/*
 * Reacts to focus changes on the registration name field. On gaining focus it forces the soft
 * keyboard visible, shows the name hint if the field is empty and marks the password field as not
 * focused. On losing focus it hands off to RegisterName.onFieldFocusLost.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.garvotor.outsdk.register.rapid.RegisterName;

public final class NameFieldFocusListener implements View.OnFocusChangeListener {
   final RegisterName registerName;

   public NameFieldFocusListener(RegisterName registerName) {
      super();
      this.registerName = registerName;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      if(hasFocus) {
         RegisterName.getActivity(this.registerName).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
         ViewUtils.showSoftInput(RegisterName.getActivity(this.registerName), RegisterName.getNameEdit(this.registerName));
         if(TextUtils.isEmpty(String.valueOf(RegisterName.getNameEdit(this.registerName).getText()))) {
            RegisterName.showNameHint(this.registerName);
         }

         RegisterName.setPasswordFocused(this.registerName, false);
         // The clear button is hidden only when the field is empty; non-empty text leaves its
         // visibility as it was.
         if(TextUtils.isEmpty(RegisterName.getNameEdit(this.registerName).getText().toString())) {
            RegisterName.getNameClearButton(this.registerName).setVisibility(View.GONE);
         }

         return;
      }

      RegisterName.onFieldFocusLost(this.registerName);
   }
}
