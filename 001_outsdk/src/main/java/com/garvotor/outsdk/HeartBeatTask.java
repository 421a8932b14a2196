package com.garvotor.outsdk;

import android.content.Context;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Keeps a heart beat connection open while the monitored context is alive, reconnecting after a
 * pause once each session ends.
 */
final class HeartBeatTask implements Runnable {

	HeartBeatTask(ForegroundMonitor foregroundMonitor) {
		monitor = foregroundMonitor;
	}

	final ForegroundMonitor monitor;

	@Override
	public final void run() {
		final String deviceKey = String
				.valueOf(ViewUtils.getDeviceKey((Context) monitor.contextRef.get()));
		// Runs until the context reference is cleared; an interrupted sleep is only printed and
		// does not end the loop.
		while (monitor.contextRef.get() != null) {
			if (ForegroundMonitor.isInForeground(monitor)) {
				HeartBeatClient client = null;
				synchronized (monitor) {
					// The client and the connected qid are set under the monitor lock, so the session
					// compares against the same qid it connected with.
					client = new HeartBeatClient(monitor.pendingQid.concat("@msdk"), deviceKey);
					monitor.connectedQid = monitor.pendingQid;
				}
				try {
					final String startMessage = "start a new heart beat loop for qid: "
							+ monitor.pendingQid;
					Logger.debug(startMessage);
					client.connect();
					// A successful connect resets the pause to 1 unit, about one second.
					monitor.delaySeconds = 1;
					// Changing pendingQid ends this session; the next outer round connects with
					// the new value.
					while (monitor.pendingQid.equals(monitor.connectedQid)
							&& ForegroundMonitor.isInForeground(monitor)) {
						final List<Packable> messages = client.receive().messages;
						final int length = messages.size();
						for (int i = 0; i < length; i++) {
							final Packable p = messages.get(i);
							final String message = "got message: " + new String(p.bytes);
							Logger.debug(message);
							ForegroundMonitor.notifyListeners(monitor);
						}
						client.acknowledge();
					}
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						client.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// The wait between checks is capped at 300 seconds and doubles after each round.
			monitor.delaySeconds = monitor.delaySeconds > 300 ? 300
					: monitor.delaySeconds;
			final String sleepMessage = "sleep " + monitor.delaySeconds + " seconds before next check";
			Logger.debug(sleepMessage);
			try {
				// Each unit is 1024 ms, so the cap of 300 sleeps 307200 ms.
				Thread.sleep(monitor.delaySeconds << 10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			monitor.delaySeconds = monitor.delaySeconds << 1;
		}
	}
}
