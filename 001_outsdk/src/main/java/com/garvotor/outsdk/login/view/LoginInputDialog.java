/*
 * Builds and runs a login panel for an account name and password, as a RelativeLayout hosted by an
 * activity. Startup has a fixed order. setMainLayoutParent comes first. showDialog then asks the
 * LoginTaskRunner for account names, and setAccountList creates the AccountManager and posts a
 * LoginInputRunnable. buildLayout, reached through createLayout, needs both the parent and the
 * store. doLogin turns the fields and the flags isRememberPwd, isPwdEncoded and pendingToken into
 * LoginParams for a DialogLoginTask. handleLoginResult then either saves the account and finishes
 * the activity or shows an error tip. Static methods at the end expose private state to listener
 * classes that receive this instance.
 */
package com.garvotor.outsdk.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.AppState;
import com.garvotor.outsdk.LoginActivityControl;
import com.garvotor.outsdk.LoginTask;
import com.garvotor.outsdk.UserRemovedListener;
import com.garvotor.outsdk.AccountManager;
import com.garvotor.outsdk.AccountEntry;
import com.garvotor.outsdk.AccountNamesListener;
import com.garvotor.outsdk.UserNameAdapter;
import com.garvotor.outsdk.ActionDispatcher;
import com.garvotor.outsdk.BindPhoneLauncher;
import com.garvotor.outsdk.ForegroundMonitor;
import com.garvotor.outsdk.LoginParams;
import com.garvotor.outsdk.DeleteUserNameListener;
import com.garvotor.outsdk.ViewIds;
import com.garvotor.outsdk.CaptchaCallback;
import com.garvotor.outsdk.SecurityFocusListener;
import com.garvotor.outsdk.NameTextWatcher;
import com.garvotor.outsdk.NameClearListener;
import com.garvotor.outsdk.PwdTextWatcher;
import com.garvotor.outsdk.NameFocusListener;
import com.garvotor.outsdk.PwdFocusListener;
import com.garvotor.outsdk.DialogLoginTask;
import com.garvotor.outsdk.AccountRemoveRunnable;
import com.garvotor.outsdk.InputKeyListener;
import com.garvotor.outsdk.DropDownCallbackImpl;
import com.garvotor.outsdk.LoginClickListener;
import com.garvotor.outsdk.LoginEditorActionListener;
import com.garvotor.outsdk.UserListItemClickListener;
import com.garvotor.outsdk.RemoteNamesCallback;
import com.garvotor.outsdk.RemoveUserCallback;
import com.garvotor.outsdk.LoginInputRunnable;
import com.garvotor.outsdk.StateControl;
import com.garvotor.outsdk.WelcomeToast;
import com.garvotor.outsdk.AccountSessionStore;
import com.garvotor.outsdk.ResourceLoader;
import com.garvotor.outsdk.EventReporter;
import com.garvotor.outsdk.BaseTask;
import com.garvotor.outsdk.CaptchaRequestTask;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.Md5Util;
import com.garvotor.outsdk.ViewUtils;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.StringIds;
import com.garvotor.outsdk.LoginTaskRunner;
import com.garvotor.sdk.protocols.ActivityInitInterface;

import java.util.Hashtable;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor fixes the width at 320 dp. Every child view field stays null until buildLayout
 * runs, so methods that touch views must not be called before createLayout.
 */
public class LoginInputDialog extends RelativeLayout {
	private Activity activity;

	/**
	 * Runs login tasks through runTask and fetches the account list through fetchAccountList.
	 * shouldAutoLogin also reads its accountService field to pick which auto-login rule applies.
	 */
	private LoginTaskRunner loginManager;

	private ResourceLoader resourceLoader;

	private EventReporter statistics;

	private UserRemovedListener viewCallback;

	private EditText userNameInput;
	private EditText pwdInput;

	private ImageView clearNameButton;
	private ImageView clearPwdButton;

	/**
	 * Progress view shown during auto logins and logins without a remembered password. buildLayout
	 * replaces whatever setManualLoginProgress stored with a fresh instance. hide and
	 * isLoginInProgress tolerate null for calls made before that.
	 */
	private ManualLoginProgress loginProgress;

	private ImageView dropDownArrow;

	private Button registerButton;
	private Button loginButton;

	private TextView errorTipText;

	/**
	 * Holds the last open state passed to setDropDownVisible while the adapter had entries. It is
	 * also set from outside through setDropDownShown and read by isDropDownOpen.
	 */
	private boolean isDropDownShown = false;

	/**
	 * Defaults to true, and fillLastAccount and clearUserName reset it to true. After a successful
	 * login it decides whether a password, the auto marker or the none marker is saved. In doLogin
	 * it decides whether the progress view is shown.
	 */
	private boolean isRememberPwd = true;
	/**
	 * Copied from the argument of each doLogin call. handleLoginResult reads it later to choose
	 * how the account is saved and whether the welcome toast appears.
	 */
	private boolean autoLoginFlag;
	/**
	 * When true, getEncodedPwd hashes the typed password. When false, it ignores the field and
	 * returns the password already stored for the user name. That is how a pre-filled, truncated
	 * password still logs in.
	 */
	private boolean isPwdEncoded = false;

	private EditText securityCodeInput;
	private LoginTask loginTask;
	/**
	 * Only stored and read through setRemovalPending and isRemovalPending.
	 */
	private boolean removalPending = false;
	/**
	 * Receives setState(4) from doLogin when a login with a remembered password runs without the
	 * progress view.
	 */
	private StateControl dialogCallback;

	private TextView userNameLabel;

	private TextView pwdLabel;

	private TextView rememberPwdCheckBox;

	private TextView forgetPwdText;
	private TextView securityCodeLabel;
	private TextView captchaHintText;
	private ImageView captchaImage;
	private LinearLayout captchaContainer;

	/**
	 * Maps an asset path to its loaded Drawable, so repeated swaps of the drop-down arrow
	 * background do not reload images.
	 */
	private Hashtable drawableCache = new Hashtable();

	private AccountNamesListener accountNamesListener;

	/**
	 * Null until setAccountList runs. buildLayout, fillLastAccount, focus handling, saving and
	 * shouldAutoLogin all dereference it.
	 */
	private AccountManager accountStore;

	/**
	 * Launch intent of the host activity. Its function_code extra steers the result path and
	 * auto-login, and show and hide write its last_state_is_showing extra.
	 */
	private Intent intent;

	/**
	 * Captcha token set through setPendingToken. When it is non-empty, doLogin sends it together
	 * with the typed security code.
	 */
	private String pendingToken = null;

	private BaseTask captchaListener = new CaptchaCallback(this);

	private View.OnKeyListener keyListener = new InputKeyListener(this);

	private DeleteUserNameListener dropDownCallback = new DropDownCallbackImpl(this);

	private View.OnClickListener clickListener = new LoginClickListener(this);

	private TextView.OnEditorActionListener editorActionListener = new LoginEditorActionListener(this);

	/**
	 * Time in milliseconds of the latest showDialog call, exposed through getLastShowTime.
	 */
	private long lastShowTime;

	/**
	 * Bound to the looper of the thread that constructs the panel. setAccountList posts the
	 * delayed LoginInputRunnable on it.
	 */
	private Handler handler = new Handler();

	/**
	 * Added to mainLayoutParent rather than to this panel, so it can overlay the fields below the
	 * name box. setDropDownLayoutVisible derives its margins from window coordinates.
	 */
	private LinearLayout dropDownContainer;

	private ListView dropDownList;

	private UserNameAdapter dropDownAdapter;

	private LinearLayout contentLayout;

	private ImageView logoImage;

	private RelativeLayout memoryPwdRow;

	private RelativeLayout memoryPwdLayout;

	private RelativeLayout securityLayout;

	private RelativeLayout contentContainer;

	private RelativeLayout buttonLayout;

	private RelativeLayout mainInputLayout;

	private RelativeLayout mainLayoutParent;

	/**
	 * Shared layout params of the name clear button. fillLastAccount raises their right margin
	 * from 12 dp to 48 dp when account history exists, which places the button left of the
	 * drop-down arrow.
	 */
	private RelativeLayout.LayoutParams clearButtonParams;

	/**
	 * Stores the collaborators and fetches singletons, but creates no child views. buildLayout
	 * must still run before any method that touches the fields.
	 */
	public LoginInputDialog(Activity activity, Intent intent,
			LoginTaskRunner loginRunner, StateControl stateControl) {
		super(activity);

		this.activity = activity;
		this.intent = intent;
		this.loginManager = loginRunner;
		this.dialogCallback = stateControl;

		// The asset loader and event reporter are fetched once here. doLogin later sends the login
		// type and a commit to the reporter.
		this.resourceLoader = ResourceLoader.getInstance(this.activity);
		this.statistics = EventReporter.getInstance();
		// Only the width is fixed: 320 dp converted to pixels for this screen density. The height
		// wraps the content built later.
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				ViewUtils.dip2px(this.activity, 320.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(localLayoutParams);

		// The callbacks exist before any view, so showDialog can pass accountNamesListener to the
		// runner even before buildLayout has run.
		this.accountNamesListener = new RemoteNamesCallback(this);

		this.viewCallback = new RemoveUserCallback(this);
	}

	/**
	 * Fills the fields from a stored entry whose password is a stored value or one of the markers
	 * none and auto. Each case also sets the remember flag and the static login type (2, 3 or 5),
	 * which doLogin and the reporter read later. Returns without change if the fields are not
	 * built yet.
	 */
	private void fillAccountFromStore(String name, String password) {
		if ((this.userNameInput == null) || (this.pwdInput == null))
			return;

		this.userNameInput.setText(name);
		this.userNameInput.setSelection(name.length());
		if ("none".equals(password)) {
			this.isRememberPwd = false;
			LoginParams.setLoginType("2");
		} else if ("auto".equals(password)) {
			this.isRememberPwd = true;
			LoginParams.setLoginType("5");
		} else {
			this.isRememberPwd = true;
			// Shows at most the first 10 characters. A 32-character stored value shows its first
			// 10 with the cursor at 10; a 6-character value shows whole with the cursor at 6. The
			// shown text is never sent, because isPwdEncoded is cleared and getEncodedPwd reads
			// the stored value by name.
			this.pwdInput.setText(password.substring(0, Math.min(10, password.length())));

			this.pwdInput.setSelection(password.length() < 10 ? password
					.length() : 10);

			this.isPwdEncoded = false;
			LoginParams.setLoginType("3");
		}

		// Marks the name as the selected row of the drop-down. The adapter must already exist, so
		// this only works after buildLayout.
		setDropDownSelection(name);
	}

	/**
	 * Shows or hides the account drop-down and swaps the arrow images to match. It does nothing
	 * before the adapter exists. When the adapter has no names it hides both the arrow and the
	 * list, whatever the argument.
	 */
	private void setDropDownVisible(boolean paramBoolean) {
		if (this.dropDownAdapter == null) {
			return;
		}

		int i = this.dropDownAdapter.getCount();

		if (i == 0) {
			this.dropDownArrow.setVisibility(View.GONE);
			setDropDownLayoutVisible(false);
			return;
		}

		this.dropDownArrow.setVisibility(View.VISIBLE);

		// Recorded only on this non-empty path, so an empty list leaves the previous value
		// unchanged.
		this.isDropDownShown = paramBoolean;

		setDropDownLayoutVisible(paramBoolean);

		if (paramBoolean) {
			// The list height is recomputed on every open, because the name count can change after
			// removals.
			resizeDropDownList(this.activity, i);
		}

		// An open drop-down uses the asset names ending in an underscore, a closed one the plain
		// names. Mdpi screens take both sets from the Mdpi folder.
		if (ViewUtils.isMdpi(this.activity)) {
			if (paramBoolean)
				setButtonBackgrounds(this.dropDownArrow,
						"Mdpi/dropdown_btn_normal_.png",
						"Mdpi/dropdown_btn_press_.png",
						"Mdpi/dropdown_btn_press_.png");
			else {
				setButtonBackgrounds(this.dropDownArrow,
						"Mdpi/dropdown_btn_normal.png",
						"Mdpi/dropdown_btn_press.png",
						"Mdpi/dropdown_btn_press.png");
			}
		} else if (paramBoolean)
			setButtonBackgrounds(this.dropDownArrow, "dropdown_btn_normal_.png",
					"dropdown_btn_press_.png", "dropdown_btn_press_.png");
		else
			setButtonBackgrounds(this.dropDownArrow, "dropdown_btn_normal.png",
					"dropdown_btn_press.png", "dropdown_btn_press.png");
	}

	/**
	 * Handles the server reply to a login and returns true only when errno is 0. Then it records
	 * the user, saves the account according to the remember and auto flags, passes the reply to
	 * the host and finishes the activity. Any other errno shows an error tip and returns false. A
	 * null reply shows the generic failure tip. A JSONException is printed and also yields false.
	 */
	private boolean handleLoginResult(JSONObject paramJSONObject) {
		boolean bool = false;
		if (paramJSONObject != null)
			try {
				// remove both reads and deletes errno; it is written back below as error_code, so
				// the host never sees an errno key. The value must be stored as an Integer for
				// this cast.
				int errno = ((Integer) paramJSONObject.remove("errno")).intValue();
				if (errno == 0) {
					JSONObject localJSONObject = (JSONObject) paramJSONObject
							.remove("user");
					if (localJSONObject != null) {
						String qid = localJSONObject.optString("qid");
						// The session, phone-binding and monitor steps run only when the user
						// object has a non-empty qid. Without a qid the reply still counts as a
						// success.
						if (!TextUtils.isEmpty(qid)) {
							String loginType = LoginParams.getLoginType();
							Logger.debug(loginType);
							boolean isMobileLogin;
							// Login types 1 and 6 go to BindPhoneLauncher as a mobile login; every
							// other type goes as false.
							if (loginType.equals("1") || loginType.equals("6"))
								isMobileLogin = true;
							else {
								isMobileLogin = false;
							}

							String inputName = getUserName();
							String username = localJSONObject
									.optString("username");
							String nickname = localJSONObject
									.optString("nickname");
							String loginEmail = localJSONObject
									.optString("loginemail");
							new BindPhoneLauncher(this.activity).startBind(
									inputName, username, nickname, loginEmail,
									qid, isMobileLogin);

							AccountSessionStore.getInstance(this.activity, this.intent)
									.setQid(qid);

							ForegroundMonitor m_monitor = ForegroundMonitor
									.getInstance(this.activity
											.getApplicationContext());

							m_monitor.submit(qid);
						}
					}
					// Reshapes the reply for the host. errno becomes error_code and data moves to
					// content; user was already removed above when present.
					paramJSONObject.put("error_code", errno);

					paramJSONObject.put("content",
							paramJSONObject.remove("data"));
					// Remember off stores the none marker. Remember on with an auto login stores
					// the getEncodedPwd value. Remember on with a manual login also stores that
					// value when isLastAutoLogin is true, and otherwise the auto marker. Example:
					// a manual login with remember on and isLastAutoLogin false saves the name
					// with auto.
					if (this.isRememberPwd) {
						if (this.autoLoginFlag) {
							saveAccount();
						} else if (this.accountStore.isLastAutoLogin()) {
							saveAccount();
						} else {
							saveAccountAuto();
						}
					} else
						saveAccountNone();
					// Rebuilds the drop-down from the history as it stands after the save above.
					initDropDownList();
					
					// Function code 16 returns the reply through setResult with result code 106
					// and a data extra. Every other code hands it to
					// ActivityInitInterface.execCallback, which requires the activity to implement
					// that interface.
					boolean s_isZhifuPay = (this.intent
							.getIntExtra("function_code", -1) == 16);
					if (s_isZhifuPay){
						Intent m_intent = activity.getIntent();
						m_intent.putExtra("data",paramJSONObject.toString());
						activity.setResult(106, m_intent);
					}
					else{
					ActivityInitInterface localActivityInitInterface = (ActivityInitInterface) this.activity;
					localActivityInitInterface.execCallback(paramJSONObject
							.toString());
					}
					// Every successful path finishes the activity before the welcome toast is
					// shown. The toast appears only for auto logins and names the trimmed user
					// name.
					this.activity.finish();
					if (this.autoLoginFlag) {
						String name = getUserName();
						if (name != null) {
							WelcomeToast.getInstance(this.activity).show(name);
						}
					}
					bool = true;
				} else if (errno == 5006)
					showErrorTip(StringIds.pay_login_name_can_not_be_empty);
				else if (errno == 5007)
					showErrorTip(StringIds.pay_login_name_or_pwd_error);
				else if (errno == 5008)
					showErrorTip(StringIds.pay_login_account_invalid);
				else if (errno == 5009)
					showErrorTip(StringIds.pay_login_name_or_pwd_error);
				else if (errno == 5010) {
					// Errno 5010 reveals the captcha row and moves the Done action to the security
					// code field. The now-visible row then triggers the captcha fetch below.
					showErrorTip(StringIds.pay_security_code_hint_tip);
					this.securityLayout.setVisibility(View.VISIBLE);
					setImeOptions(true);
				} else if (errno == 5011)
					showErrorTip(StringIds.pay_security_code_error);
				else if (errno == 5012)
					showErrorTip(StringIds.pay_login_fail);
				else if (errno == 5025)
					showErrorTip(StringIds.pay_login_too_times);
				else if (errno == 5099)
					showErrorTip(StringIds.pay_login_fail);
				else if (errno == 99101)
					showErrorTip(StringIds.pay_login_fail);
				else if (errno == 99102)
					showErrorTip(StringIds.pay_login_fail);
				else if (errno == 4010206)
					showErrorTip(StringIds.pay_login_name_or_pwd_error);
				else if (errno == 4010207)
					showErrorTip(StringIds.pay_login_expiry);
				else {
					showErrorTip(StringIds.pay_login_name_or_pwd_error);
				}

				// Any failure while the captcha row is visible starts a CaptchaRequestTask, with
				// captchaListener receiving its result. This includes the attempt that just
				// revealed the row with 5010.
				if ((errno != 0) && (this.securityLayout.getVisibility() == View.VISIBLE)) {
					new CaptchaRequestTask(this.activity, this.intent)
							.start(this.captchaListener);
				}

			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
			}
		else
			showErrorTip(StringIds.pay_login_fail);
		return bool;
	}

	/**
	 * Resolves the string id and shows the text in the tip above the name box. The tip stays
	 * visible until hideErrorTip runs or another call replaces the text.
	 */
	private void showErrorTip(StringIds errorId) {
		String text = StringResolver.getString(errorId);
		this.errorTipText.setVisibility(View.VISIBLE);
		this.errorTipText.setText(text);
	}

	/**
	 * Returns true as soon as any of the eight characters = % < > ' " & ^ appears. For example
	 * "a&b" gives true, while "abc" and the empty string give false. A null argument throws, since
	 * toCharArray is called on it.
	 */
	public static boolean containsIllegalChar(String str) {
		for (char c : str.toCharArray()) {
			if ((c == '=') || (c == '%') || (c == '<') || (c == '>')
					|| (c == '\'') || (c == '"') || (c == '&') || (c == '^')) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds a state background from three asset paths through ResourceLoader.setStateDrawables,
	 * trying the cache first. If any of the drawables still cannot be loaded, the view keeps its
	 * current background.
	 */
	private void setButtonBackgrounds(View view, String normalPath,
			String pressedPath, String thirdPath) {
		Drawable normal = loadCachedDrawable(normalPath);
		if (normal == null)
			normal = this.resourceLoader.getDrawable(normalPath);
		Drawable pressed = loadCachedDrawable(pressedPath);
		if (pressed == null)
			pressed = this.resourceLoader.getDrawable(pressedPath);
		Drawable third = loadCachedDrawable(thirdPath);
		if (third == null)
			third = this.resourceLoader.getDrawable(pressedPath);
		if ((normal != null) && (pressed != null)
				&& (third != null))
			ResourceLoader.setStateDrawables(view, normal, pressed,
					third);
	}

	/**
	 * Returns the cached drawable for a path, loading and caching it on a miss. Failed loads are
	 * not cached, so a missing asset is retried on every call. With no cache the method returns
	 * null.
	 */
	private Drawable loadCachedDrawable(String paramString) {
		Drawable localDrawable = null;

		if (this.drawableCache != null) {
			localDrawable = (Drawable) this.drawableCache.get(paramString);
			if (localDrawable == null) {
				localDrawable = this.resourceLoader.getDrawable(paramString);
				if (localDrawable != null) {
					this.drawableCache.put(paramString, localDrawable);
				}
			}
		}

		return localDrawable;
	}

	/**
	 * When showing, positions the overlay under the arrow. With 8 dp = 16 px and a 600 px wide
	 * input block, the list is 568 px wide with 32 px side margins. Its top margin is the arrow's
	 * window y plus 16 px. Window coordinates are used directly as margins inside
	 * mainLayoutParent. Hiding only sets the overlay to GONE.
	 */
	private void setDropDownLayoutVisible(boolean paramBoolean) {
		if (paramBoolean) {
			int i = ViewUtils.dip2px(this.activity, 8.0F);

			// Reads the width of mainInputLayout at call time, so the block must already be laid
			// out.
			int j = this.mainInputLayout.getWidth() - i * 2;
			RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
					j, RelativeLayout.LayoutParams.WRAP_CONTENT);
			int[] arrayOfInt = new int[2];
			this.dropDownArrow.getLocationInWindow(arrayOfInt);
			localLayoutParams.topMargin = (arrayOfInt[1] + i);
			localLayoutParams.leftMargin = (i * 2);
			localLayoutParams.rightMargin = (i * 2);
			localLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			this.dropDownContainer.setLayoutParams(localLayoutParams);
			this.dropDownContainer.setVisibility(View.VISIBLE);
		} else {
			this.dropDownContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Adjusts the name field when its focus changes. The right padding leaves room for the clear
	 * button and, when history exists, the arrow: 68 or 33 dp while focused, 48 or 18 dp when not.
	 * On focus the name clear button shows only if the field has text. Losing focus hides both
	 * clear buttons.
	 */
	private void onUserNameFocusChanged(boolean paramBoolean) {
		if (paramBoolean) {
			setClearButtonsVisible(false);
			if (this.accountStore.hasHistory()) {
				this.userNameInput
						.setPadding(
								ViewUtils.dip2px(this.activity, 10.0F),
								0,
								ViewUtils.dip2px(this.activity,
										68.0F), 0);
			} else {
				this.userNameInput
						.setPadding(
								ViewUtils.dip2px(this.activity, 10.0F),
								0,
								ViewUtils.dip2px(this.activity,
										33.0F), 0);
			}

			if (TextUtils.isEmpty(getUserName().toString())) {
				this.clearNameButton.setVisibility(View.GONE);
			}
		} else {
			hideClearButtons();
			if (this.accountStore.hasHistory()) {
				this.userNameInput
						.setPadding(
								ViewUtils.dip2px(this.activity, 10.0F),
								0,
								ViewUtils.dip2px(this.activity,
										48.0F), 0);
			} else {
				this.userNameInput
						.setPadding(
								ViewUtils.dip2px(this.activity, 10.0F),
								0,
								ViewUtils.dip2px(this.activity,
										18.0F), 0);
			}
		}
	}

	/**
	 * Works like the name field, without an arrow. Focused: 33 dp right padding, with the clear
	 * button shown only for non-empty text. Not focused: 18 dp padding and no clear buttons.
	 */
	private void onPwdFocusChanged(boolean paramBoolean) {
		if (paramBoolean) {
			setClearButtonsVisible(true);
			this.pwdInput.setPadding(ViewUtils.dip2px(this.activity, 10.0F), 0,
					ViewUtils.dip2px(this.activity, 33.0F), 0);

			if (TextUtils.isEmpty(this.pwdInput.getText().toString())) {
				this.clearPwdButton.setVisibility(View.GONE);
			} else
				this.clearPwdButton.setVisibility(View.VISIBLE);
		} else {
			hideClearButtons();

			this.pwdInput.setPadding(ViewUtils.dip2px(this.activity, 10.0F), 0,
					ViewUtils.dip2px(this.activity, 18.0F), 0);
		}
	}

	/**
	 * Shows exactly one clear button: true shows the password one, false the name one, and the
	 * other is always hidden.
	 */
	private void setClearButtonsVisible(boolean paramBoolean) {
		if (paramBoolean) {
			this.clearNameButton.setVisibility(View.GONE);
			this.clearPwdButton.setVisibility(View.VISIBLE);
		} else {
			this.clearNameButton.setVisibility(View.VISIBLE);
			this.clearPwdButton.setVisibility(View.GONE);
		}
	}

	private void hideClearButtons() {
		this.clearNameButton.setVisibility(View.GONE);
		this.clearPwdButton.setVisibility(View.GONE);
	}

	/**
	 * Saves the name with getEncodedPwd. That value is either the MD5 of the typed text or the
	 * password the store already holds for the name.
	 */
	private void saveAccount() {
		String str1 = getUserName();
		String str2 = getEncodedPwd();
		this.accountStore.saveAccount(str1, str2);
	}

	/**
	 * Saves the none marker, so a later fill leaves the password empty and turns remember off.
	 */
	private void saveAccountNone() {
		String str = getUserName();
		this.accountStore.saveAccount(str, "none");
	}

	/**
	 * Saves the auto marker, which fillAccountFromStore maps to remember on and login type 5.
	 */
	private void saveAccountAuto() {
		String str = getUserName();
		this.accountStore.saveAccount(str, "auto");
	}

	private void setDropDownSelection(String paramString) {
		this.dropDownAdapter.setSelectedName(paramString);
	}

	/**
	 * Starts a login from the fields. Auto logins and logins without a remembered password show
	 * the progress view; otherwise the dialog callback gets state 4 and the login type becomes 5.
	 * The captcha token and code are added only when a token is pending. The previous task is
	 * flagged as cancelled before a new DialogLoginTask goes to the runner.
	 */
	private void doLogin(boolean autoLogin) {
		// Clears these static current values before each attempt.
		AppState.current = null;
		ActionDispatcher.current = null;
		ViewUtils.hideSoftInput(this.activity);
		this.autoLoginFlag = autoLogin;
		if ((this.autoLoginFlag) || (!this.isRememberPwd))
			this.loginProgress.show();
		else {
			this.dialogCallback.setState(4);
			LoginParams.setLoginType("5");
		}

		String name = getUserName();
		String pwd = getEncodedPwd();
		// The token is whatever setPendingToken stored last. It is not cleared here, so it stays
		// attached to later attempts until replaced.
		String str2 = this.pendingToken;
		String securityCode = getSecurityCodeText();
		LoginParams params = new LoginParams();
		params.setUserName(name);
		params.setPassword(pwd);
		if (!TextUtils.isEmpty(str2)) {
			params.setCaptchaToken(str2);
			params.setCaptchaCode(securityCode);
		}
		cancelPendingLogin();
		this.loginTask = new DialogLoginTask(this);
		// Example: remember on with no token gives false. Remember off, or an attached token and
		// code, gives true.
		boolean sync = (!this.isRememberPwd) || (params.hasCaptcha());
		this.loginManager.runTask(this.loginTask, params, sync, autoLogin);

		// The reporter gets the static login type as it stands after runTask returns.
		this.statistics.setLoginType(LoginParams.getLoginType());

		ViewUtils.onLoginStart(this.activity);
		this.statistics.commit();
	}

	/**
	 * Sets the cancelled flag on the most recent task, if any. Before the first login the
	 * reference is null and nothing happens.
	 */
	private void cancelPendingLogin() {
		if (this.loginTask != null)
			this.loginTask.cancelled = true;
	}

	private String getSecurityCodeText() {
		return this.securityCodeInput.getText().toString();
	}

	/**
	 * Returns the password to send: the MD5 of the field text when isPwdEncoded is set, otherwise
	 * the password the store holds for the trimmed user name.
	 */
	private String getEncodedPwd() {
		String str = null;

		if (this.isPwdEncoded) {
			str = Md5Util.md5(this.pwdInput.getText().toString());
		} else {
			String name = getUserName();
			str = this.accountStore.getPasswordByName(name);
		}

		return str;
	}

	/**
	 * Trims surrounding whitespace, so " bob " is sent and saved as "bob". Throws if called before
	 * buildLayout.
	 */
	public final String getUserName() {
		return this.userNameInput.getText().toString().trim();
	}

	/**
	 * The last visible field gets Done and the others Next. With the captcha row shown that is the
	 * security code field; otherwise it is the password field.
	 */
	private void setImeOptions(boolean isSecurityCodeDisplay) {

		if (isSecurityCodeDisplay) {
			this.userNameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			this.pwdInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			this.securityCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		} else {
			this.userNameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			this.pwdInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		}
	}

	/**
	 * Draws the remember checkbox as a left compound drawable, on or off by isRememberPwd. Mdpi
	 * screens take the image from the Mdpi folder.
	 */
	private void updateMemoryPwdCheckbox() {
		if (this.isRememberPwd) {
			if (ViewUtils.isMdpi(this.activity))
				this.resourceLoader.setCompoundDrawables(this.rememberPwdCheckBox,
						"Mdpi/box_on.png", null, null, null);
			else
				this.resourceLoader.setCompoundDrawables(this.rememberPwdCheckBox, "box_on.png",
						null, null, null);
		} else if (ViewUtils.isMdpi(this.activity))
			this.resourceLoader.setCompoundDrawables(this.rememberPwdCheckBox,
					"Mdpi/box_off.png", null, null, null);
		else
			this.resourceLoader.setCompoundDrawables(this.rememberPwdCheckBox, "box_off.png", null,
					null, null);
	}

	/**
	 * Removes a name from the store's lists: from all accounts only when the flag is true, always
	 * from history, and from local accounts. persistAccounts runs only when the local removal
	 * found the name. The view update is posted as an AccountRemoveRunnable through runOnUiThread.
	 */
	private void removeAccount(boolean paramBoolean, String paramString) {
		AccountManager localAccountManager = this.accountStore;

		if (paramBoolean) {
			localAccountManager.privacyAllAccounts.remove(paramString);
		}
		AccountManager.removeAccount(localAccountManager.privacyAccountHistory, paramString);

		if (AccountManager.removeAccount(localAccountManager.privacyLocalAccounts, paramString)) {
			localAccountManager.persistAccounts();
		}
		this.activity.runOnUiThread(new AccountRemoveRunnable(this, paramString));
	}

	/**
	 * Sizes the list to at most three rows: rows × (item height + divider) + one divider. With 5
	 * names, 40 px items and 2 px dividers, that is 3 × 42 + 2 = 128 px. A count of 0 or less
	 * leaves the size unchanged.
	 */
	private void resizeDropDownList(Context context, int paramInt) {
		int i = paramInt > 3 ? 3 : paramInt;
		if (i > 0) {
			int j = DropDownItemView.getItemHeight(context);
			int k = this.dropDownList.getDividerHeight();

			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, i * (j + k) + k);
			this.dropDownList.setLayoutParams(localLayoutParams);
		}
	}

	/**
	 * Loads the history names into the adapter in reverse order: history [a, b, c] becomes [c, b,
	 * a]. The last account's name marks the selected row, so getLastAccount must return an entry
	 * whenever history is not empty. An empty history leaves the adapter as it was.
	 */
	private void initDropDownList() {
		AccountManager am = this.accountStore;
		LinkedList names_list = am.privacyAccountHistory;
		String[] names_arr = null;
		int names_count = names_list.size();
		if (names_count > 0) {
			names_arr = new String[names_count];
			for (int i = names_count-1; i >=0; i--) {
				String name = ((AccountEntry) names_list.get(i)).name;
				names_arr[names_count-i-1] = name;
			}
		}

		if (names_arr != null) {
			String name = am.getLastAccount().name;
			Logger.debug(name);
			this.dropDownAdapter.setNames(names_arr, name);
		}
	}

	/**
	 * Creates the whole view tree in code. mainLayoutParent must be set first, because the
	 * progress view and the drop-down overlay are added to it. accountStore must also exist, for
	 * initDropDownList at the end. Views refer to each other through ViewIds ordinals used in
	 * RelativeLayout rules.
	 */
	private void buildLayout() {
		Drawable bg_drawable = this.resourceLoader.getDrawable("login_bg.9.png");
		setBackgroundDrawable(bg_drawable);

		RelativeLayout.LayoutParams params = null;

		int margin = 0;
		int innerMargin = 0;

		this.contentContainer = new RelativeLayout(this.activity);
		// -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT.
		params = new RelativeLayout.LayoutParams(-1, -2);
		this.contentContainer.setLayoutParams(params);
		addView(this.contentContainer);

		// Clicks on the empty background also go to the shared click listener.
		this.contentContainer.setOnClickListener(this.clickListener);

		// A new progress view is created and hidden here, replacing any set through
		// setManualLoginProgress. It is attached to the outer parent rather than to this panel.
		this.loginProgress = new ManualLoginProgress(this.activity);

		this.loginProgress.hide();

		this.mainLayoutParent.addView(this.loginProgress);

		this.contentLayout = new LinearLayout(this.activity);
		this.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		this.contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		this.contentContainer.addView(this.contentLayout);
		margin = ViewUtils.dip2px(this.activity, 12.0F);

		LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(
				ViewUtils.dip2px(this.activity, 135.0F),
				ViewUtils.dip2px(this.activity, 23.0F));
		logoParams.topMargin = margin;
		logoParams.bottomMargin = margin;

		this.logoImage = new ImageView(this.activity);
		this.logoImage.setLayoutParams(logoParams);
		this.logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
		this.logoImage.setImageDrawable(this.resourceLoader.getDrawable("login_logo.png"));
		this.contentLayout.addView(this.logoImage);

		innerMargin = ViewUtils.dip2px(this.activity, 8.0F);

		params = new RelativeLayout.LayoutParams(-1, -2);
		params.leftMargin = innerMargin;
		params.rightMargin = innerMargin;
		params.topMargin = ViewUtils.dip2px(this.activity, 28.0F);
		params.bottomMargin = innerMargin;

		this.mainInputLayout = new RelativeLayout(this.activity);
		// The ordinal is used as the view id that the BELOW rules further down refer to.
		this.mainInputLayout.setId(ViewIds.MAIN_INPUT_LAYOUT_ID.ordinal());
		this.mainInputLayout.setLayoutParams(params);
		this.contentContainer.addView(this.mainInputLayout);

		RelativeLayout.LayoutParams errorTipParams = new RelativeLayout.LayoutParams(
				-2, -2);
		errorTipParams.leftMargin = innerMargin;

		this.errorTipText = new TextView(this.activity);
		this.errorTipText.setBackgroundDrawable(this.resourceLoader
				.getDrawable("tip_bg.9.png"));
		this.errorTipText.setId(ViewIds.INPUT_TIP_ID.ordinal());
		this.errorTipText.setPadding(4, 0, 4, 0);
		this.errorTipText.setLayoutParams(errorTipParams);
		this.errorTipText.setTextSize(1, 12.0F);
		this.errorTipText.setTextColor(-1408142);

		this.errorTipText.setText(StringResolver
				.getString(StringIds.pay_login_name_or_pwd_error));
		this.errorTipText.setGravity(Gravity.CENTER);
		// INVISIBLE rather than GONE keeps the tip's height reserved, so showing an error does not
		// shift the fields placed below it.
		this.errorTipText.setVisibility(View.INVISIBLE);
		this.mainInputLayout.addView(this.errorTipText);

		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
				-1, ViewUtils.dip2px(this.activity, 44.0F));
		nameParams.leftMargin = innerMargin;
		nameParams.rightMargin = innerMargin;
		nameParams.addRule(RelativeLayout.BELOW,
				ViewIds.INPUT_TIP_ID.ordinal());
		RelativeLayout nameFrame = new RelativeLayout(this.activity);
		nameFrame.setId(ViewIds.INPUT_NAME_LAYOUT_ID.ordinal());
		nameFrame.setLayoutParams(nameParams);
		nameFrame.setGravity(Gravity.CENTER_VERTICAL);
		if (ViewUtils.isMdpi(this.activity))
			nameFrame.setBackgroundDrawable(this.resourceLoader
					.getDrawable("Mdpi/input_box_.9.png"));
		else {
			nameFrame.setBackgroundDrawable(this.resourceLoader
					.getDrawable("input_box_.9.png"));
		}

		this.mainInputLayout.addView(nameFrame);

		RelativeLayout.LayoutParams nameLabelParams = new RelativeLayout.LayoutParams(
				-2, -2);
		nameLabelParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

		this.userNameLabel = new TextView(this.activity);
		this.userNameLabel.setId(ViewIds.INPUT_NAME_TIP_ID.ordinal());
		this.userNameLabel.setLayoutParams(nameLabelParams);
		this.userNameLabel.setPadding(
				ViewUtils.dip2px(this.activity, 4.0F), 0, 0, 0);
		this.userNameLabel.setGravity(Gravity.CENTER_VERTICAL);
		this.userNameLabel.setTextSize(1, 13.3F);
		this.userNameLabel.setTextColor(-16777216);
		this.userNameLabel.setText(StringResolver
				.getString(StringIds.pay_login_user_name_tip));

		nameFrame.addView(this.userNameLabel);

		RelativeLayout.LayoutParams nameInputParams = new RelativeLayout.LayoutParams(
				-1, -2);
		nameInputParams.addRule(RelativeLayout.RIGHT_OF,
				ViewIds.INPUT_NAME_TIP_ID.ordinal());
		nameInputParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

		this.userNameInput = new EditText(this.activity);
		this.userNameInput.setId(ViewIds.INPUT_NAME_TXT_ID.ordinal());
		this.userNameInput.setLayoutParams(nameInputParams);
		this.userNameInput.setBackgroundColor(0);
		this.userNameInput.setTextSize(1, 13.3F);
		this.userNameInput.setPadding(
				ViewUtils.dip2px(this.activity, 10.0F), 0,
				ViewUtils.dip2px(this.activity, 33.0F), 0);
		this.userNameInput.setGravity(Gravity.CENTER_VERTICAL);
		this.userNameInput.setSingleLine();
		this.userNameInput.setHintTextColor(-3355444);
		this.userNameInput.setHint(StringResolver
				.getString(StringIds.pay_login_user_name_hint_tip));
		this.userNameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		this.userNameInput.addTextChangedListener(new NameTextWatcher(this));

		// The soft keyboard is requested for the name field as soon as the field is created.
		ViewUtils.showSoftInput(this.activity, this.userNameInput);
		this.userNameInput.setOnKeyListener(this.keyListener);

		nameFrame.addView(this.userNameInput);

		RelativeLayout.LayoutParams dropBtnParams = new RelativeLayout.LayoutParams(
				ViewUtils.dip2px(this.activity, 38.0F), -1);
		// The arrow is aligned to the right edge of the name input and overlaps it. The input's
		// right padding keeps the text clear of it.
		dropBtnParams.addRule(RelativeLayout.ALIGN_RIGHT,
				ViewIds.INPUT_NAME_TXT_ID.ordinal());

		dropBtnParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

		if (ViewUtils.isMdpi(this.activity)) {
			dropBtnParams.rightMargin = ViewUtils.dip2px(this.activity, 2.0F);

			dropBtnParams.bottomMargin = ViewUtils.dip2px(this.activity, 2.0F);
		}

		this.dropDownArrow = new ImageView(this.activity);
		this.dropDownArrow.setId(ViewIds.DROP_DOWN_VIEW_ID.ordinal());

		this.dropDownArrow.setLayoutParams(dropBtnParams);
		this.dropDownArrow.setClickable(true);
		this.dropDownArrow.setOnClickListener(this.clickListener);

		nameFrame.addView(this.dropDownArrow);

		// The adapter does not exist yet, so this call returns at once. The call made after the
		// adapter is created sets the arrow state.
		setDropDownVisible(false);
		this.clearButtonParams = new RelativeLayout.LayoutParams(
				ViewUtils.dip2px(this.activity, 18.0F),
				ViewUtils.dip2px(this.activity, 18.0F));

		this.clearButtonParams.addRule(RelativeLayout.ALIGN_RIGHT,
				ViewIds.INPUT_NAME_TXT_ID.ordinal());

		this.clearButtonParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

		// 12 dp by default. fillLastAccount changes it to 48 dp on this shared object when history
		// exists.
		this.clearButtonParams.rightMargin = ViewUtils.dip2px(this.activity, 12.0F);

		this.clearNameButton = new ImageView(this.activity);
		this.resourceLoader.setImage(this.clearNameButton, "del.png");

		this.clearNameButton.setVisibility(View.GONE);

		this.clearNameButton.setLayoutParams(this.clearButtonParams);
		this.clearNameButton
				.setOnClickListener(new NameClearListener(this));
		nameFrame.addView(this.clearNameButton);

		RelativeLayout.LayoutParams pwdParams = new RelativeLayout.LayoutParams(
				-1, ViewUtils.dip2px(this.activity, 44.0F));
		pwdParams.leftMargin = innerMargin;
		pwdParams.rightMargin = innerMargin;
		pwdParams.topMargin = innerMargin;
		pwdParams.bottomMargin = innerMargin;
		pwdParams.addRule(RelativeLayout.BELOW,
				ViewIds.INPUT_NAME_LAYOUT_ID.ordinal());

		RelativeLayout pwdFrame = new RelativeLayout(this.activity);
		pwdFrame.setLayoutParams(pwdParams);
		pwdFrame.setGravity(Gravity.CENTER_VERTICAL);

		if (ViewUtils.isMdpi(this.activity))
			pwdFrame.setBackgroundDrawable(this.resourceLoader
					.getDrawable("Mdpi/input_box_.9.png"));
		else {
			pwdFrame.setBackgroundDrawable(this.resourceLoader
					.getDrawable("input_box_.9.png"));
		}
		this.mainInputLayout.addView(pwdFrame);

		RelativeLayout.LayoutParams pwdLabelParams = new RelativeLayout.LayoutParams(
				-2, -2);
		pwdLabelParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

		this.pwdLabel = new TextView(this.activity);
		this.pwdLabel.setId(ViewIds.INPUT_PWS_LAYOUT_ID.ordinal());
		this.pwdLabel.setLayoutParams(pwdLabelParams);
		this.pwdLabel.setPadding(ViewUtils.dip2px(this.activity, 4.0F),
				0, 0, 0);
		this.pwdLabel.setGravity(Gravity.CENTER_VERTICAL);
		this.pwdLabel.setTextSize(1, 13.3F);
		this.pwdLabel.setTextColor(-16777216);
		this.pwdLabel.setText(StringResolver
				.getString(StringIds.pay_login_user_pwd_tip));
		pwdFrame.addView(this.pwdLabel);

		RelativeLayout.LayoutParams pwdInputParams = new RelativeLayout.LayoutParams(
				-1, -2);
		pwdInputParams.addRule(RelativeLayout.RIGHT_OF,
				ViewIds.INPUT_PWS_LAYOUT_ID.ordinal());

		pwdInputParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

		this.pwdInput = new EditText(this.activity);
		this.pwdInput.setLayoutParams(pwdInputParams);
		this.pwdInput.setBackgroundColor(0);
		this.pwdInput.setTextSize(1, 13.3F);
		this.pwdInput.setGravity(Gravity.CENTER_VERTICAL);
		this.pwdInput.setSingleLine();
		this.pwdInput.setHintTextColor(-3355444);
		// Masks the typed characters as a password.
		this.pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		this.pwdInput.setHint(StringResolver
				.getString(StringIds.pay_login_user_pwd_hint_tip));
		this.pwdInput.setOnKeyListener(this.keyListener);
		this.pwdInput.setPadding(
				ViewUtils.dip2px(this.activity, 10.0F), 0,
				ViewUtils.dip2px(this.activity, 33.0F), 0);
		this.pwdInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		this.pwdInput.setOnEditorActionListener(this.editorActionListener);
		this.pwdInput.addTextChangedListener(new PwdTextWatcher(this));

		pwdFrame.addView(this.pwdInput);

		RelativeLayout.LayoutParams clearBtnParams = new RelativeLayout.LayoutParams(
				ViewUtils.dip2px(this.activity, 18.0F),
				ViewUtils.dip2px(this.activity, 18.0F));

		// Unlike the name clear button, this one aligns to its own frame's right edge, and its
		// params are not shared.
		clearBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		clearBtnParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		clearBtnParams.rightMargin = ViewUtils.dip2px(this.activity, 12.0F);

		this.clearPwdButton = new ImageView(this.activity);
		this.clearPwdButton.setLayoutParams(clearBtnParams);
		this.clearPwdButton.setImageDrawable(this.resourceLoader
				.getDrawable("del.png"));

		this.clearPwdButton.setOnClickListener(this.clickListener);
		this.clearPwdButton.setVisibility(View.GONE);
		pwdFrame.addView(this.clearPwdButton);

		this.userNameInput.setOnFocusChangeListener(new NameFocusListener(this));
		this.pwdInput.setOnFocusChangeListener(new PwdFocusListener(this));

		margin = ViewUtils.dip2px(this.activity, 8.0F);

		RelativeLayout.LayoutParams memoryPwdParams = new RelativeLayout.LayoutParams(
				-1, -2);
		memoryPwdParams.addRule(RelativeLayout.BELOW,
				ViewIds.MAIN_INPUT_LAYOUT_ID.ordinal());
		memoryPwdParams.leftMargin = (margin * 2);
		memoryPwdParams.rightMargin = (margin * 2);
		memoryPwdParams.bottomMargin = margin;

		this.memoryPwdLayout = new RelativeLayout(this.activity);
		this.memoryPwdLayout
				.setId(ViewIds.MEMORY_PWD_LAYOUT_ID.ordinal());
		this.memoryPwdLayout.setLayoutParams(memoryPwdParams);
		this.contentContainer.addView(this.memoryPwdLayout);

		// This row holds the remember checkbox on the left and the forgot-password link on the
		// right. Both send clicks to the shared listener.
		this.memoryPwdRow = new RelativeLayout(this.activity);

		this.memoryPwdRow
				.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
		this.memoryPwdLayout.addView(this.memoryPwdRow);

		RelativeLayout.LayoutParams memoryCBParams = new RelativeLayout.LayoutParams(
				-2, -2);
		memoryCBParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

		this.rememberPwdCheckBox = new TextView(this.activity);
		this.rememberPwdCheckBox.setLayoutParams(memoryCBParams);
		this.rememberPwdCheckBox.setCompoundDrawablePadding(margin);
		this.rememberPwdCheckBox.setOnClickListener(this.clickListener);
		this.rememberPwdCheckBox.setText(StringResolver
				.getString(StringIds.pay_login_memory_pwd));
		this.rememberPwdCheckBox.setTextSize(1, 13.3F);
		this.rememberPwdCheckBox.setTextColor(-16777216);
		this.memoryPwdRow.addView(this.rememberPwdCheckBox);

		RelativeLayout.LayoutParams forgetParams = new RelativeLayout.LayoutParams(
				-2, -2);
		forgetParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

		forgetParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

		this.forgetPwdText = new TextView(this.activity);
		this.forgetPwdText.setLayoutParams(forgetParams);
		this.forgetPwdText.setOnClickListener(this.clickListener);
		this.forgetPwdText.setText(StringResolver
				.getString(StringIds.pay_login_forget_pwd));
		this.forgetPwdText.setTextSize(1, 13.3F);
		this.forgetPwdText.setTextColor(-11756061);
		this.forgetPwdText.setOnClickListener(this.clickListener);
		this.memoryPwdRow.addView(this.forgetPwdText);

		margin = ViewUtils.dip2px(this.activity, 8.0F);

		RelativeLayout.LayoutParams securityParams = new RelativeLayout.LayoutParams(
				-1, -2);
		securityParams.addRule(RelativeLayout.BELOW,
				ViewIds.MEMORY_PWD_LAYOUT_ID.ordinal());
		securityParams.leftMargin = (margin * 2);
		securityParams.rightMargin = (margin * 2);
		securityParams.bottomMargin = margin;

		// The captcha row is visible after the build. fillLastAccount hides it, and errno 5010
		// shows it again.
		this.securityLayout = new RelativeLayout(this.activity);
		this.securityLayout.setId(ViewIds.SECURITY_MAIN_LAYOUT_ID
				.ordinal());
		this.securityLayout.setLayoutParams(securityParams);
		this.contentContainer.addView(this.securityLayout);

		RelativeLayout securityFrame = new RelativeLayout(this.activity);
		securityFrame.setId(ViewIds.CAPTCHA_LAYOUT_ID.ordinal());
		securityFrame.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewUtils.dip2px(this.activity, 149.0F),
				ViewUtils.dip2px(this.activity, 44.0F)));
		securityFrame.setGravity(Gravity.CENTER_VERTICAL);
		if (ViewUtils.isMdpi(this.activity)) {
			securityFrame.setBackgroundDrawable(this.resourceLoader
					.getDrawable("Mdpi/input_box_.9.png"));

		} else
			securityFrame.setBackgroundDrawable(this.resourceLoader
					.getDrawable("input_box_.9.png"));

		securityFrame.setOnClickListener(this.clickListener);

		this.securityLayout.addView(securityFrame);

		RelativeLayout.LayoutParams securityInnerParams = new RelativeLayout.LayoutParams(
				-2, -2);
		securityInnerParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

		this.securityCodeLabel = new TextView(this.activity);
		this.securityCodeLabel.setId(ViewIds.SECURITY_CODE_TIP_ID
				.ordinal());
		this.securityCodeLabel.setLayoutParams(securityInnerParams);
		this.securityCodeLabel.setPadding(ViewUtils.dip2px(
				this.activity, 4.0F), 0, 0, 0);
		this.securityCodeLabel.setGravity(Gravity.CENTER_VERTICAL);
		this.securityCodeLabel.setTextSize(1, 13.3F);
		this.securityCodeLabel.setTextColor(-16777216);
		this.securityCodeLabel.setText(StringResolver
				.getString(StringIds.pay_security_code_tip));
		securityFrame.addView(this.securityCodeLabel);

		RelativeLayout.LayoutParams securityCodeInputParams = new RelativeLayout.LayoutParams(
				-1, -2);
		securityCodeInputParams.addRule(RelativeLayout.RIGHT_OF,
				ViewIds.SECURITY_CODE_TIP_ID.ordinal());

		securityCodeInputParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

		this.securityCodeInput = new EditText(this.activity);
		this.securityCodeInput.setLayoutParams(securityCodeInputParams);
		this.securityCodeInput.setBackgroundColor(0);
		this.securityCodeInput.setTextSize(1, 13.3F);
		this.securityCodeInput.setPadding(
				ViewUtils.dip2px(this.activity, 10.0F), 0,
				ViewUtils.dip2px(this.activity, 4.0F), 0);
		this.securityCodeInput.setGravity(Gravity.CENTER_VERTICAL);
		this.securityCodeInput.setSingleLine();
		this.securityCodeInput.setHintTextColor(-3355444);
		this.securityCodeInput.setHint(StringResolver
				.getString(StringIds.pay_security_code_hint_tip));
		this.securityCodeInput.setOnKeyListener(this.keyListener);
		this.securityCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		this.securityCodeInput
				.setOnEditorActionListener(this.editorActionListener);
		// Caps the security code at 4 characters.
		InputFilter[] codeFilter = new InputFilter[] { new InputFilter.LengthFilter(
				4) };
		this.securityCodeInput.setFilters(codeFilter);
		securityFrame.addView(this.securityCodeInput);

		RelativeLayout.LayoutParams captchaParams = new RelativeLayout.LayoutParams(
				-1, -2);
		captchaParams.addRule(RelativeLayout.RIGHT_OF,
				ViewIds.CAPTCHA_LAYOUT_ID.ordinal());
		captchaParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

		this.captchaContainer = new LinearLayout(this.activity);
		// Stacks the captcha image and hint vertically to the right of the code box. Tapping the
		// container goes to the click listener.
		this.securityLayout.addView(this.captchaContainer);
		this.captchaContainer.setOrientation(LinearLayout.VERTICAL);
		this.captchaContainer.setGravity(Gravity.CENTER);
		this.captchaContainer.setLayoutParams(captchaParams);

		RelativeLayout.LayoutParams captchaImageParams = new RelativeLayout.LayoutParams(
				ViewUtils.dip2px(this.activity, 94.0F),
				ViewUtils.dip2px(this.activity, 34.0F));
		captchaImageParams.leftMargin = ViewUtils.dip2px(
				this.activity, 4.0F);
		captchaImageParams.rightMargin = ViewUtils.dip2px(
				this.activity, 2.0F);
		this.captchaImage = new ImageView(this.activity);
		this.captchaImage.setId(ViewIds.CAPTCHA_IMAGE_ID.ordinal());
		this.captchaImage.setLayoutParams(captchaImageParams);
		this.captchaContainer.addView(this.captchaImage);

		RelativeLayout.LayoutParams captchaTipParams = new RelativeLayout.LayoutParams(
				-1, -2);

		this.captchaHintText = new TextView(this.activity);
		this.captchaHintText.setLayoutParams(captchaTipParams);
		this.captchaHintText.setPadding(ViewUtils.dip2px(
				this.activity, 4.0F), 0, 0, 0);
		this.captchaHintText.setGravity(Gravity.CENTER);
		this.captchaHintText.setTextSize(1, 13.3F);
		this.captchaHintText.setTextColor(-3684155);
		this.captchaHintText.setText(StringResolver
				.getString(StringIds.pay_click_security_code_tip));
		this.captchaContainer.setOnClickListener(this.clickListener);
		this.captchaContainer.addView(this.captchaHintText);

		this.securityCodeInput
				.setOnFocusChangeListener(new SecurityFocusListener(this));

		margin = ViewUtils.dip2px(this.activity, 8.0F) * 2;

		RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
				-1, -2);
		buttonLayoutParams.addRule(RelativeLayout.BELOW,
				ViewIds.SECURITY_MAIN_LAYOUT_ID.ordinal());
		buttonLayoutParams.leftMargin = margin;
		buttonLayoutParams.rightMargin = margin;

		this.buttonLayout = new RelativeLayout(this.activity);

		this.buttonLayout.setLayoutParams(buttonLayoutParams);
		this.buttonLayout.setGravity(Gravity.CENTER_VERTICAL);

		RelativeLayout btnLayout = this.buttonLayout;

		LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(
				-1, -2);
		// Both buttons have weight 1 and MATCH_PARENT width inside this row, so they split it
		// evenly, with 4 dp inner margins.
		buttonRowParams.weight = 1.0F;
		LinearLayout buttonRow = new LinearLayout(this.activity);
		buttonRow.setLayoutParams(buttonRowParams);

		int buttonHeight = ViewUtils.dip2px(this.activity, 47.0F);

		LinearLayout.LayoutParams regButtonParams = new LinearLayout.LayoutParams(
				-1, buttonHeight);

		regButtonParams.weight = 1.0F;
		regButtonParams.rightMargin = ViewUtils.dip2px(this.activity,
				4.0F);
		regButtonParams.bottomMargin = (ViewUtils.dip2px(this.activity,
				8.0F) * 2);
		this.registerButton = new Button(this.activity);
		this.registerButton.setLayoutParams(regButtonParams);
		this.registerButton.setText(StringResolver
				.getString(StringIds.pay_qr_register_txt));
		this.registerButton.setOnClickListener(this.clickListener);
		this.registerButton.setTextColor(-1);
		if (ViewUtils.isMdpi(this.activity)) {
			setButtonBackgrounds(this.registerButton,
					"Mdpi/zc_btn_normal.9.png", "Mdpi/zc_btn_press.9.png",
					"Mdpi/zc_btn_press.9.png");
		} else {
			setButtonBackgrounds(this.registerButton, "zc_btn_normal.9.png",
					"zc_btn_press.9.png", "zc_btn_press.9.png");
		}
		buttonRow.addView(this.registerButton);

		LinearLayout.LayoutParams loginButtonParams = new LinearLayout.LayoutParams(
				-1, buttonHeight);

		loginButtonParams.weight = 1.0F;
		loginButtonParams.leftMargin = ViewUtils.dip2px(this.activity,
				4.0F);
		loginButtonParams.bottomMargin = (ViewUtils.dip2px(this.activity,
				8.0F) * 2);
		this.loginButton = new Button(this.activity);
		this.loginButton.setLayoutParams(loginButtonParams);
		this.loginButton.setText(StringResolver
				.getString(StringIds.pay_login_txt));
		this.loginButton.setOnClickListener(this.clickListener);
		this.loginButton.setTextColor(-1);
		if (ViewUtils.isMdpi(this.activity)) {
			setButtonBackgrounds(this.loginButton,
					"Mdpi/dr_btn_normal.9.png", "Mdpi/dr_btn_press.9.png",
					"Mdpi/dr_btn_press.9.png");

		} else {
			setButtonBackgrounds(this.loginButton, "dr_btn_normal.9.png",
					"dr_btn_press.9.png", "dr_btn_press.9.png");
		}
		buttonRow.addView(this.loginButton);
		btnLayout.addView(buttonRow);
		this.contentContainer.addView(this.buttonLayout);

		RelativeLayout.LayoutParams dropDownContainerParams = new RelativeLayout.LayoutParams(
				-1, -2);
		dropDownContainerParams.leftMargin = (ViewUtils.dip2px(
				this.activity, 8.0F) * 2);
		dropDownContainerParams.rightMargin = (ViewUtils.dip2px(
				this.activity, 8.0F) * 2);

		this.dropDownContainer = new LinearLayout(this.activity);
		this.dropDownContainer.setLayoutParams(dropDownContainerParams);
		this.dropDownContainer.setOrientation(LinearLayout.VERTICAL);
		this.dropDownContainer.setBackgroundDrawable(this.resourceLoader
				.getDrawable("drop_down.9.png"));

		LinearLayout.LayoutParams dropDownListParams = new LinearLayout.LayoutParams(
				-1, -1);

		this.dropDownList = new ListView(this.activity);
		this.dropDownList.setLayoutParams(dropDownListParams);
		this.dropDownList.setScrollingCacheEnabled(true);
		this.dropDownList.setFadingEdgeLength(0);

		this.dropDownList.setCacheColorHint(0);
		this.dropDownList.setDivider(this.resourceLoader.getDrawable("line.9.png"));
		this.dropDownList
				.setOnItemClickListener(new UserListItemClickListener(this));
		this.dropDownContainer.addView(this.dropDownList);
		// Added as the latest child of the outer parent at this point, so it draws above that
		// parent's earlier children.
		this.mainLayoutParent.addView(this.dropDownContainer);

		this.dropDownAdapter = new UserNameAdapter(this.activity,
				this.dropDownCallback);
		this.dropDownList.setAdapter(this.dropDownAdapter);

		// Fills the adapter, hides the list and sets the arrow by name count, then gives Done to
		// the password field.
		initDropDownList();
		setDropDownVisible(false);

		setImeOptions(false);
	}

	public final void hideDropDown() {
		setDropDownVisible(false);
	}

	/**
	 * Prepares the panel for display. It hides the captcha row, moves the name clear button and
	 * padding for the arrow when history exists, closes the drop-down and fills the last stored
	 * account. A none password, or no account at all, puts focus and the keyboard on the empty
	 * field and reports 100-. Any other stored password reports 101-.
	 */
	private void fillLastAccount() {
		this.securityLayout.setVisibility(View.GONE);
		if (this.accountStore.hasHistory()) {
			this.clearButtonParams.rightMargin = ViewUtils.dip2px(
					this.activity, 48.0F);

			this.clearNameButton.setLayoutParams(this.clearButtonParams);
			this.clearNameButton.setVisibility(View.VISIBLE);

			this.userNameInput
					.setPadding(
							ViewUtils.dip2px(this.activity, 10.0F),
							0,
							ViewUtils.dip2px(this.activity,
									68.0F), 0);
		}

		setDropDownVisible(false);
		// Reset before filling, because fillAccountFromStore sets the flag only when an entry
		// exists, and the no-account path keeps this default.
		this.isRememberPwd = true;
		AccountEntry localAccountEntry = this.accountStore.getLastAccount();
		if (localAccountEntry != null) {
			String name = localAccountEntry.name;
			String password = localAccountEntry.password;
			fillAccountFromStore(name, password);
			if ("none".equals(password)) {
				this.pwdInput.requestFocus();
				ViewUtils.showSoftInput(this.activity, this.pwdInput);
				this.statistics.report("100-");
			} else {
				this.statistics.report("101-");
			}
		} else {
			this.userNameInput.requestFocus();
			ViewUtils.showSoftInput(this.activity, this.userNameInput);
			LoginParams.setLoginType("2");
			this.statistics.report("100-");
		}
		// Redraws the checkbox after fillAccountFromStore may have changed isRememberPwd.
		updateMemoryPwdCheckbox();
	}

	/**
	 * Runs an auto login with the given credentials. The plain password goes into the field, and
	 * isPwdEncoded is set so getEncodedPwd sends its MD5. The given login type is stored before
	 * doLogin runs. If the views are missing, the fields stay unfilled but doLogin still runs.
	 */
	public final void loginWithCredentials(String name, String pwd,
			String loginType) {
		if ((this.userNameInput != null) && (this.pwdInput != null)) {

			this.userNameInput.setText(name);
			this.pwdInput.setText(pwd);

			this.isPwdEncoded = true;
		}

		LoginParams.setLoginType(loginType);
		doLogin(true);
	}

	/**
	 * Wraps the fetched list in a new AccountManager, replacing any earlier one. It then posts a
	 * LoginInputRunnable on the panel's handler 100 ms later.
	 */
	public final void setAccountList(LinkedList paramLinkedList) {
		this.accountStore = new AccountManager(this.activity, paramLinkedList);
		this.handler.postDelayed(new LoginInputRunnable(this), 100L);
	}

	/**
	 * Records the show time and asks the runner for account names through the RemoteNamesCallback
	 * created in the constructor.
	 */
	public final void showDialog() {
		this.lastShowTime = System.currentTimeMillis();
		this.loginManager.fetchAccountList(this.accountNamesListener);
	}

	/**
	 * Cancels any running login, shows the panel and writes true to the intent. shouldAutoLogin
	 * returns false while that extra is true.
	 */
	public final void show() {
		cancelPendingLogin();
		setVisibility(View.VISIBLE);
		this.intent.putExtra("last_state_is_showing", true);
	}

	/**
	 * Hides the panel and its progress view, and writes false to the intent so auto-login is
	 * allowed again.
	 */
	public final void hide() {
		setVisibility(View.GONE);
		if (this.loginProgress != null)
			this.loginProgress.hide();
		this.intent.putExtra("last_state_is_showing", false);
	}

	/**
	 * Returns false while no progress view exists.
	 */
	public final boolean isLoginInProgress() {
		return this.loginProgress != null ? this.loginProgress.isLoading()
				: false;
	}

	// 1 = user name, 2 = password, 3 = security code
	private int lastFocusIndex = 1;

	/**
	 * Focuses the field recorded by setLastFocusIndex if it is not focused already. Index values
	 * other than 1, 2 and 3 do nothing.
	 */
	public final void restoreFocus() {
		switch (this.lastFocusIndex) {
		case 1:
			if (!this.userNameInput.isFocused())
				this.userNameInput.requestFocus();
			break;
		case 2:
			if (!this.pwdInput.isFocused())
				this.pwdInput.requestFocus();
			break;
		case 3:
			if (!this.securityCodeInput.isFocused())
				this.securityCodeInput.requestFocus();
			break;
		default:
			break;
		}
	}

	/**
	 * Every layout pass closes the drop-down, because its position was taken from window
	 * coordinates when it opened.
	 */
	@Override
	protected void onLayout(boolean paramBoolean, int paramInt1,
			int paramInt2, int paramInt3, int paramInt4) {
		super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
		setDropDownVisible(false);
	}

	/**
	 * Must be called before createLayout, because buildLayout adds the progress view and the
	 * drop-down overlay to this parent.
	 */
	public void setMainLayoutParent(RelativeLayout paramRelativeLayout) {
		this.mainLayoutParent = paramRelativeLayout;
	}

	/**
	 * buildLayout later replaces this value with its own progress view.
	 */
	public void setManualLoginProgress(ManualLoginProgress paramLoadingDialog) {
		this.loginProgress = paramLoadingDialog;
	}

	// Accessors used by the listener and callback classes.

	public static TextView getErrorTipText(LoginInputDialog dialog) {
		return dialog.errorTipText;
	}

	public static UserNameAdapter getDropDownAdapter(LoginInputDialog dialog) {
		return dialog.dropDownAdapter;
	}

	public static AccountManager getAccountStore(LoginInputDialog dialog) {
		return dialog.accountStore;
	}

	public static long getLastShowTime(LoginInputDialog dialog) {
		return dialog.lastShowTime;
	}

	/**
	 * createLayout and loadLastAccount run buildLayout and fillLastAccount. The second needs the
	 * views built by the first.
	 */
	public static void createLayout(LoginInputDialog dialog) {
		dialog.buildLayout();
	}

	public static void loadLastAccount(LoginInputDialog dialog) {
		dialog.fillLastAccount();
	}

	// Decides whether the last stored account may be logged in without user input.
	public static boolean shouldAutoLogin(LoginInputDialog dialog) {
		// Returns false for function code 14 or when the panel was showing before. With an account
		// service, the last account qualifies if its name is in the auto list and its password is
		// non-empty and not none. If the name is not in that list, canAutoLogin decides, and no
		// last account gives false. Without an account service, isLastAutoLogin decides. Example:
		// last account bob, in the auto list, password none, gives false.
		boolean result;
		if (dialog.intent.getIntExtra("function_code", -1) == 14) {
			result = false;
		} else if (dialog.intent.getBooleanExtra("last_state_is_showing", false)) {
			result = false;
		} else if (dialog.loginManager.accountService != null) {
			AccountManager store = dialog.accountStore;
			AccountEntry lastAccount = store.getLastAccount();
			if (lastAccount != null) {
				String name = lastAccount.name;
				boolean isSaved = false;
				// Scans the auto list from its end and stops at the first equal name; only
				// presence matters.
				for (int i = store.privacyAutoAccounts.size() - 1; i >= 0; i--) {
					if (((String) store.privacyAutoAccounts.get(i)).equals(name)) {
						isSaved = true;
						break;
					}
				}
				return isSaved ? !TextUtils.isEmpty(lastAccount.password)
						&& !lastAccount.password.equals("none") : lastAccount.canAutoLogin();
			}
			result = false;
		} else {
			result = dialog.accountStore.isLastAutoLogin();
		}
		return result;
	}

	public static EditText getUserNameInput(LoginInputDialog dialog) {
		return dialog.userNameInput;
	}

	public static ImageView getClearNameButton(LoginInputDialog dialog) {
		return dialog.clearNameButton;
	}

	public static void clearDropDownSelection(LoginInputDialog dialog) {
		dialog.setDropDownSelection(null);
	}

	/**
	 * Marks the password field for hashing in getEncodedPwd and always returns true.
	 */
	public static boolean setPwdEncoded(LoginInputDialog dialog) {
		dialog.isPwdEncoded = true;
		return true;
	}

	public static Context getViewContext(LoginInputDialog dialog) {
		// Both context getters return the View's own mContext, which is the activity passed to the
		// constructor.
		return dialog.mContext;
	}

	public static Context getDialogContext(LoginInputDialog dialog) {
		return dialog.mContext;
	}

	public static ManualLoginProgress getLoginProgress(LoginInputDialog dialog) {
		return dialog.loginProgress;
	}

	/**
	 * Empties the name field and focuses it with the keyboard. It also turns remember back on and
	 * redraws the checkbox.
	 */
	public static void clearUserName(LoginInputDialog dialog) {
		dialog.userNameInput.setText("");
		dialog.userNameInput.requestFocus();
		ViewUtils.showSoftInput(dialog.activity, dialog.userNameInput);
		dialog.isRememberPwd = true;
		dialog.updateMemoryPwdCheckbox();
	}

	public static RelativeLayout.LayoutParams getClearButtonParams(LoginInputDialog dialog) {
		return dialog.clearButtonParams;
	}

	/**
	 * 1 is the name field, 2 the password and 3 the security code. The value is returned
	 * unchanged.
	 */
	public static int setLastFocusIndex(LoginInputDialog dialog, int index) {
		dialog.lastFocusIndex = index;
		return index;
	}

	public static ImageView getCaptchaImage(LoginInputDialog dialog) {
		return dialog.captchaImage;
	}

	/**
	 * Stores the captcha token for the next doLogin and returns it.
	 */
	public static String setPendingToken(LoginInputDialog dialog, String token) {
		dialog.pendingToken = token;
		return token;
	}

	public static void callResizeDropDownList(LoginInputDialog dialog, Context context, int count) {
		dialog.resizeDropDownList(context, count);
	}

	public static void callShowErrorTip(LoginInputDialog dialog, StringIds errorId) {
		dialog.showErrorTip(errorId);
	}

	public static void callFillAccount(LoginInputDialog dialog, String name, String pwd) {
		dialog.fillAccountFromStore(name, pwd);
	}

	public static void callSetDropDownVisible(LoginInputDialog dialog, boolean visible) {
		dialog.setDropDownVisible(visible);
	}

	/**
	 * removePassword becomes the flag that also drops the name from the all-accounts list.
	 */
	public static void deleteAccount(LoginInputDialog dialog, boolean removePassword, String name) {
		dialog.removeAccount(removePassword, name);
	}

	/**
	 * Returns true only for a successful login, where errno is 0.
	 */
	public static boolean callHandleLoginResult(LoginInputDialog dialog, JSONObject result) {
		return dialog.handleLoginResult(result);
	}

	public static EventReporter getStatistics(LoginInputDialog dialog) {
		return dialog.statistics;
	}

	public static boolean setRemovalPending(LoginInputDialog dialog, boolean pending) {
		dialog.removalPending = pending;
		return pending;
	}

	public static UserRemovedListener getViewCallback(LoginInputDialog dialog) {
		return dialog.viewCallback;
	}

	/**
	 * Changes only the flag; the overlay's visibility stays as it is.
	 */
	public static boolean setDropDownShown(LoginInputDialog dialog, boolean shown) {
		dialog.isDropDownShown = shown;
		return shown;
	}

	public static boolean isRemovalPending(LoginInputDialog dialog) {
		return dialog.removalPending;
	}

	/**
	 * Changes only the flag; callUpdateMemoryPwdCheckbox redraws the checkbox.
	 */
	public static boolean setRememberPwd(LoginInputDialog dialog, boolean remember) {
		dialog.isRememberPwd = remember;
		return remember;
	}

	public static LoginTaskRunner getLoginManager(LoginInputDialog dialog) {
		return dialog.loginManager;
	}

	public static void callDoLogin(LoginInputDialog dialog, boolean autoLogin) {
		dialog.doLogin(autoLogin);
	}

	public static StateControl getDialogCallback(LoginInputDialog dialog) {
		return dialog.dialogCallback;
	}

	public static void handleUserNameFocus(LoginInputDialog dialog, boolean hasFocus) {
		dialog.onUserNameFocusChanged(hasFocus);
	}

	public static ImageView getDropDownArrow(LoginInputDialog dialog) {
		return dialog.dropDownArrow;
	}

	public static void handlePwdFocus(LoginInputDialog dialog, boolean hasFocus) {
		dialog.onPwdFocusChanged(hasFocus);
	}

	public static boolean isDropDownOpen(LoginInputDialog dialog) {
		return dialog.isDropDownShown;
	}

	public static TextView getRememberPwdCheckBox(LoginInputDialog dialog) {
		return dialog.rememberPwdCheckBox;
	}

	public static boolean isRememberPwdOn(LoginInputDialog dialog) {
		return dialog.isRememberPwd;
	}

	public static void callUpdateMemoryPwdCheckbox(LoginInputDialog dialog) {
		dialog.updateMemoryPwdCheckbox();
	}

	public static TextView getForgetPwdText(LoginInputDialog dialog) {
		return dialog.forgetPwdText;
	}

	public static LinearLayout getCaptchaContainer(LoginInputDialog dialog) {
		return dialog.captchaContainer;
	}

	public static BaseTask getCaptchaListener(LoginInputDialog dialog) {
		return dialog.captchaListener;
	}

	public static Activity getActivity(LoginInputDialog dialog) {
		return dialog.activity;
	}

	public static Intent getIntent(LoginInputDialog dialog) {
		return dialog.intent;
	}

	public static RelativeLayout getContentContainer(LoginInputDialog dialog) {
		return dialog.contentContainer;
	}

	public static ImageView getClearPwdButton(LoginInputDialog dialog) {
		return dialog.clearPwdButton;
	}

	public static EditText getPwdInput(LoginInputDialog dialog) {
		return dialog.pwdInput;
	}

	public static Button getRegisterButton(LoginInputDialog dialog) {
		return dialog.registerButton;
	}

	// Relaunches the hosting activity with function code 6 and waits for its result.
	public static void startSubActivity(LoginInputDialog dialog) {
		Intent newIntent = new Intent(dialog.activity, dialog.activity.getClass());
		newIntent.putExtras(dialog.intent.getExtras());
		// The copy keeps every launch extra except callback_id. The result returns to the host
		// activity under LoginActivityControl.REGISTER_REQUEST.
		newIntent.removeExtra("callback_id");
		newIntent.putExtra("function_code", 6);
		dialog.activity.startActivityForResult(newIntent, LoginActivityControl.REGISTER_REQUEST);
	}

	public static Button getLoginButton(LoginInputDialog dialog) {
		return dialog.loginButton;
	}

	public static String callGetEncodedPwd(LoginInputDialog dialog) {
		return dialog.getEncodedPwd();
	}

	/**
	 * INVISIBLE keeps the tip's space reserved, as at build time.
	 */
	public static void hideErrorTip(LoginInputDialog dialog) {
		dialog.errorTipText.setVisibility(View.INVISIBLE);
	}

	/**
	 * True while the captcha row is shown. handleLoginResult makes the same check before
	 * requesting a new captcha.
	 */
	public static boolean isSecurityLayoutVisible(LoginInputDialog dialog) {
		return dialog.securityLayout.getVisibility() == View.VISIBLE;
	}

	public static String callGetSecurityCodeText(LoginInputDialog dialog) {
		return dialog.getSecurityCodeText();
	}
}
