/*
 * Robolectric tests for SetPassword's two-step entry: the user enters a code, then a confirmation.
 * Only a matching confirmation is stored under "password", and then the screen closes.
 */
package com.beldezo.screen.aarlock;

import static com.beldezo.screen.aarlock.MainLockActivityTest.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordTest
{
	SharedPreferences prefs=RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE);
	/**
	 * Each test gets a new screen, since JUnit builds a new instance for each test.
	 */
	SetPassword set=Robolectric.buildActivity(SetPassword.class).setup().get();

	@Test
	public void matchingConfirmationStoresPasswordAndFinishes()
	{
		enter(set, "4821");
		assertEquals(View.GONE, set.txtPassword.getVisibility());
		// After the first entry, only the confirm prompt shows.
		assertEquals(View.VISIBLE, set.txtConfirm.getVisibility());
		enter(set, "4821");
		assertEquals("4821", prefs.getString("password", null));
		assertTrue(set.isFinishing());
		// Neither the keypad's feedback nor the confirmation shows the digits.
		assertFalse(ShadowToast.showedToast("4821"));
		assertEquals("PasswordSet", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void differentConfirmationStoresNothingAndStartsOver()
	{
		enter(set, "12");
		// A mismatch stores nothing and brings the first prompt back.
		enter(set, "21");
		assertFalse(prefs.contains("password"));
		assertFalse(set.isFinishing());
		assertEquals(View.VISIBLE, set.txtPassword.getVisibility());
		assertEquals(View.GONE, set.txtConfirm.getVisibility());
		enter(set, "33");
		// The earlier attempt leaves no trace, so a new matching pair is stored.
		enter(set, "33");
		assertEquals("33", prefs.getString("password", null));
	}
}
