package com.google.android.gms.common.api;

import android.content.Context;

/** Stand-in for the Play Games sign-in client: the device's one sign-in, connected or not. */
public class GoogleApiClient {
	public static boolean connected;

	public GoogleApiClient(Context context) {
	}

	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}
}
