/*
 * A TextView that acts as a check box: it keeps its own checked flag and shows one of two state
 * images through ResourceLoader, from the Mdpi/ folder on mdpi screens and the top level
 * otherwise. The constructor starts it unchecked and clickable with no image until setChecked
 * runs; setChecked sets the flag, swaps the image and can attach the internal
 * CheckBoxClickListener, while listeners set from outside are wrapped in CheckBoxClickWrapper.
 */
package com.garvotor.outsdk.register.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garvotor.outsdk.CheckBoxClickListener;
import com.garvotor.outsdk.CheckBoxClickWrapper;
import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.ViewUtils;

public class CustomCheckBox extends TextView {
    private ResourceLoader resources;
    private View.OnClickListener clickListener;
    private boolean checked;
    private Context context;

    public CustomCheckBox(Context context) {
        this(context, null);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        checked = false;
        clickListener = new CheckBoxClickListener(this);
        resources = ResourceLoader.getInstance(context);
        setClickable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        this.context = context;
    }

    // Accessors used by the click listener classes.
    public static boolean getChecked(CustomCheckBox box) {
        return box.checked;
    }

    public static View.OnClickListener getClickListener(CustomCheckBox box) {
        return box.clickListener;
    }

    public final boolean isChecked() {
        return checked;
    }
    
    /**
     * Two choices give four image names, e.g. checked on a non-mdpi screen loads box_on.png and
     * unchecked on mdpi loads Mdpi/box_off.png.
     */
    public void setChecked(boolean value, boolean installListener) {
        checked = value;
        if (ViewUtils.isMdpi(context)) {
            
            if (checked) {
                resources.setCompoundDrawables(this, "Mdpi/box_on.png", null, null, null);
            } else {
                resources.setCompoundDrawables(this, "Mdpi/box_off.png", null, null, null);
            }
        } else {
            if (checked) {
                resources.setCompoundDrawables(this, "box_on.png", null, null, null);
            } else {
                resources.setCompoundDrawables(this, "box_off.png", null, null, null);
            }
        }
        // Calls super directly so the internal listener is attached unwrapped; the override below
        // would wrap it.
        if (installListener) {
            super.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Every outside listener is wrapped together with this box, so CheckBoxClickWrapper stands
        // between the click and the caller's listener.
        super.setOnClickListener(new CheckBoxClickWrapper(this, listener));
    }
}
