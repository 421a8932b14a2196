/*
 * Gives code-built views their layout sizes in dp and their backgrounds or images by asset name,
 * for one activity. Every size goes through toPx and every asset lookup goes through the loader
 * obtained for that activity in the constructor.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Sizes in dp and backgrounds by asset name for views built in code.
 */
public final class LayoutHelper {
    private final Activity activity;

    /**
     * The loader ResourceLoader.getInstance returns for this activity. It is public, so callers
     * can fetch drawables from it directly.
     */
    public final ResourceLoader assetLoader;

    public LayoutHelper(Activity activity) {
        this.activity = activity;
        this.assetLoader = ResourceLoader.getInstance(activity);
    }

    /** MATCH_PARENT and WRAP_CONTENT (negative) pass unchanged. */
    public int toPx(int dp) {
        // A width of 0 is not negative, so it goes through dip2px like 48 does, while -1 and -2
        // are returned unchanged.
        return dp < 0 ? dp : ViewUtils.dip2px(activity, dp);
    }

    /**
     * Both sizes pass through toPx, so callers may mix dp numbers with MATCH_PARENT or
     * WRAP_CONTENT in one call.
     */
    public RelativeLayout.LayoutParams relativeParams(int width, int height) {
        return new RelativeLayout.LayoutParams(toPx(width), toPx(height));
    }

    public LinearLayout.LayoutParams linearParams(int width, int height) {
        return new LinearLayout.LayoutParams(toPx(width), toPx(height));
    }

    public void setBackgroundDrawable(View view, Drawable drawable) {
        view.setBackgroundDrawable(drawable);
    }

    public void setBackgroundAsset(View view, String asset) {
        view.setBackgroundDrawable(assetLoader.getDrawable(asset));
    }

    /**
     * The three asset names go to the loader unchanged, and the loader builds the state background
     * on the view.
     */
    public void setStateBackground(View view, String normal, String pressed, String selected) {
        assetLoader.setStateBackground(view, normal, pressed, selected);
    }

    /** On mdpi screens the asset is taken from "Mdpi/". */
    public void setBackgroundAssetMdpi(View view, String asset) {
        setBackgroundAsset(view, ViewUtils.isMdpi(activity) ? "Mdpi/" + asset : asset);
    }

    public void setImageAsset(ImageView view, String asset) {
        view.setImageDrawable(assetLoader.getDrawable(asset));
    }
}
