/*
 * Opens the quit and close screens in ContainerActivity and drives them by finding views through
 * the class of their click listeners. The tests check the texts shown, what each button hands back
 * through ContainerActivity.results and whether the activity finishes. start clears the shared
 * results list before each launch, and the find helpers walk the view tree depth-first, parent
 * before children.
 */
package com.garvotor.outsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvotor.insdk.activity.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The quit dialog, function_code 8, started from the host stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuitScreenTest {
	/**
	 * Clearing the static list first means each assertion sees only this launch; each screen opens
	 * in landscape.
	 */
	static ContainerActivity start(int functionCode) {
		ContainerActivity.results.clear();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
				.putExtra("function_code", functionCode).putExtra("screen_orientation", true);
		return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
	}

	/** The texts of the screen, and the view that has the given click listener type. */
	static View find(View view, Class<?> listener, List<String> texts) {
		// The walk goes on after a match so texts gets every TextView in depth-first order; found
		// keeps the first matching view and is null if none has such a listener.
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		View found = listener.isInstance(shadowOf(view).getOnClickListener()) ? view : null;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View child = find(((ViewGroup) view).getChildAt(i), listener, texts);
			found = found == null ? child : found;
		}
		return found;
	}

	static View find(ContainerActivity activity, Class<?> listener) {
		// Starting at the content root leaves the window decor out; the collected texts are
		// discarded.
		return find(activity.findViewById(android.R.id.content), listener, new ArrayList<>());
	}

	@Test
	public void showsTitleTextAndButtonsAndQuitHandsNull() {
		ContainerActivity activity = start(8);
		List<String> texts = new ArrayList<>();
		View quit = find(activity.findViewById(android.R.id.content), QuitGameClickListener.class, texts);
		// The five texts must appear in exactly this order, so adding, removing or moving a
		// TextView on the screen fails this check.
		assertEquals(Arrays.asList(StringResolver.getString(StringIds.quit_alert_title),
				StringResolver.getString(StringIds.quit_alert_txt), StringResolver.getString(StringIds.quit_alert_tips),
				StringResolver.getString(StringIds.to_bbs_btn), StringResolver.getString(StringIds.quit_btn)), texts);
		quit.performClick();
		// Quit hands back a single null result and finishes the activity.
		assertEquals(Collections.singletonList(null), ContainerActivity.results);
		assertTrue(activity.isFinishing());
	}

	/** The text view that shows this text. */
	private static TextView text(View view, String text) {
		// Returns the first TextView, parent before children, whose text equals the given one; the
		// loop stops once found is set, and null means no view shows it.
		TextView found = view instanceof TextView && ((TextView) view).getText().toString().equals(text) ? (TextView) view : null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found = text(((ViewGroup) view).getChildAt(i), text);
		}
		return found;
	}

	@Test
	@Config(qualifiers = "xxxhdpi")
	public void onADenseScreenTheTitleBarsOfQuitAndCloseHoldTheirTitles() {
		// Codes 8 and 25 are opened with their expected titles; at xxxhdpi each title's parent
		// must be laid out taller than the text size in pixels.
		String[] titles = {StringResolver.getString(StringIds.quit_alert_title), "关闭"};
		int[] codes = {8, 25};
		for (int i = 0; i < codes.length; i++) {
			TextView title = text(start(codes[i]).findViewById(android.R.id.content), titles[i]);
			assertTrue(((View) title.getParent()).getLayoutParams().height > title.getTextSize());
		}
	}

	@Test
	public void closeMarkFinishesWithoutCallback() {
		ContainerActivity activity = start(8);
		// The close mark finishes the activity without adding anything to results.
		find(activity, QuitCloseClickListener.class).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(0, ContainerActivity.results.size());
	}

	@Test
	public void forumOpensTheForumInABrowserAndHandsNull() {
		// A browser activity with a VIEW filter for http is registered so the forum link can
		// resolve to a handler.
		ComponentName browser = new ComponentName("browser", "browser.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
		ContainerActivity activity = start(8);
		find(activity, QuitForumClickListener.class).performClick();
		// The click starts a chooser wrapping a VIEW intent for the forum page, hands back null
		// and finishes.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getDataString().startsWith("http://openapi.example/internal/mobile_go?type=forum&app_key="));
		assertEquals(Collections.singletonList(null), ContainerActivity.results);
		assertTrue(activity.isFinishing());
	}
}
