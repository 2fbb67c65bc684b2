/*
 * Two-step entry of a new unlock code on a ten-key pad. The first press of the unlock image moves
 * the typed digits into confirmPassword and switches the prompt; the second press compares a fresh
 * entry against them. A match is committed under "password" in the shared "share" preferences that
 * the lock screen reads, and the screen closes. A mismatch clears both buffers and returns to the
 * first prompt.
 */
package com.beldezo.screen.aarlock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SetPassword extends Activity 
	{
		ImageView keypad[]=new ImageView[10];
		SharedPreferences prefs;
		TextView txtConfirm;
		TextView txtPassword;
		ImageView okBtn;
		/**
		 * Holds the first entry while confirming is true; cleared on a mismatch.
		 */
		String confirmPassword;
		String password;
		/**
		 * Phase flag: false while the first entry is typed, true while the repeat is typed.
		 */
		Boolean confirming;
		MediaPlayer med;
		private AdView adview;
		private LinearLayout adLayout;
		@Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_set_password);
			// Create the banner AdView, add it to the layout and load a request.

			adview = new AdView(this);
			adview.setAdSize(AdSize.BANNER);
			adview.setAdUnitId(getString(R.string.adMobId));
			adLayout = (LinearLayout) findViewById(R.id.adLayout);
			adLayout.addView(adview);
			AdRequest adRequest = new AdRequest.Builder().build();
			adview.loadAd(adRequest);
			if(isOnline())
				adLayout.setVisibility(View.VISIBLE);
			else	 adLayout.setVisibility(View.GONE);
			// Must run before the loop, because it sets keypad, password, confirming and med.
			initializer();

			for (int i = 0; i < keypad.length; i++)
			{
				final ImageView key = keypad[i];
				final int digit=i;
				key.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v) 
					{
						if(prefs.getBoolean("vibr",false))
						{
							Vibrator vib = (Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE);
							vib.vibrate(200);
						}

						if(prefs.getBoolean("visible",false))
						{
							med.start();
						}
						key.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
						password+=digit;
						// The regex "." matches every character, so the toast shows one star per
						// digit; for example, "482" shows "***".
						Toast.makeText(getApplicationContext(), password.replaceAll(".", "*"), Toast.LENGTH_SHORT).show();
					}
				});
			}

			okBtn.setOnClickListener(new View.OnClickListener() 
			{


				@Override
				public void onClick(View arg0)
				{
					// Neither phase checks the length, so pressing unlock twice with no digits
					// stores an empty string as the code.
					if(!confirming)
					{
						confirmPassword=password;
						password="";
						confirming=true;
						txtPassword.setVisibility(View.GONE);
						txtConfirm.setVisibility(View.VISIBLE);
					}
					else if(password.equals(confirmPassword))
					{
						SharedPreferences.Editor edit=prefs.edit();
						// Uses the same key the lock screen compares against, so the new code
						// applies from its next check.
						edit.putString("password",password);
						edit.commit();
						Toast.makeText(getApplicationContext(), "PasswordSet", Toast.LENGTH_SHORT).show();
						finish();
					}
					else
					{
						// Both buffers are cleared so the next attempt starts from the first
						// prompt with nothing typed.
						confirming=false;
						password="";
						confirmPassword="";
						txtPassword.setVisibility(View.VISIBLE);
						txtConfirm.setVisibility(View.GONE);
					}
				}
			});
		}

		void initializer()
		{
			keypad[0]=(ImageView) findViewById(R.id.img_btn0);
			keypad[1]=(ImageView) findViewById(R.id.img_btn1);
			keypad[2]=(ImageView) findViewById(R.id.img_btn2);
			keypad[3]=(ImageView) findViewById(R.id.img_btn3);
			keypad[4]=(ImageView) findViewById(R.id.img_btn4);
			keypad[5]=(ImageView) findViewById(R.id.img_btn5);
			keypad[6]=(ImageView) findViewById(R.id.img_btn6);
			keypad[7]=(ImageView) findViewById(R.id.img_btn7);
			keypad[8]=(ImageView) findViewById(R.id.img_btn8);
			keypad[9]=(ImageView) findViewById(R.id.img_btn9);
			txtConfirm=(TextView) findViewById(R.id.txt_confirm_Password);
			txtPassword=(TextView) findViewById(R.id.txt_set_Password);
			okBtn=(ImageView) findViewById(R.id.img_btn_unlock);
			prefs=getSharedPreferences("share", MODE_PRIVATE);
			password="";
			confirming=false;
			// One player instance is restarted on each key press while sound is on; onDestroy
			// releases it.
			med=MediaPlayer.create(getApplicationContext(), R.raw.click);
		}
		@Override
		protected void onDestroy()
		{
			if(med!=null)
				med.release();
			super.onDestroy();
		}
		public boolean isOnline()
		{
			ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnectedOrConnecting())
			{
				return true;
			}
			return false;
		}
	}
