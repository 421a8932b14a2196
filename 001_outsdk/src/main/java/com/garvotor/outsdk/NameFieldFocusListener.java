package com.garvotor.outsdk;

import android.text.TextUtils;
import android.view.View;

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
         // 4 = SOFT_INPUT_STATE_VISIBLE
         RegisterName.getActivity(this.registerName).getWindow().setSoftInputMode(4);
         ViewUtils.showSoftInput(RegisterName.getActivity(this.registerName), ((View)RegisterName.getNameEdit(this.registerName)));
         if(TextUtils.isEmpty(String.valueOf(RegisterName.getNameEdit(this.registerName).getText()))) {
            RegisterName.showNameHint(this.registerName);
         }

         RegisterName.setPasswordFocused(this.registerName, false);
         if(TextUtils.isEmpty(RegisterName.getNameEdit(this.registerName).getText().toString())) {
            RegisterName.getNameClearButton(this.registerName).setVisibility(8);
         }

         return;
      }

      RegisterName.onFieldFocusLost(this.registerName);
   }
}
