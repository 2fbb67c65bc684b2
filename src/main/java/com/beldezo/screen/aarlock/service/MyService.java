package com.beldezo.screen.aarlock.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.beldezo.screen.aarlock.MainLockActivity;

/**
 * Lock service, started from the settings screen. While it runs, each screen-off brings up
 * MainLockActivity. ACTION_SCREEN_OFF reaches only receivers registered in code.
 */
public class MyService extends Service
{
	BroadcastReceiver screenOff=new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Intent i=new Intent(context,MainLockActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	};

	@Override
	public void onCreate()
	{
		super.onCreate();
		registerReceiver(screenOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		unregisterReceiver(screenOff);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
