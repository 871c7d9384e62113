/*
 * Pairs a billing response code with a message; only OK (0) counts as success, and toString gives
 * e.g. "Setup successful. (response 0)".
 */
package cn.daldatix.gameapp.googleplayutils;

public class IabResult {
	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String toString() {
		return mMessage + " (response " + mResponse + ")";
	}
}
