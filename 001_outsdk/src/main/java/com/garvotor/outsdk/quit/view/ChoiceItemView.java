/*
 * Builds one list row: a horizontal line with vertical padding that holds a centred, unscaled icon
 * and a single-line title indented from it. The icon and title are kept in fields and start empty,
 * and the constructor also keeps the context and its PackageManager.
 */
package com.garvotor.outsdk.quit.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.ViewUtils;

public class ChoiceItemView extends LinearLayout {
  private Context context;
  private PackageManager packageManager;
  private ImageView icon;
  private TextView title;

  public ChoiceItemView(Context context) {
    super(context);
    this.context = context;
    packageManager = this.context.getPackageManager();
    // This is 8 dp in pixels, used above and below the row. The title's left padding doubles it to
    // 16 dp.
    int padding = ViewUtils.dipToPx(context, 8);

    LinearLayout view1 = new LinearLayout(context);
    view1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    view1.setOrientation(LinearLayout.HORIZONTAL);
    view1.setGravity( Gravity.CENTER_VERTICAL);
    view1.setPadding(0, padding, 0, padding);
    addView(view1);

    icon = new ImageView(context);
    icon.setScaleType(ImageView.ScaleType.CENTER);
    icon.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    view1.addView(icon);

    title = new TextView(context);
    title.setSingleLine(true);
    title.setTextColor(0xff353535);
    title.setPadding(padding * 2, 0, 0, 0);
    title.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    view1.addView(title);
  }
}
