/*
 * Registers an account through CloudAccountApi on a background thread and reports to a
 * ListCallback. The encrypted flag selects registerWithFacebook or registerWithGoogle, called with
 * destination, destinationExtra and source.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

public class FetchListTask extends AsyncTask<Void, Void, UserInfo> {

	private final CloudAccountApi client;
	private final ListCallback callback;
	private String errorMessage = null;

	private final String source;
	private final String destination;
	private final String destinationExtra;
	
	private final boolean encrypted;

	public FetchListTask(Context ctx, RequestParams request, ListCallback cb) {

		source = request.getSource();
		destination = request.getDestination();
		destinationExtra = request.getDestinationExtra();
		
		encrypted = request.isEncrypted();
		callback = cb;
		client = CloudAccountApi.getInstance(ctx.getApplicationContext());
	}

	protected UserInfo runQuery(Void... params) {
		// Starts as a fresh UserInfo so a thrown call still hands a non-null object to onResult.
		UserInfo result = new UserInfo();
		try {
			if (encrypted) {
				result = client.registerWithFacebook(destination, destinationExtra, source);
			} else {
				result = client.registerWithGoogle(destination, destinationExtra, source);
			}
		} catch (ApiException e) {
			// Only an ApiException's message is kept; other exceptions leave errorMessage null for
			// onError.
			errorMessage = e.getMessage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void onResult(UserInfo result) {
		// Success means a non-empty nickname, as in the other tasks.
		if (!result.getNickname().isEmpty()) {
			callback.onSuccess(result);
		} else {
			callback.onError(errorMessage);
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
