/*
 * Calls register with source and destination on a background thread. It passes the UserInfo to a
 * LookupCallback when its nickname is non-empty, and the caught exception otherwise.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

public class LookupTask extends AsyncTask<Void, Void, UserInfo> {

	private final CloudAccountApi client;
	private final LookupCallback callback;
	private final String source;
	private final String destination;
	private Exception error;

	public LookupTask(Context ctx, String src, String dst, LookupCallback cb) {

		source = src;
		destination = dst;
		callback = cb;
		client = CloudAccountApi.getInstance(ctx.getApplicationContext());
	}

	protected UserInfo runLookup(Void... params) {
		UserInfo result = new UserInfo();
		try {
			result = client.register(source, destination);
		} catch (Exception e) {
			// Nothing is logged; the exception is only forwarded. It is null if register returned
			// an empty nickname.
			error = e;
		}
		return result;
	}

	protected void onResult(UserInfo result) {
		if (!result.getNickname().isEmpty()) {
			callback.onSuccess(result);
		} else {
			callback.onError(error);
		}
	}

	@Override
	protected UserInfo doInBackground(Void... params) {
		return runLookup(params);
	}

	@Override
	protected void onPostExecute(UserInfo result) {
		onResult(result);
	}

}
