/*
 * Drives THService001's reward notification by hand. Static setters store the title, text, delay
 * and enable flag for the service, and the main looper is advanced past the 60-second delay.
 * notify_check_task is then run directly instead of waiting for its schedule.
 */
package org.dordezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class THService001Test {
	@Test
	public void dueRewardIsNotifiedAfterOneSkippedTickAndRescheduledEvenWhenDisabled() {
		THService001 service = Robolectric.buildService(THService001.class).create().get();
		NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = shadowOf(manager);
		// Makes the first due check skip its notification, so id 888 is expected only after the
		// second run.
		THService001.preventRewardNotifyOneTime();
		THService001.setNotifyTitle(service, "每日奖励");
		THService001.setNextNotifyText(service, "快来领取");
		THService001.setNextRewardTimeDelay(service, 60000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		service.notify_check_task.run();
		assertNull(notifications.getNotification(888));
		service.notify_check_task.run();
		Notification notification = notifications.getNotification(888);
		assertEquals("每日奖励", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("快来领取", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(notification.icon != 0);
		// After a due check the next reward time is expected more than a day (86400000 ms) ahead.
		assertTrue(THService001.getNextRewardNotifyTime(service) > THService001.getCurrentTime() + 86400000);

		manager.cancelAll();
		// With notifications disabled a due check posts nothing, yet it still moves the next time
		// a day ahead.
		THService001.setNotifyEnable(service, 0);
		THService001.setNextRewardTimeDelay(service, 60000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		service.notify_check_task.run();
		assertEquals(0, notifications.size());
		assertTrue(THService001.getNextRewardNotifyTime(service) > THService001.getCurrentTime() + 86400000);
	}
}
