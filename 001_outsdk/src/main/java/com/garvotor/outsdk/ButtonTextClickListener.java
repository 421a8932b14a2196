package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.cservice.LoadButton;

/**
 * Switches the load button to its loading look, then reports the load click.
 */
public final class ButtonTextClickListener implements View.OnClickListener
{
    final LoadButton button;
    
    public ButtonTextClickListener(LoadButton button)
    {
        this.button = button;
    }

    @Override
	public final void onClick(View view)
    {
        button.bringChildToFront(LoadButton.getProgressBar(button));
        // The progress bar is brought to the front first so it is drawn on top.
        view.setVisibility(View.INVISIBLE);
        LoadButton.getProgressBar(button).setVisibility(View.VISIBLE);
        if(LoadButton.getBtnClickListener(button) != null)
        {
            LoadButton.getBtnClickListener(button).onBtnClick("load_btn_to_load");
        }
    }
}
