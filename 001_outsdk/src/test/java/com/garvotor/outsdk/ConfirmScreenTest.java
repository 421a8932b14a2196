/*
 * Starts function_code 25 through QuitScreenTest.start and checks both buttons of the confirm
 * screen. OK sends the single broadcast action_confirm_dialog_ok and finishes the activity; cancel
 * finishes with no broadcast and nothing in ContainerActivity.results. broadcasts reads the action
 * of every intent the application has broadcast so far, in order.
 */
package com.garvotor.outsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garvotor.insdk.activity.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The close-menu confirm, function_code 25, started from the host stand-in as the floating menu does. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmScreenTest {
	private static List<String> broadcasts() {
		List<String> actions = new ArrayList<>();
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		return actions;
	}

	@Test
	public void showsAndConfirmingSendsTheConfirmationAndFinishes() {
		ContainerActivity activity = QuitScreenTest.start(25);
		List<String> texts = new ArrayList<>();
		// texts is handed to QuitScreenTest.find and afterwards holds the five strings compared on
		// the next line: title, message, an empty text, then the two button labels.
		QuitScreenTest.find(activity.findViewById(android.R.id.content), ConfirmOkListener.class, texts).performClick();
		assertEquals(Arrays.asList("关闭", "是否关闭悬浮图标?\n关闭后下次登录将重新开启", "", "确认", "取消"), texts);
		assertEquals(Arrays.asList("action_confirm_dialog_ok"), broadcasts());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancellingOnlyFinishes() {
		ContainerActivity activity = QuitScreenTest.start(25);
		QuitScreenTest.find(activity, ConfirmCancelListener.class).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(0, broadcasts().size());
		// An empty ContainerActivity.results shows that cancelling hands no result back to the
		// host.
		assertEquals(0, ContainerActivity.results.size());
	}
}
