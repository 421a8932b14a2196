/*
 * Shows a draggable floating icon in its own system overlay window, with a second overlay window
 * holding a four-item menu beside it. The constructor builds both view trees but adds neither to
 * the window manager; attach() adds the icon at a position read from shared preferences. Touches
 * on the icon drive the other steps: a tap opens or closes the menu, a long press reveals a hide
 * button, and a drag moves the window and then snaps it to an edge. Each time the menu closes, is
 * placed or the icon is snapped, the icon's x and y are written back to the same preferences. Menu
 * items either hide the menu and launch an intent cloned from the one given to the constructor, or
 * save a screenshot first.
 */
package com.garvotor.outsdk.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvotor.outsdk.ActionDispatcher;
import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.SettingsCallback;
import com.garvotor.outsdk.StreamUtils;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.ToastUtils;
import com.garvotor.outsdk.ViewUtils;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.StringIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Is its own click, long-click and touch listener; onClick tells the icon, hide button and menu
 * items apart by comparing the view against the stored fields.
 */
public class SettingsView extends LinearLayout implements View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener {
	/**
	 * Static, so it is replaced by each newly constructed instance; it is fetched from the
	 * application context.
	 */
	private static WindowManager windowManager;

	private ImageView iconView;

	/**
	 * Set by ACTION_MOVE once the pointer passes the 20 px threshold and cleared at the end of
	 * every ACTION_UP, so the next gesture starts as a tap.
	 */
	private boolean dragging = false;

	private SettingsCallback listener;

	private ResourceLoader resources;
	/**
	 * Menu backgrounds: bgRight when the menu opens to the right of the icon, bgLeft when it opens
	 * to its left.
	 */
	private Drawable bgRight;
	private Drawable bgLeft;

	/**
	 * Cloned for every launched intent, so the extras added per item never reach this shared
	 * instance.
	 */
	private Intent baseIntent;
    /**
     * Lives in its own overlay window, separate from this view; menuAttached tracks whether that
     * window is currently added.
     */
    private LinearLayout menuLayout;
    private LinearLayout bbsItem;
    private LinearLayout screenshotItem;
    private LinearLayout bindPhoneItem;
    private ImageView screenshotIcon;
    private LinearLayout closeItem;

	/**
	 * Hidden until a long press on the icon; tapping it runs the same launch as the close item.
	 */
	private ImageView hideView;

	/**
	 * Raw screen coordinates of the last ACTION_DOWN, used to tell a drag from a tap.
	 */
	private int downX;
	private int downY;

	/**
	 * Set by onLongClick and cleared on ACTION_DOWN, so the ACTION_UP ending a long press neither
	 * toggles the menu nor hides the button it just showed.
	 */
	private boolean longClicked = false;

	public SettingsView(Context context, Intent intent, SettingsCallback l) {
		super(context);
		baseIntent = intent;
		listener = l;
		// Uses the view's context; the screenshot item later casts that same context to Activity.
		windowManager = (WindowManager) (mContext.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE));

		resources = ResourceLoader.getInstance(context);

		this.setGravity(Gravity.CENTER_VERTICAL);

		bgRight = resources.getDrawable("settings_bg_right.9.png");
		bgLeft= resources.getDrawable("settings_bg_left.9.png");
        
		FrameLayout imageLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams liparams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageLayout.setLayoutParams(liparams);
		iconView = new ImageView(mContext);
		int pad = ViewUtils.dipToPx(mContext, 6);
		iconView.setPadding(pad, pad, pad, pad);
		Drawable normal = resources
				.getDrawable("settings_icon_normal.png");
		Drawable pressed = resources
				.getDrawable("settings_icon_pressed.png");
		// Selected reuses the pressed image, so only two images exist per icon state set.
		Drawable selected = pressed;
		ResourceLoader.setStateDrawables(iconView, normal, pressed, selected);
		imageLayout.addView(iconView);

		hideView = new ImageView(mContext);
		Drawable hideNormal = resources
				.getDrawable("settings_hide_normal.png");
		Drawable hidePressed = resources
				.getDrawable("settings_hide_pressed.png");
		Drawable hideSelected = hidePressed;
		ResourceLoader.setStateDrawables(hideView, hideNormal, hidePressed,
				hideSelected);
		// The hide button is placed at the top-right corner of the icon's frame.
		liparams.gravity = Gravity.RIGHT | Gravity.TOP;
		imageLayout.addView(hideView, liparams);

		hideView.setVisibility(View.GONE);

		this.addView(imageLayout);

		iconView.setOnClickListener(this);
		iconView.setOnTouchListener(this);
		iconView.setOnLongClickListener(this);

		hideView.setOnClickListener(this);

		menuLayout = new LinearLayout(mContext);
		// One params object is shared by all four menu items, giving each the same 8 dp side
		// margins and vertical centring.
		LayoutParams juparams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		juparams.leftMargin = ViewUtils.dipToPx(mContext, 8);
		juparams.rightMargin = ViewUtils.dipToPx(mContext,8);
		juparams.gravity = Gravity.CENTER_VERTICAL;

		bbsItem = new LinearLayout(mContext);
		bbsItem.setOrientation(LinearLayout.VERTICAL);
		bbsItem.setLayoutParams(juparams);
		bbsItem.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView iv = new ImageView(mContext);
		Drawable normalIcon = resources.getDrawable("settings_bbs_normal.png");
		Drawable pressedIcon = resources.getDrawable("settings_bbs_pressed.png");
		ResourceLoader.setStateDrawables(iv, normalIcon, pressedIcon, pressedIcon);
		// The icon is neither clickable nor focusable and copies its parent's pressed state, so a
		// touch anywhere on the item both fires the item's listener and shows the pressed image.
		iv.setClickable(false);
		iv.setFocusable(false);
		iv.setDuplicateParentStateEnabled(true);
		bbsItem.addView(iv);
		bbsItem.setOnClickListener(this);

		TextView tv = new TextView(mContext);
		tv.setText(StringResolver.getString(StringIds.settings_bbs_text));
		tv.setTextSize(10);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		bbsItem.addView(tv, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		menuLayout.addView(bbsItem);


		screenshotItem = new LinearLayout(mContext);
		screenshotItem.setOrientation(LinearLayout.VERTICAL);
		screenshotItem.setLayoutParams(juparams);
		screenshotItem.setGravity(Gravity.CENTER_HORIZONTAL);
		screenshotIcon = new ImageView(mContext);
		normalIcon = resources.getDrawable("settings_screenshot_normal.png");
		pressedIcon = resources.getDrawable("settings_screenshot_pressed.png");
		ResourceLoader.setStateDrawables(screenshotIcon, normalIcon, pressedIcon, pressedIcon);
		screenshotIcon.setClickable(false);
		screenshotIcon.setFocusable(false);
		screenshotIcon.setDuplicateParentStateEnabled(true);
		screenshotItem.addView(screenshotIcon);
		screenshotItem.setOnClickListener(this);

		TextView screenShotText = new TextView(mContext);
		screenShotText.setText(StringResolver.getString(StringIds.settings_screenshot_text));
		screenShotText.setTextSize(10);
		screenShotText.setTextColor(Color.WHITE);
		screenShotText.setGravity(Gravity.CENTER_HORIZONTAL);
		screenshotItem.addView(screenShotText, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		menuLayout.addView(screenshotItem);

		bindPhoneItem = new LinearLayout(mContext);
		bindPhoneItem.setOrientation(LinearLayout.VERTICAL);
		bindPhoneItem.setLayoutParams(juparams);
		bindPhoneItem.setGravity(Gravity.CENTER_HORIZONTAL);
		iv = new ImageView(mContext);
		normalIcon = resources.getDrawable("settings_bind_phone_normal.png");
		pressedIcon = resources.getDrawable("settings_bind_phone_pressed.png");
		ResourceLoader.setStateDrawables(iv, normalIcon,
				pressedIcon, pressedIcon);
		iv.setClickable(false);
		iv.setFocusable(false);
		iv.setDuplicateParentStateEnabled(true);
		bindPhoneItem.addView(iv, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		bindPhoneItem.setOnClickListener(this);

		tv = new TextView(mContext);
		tv.setText(StringResolver.getString(StringIds.settings_bindphone_text));
		tv.setTextSize(10);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		bindPhoneItem.addView(tv, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		menuLayout.addView(bindPhoneItem);


		closeItem = new LinearLayout(mContext);
		closeItem.setOrientation(LinearLayout.VERTICAL);
		closeItem.setLayoutParams(juparams);
		closeItem.setGravity(Gravity.CENTER_HORIZONTAL);
		iv = new ImageView(mContext);
		normalIcon = resources.getDrawable("settings_close_normal.png");
		pressedIcon = resources
				.getDrawable("settings_close_pressed.png");
		ResourceLoader.setStateDrawables(iv, normalIcon, pressedIcon, pressedIcon);
		iv.setClickable(false);
		iv.setFocusable(false);
		iv.setDuplicateParentStateEnabled(true);
		closeItem.addView(iv, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		closeItem.setOnClickListener(this);
		tv = new TextView(mContext);
		tv.setText(StringResolver.getString(StringIds.settings_close_text));
		tv.setTextSize(10);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		closeItem.addView(tv, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		menuLayout.addView(closeItem);

		// Measures now so that onTouch can read the menu and icon widths when placing the menu,
		// before the menu has ever been in a window.
		menuLayout.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Changes visibility only; both overlay windows stay added.
	 */
	public final void hide() {
		this.setVisibility(View.GONE);
		if (menuLayout != null) {
			menuLayout.setVisibility(View.GONE);
		}
	}

	public final void show() {
		this.setVisibility(View.VISIBLE);
		if (menuLayout != null) {
			menuLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Guard flags for the two overlay windows; attach() is a no-op while attached is true.
	 */
	private boolean attached;
	private boolean menuAttached;

	public final void attach() {
		if (!attached) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			// Overlay window that takes no focus and lets touches outside it pass to windows
			// behind, so the host app stays usable around the icon.
			params.type = WindowManager.LayoutParams.TYPE_PHONE;
			params.format = PixelFormat.RGBA_8888;
			params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			params.width = LayoutParams.WRAP_CONTENT;
			// A fixed 53 dp height, the same as attachTo uses, so the icon and menu windows line
			// up vertically.
			params.height = ViewUtils.dipToPx(mContext, 53);
			params.gravity = Gravity.LEFT | Gravity.TOP;

			// A stored value of -1 marks that no position has been saved yet.
			int x = getPrefs().getInt("position_x", -1);
			int y = getPrefs().getInt("position_y", -1);

			// No saved position yet: place the icon at the left edge, vertically centred
			if (x < 0 || y < 0) {
				x = 0;
				// E.g. a 1920 px tall display and a 159 px window (53 dp at density 3) give y =
				// 960 - 79 = 881.
				y = windowManager.getDefaultDisplay().getHeight() / 2
						- params.height / 2;
			}
			params.x = x;
			params.y = y;

			Log.d("SettingsView", "attach(),x = " + x + ",y = " + y);
			try {
				windowManager.addView(this, params);
				// Set only when addView succeeds, so a failed add can be retried by calling
				// attach() again.
				attached = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Tears down both windows, then notifies the listener, then clears attached so attach() can
	 * add the icon again.
	 */
	public final void detach() {
		try {
			windowManager.removeView(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The flag is cleared before removal, so the menu is treated as closed even if removal
			// throws.
			if (menuAttached) {
				menuAttached = false;
				windowManager.removeView(menuLayout);
			}
		} catch (Exception e) {
		}
		if (listener != null) {
			listener.onDetached();
		}
		attached = false;
	}

	/**
	 * Private preferences file holding position_x and position_y, read by attach() and written by
	 * savePosition.
	 */
	private SharedPreferences getPrefs() {
		return mContext.getSharedPreferences("settings_position",Context.MODE_PRIVATE);
	}

	@Override
	public void onClick(View v) {
		if (v == bbsItem) {
			hideMenu();
			ActionDispatcher.openBbs(mContext, baseIntent, null);
		} else if (v == screenshotItem) {
			hideMenu();
            // The drawing cache is read from the Activity's decor view, so a non-Activity context
            // can only show a tip.
            if ( !(mContext instanceof Activity)){
                ToastUtils.show(mContext, StringResolver.getString(StringIds.settings_context_wrong_tip),Toast.LENGTH_LONG,Gravity.BOTTOM);
                return;
            }

			((Activity) mContext).getWindow().getDecorView()
					.setDrawingCacheEnabled(true);
			((Activity) mContext).getWindow().getDecorView().buildDrawingCache();
			Bitmap bitmap = ((Activity) mContext).getWindow().getDecorView()
					.getDrawingCache();

			String screenshotPath = null;
			if (bitmap != null) {
				// Disabled while the file is written; saveScreenshot re-enables it on every path
				// that returns.
				screenshotIcon.setEnabled(false);
	            screenshotPath = saveScreenshot(bitmap);
				String message = "screenshot bitmap, w = " + bitmap.getWidth();
				Logger.debug(message);
			}
			// Runs whether or not a bitmap was captured or saved, so the path passed on may be
			// null.
			ActionDispatcher.openBbsWithAction(mContext, baseIntent, "post_new", screenshotPath);
		} else if (v == bindPhoneItem) {
			hideMenu();
			Intent intent = (Intent) baseIntent.clone();
			// The extra value 21 marks this launch; the close path uses 25 with the same target
			// class.
			intent.putExtra("function_code", 21);
			intent.setClassName(mContext, "com.garvotor.insdk.activity.ContainerActivity");
			try {
				mContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v == closeItem) {
			startContainerActivity();
		} else if (v == hideView) {
			startContainerActivity();
		}
	}

    /**
     * Returns null when storage is not mounted, has under 1 MiB (1,048,576 bytes) free or the file
     * cannot be written. Names have one-second resolution, so two shots in the same second write
     * the same file.
     */
    private String saveScreenshot(Bitmap bmp) {
        final boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        // Each early return restores the icon's enabled state that onClick turned off.
        if (!sdCardExist) {
            ToastUtils.show(mContext, StringResolver.getString(StringIds.settings_sd_card_not_exist),Toast.LENGTH_LONG,Gravity.BOTTOM);
            screenshotIcon.setEnabled(true);
            return null;
        }
        long sdCardPhotoRemainSize = getSdCardAvailableSize();
        // E.g. 4096-byte blocks with 300 free give 1,228,800 bytes, which passes; 200 blocks give
        // 819,200 and fail.
        if (sdCardPhotoRemainSize < 1024 * 1024) {
            ToastUtils.show(mContext, StringResolver.getString(StringIds.settings_sd_card_is_full), Toast.LENGTH_LONG, Gravity.BOTTOM);
            screenshotIcon.setEnabled(true);
            return null;
        }

        File file = new File(Environment.getExternalStorageDirectory(), "dcim/screenshot");
		if(!file.exists())
			file.mkdirs();
		
        final String filePath = file.getAbsolutePath();
        String path = null;
        FileOutputStream out = null;
        try {
        	
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        	String filename = sDateFormat.format(new Date()) + ".png";
        	// Name pattern yyyyMMddHHmmss plus .png, e.g. 20240101120000.png inside
        	// dcim/screenshot.
        	path = filePath.concat(File.separator).concat(filename);
            out = new FileOutputStream(path);
            // PNG is lossless, so the quality argument 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            
            // Asks media scanning to add the new file so it becomes visible to gallery apps.
            MediaScannerConnection.scanFile(mContext, new String[] {path}, null, null);
        } catch (IOException e) {
            e.printStackTrace();
            // On a write error the method returns null, as for the storage checks above.
            path = null;
        } finally {
            StreamUtils.closeQuietly(out);
        }
        screenshotIcon.setEnabled(true);
        return path;
    }
    
  /**
   * Free bytes are available blocks times block size, both longs, so large volumes do not overflow
   * int.
   */
  private long getSdCardAvailableSize() {
      String sdCardPath = Environment.getExternalStorageDirectory().getPath();
      long availableSizeInByte;
      if (sdCardPath == null) {
          // A null path is reported as zero bytes, which makes the caller show the storage-full
          // tip.
          return 0;
      }

      StatFs statFs = new StatFs(sdCardPath);
      long blockSize = statFs.getBlockSize();
      long blocks = statFs.getAvailableBlocks();
      availableSizeInByte = blockSize * blocks;
      return availableSizeInByte;
  }
	
	/**
	 * Starts the container activity with extra value 25, catching launch failures so a tap never
	 * crashes the overlay.
	 */
	private void startContainerActivity() {
		Intent intent = (Intent) baseIntent.clone();
		intent.putExtra("function_code", 25);
		intent.setClassName(mContext, "com.garvotor.insdk.activity.ContainerActivity");
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long press so onClick does not also fire; longClicked then
		// holds off the tap logic in the ACTION_UP that follows.
		longClicked = true;
		boolean shown = false;
		if (hideView != null) {
			hideView.setVisibility(View.VISIBLE);
			shown = true;
		}
		return shown;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		int action = ev.getAction();
		String touchMessage = "onTouch, v = " + v + "action = " + action;
		Logger.debug(touchMessage);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getRawX();
			downY = (int) ev.getRawY();

			longClicked = false;
			break;
		case MotionEvent.ACTION_UP:
			// A plain tap while the hide button shows only hides it again.
			if (!longClicked && hideView.getVisibility() == View.VISIBLE) {
				hideView.setVisibility(View.GONE);
				break;
			} else if (dragging == false) {
				// A tap with the menu open closes it; a tap with it closed opens it, unless the
				// press was long.
				if (menuAttached) {
					hideMenu();
				} else if (!longClicked) {
					WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
					if (params != null) {
						final int screenWidth = windowManager.getDefaultDisplay().getWidth();
						final int screenCenter = screenWidth / 2;
						final int menuWidth = menuLayout.getMeasuredWidth();
						final int imageViewWidth = iconView.getMeasuredWidth();
						Log.d("SettingsView",
								"layout.x = " + params.x + ",layout.y = "
										+ params.y + ",menuWidth = " + menuWidth
										+ ",imageViewWidth =" + imageViewWidth
										+ ",screenCenter = " + screenCenter);

						// Open the menu on the side of the icon that has room; otherwise shift the icon
						if (screenWidth - params.x >= menuWidth + imageViewWidth) {
							attachTo(menuLayout, params.x + imageViewWidth,
									params.y);
							menuLayout.setBackgroundDrawable(bgRight);
					    } else if (params.x >= menuWidth) {
							attachTo(menuLayout, params.x - menuWidth,
									params.y);
							menuLayout.setBackgroundDrawable(bgLeft);
						} else if (params.x < screenCenter) {
							// Neither side fits: with menu 700 and x = 350, offset = |1080 - 350 -
							// 60 - 700| = 30, so the icon moves to 320 and the menu to 380, ending
							// at 1080.
							final int offset = Math.abs(screenWidth - params.x
									- imageViewWidth - menuWidth);
							// The icon window is removed and re-added at the shifted x rather than
							// updated in place.
							windowManager.removeView(this);

							attachTo(this, params.x - offset, params.y);
							attachTo(menuLayout, params.x - offset
									+ imageViewWidth, params.y);
							menuLayout.setBackgroundDrawable(bgRight);
						} else {
							// E.g. menu 700, x = 600: offset = 100, the icon moves to 700 and the
							// menu fills 0 to 700.
							int offset = Math.abs(params.x - menuWidth);
							windowManager.removeView(this);
							attachTo(this, offset + params.x, params.y);
							attachTo(menuLayout, 0, params.y);
							menuLayout.setBackgroundDrawable(bgLeft);
						}
						// params still holds the values read at the tap, so the x saved here is
						// the position from before any shift.
						savePosition(params.x, params.y);
						menuAttached = true;
					}
				}
			} else {
				// Snap the icon to the nearest screen edge after a drag
				WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
				if (params != null && iconView != null) {
					final int screenWidth = windowManager.getDefaultDisplay().getWidth();
					String snapMessage = "snap to left edge...layout.x = "
							+ params.x + "layout.width = "
							+ iconView.getMeasuredWidth();
					Logger.debug(snapMessage);
					// Snaps only within half an icon of an edge: with a 60 px icon on a 1080 px
					// screen, x ≤ 30 becomes 0 and x ≥ 1050 becomes 1020; other x values stay put.
					if (params.x <= iconView.getMeasuredWidth() / 2) {
						params.x = 0;
					} else if (params.x >= screenWidth - iconView.getMeasuredWidth()/2) {
						params.x = screenWidth - iconView.getMeasuredWidth();
					}
					
					windowManager.updateViewLayout(this, params);
					savePosition(params.x, params.y);
				}
			}
			dragging = false;

			break;
		case MotionEvent.ACTION_OUTSIDE:
			break;
		case MotionEvent.ACTION_MOVE:
			// Ignore small movements so that a tap is not taken for a drag
			if (Math.abs((float) downX
					- ev.getRawX()) < 20.0F
					&& Math.abs((float) downY
							- ev.getRawY()) < 20.0F) {
				break;
			} else {
				if (hideView.getVisibility() == View.VISIBLE) {
					hideView.setVisibility(View.GONE);
				}
				if (menuAttached) {
					hideMenu();
				}

				// These are the pointer's coordinates inside the icon; adding them to the window
				// origin moves the window toward the pointer on each move event.
				float x = ev.getX();
				float y = ev.getY();

				String moveMessage = "moveTo,x = " + x + ",y = " + y;
				Logger.debug(moveMessage);
				WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
				if (params != null) {
					params.x = (int) (params.x + x);
					params.y = (int) (params.y + y);
					String layoutMessage = "layout,x = " + params.x
							+ ",y = " + params.y;
					Logger.debug(layoutMessage);
					// Only the lower bound is clamped here; the right edge is handled by the snap
					// on ACTION_UP.
					if (params.y < 0) {
						params.y = 0;
					}
					
					if (params.x < 0) {
						params.x = 0;
					}
					
					windowManager.updateViewLayout(this, params);
				}

				dragging = true;
			}
		}
		return false;
	}

	private void savePosition(int x, int y) {
		SharedPreferences pref = getPrefs();
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("position_x", x);
		editor.putInt("position_y", y);
		// Written synchronously with commit, so attach() reads the new values even if it runs
		// straight after.
		editor.commit();
	}

	/**
	 * Adds view in a new overlay window of the same type, flags and 53 dp height as attach(), at
	 * the given top-left position; failures are only logged.
	 */
	private void attachTo(View view, int x, int y) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = ViewUtils.dipToPx(mContext, 53);
		params.gravity = Gravity.LEFT | Gravity.TOP;

		params.x = x;
		params.y = y;

		Log.d("SettingsView", "attachTo(),x = " + x + ",y = " + y);

		try {
			windowManager.addView(view, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the flag first, then removes the menu window immediately; the position is saved only
	 * when the icon has window layout params.
	 */
	private void hideMenu() {
		menuAttached = false;
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
		if (params != null) {
			try {
				windowManager.removeViewImmediate(menuLayout);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			savePosition(params.x, params.y);
		}
	}

}
