package com.carrier.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** Stand-in for the carrier's game SDK: charges answer FAILED (unpaid) unless a test sets answer; a real quit dialog. */
public class CarrierGameSdk {
	public static final int SUCCESS = 1, FAILED = 2, CANCELLED = 3;

	public interface Listener {
		void onResult(int result);
	}

	public static int answer = FAILED;
	public static boolean musicEnabled = true;

	public static void charge(Activity activity, String billingCode, Listener listener) {
		listener.onResult(answer);
	}

	public static boolean isMusicEnabled() {
		return musicEnabled;
	}

	public static void exit(Activity activity, final Listener listener) {
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.onResult(which == DialogInterface.BUTTON_POSITIVE ? SUCCESS : CANCELLED);
			}
		};
		new AlertDialog.Builder(activity).setMessage("Quit the game?")
				.setPositiveButton("Quit", click).setNegativeButton("Cancel", click).show();
	}
}
