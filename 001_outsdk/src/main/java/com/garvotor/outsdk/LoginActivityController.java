/*
 * Drives the login activity. run prepares the window, creates the LoginTaskRunner and installs a
 * LoginActivityControl on the host by reflection. The static helpers connect the account service
 * and swap in a web view. Screen state is an integer kept in currentState. transitionTo shows or
 * hides the login dialog, the find-password view, the progress view and the action button for
 * states 0, 2, 3 and 4. It records the new state even when it handles nothing. The view fields are
 * not set here and must be filled before any transition runs.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garvotor.outsdk.component.ResizeRelativeLayout;
import com.garvotor.outsdk.login.view.AutoLoginProgress;
import com.garvotor.outsdk.login.view.FindPasswordDialog;
import com.garvotor.outsdk.login.view.LoginInputDialog;
import com.garvotor.sdk.protocols.ActivityControlInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

public final class LoginActivityController implements StateControl, ActivityLauncher {
	
	int appStoreServiceVersion;
	int currentState;
	Intent intent;
	Activity activity;
	/**
	 * Set by the account service connection on connect and cleared on disconnect, so it is null
	 * while no service is bound.
	 */
	AccountService serviceInterface;
	LoginTaskRunner loginRunner;
	ServiceConnection serviceConnection;
	/**
	 * Read by the service connection to log how long binding took.
	 */
	long bindStartTime;
	/**
	 * Set at the start of run and used to log how long the service connection attempt took.
	 */
	long startTime;
	ResourceLoader resourceHelper;
	AutoLoginProgress progressView;
	FindPasswordDialog findPasswordDialog;
	LoginInputDialog loginDialog;
	Button actionButton;
	LinearLayout contentLayout;
	ResizeRelativeLayout rootLayout;
	WebView webView;
	EventReporter eventReporter;
	LinearLayout webContainer;
	boolean screenOrientation;


	/**
	 * The controller starts in state 0.
	 */
	public LoginActivityController() {
		currentState = 0;
	}

	// Replaces the web container with a web view and returns to the initial state.
	static void loadWebView(LoginActivityController controller) {
		controller.webView = new WebView(controller.activity);
		controller.webView.getSettings().setPluginsEnabled(false);
		controller.webView.getSettings().setDefaultTextEncodingName("utf-8");
		controller.webView.setVerticalScrollBarEnabled(false);
		controller.webView.setOnLongClickListener(new WebViewLongClickListener(controller));
		controller.webView.loadUrl("http://static.example/gamezone/index.htm");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1.0F;
		// The web view is added before the container is removed. The transition to 0 with flags -1
		// then hides the dialogs, the progress view and the action button.
		controller.rootLayout.addView(controller.webView, params);
		controller.rootLayout.removeView(controller.webContainer);
		controller.transitionTo(0, -1);
	}

	/**
	 * Records the app store service version, then tries the preferred connector before the
	 * fallback one. If neither is available and connects, nothing is bound and only the cost is
	 * logged.
	 */
	static void tryToConnectAccountService(LoginActivityController controller) {
		controller.appStoreServiceVersion = LoginTypeParser.getAppStoreServiceVersion(controller.activity);
		final String versionMessage = "mAppStoreServiceVer=" + controller.appStoreServiceVersion;
		Logger.debug(versionMessage);
		List<ServiceConnector> connectors = new LinkedList<ServiceConnector>();
		connectors.add(new PreferredServiceConnector(controller));
		connectors.add(new FallbackServiceConnector(controller));
		// Stops at the first connector that is available and connects.
		for (ServiceConnector connector : connectors) {
			if (connector.isAvailable() && connector.connect()) {
				break;
			}
		}
		final String costMessage = "tryToConnectAccountService COST="
				+ (System.currentTimeMillis() - controller.startTime);
		Logger.debug(costMessage);
	}
	
	@Override
	public final int getState() {
		return currentState;
	}

	/**
	 * Every setState goes through transitionTo with flags -1, which gives the full view layout for
	 * that state.
	 */
	@Override
	public final void setState(int newState) {
		transitionTo(newState, -1);
	}

    /**
     * Unknown states change no views but are still stored. Example: transitionTo(2, 3) shows the
     * dialog, hides the find-password and progress views, shows the action button and restores
     * focus. transitionTo(2, -1) does the same without restoring focus.
     */
    @Override
    public final void transitionTo(int newState, int flags) {
        switch (newState) {
            default:
                break;
            // State 0 hides all four views.
            case 0:
            	loginDialog.hide();
            	findPasswordDialog.setVisibility(View.GONE);
            	progressView.hide();
            	actionButton.setVisibility(View.GONE);
                break;
            case 2:
                // Flags 2 only show the dialog and flags 1 only clear its account list.
                // Neither changes the other views, but currentState still becomes 2.
                if (flags == 2) {
                	loginDialog.showDialog();
                    break;
                }
                if (flags == 1) {
                	loginDialog.setAccountList(null);
                    break;
                }
                loginDialog.show();
            	findPasswordDialog.setVisibility(View.GONE);
            	progressView.hide();
            	actionButton.setVisibility(View.VISIBLE);
                // Flags 3 also restore focus in the login dialog.
                if (flags == 3) {
                	loginDialog.restoreFocus();
                    break;
                }
                break;
            // State 3 shows only the find-password view.
            case 3:
            	findPasswordDialog.setVisibility(View.VISIBLE);
            	loginDialog.hide();
            	progressView.hide();
            	actionButton.setVisibility(View.GONE);
                break;

            // State 4 shows the welcome progress for the dialog's current user name, hides the
            // dialog and keeps the action button visible.
            case 4:
            	progressView.showUserWelcome(loginDialog.getUserName());
            	loginDialog.hide();
            	findPasswordDialog.setVisibility(View.GONE);
            	actionButton.setVisibility(View.VISIBLE);
                break;
        }
        currentState = newState;
    }
    
    /**
     * The host must be an Activity that declares setActivityControl. A reflection failure is
     * printed and leaves the control unset, although the window setup has already been applied.
     */
    @Override
    public final void run(ActivityControlInterface activityControlInterface, int requestCode, final Intent intent) {
    	startTime = System.currentTimeMillis();
		this.intent = intent;
		activity = (Activity) activityControlInterface;
		resourceHelper = ResourceLoader.getInstance(activity);
		// The orientation and background extras both default to true when absent.
		screenOrientation = this.intent.getBooleanExtra("screen_orientation", true);
		ScreenUtil.setScreenOrientation(screenOrientation, activity);
		// Window features are requested before any content is set, as Android requires.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().requestFeature(
				Window.FEATURE_PROGRESS);
		
		ScreenUtil.setWindowBackground(
				this.intent.getBooleanExtra("login_bg_transparent", true),
				resourceHelper, activity);
		// Created before the control is installed, because the service connection later stores its
		// account service on it.
		loginRunner = new LoginTaskRunner(activity, this.intent);
		try {
			Class<? extends ActivityControlInterface> clazz =  activityControlInterface.getClass();
			Method m = clazz.getDeclaredMethod("setActivityControl",
			        new Class[] {ActivityControlInterface.class});
			m.invoke(activity, new LoginActivityControl(LoginActivityController.this, activityControlInterface));
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
}
