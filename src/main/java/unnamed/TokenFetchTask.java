/*
 * Fetches an OAuth2 token with the profile and email scopes on a background thread. On completion
 * it releases the ccj client and calls its g() method. It then reports the token or the caught
 * exception to a TokenFetchCallback.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

public class TokenFetchTask extends AsyncTask<Void, Void, String> {

	private final ccj client;
	private final Context context;
	private final String accountName;
	private final TokenFetchCallback callback;
	private Exception error = null;

	public TokenFetchTask(Context ctx, String name, ccj c, TokenFetchCallback cb) {
		context = ctx.getApplicationContext();
		client = c;
		accountName = name;
		callback = cb;
	}

	protected String fetchToken(Void... params) {
		String token = null;
		try {
			// Each of the three caught exception types leaves token null, which routes the result
			// to onError.
			token = AuthTokenUtil.getToken(context, accountName,
					"oauth2:profile email");
		} catch (IOException e) {
			error = e;
		} catch (ResolvableException e) {
			error = e;
		} catch (AuthException e) {
			error = e;
		}
		return token;
	}

	protected void handleToken(String s) {
		super.onPostExecute(s);
		// The client is released on every outcome, before either callback runs.
		AuthConstants.client.release(client);
		client.g();
		if (s != null) {
			callback.onSuccess(s);
		} else {
			callback.onError(error);
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return fetchToken(params);
	}

	@Override
	protected void onPostExecute(String s) {
		handleToken(s);
	}
}
