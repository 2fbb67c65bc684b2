/*
 * Settings screen for the lock. It shows three on/off images, for the lock itself, vibration and
 * the key click sound, and each one mirrors a flag in the private "share" preferences file that
 * the lock and password screens read. A text item opens the password screen. Turning the lock on
 * or off also starts or stops MyService, and onStart repeats that from the stored flag whenever
 * the screen becomes visible again. A banner ad and StartApp ads run alongside, with StartApp's
 * pause, resume and back hooks forwarded from the activity lifecycle.
 */
package com.beldezo.screen.aarlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.beldezo.screen.aarlock.service.MyService;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class MainActivity extends Activity 
{
	/**
	 * Opened in onCreate and read again in onStart, which the lifecycle always runs after
	 * onCreate.
	 */
	SharedPreferences prefs;
	/**
	 * Holds the action the next tap will take, the inverse of the stored "enable" flag: true means
	 * the next tap turns the lock on. btnVibration and btnSound follow the same inverted rule for
	 * "vibr" and "visible".
	 */
	boolean btnEnable;
	boolean btnVibration;
	boolean btnSound;
	RelativeLayout rel;
	TextView setPassword,setPoints, setBackground;
	ImageView enableLock,enableVisibility,enableVibration,enableSound;
	RelativeLayout option_layout,img_layout;
	/**
	 * Created in initAds; onPause, onResume and onBackPressed all call into it, so initAds has to
	 * run in onCreate before any of them.
	 */
	private StartAppAd startAppAd;
    private AdView adview;
    private LinearLayout adLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		StartAppAd.showSplash(this, savedInstanceState);
		setContentView(R.layout.activity_main);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID");
		initAds();
		// Create the banner AdView, add it to the layout and load a request.

		adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId));
		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		adLayout.addView(adview);
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
		// The network is checked once here. The banner is loaded either way, but its container is
		// collapsed with GONE when offline and is not shown again if the connection returns later.
		if(isOnline())
			adLayout.setVisibility(View.VISIBLE);
		else	 adLayout.setVisibility(View.GONE);

		enableVibration=(ImageView) findViewById(R.id.enable_vibration_btn);
		enableSound=(ImageView) findViewById(R.id.enable_sound);
		enableLock=(ImageView) findViewById(R.id.enable_toggle_btn);
		setPoints=(TextView) findViewById(R.id.set_points);
		rel=(RelativeLayout) findViewById(R.id.set_lock_layout);
		// Same file name and mode as the lock and password screens, so all three read and write
		// the same keys.
		prefs=getSharedPreferences("share", MODE_PRIVATE);
		// A missing key reads as false, so a fresh install starts with the lock image off and
		// btnEnable true.
		if(prefs.getBoolean("enable", false))
		{
			btnEnable=false;
			enableLock.setImageResource(R.drawable.on);
		}
		else
		{
			btnEnable=true;
			enableLock.setImageResource(R.drawable.off);
		}

		//Vibration
		if(prefs.getBoolean("vibr",false))
		{
			btnVibration=false;
			enableVibration.setImageResource(R.drawable.on);
		}
		else
		{

			btnVibration=true;
			enableVibration.setImageResource(R.drawable.off);
		}

		//Sound (stored under the "visible" key)
		// The lock and password keypads check this same "visible" key before playing the click, so
		// the key name must stay in step across the three screens.
		if(prefs.getBoolean("visible",false))
		{
			btnSound=false;
			enableSound.setImageResource(R.drawable.on);
		}
		else
		{

			btnSound=true;
			enableSound.setImageResource(R.drawable.off);
		}
		setPoints.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{

				// Opens the two-step code entry, which saves the new code under "password".
				Intent i=new Intent(getApplicationContext(),SetPassword.class);
				startActivity(i);

			}
		});


		enableLock.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				if(btnEnable)
				{
					enableLock.setImageResource(R.drawable.on);
					// commit() writes synchronously, so the flag is already stored as true before
					// the service is started and before onStart next reads it.
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("enable",true);
					editor.commit();
					Intent i=new Intent(MainActivity.this,MyService.class);
					startService(i);
					Toast.makeText(getApplicationContext(), "Service start", Toast.LENGTH_SHORT).show();
					btnEnable=false;
				}

				else
				{
					enableLock.setImageResource(R.drawable.off);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("enable",false);
					editor.commit();
					Intent i=new Intent(MainActivity.this,MyService.class);
					stopService(i);
					Toast.makeText(getApplicationContext(), "Service stop", Toast.LENGTH_SHORT).show();
					btnEnable=true;
				}
			}
		});
		enableVibration.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				// Same inverted toggle as the lock button, but only the "vibr" preference changes.
				// Both keypads read it on every key press, so the change takes effect without any
				// restart.
				if (btnVibration)
				{
					enableVibration.setImageResource(R.drawable.on);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("vibr", true);
					editor.commit();
					btnVibration=false;
				}
				else
				{
					enableVibration.setImageResource(R.drawable.off);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("vibr", false);
					editor.commit();
					btnVibration=true;

				}
			}
		});

		enableSound.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(btnSound)
				{
					enableSound.setImageResource(R.drawable.on);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("visible",true);
					editor.commit();
					btnSound=false;
				}
				else
				{
					enableSound.setImageResource(R.drawable.off);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("visible",false);
					editor.commit();
					btnSound=true;
				}	
			}
		});
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		// Re-syncs the image, the toggle state and the service from the stored flag each time the
		// screen starts. MyService is started when "enable" is true and stopped otherwise.
		if(prefs.getBoolean("enable", false))
		{
			enableLock.setImageResource(R.drawable.on);
			btnEnable=false;
			Intent i=new Intent(MainActivity.this,MyService.class);
			startService(i);
		}
		else
		{
			enableLock.setImageResource(R.drawable.off);
			btnEnable=true;
			Intent i=new Intent(MainActivity.this,MyService.class);
			stopService(i);
		}
	}

	/**
	 * Creates the StartApp ad holder used by the lifecycle overrides below and calls its onResume
	 * once, at creation.
	 */
	private void initAds()
	{
		startAppAd = new StartAppAd(this);
		startAppAd.onResume();
	}

	@Override
	public void onBackPressed()
	{
		// super runs first, so the activity is already finishing when StartApp is told about the
		// back press.
		super.onBackPressed();
		startAppAd.onBackPressed();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		startAppAd.onResume();
	}
	/**
	 * True when there is an active network that is connected or still connecting; no active
	 * network (null) gives false. The other two screens use the same check.
	 */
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
