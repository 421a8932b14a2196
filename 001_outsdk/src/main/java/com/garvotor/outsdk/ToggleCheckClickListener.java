/*
 * On click, reads the current state of the layout's experience checkbox, reports it to the
 * callback and then saves it through InstallPreferences with the host context.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterMainLayout;

public final class ToggleCheckClickListener implements View.OnClickListener {
    final RegisterMainLayout layout;
    final ToggleCallback callback;

    public ToggleCheckClickListener(RegisterMainLayout layout, ToggleCallback callback) {
        super();
        this.layout = layout;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        boolean checked = RegisterMainLayout.getExperienceCheckBox(this.layout).isChecked();
        // The callback must be non-null; a null callback throws NullPointerException before the
        // state is saved.
        this.callback.onToggle(checked);
        InstallPreferences.saveExperienceChecked(RegisterMainLayout.getHostContext(this.layout), checked);
    }
}
