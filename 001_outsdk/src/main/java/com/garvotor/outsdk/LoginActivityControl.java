/*
 * Drives one of two screens, chosen by the constructor: one constructor sets controller, the other
 * sets starter, and the one not set stays null. Every callback checks starter first.
 * onCreateControl builds the views and then tries to connect the account service.
 * onActivityResultControl handles the register screen's reply. onDestroyControl unbinds and
 * removes the bind_target extra before the base class runs.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvotor.outsdk.component.ResizeRelativeLayout;
import com.garvotor.outsdk.login.view.AnonymousLoginProgress;
import com.garvotor.outsdk.login.view.AutoLoginProgress;
import com.garvotor.outsdk.login.view.FindPasswordDialog;
import com.garvotor.outsdk.login.view.LoginInputDialog;
import com.garvotor.sdk.protocols.ActivityControlInterface;

/**
 * The control of the login screens. For the login screen (LoginActivityController) it builds the
 * views, reaches the accounts, logs in with a registered account handed back by the register
 * screen (request 102) and unbinds on destroy. For register-then-login (LoginActivityStarter) it
 * shows the progress, opens the register screen and logs in with its result; the activity then
 * finishes with the login result.
 */
public final class LoginActivityControl extends BaseActivityControl {
	/**
	 * Serves both as the request code and as the result code expected back. A reply counts as a
	 * registration only when both equal 102 and data is not null.
	 */
	public static final int REGISTER_REQUEST = 102;

	private final LoginActivityController controller;
	private final LoginActivityStarter starter;

	public LoginActivityControl(LoginActivityController controller, ActivityControlInterface original) {
		super(original);
		this.controller = controller;
		this.starter = null;
	}

	public LoginActivityControl(LoginActivityStarter starter, ActivityControlInterface original) {
		super(original);
		this.controller = null;
		this.starter = starter;
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		if (starter != null) {
			Activity activity = starter.activity;
			starter.presenter = EventReporter.getInstance();
			starter.rootLayout = new RelativeLayout(activity);
			// The progress view is the only child of the register-then-login root layout.
			starter.progress = new AnonymousLoginProgress(activity);
			starter.rootLayout.addView(starter.progress);
			starter.loginHelper = new LoginTaskRunner(activity, starter.intent);
			activity.setContentView(starter.rootLayout);
			// The service connection is attempted only after the content view is set.
			LoginActivityStarter.tryToConnectAccountService(starter);
			return;
		}
		LoginActivityController c = controller;
		Activity activity = c.activity;
		c.eventReporter = EventReporter.getInstance();
		c.rootLayout = new ResizeRelativeLayout(activity);
		// The root reports height changes to KeyboardResizeListener, which hides webContainer
		// while the keyboard shrinks the layout.
		c.rootLayout.setOnResizeListener(new KeyboardResizeListener(c));
		c.webContainer = new LinearLayout(activity);
		c.rootLayout.addView(c.webContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		c.contentLayout = new LinearLayout(activity);
		c.contentLayout.setGravity(android.view.Gravity.CENTER);
		// contentLayout is added after webContainer and both fill the parent, so the dialogs draw
		// over the web area.
		c.rootLayout.addView(c.contentLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// The dialog gets the controller too, and the root layout is set as its main layout
		// parent.
		c.loginDialog = new LoginInputDialog(activity, c.intent, c.loginRunner, c);
		c.loginDialog.setMainLayoutParent(c.rootLayout);
		c.findPasswordDialog = new FindPasswordDialog(activity, c.intent, c);
		c.contentLayout.addView(c.loginDialog);
		c.contentLayout.addView(c.findPasswordDialog);
		c.progressView = new AutoLoginProgress(activity, c);
		c.rootLayout.addView(c.progressView);
		c.actionButton = new Button(activity);
		c.actionButton.setText(StringResolver.getString(StringIds.game_zone));
		c.actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LoginActivityController.loadWebView(controller);
			}
		});
		// The button sits at the bottom of the root layout and opens the web view through the
		// controller.
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		c.rootLayout.addView(c.actionButton, buttonParams);
		activity.setContentView(c.rootLayout);
		// The initial transition and the service connection run after setContentView, once every
		// view built above exists.
		c.transitionTo(0, -1);
		LoginActivityController.tryToConnectAccountService(c);
	}

	@Override
	public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
		// Example: requestCode 102, resultCode 102 and non-null data is a registration. A
		// different result code, or missing data, is not.
		boolean registered = requestCode == REGISTER_REQUEST && resultCode == REGISTER_REQUEST && data != null;
		if (starter == null) {
			if (registered) {
				// On the login screen, a registration fills the login dialog with the returned
				// name, password and type. Any other reply is ignored.
				controller.loginDialog.loginWithCredentials(data.getStringExtra("login_name"),
						data.getStringExtra("login_pwd"), data.getStringExtra("login_type"));
			}
			return;
		}
		if (!registered) {
			// Register-then-login finishes with a null result when no registration came back.
			starter.finishWithResult(null);
			return;
		}
		starter.loginName = data.getStringExtra("login_name");
		starter.password = data.getStringExtra("login_pwd");
		starter.extra = data.getStringExtra("login_type");
		// The type is stored in a static field, so it applies to every LoginParams until it is set
		// again.
		LoginParams.setLoginType(starter.extra);
		LoginParams params = new LoginParams();
		params.setUserName(starter.loginName);
		// The password is sent as its lower-case MD5 hex, not as the plain text.
		params.setPassword(Md5Util.md5(starter.password));
		starter.progress.show();
		// The callback keeps the starter, so the login result can finish the activity.
		starter.callback = new LoginResultCallback(starter);
		starter.loginHelper.runTask(starter.callback, params, false, true);
	}

	@Override
	public void onBackPressedControl() {
		if (starter != null) {
			// While the register-then-login progress runs, back does nothing.
			if (!starter.progress.isInProgress()) {
				super.onBackPressedControl();
			}
			return;
		}
		int state = controller.getState();
		// States 3 and 4 go back to state 2 instead of leaving. In other states back leaves only
		// when no login is in progress.
		if (state == 3 || state == 4) {
			controller.setState(2);
		} else if (!controller.loginDialog.isLoginInProgress()) {
			super.onBackPressedControl();
		}
	}

	@Override
	public void onDestroyControl() {
		if (starter != null) {
			// Unbinds only when an account service is held. bind_target is removed from the intent
			// either way.
			if (starter.accountService != null) {
				starter.activity.unbindService(starter.connection);
			}
			starter.intent.removeExtra("bind_target");
		} else {
			if (controller.serviceInterface != null) {
				controller.activity.unbindService(controller.serviceConnection);
			}
			controller.intent.removeExtra("bind_target");
		}
		super.onDestroyControl();
	}
}
