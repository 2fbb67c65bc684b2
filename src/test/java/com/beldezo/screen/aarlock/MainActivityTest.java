/*
 * Robolectric tests for the settings screen. Each test launches MainActivity through the
 * manifest's launcher intent. The tests check how its three toggles read and write the "share"
 * preferences ("enable", "vibr", "visible"), how the lock toggle starts and stops MyService, and
 * what the banner and password button do. Preferences start empty in every test, so a flag the
 * test does not store reads as off.
 */
package com.beldezo.screen.aarlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import com.beldezo.screen.aarlock.service.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * JUnit makes a new instance for each test, so these fields are looked up each time; prefs
	 * must be the file the screen reads, or stored flags would not reach it.
	 */
	Application app=RuntimeEnvironment.getApplication();
	SharedPreferences prefs=app.getSharedPreferences("share", Context.MODE_PRIVATE);

	/** Starts the manifest's launcher activity as Android does. */
	MainActivity launch()
	{
		Intent launcher=app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails early if the manifest's launcher points elsewhere, so the rest of the test runs
		// what a user opens.
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	static int image(ImageView view)
	{
		// Gives the resource a drawable was created from, which lets a test tell R.drawable.on
		// from R.drawable.off on a toggle.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launchShowsStoredFlagsAndStartsTheStoredService()
	{
		// commit writes at once, so the flags are in place before the launch reads them; "visible"
		// stays unset and so shows off.
		prefs.edit().putBoolean("enable", true).putBoolean("vibr", true).commit();
		MainActivity main=launch();
		assertEquals(R.drawable.on, image(main.enableLock));
		assertEquals(R.drawable.on, image(main.enableVibration));
		assertEquals(R.drawable.off, image(main.enableSound));
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void lockToggleStoresFlagAndStartsThenStopsService()
	{
		MainActivity main=launch();
		ShadowApplication shadowApp=shadowOf(app);
		// Dropping the start records from launch means any started service seen below can only
		// come from the click.
		shadowApp.clearStartedServices();
		// With "enable" stored false, onStart has already stopped the service once.
		assertEquals(MyService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
		// The stored flag was false, so this first tap turns it on.
		main.enableLock.performClick();
		assertTrue(prefs.getBoolean("enable", false));
		assertEquals(MyService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
		assertEquals("Service start", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.on, image(main.enableLock));

		main.enableLock.performClick();
		assertFalse(prefs.getBoolean("enable", true));
		assertEquals(MyService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
		assertEquals("Service stop", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.off, image(main.enableLock));
	}

	@Test
	public void vibrationAndSoundTogglesStoreTheirFlags()
	{
		MainActivity main=launch();
		main.enableVibration.performClick();
		main.enableSound.performClick();
		assertTrue(prefs.getBoolean("vibr", false));
		assertTrue(prefs.getBoolean("visible", false));
		main.enableSound.performClick();
		assertFalse(prefs.getBoolean("visible", true));
		assertEquals(R.drawable.off, image(main.enableSound));
	}

	@Test
	public void bannerIsGoneOffline()
	{
		ConnectivityManager cm=(ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes the device offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(View.GONE, launch().findViewById(R.id.adLayout).getVisibility());
	}

	@Test
	public void setPasswordOpensKeypad()
	{
		launch().setPoints.performClick();
		assertEquals(SetPassword.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
