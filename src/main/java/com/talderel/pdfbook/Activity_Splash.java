/*
 * Shows the splash layout for two seconds, then opens the index screen and finishes itself so Back
 * does not return to the splash. The timer is kept in a field so onDestroy can cancel it.
 */
package com.talderel.pdfbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import islamspace.com.ManzilDua.R;

public class Activity_Splash extends Activity {
	private CountDownTimer splash;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		// Only onFinish does work: 2000 ms total, and the 1000 ms tick interval drives nothing
		// because onTick is empty.
		splash = new CountDownTimer(2000, 1000) {

			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				Intent intent = new Intent(getBaseContext(),
						IndexActivity.class);
				startActivity(intent);
				finish();
			}
		};
		splash.start();

	}

	@Override
	protected void onDestroy() {
		// Leaving during the splash (Back) must not open the index afterwards.
		splash.cancel();
		super.onDestroy();
	}
}
