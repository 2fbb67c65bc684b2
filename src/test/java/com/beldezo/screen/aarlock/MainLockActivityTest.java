/*
 * Robolectric tests for the lock screen, MainLockActivity, driven through its keypad: the default
 * password, a newly set password, wrong entries, tap feedback, and how the screen keeps the
 * foreground. enter finds digit buttons by resource name and then taps the unlock button, so it
 * also drives SetPassword, which has buttons with the same ids. SetPassword writes the password
 * and feedback flags to the "share" preferences, and the lock screen reads them from there.
 */
package com.beldezo.screen.aarlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainLockActivityTest
{
	Application app=RuntimeEnvironment.getApplication();

	/** Taps each digit of the entry on the activity's keypad, then OK. */
	static void enter(Activity screen, String entry)
	{
		for (char digit : entry.toCharArray())
			screen.findViewById(screen.getResources().getIdentifier("img_btn"+digit, "id", screen.getPackageName())).performClick();
		screen.findViewById(R.id.img_btn_unlock).performClick();
	}

	@Test
	public void defaultPasswordUnlocksWithTheAnimation()
	{
		MainLockActivity lock=Robolectric.buildActivity(MainLockActivity.class).setup().get();
		// No password is stored yet, so 1234 is the one that opens.
		enter(lock, "1234");
		assertNotNull(lock.leftCircle.getAnimation());
		// The unlock plays in stages: once the first animation has started, the screen is still
		// open.
		assertFalse(lock.isFinishing());
		// Running the main looper's queue lets the later stages run: rods and doors animate, the
		// circles are hidden and the activity finishes.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(lock.topRod.getAnimation());
		assertNotNull(lock.leftDoor.getAnimation());
		assertEquals(View.INVISIBLE, lock.leftCircle.getVisibility());
		assertTrue(lock.isFinishing());
	}

	@Test
	public void wrongEntryIsClearedAndThePasswordSetOnTheKeypadUnlocks()
	{
		SetPassword set=Robolectric.buildActivity(SetPassword.class).setup().get();
		enter(set, "56");
		// Entering the same digits twice confirms them and stores "56" as the password.
		enter(set, "56");
		MainLockActivity lock=Robolectric.buildActivity(MainLockActivity.class).setup().get();
		// Once a password is stored, the default no longer opens the screen and no animation
		// starts.
		enter(lock, "1234");
		assertEquals("Incorrect Password", ShadowToast.getTextOfLatestToast());
		assertNull(lock.leftCircle.getAnimation());
		// The wrong digits were cleared, so these digits alone make a match.
		enter(lock, "56");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lock.isFinishing());
	}

	@Test
	public void keypadTapVibratesAndClicksOnBothKeypads()
	{
		// Turns on both kinds of tap feedback: "vibr" for vibration and "visible" for the click
		// sound.
		app.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putBoolean("vibr", true).putBoolean("visible", true).commit();
		// As on a device, the click sound is there to be played.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"+app.getPackageName()+"/"+R.raw.click),
				new ShadowMediaPlayer.MediaInfo(50, 0));
		Vibrator vib=(Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

		ActivityController<MainLockActivity> controller=Robolectric.buildActivity(MainLockActivity.class).setup();
		MainLockActivity lock=controller.get();
		lock.keypad[7].performClick();
		assertTrue(shadowOf(vib).isVibrating());
		assertTrue(lock.med.isPlaying());
		// Each lock screen lets go of its player when it is destroyed.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(lock.med).getState());

		// Stops the lock screen's vibration, so the next check shows SetPassword's own tap.
		vib.cancel();
		SetPassword set=Robolectric.buildActivity(SetPassword.class).setup().get();
		set.keypad[7].performClick();
		assertTrue(shadowOf(vib).isVibrating());
		assertTrue(set.med.isPlaying());
	}

	@Test
	public void lockConsumesKeysAndComesBackWhenAnotherAppIsInFront()
	{
		ActivityController<MainLockActivity> controller=Robolectric.buildActivity(MainLockActivity.class).setup();
		MainLockActivity lock=controller.get();
		lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back, pressed and released, followed by a pause and a resume, leaves the lock open.
		controller.pause().resume();
		assertFalse(lock.isFinishing());

		ActivityManager.RunningTaskInfo other=new ActivityManager.RunningTaskInfo();
		other.baseActivity=new ComponentName("com.example.other", "com.example.other.Home");
		// Reports another app's activity at the base of the top task, which the next pause sees.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(other));
		shadowOf(app).clearNextStartedActivities();
		controller.pause();
		// A pause behind another app finishes this screen and starts a new one in a new task, so
		// the lock comes back to the front.
		assertTrue(lock.isFinishing());
		Intent again=shadowOf(app).getNextStartedActivity();
		assertEquals(MainLockActivity.class.getName(), again.getComponent().getClassName());
		assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
