/*
 * Launch screen that shows a splash layout, then moves game resources with a progress display, and
 * then opens the game activity. Every step runs through one Handler. The show-splash message
 * schedules the progress layout after SPLASH_DURATION, and that layout posts a move message which
 * starts LZMoveResourceZipTask with the same handler. The progress and complete messages then
 * update the bar and finally replace this activity. Leaving needs two back presses, and the second
 * one cancels the task and drops pending messages.
 */
package com.lorronor.xiyouji;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorronor.xiyouji.uc.xiyouji;

import org.cocos2dx.lib.LZMoveResourceZipTask;

import renvolia.example.uc.R;

public class Splash extends Activity {
	
	static private final String TAG = Splash.class.getSimpleName();
	
	/**
	 * When false, onCreate goes straight to the progress layout with no delay.
	 */
	static private boolean SHOW_SPLASH = true;

	static private final int SPLASH_DURATION = 2 * 1000; // 单位为毫秒
	static private final int MSG_ID_SHOWSPLASH = 1;

	static private final int MSG_ID_MOVERESOURCE = 2;

	static private final int MSG_ID_MOVERESOURCE_PROGRESS = 3;
	static private final int MSG_ID_MOVERESOURCE_COMPLETE = 4;

	private ProgressBar j_ProgressBar;
	private Handler myhandler;
	private TextView j_TextView;
	private String moveResTip;

	/**
	 * The first back press only sets this and shows a hint; a second press while it is set exits.
	 * The move step clears it, so a press made during the splash has to be repeated.
	 */
	private boolean mIsBackButtonPressed = false;
	private LZMoveResourceZipTask mMovetask;

	@SuppressLint("HandlerLeak")
	private void createHandler() {
		myhandler = new Handler() {
			public void handleMessage(final Message msg) {
				switch (msg.what) {
				case MSG_ID_SHOWSPLASH:
					// Posting on the same handler lets removeCallbacksAndMessages in onBackPressed
					// drop this pending switch if the user exits during the splash.
					myhandler.postDelayed(new Runnable() {
						public void run() {
							initMoveResLayer();
						}
					}, SPLASH_DURATION);
					break;

				case MSG_ID_MOVERESOURCE:
					if (mIsBackButtonPressed) {
						// 重置返回键状态
						mIsBackButtonPressed = false;
					}

					mMovetask = new LZMoveResourceZipTask();
					// Giving the task this handler is what lets the progress and complete cases
					// below run, since nothing else in this class sends those messages.
					mMovetask.setHandler(myhandler);
					mMovetask.setContext(getContext());
					mMovetask.execute();
					break;

				case MSG_ID_MOVERESOURCE_PROGRESS:
					// arg1 carries the total and arg2 the count done, and the max is reset only
					// when the total changes. For example, arg1=40 and arg2=12 show the tip
					// followed by (12/40).
					if (j_ProgressBar.getMax() != msg.arg1) {
						j_ProgressBar.setMax(msg.arg1);
					}
					j_ProgressBar.setProgress(msg.arg2);
					j_TextView.setText(moveResTip + " (" + msg.arg2 + "/"
							+ msg.arg1 + ")");
					break;
				case MSG_ID_MOVERESOURCE_COMPLETE:
					// Finishing before starting the game keeps the splash off the back stack, so
					// pressing back in the game does not return here.
					finish();
					Intent newintent = new Intent(Splash.this, xiyouji.class);
					startActivity(newintent);
					break;

				default:
					break;
				}
			}
		};
	}

	@SuppressWarnings("deprecation")
	private void initMoveResLayer() {
		setContentView(R.layout.moveres);

		j_ProgressBar = this.findViewById(R.id.ProgressBar);
		j_TextView = this.findViewById(R.id.label);
		j_TextView.setTextColor(Color.BLACK);

		moveResTip = getContext().getString(R.string.move_res_tip);

		myhandler.sendEmptyMessage(MSG_ID_MOVERESOURCE);
	}

	protected Context getContext() {
		return this;
	}

	@Override
	public void onBackPressed() {
		if (!mIsBackButtonPressed) {
			mIsBackButtonPressed = true;
			Toast.makeText(this, R.string.splash_exit_tip, Toast.LENGTH_SHORT).show();
		} else {
			if (mMovetask != null) {
				mMovetask.cancel(true);
			}
			// Clearing everything also drops the delayed switch to the progress layout and any
			// queued progress messages before the activity closes.
			myhandler.removeCallbacksAndMessages(null);
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mIsBackButtonPressed = false;

		createHandler();
		if (SHOW_SPLASH) {
			setContentView(R.layout.splash);
			myhandler.sendEmptyMessage(MSG_ID_SHOWSPLASH);
		} else {
			initMoveResLayer();
		}
	}
}
