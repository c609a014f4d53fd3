package com.lorverix.company.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Resend countdown for an SMS code: from 60 seconds, once a second it broadcasts
 * "com.renredor.vqibao.updatatime" with the seconds left in the int extra "time", and stops itself
 * after sending 0. Starting it again restarts the count.
 */
public class EcodeService extends Service {
	private int time;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			time--;
			Intent intent = new Intent("com.renredor.vqibao.updatatime");
			intent.putExtra("time", time);
			sendBroadcast(intent);
			if (time > 0) {
				handler.postDelayed(this, 1000);
			} else {
				stopSelf();
			}
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		time = 60;
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, 1000);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(tick);
		super.onDestroy();
	}
}
