/*
 * Robolectric test of MyService: while it is created and started, a screen-off broadcast opens
 * MainLockActivity in a new task, and once it is destroyed, screen-off opens nothing.
 */
package com.beldezo.screen.aarlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.beldezo.screen.aarlock.service.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest
{
	@Test
	public void screenOffBringsUpLockScreenWhileServiceRuns()
	{
		Application app=RuntimeEnvironment.getApplication();
		// onCreate registers the receiver; startCommand with flags 0 and start id 1 runs the
		// service as a started service.
		ServiceController<MyService> service=Robolectric.buildService(MyService.class).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Broadcasts are delivered on the main looper, so it must run before anything is checked.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started=shadowOf(app).getNextStartedActivity();
		assertEquals(MainLockActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// onDestroy unregisters the receiver, so the second screen-off starts nothing.
		service.destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
