/*
 * Full-screen lock that the user clears by typing digits on a ten-key pad and pressing the unlock
 * image. Digits collect in password, and the unlock handler compares them with the "password"
 * preference, which defaults to "1234". A match starts an animation chain: rotateCircles spins the
 * circles, the start of that spin triggers rodTranslate, and its end hides the rings and rods and
 * calls doorTranslate, whose door animations end in finish(). onResume starts MyService, onPause
 * relaunches the screen when another app's task comes to the front, and onKeyDown consumes every
 * key event it receives.
 */
package com.beldezo.screen.aarlock;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.beldezo.screen.aarlock.service.MyService;

import java.util.List;

public class MainLockActivity extends Activity
{

	ImageView topRod;
	ImageView bottomRod;
	ImageView topRodRing;
	ImageView bottomRodRing;
	ImageView leftCircle;
	ImageView keypadBackground;
	ImageView rightCircle;
	ImageView leftDoor;
	ImageView rightDoor;
	RelativeLayout relMainKeypad;
	ImageView okBtn;
	SharedPreferences prefs;
	/**
	 * The index equals the digit that key enters. initializer fills all ten slots and the listener
	 * loop in onCreate reads them, so initializer has to run first.
	 */
	ImageView keypad[]=new ImageView[10];
	/**
	 * Digits typed since the last failed attempt, held as decimal text. It is cleared only on a
	 * failed attempt and has no length limit.
	 */
	String password;
	ImageView topRodDown,bottomRodDown;
	/**
	 * Click sound shared by all keys, created in initializer and released in onDestroy.
	 */
	MediaPlayer med;
	Intent intent;
	private AdView adview;
	private LinearLayout adLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_activity);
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
		initializer();

		for (int i = 0; i < keypad.length; i++)
		{
			final ImageView key = keypad[i];
			// Copied into a final local so each listener keeps its own digit. For example,
			// pressing keys 1, 2 and 3 turns "" into "123", because the int is appended as text.
			final int digit=i;
			key.setOnClickListener(new View.OnClickListener() 
			{

				@Override
				public void onClick(View v)
				{
					// Both settings are read on every press, so toggles made on the settings
					// screen apply without restarting this screen. "vibr" gives a 200 ms buzz.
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

				}
			});
		}

		/* To unlock button*/
		okBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// With no stored code the default "1234" applies. The comparison is exact, so
				// extra digits such as "12345" fail and reset the entry.
				String check=prefs.getString("password", "1234");
				
				 if(check.equals(password))
				 {
					
					 rotateCircles();
				 }
				 else 
				 {
					 // Only a failed attempt clears the buffer, so the user starts over from an
					 // empty entry.
					 password="";
					 Toast.makeText(getApplicationContext(), "Incorrect Password", Toast.LENGTH_SHORT).show();
					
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

		leftDoor=(ImageView) findViewById(R.id.img_left_door);
		rightDoor=(ImageView) findViewById(R.id.img_right_door);
		topRod=(ImageView) findViewById(R.id.img_top_rod);
		bottomRod=(ImageView) findViewById(R.id.img_bottom_rod);
		topRodRing=(ImageView) findViewById(R.id.img_top_ring);
		bottomRodRing=(ImageView) findViewById(R.id.img_bottom_ring);
		leftCircle=(ImageView) findViewById(R.id.img_left_cirle);
		rightCircle=(ImageView) findViewById(R.id.img_right_circle);
		okBtn=(ImageView) findViewById(R.id.img_btn_unlock);
		topRodDown=(ImageView) findViewById(R.id.img_top_rod_down);
		bottomRodDown=(ImageView) findViewById(R.id.img_bottom_rod_down);
		relMainKeypad=(RelativeLayout) findViewById(R.id.main_rel_keypad);
		prefs=getSharedPreferences("share", MODE_PRIVATE);
		password="";
		keypadBackground=(ImageView) findViewById(R.id.img_back_keypad);
		// Raised above their siblings so the rings draw over the rods.
		topRodRing.bringToFront();bottomRodRing.bringToFront();
		med=MediaPlayer.create(getApplicationContext(), R.raw.click);
	}

	void rotateCircles()
	{
		// The pivot is the view's centre, at 0.5 of its own width and height. A repeat count of 1
		// plays the turn twice, so each circle makes two full turns over 2 × 1200 = 2400 ms;
		// rAnim2 turns the opposite way at the same speed.
		RotateAnimation rAnim = new RotateAnimation(0f, 360f,Animation.RELATIVE_TO_SELF ,0.5f,Animation.RELATIVE_TO_SELF ,0.5f);
		rAnim.setRepeatCount(1);
		rAnim.setInterpolator(new LinearInterpolator());
		rAnim.setDuration(1200);
		RotateAnimation rAnim2 = new RotateAnimation(0f, -360f,Animation.RELATIVE_TO_SELF ,0.5f,Animation.RELATIVE_TO_SELF ,0.5f);
		rAnim2.setRepeatCount(1);
		rAnim2.setInterpolator(new LinearInterpolator());
		rAnim2.setDuration(1200);
		leftCircle.startAnimation(rAnim);
		rightCircle.startAnimation(rAnim2);
		// Only the left circle's animation drives the chain. Its start launches the rods, and its
		// end, after both turns, hides the circles, rings and lowered rods and opens the doors.
		rAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				rodTranslate();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				leftCircle.setVisibility(View.INVISIBLE);
				rightCircle.setVisibility(View.INVISIBLE);
				topRodRing.setVisibility(View.INVISIBLE);
				bottomRodRing.setVisibility(View.INVISIBLE);
				topRodDown.setVisibility(View.INVISIBLE);
				bottomRodDown.setVisibility(View.INVISIBLE);
				doorTranslate();
			}

		});
	}

	void doorTranslate()
	{
		float LxCurrentPos;
		float LyCurrentPos;
		// TranslateAnimation takes pixel offsets from the view's laid-out position, and the door's
		// left and top coordinates are used as those offsets. For example, with left 0 and top 0
		// the left door moves from 0 to −600 px horizontally and stays at a vertical offset of 0.
		LxCurrentPos = leftDoor.getLeft();
		LyCurrentPos = leftDoor.getTop();

		final Animation anim1 = new TranslateAnimation(LxCurrentPos, -600, LyCurrentPos, LyCurrentPos);
		anim1.setDuration(1500);
		// fillAfter keeps each view at its end offset once the 1500 ms slide is over, instead of
		// snapping it back before finish() takes effect.
		anim1.setFillAfter(true);
		anim1.setFillEnabled(true);
		anim1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// The end callback of either door animation finishes the activity, and both end at
				// about the same time after 1500 ms.
				finish();
			}
		});

		// This animation is also built from the left door's coordinates; with left 0 it slides
		// from 0 to +600 px. The one Animation object is shared by the right door, the keypad and
		// its background, so all three move together.
		Animation anim2 = new TranslateAnimation(LxCurrentPos, 600+LxCurrentPos, LyCurrentPos, LyCurrentPos);
		anim2.setDuration(1500);
		anim2.setFillAfter(true);
		anim2.setFillEnabled(true);
		anim2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				finish();
			}
		});
		rightDoor.startAnimation(anim2);
		leftDoor.startAnimation(anim1);
		relMainKeypad.startAnimation(anim2);
		keypadBackground.startAnimation(anim2);

	}

	void rodTranslate()
	{	
		float LxCurrentPos;
		float LyCurrentPos;
		LxCurrentPos = topRod.getLeft();
		// The vertical offset is the top rod's top minus 15 px and applies to both rods; for
		// example, a top of 100 gives an offset of 85 for the whole slide.
		LyCurrentPos = topRod.getTop()-15;

		// The top rod slides left to −700 px and the bottom rod slides right by 700 px from the
		// same start, for example from 0 to 700 when left is 0. The 1500 ms slide begins with the
		// circles and ends before their 2400 ms spin does.
		Animation anim1 = new TranslateAnimation(LxCurrentPos, -700, LyCurrentPos, LyCurrentPos);
		anim1.setDuration(1500);
		anim1.setFillAfter(true);
		anim1.setFillEnabled(true);
		anim1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{

			}
		});
		Animation anim2 = new TranslateAnimation(LxCurrentPos, 700+LxCurrentPos, LyCurrentPos, LyCurrentPos);
		anim2.setDuration(1500);
		anim2.setFillAfter(true);
		anim2.setFillEnabled(true);
		anim2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});

		topRod.startAnimation(anim1);
		bottomRod.startAnimation(anim2);


	}

	@Override
	protected void onResume() 
	{
		// Runs on every resume, before super, so MyService is started again each time the lock
		// comes to the front.
		intent=new Intent(MainLockActivity.this,MyService.class);
		startService(intent);

		super.onResume();
	}



	@Override
	protected void onPause()
	{
		super.onPause();

		// When another app's task is now at the front, this instance finishes and a fresh one is
		// started in a new task, which brings the lock back on top.
		if(isApplicationSentToBackground(this))
		{	
			finish();
			Intent i=new Intent(MainLockActivity.this,MainLockActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
	}

	@Override
	protected void onDestroy()
	{
		if(med!=null)
			med.release();
		super.onDestroy();
	}

	
	/**
	 * Returns true for every key code, the HOME case included, so Activity's default key handling
	 * is skipped for every key this screen receives.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{     
		switch (event.getKeyCode())
		{
		case KeyEvent.KEYCODE_HOME :
			return true;

		default:  
			return true;
		}

	}

	/**
	 * Looks only at the most recent task and returns true when its base activity belongs to
	 * another package. An empty list, or any exception thrown along the way, yields false.
	 */
	public boolean isApplicationSentToBackground(final Context context) 
	{
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			if (!tasks.isEmpty()) {
				ComponentName topActivity = tasks.get(0).baseActivity;
				if (!topActivity.getPackageName().equals(context.getPackageName())) {
					return true;
				}
			}
		}
		catch (Exception e) 
		{

			e.toString();
		}
		return false;
	}

	public boolean isOnline()
	{
		// Same connectivity check as the settings screen: false when there is no active network,
		// or when that network is neither connected nor connecting.
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting())
		{
			return true;
		}
		return false;
	}

}
