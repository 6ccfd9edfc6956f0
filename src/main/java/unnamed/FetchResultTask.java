/*
 * Logs in with an account name and password on a background thread. It reports to a
 * ResultCallback: success when the returned nickname is non-empty, otherwise the caught exception.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

public class FetchResultTask extends AsyncTask<Void, Void, UserInfo> {

	private final CloudAccountApi client;
	private final ResultCallback callback;
	private final String password;
	private final String accountName;
	private Exception error;

	public FetchResultTask(Context ctx, String name, String pwd, ResultCallback cb) {

		accountName = name;
		password = pwd;
		callback = cb;
		client = CloudAccountApi.getInstance(ctx.getApplicationContext());
	}

	protected UserInfo runQuery(Void... params) {
		// The default UserInfo lets onResult read a nickname even when login throws.
		UserInfo result = new UserInfo();
		try {
			result = client.login(accountName, password);
		} catch (Exception e) {
			error = e;
			e.printStackTrace();
		}
		return result;
	}

	protected void onResult(UserInfo result) {
		if (!result.getNickname().isEmpty()) {
			callback.onSuccess(result);
		} else {
			// error is null if login returned normally with an empty nickname.
			callback.onError(error);
		}
	}

	@Override
	protected UserInfo doInBackground(Void... params) {
		return runQuery(params);
	}

	@Override
	protected void onPostExecute(UserInfo result) {
		onResult(result);
	}

}
