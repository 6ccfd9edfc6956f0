/*
 * Runs a check-in call on an AsyncTask background thread and reports to a DataCallback on the main
 * thread. The encrypted flag selects checkinFacebook or checkinGoogle, and both get destination
 * before source. errorCode and errorMessage are written in doInBackground and read in
 * onPostExecute.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

public class FetchDataTask extends AsyncTask<Void, Void, KeyValuePair> {
	
	private final CloudAccountApi client;
	private final DataCallback callback;
	
	private final String source;
	private final String destination;
	
	private final boolean encrypted;
	/**
	 * Stays -1 when no ApiException was caught.
	 */
	private int errorCode = -1;
	private String errorMessage = null;
	
	public FetchDataTask(Context ctx, RequestParams request, DataCallback cb) {
		
		source = request.getSource();
		destination = request.getDestination();
		
		encrypted = request.isEncrypted();
		callback = cb;
		// The application context is used so the singleton does not hold the caller's context.
		client = CloudAccountApi.getInstance(ctx.getApplicationContext());
	}
	
	protected KeyValuePair runQuery(Void... params) {
		
		KeyValuePair result = null;
		try {
			if (encrypted) {
				result = client.checkinFacebook(destination, source);
			} else {
				result = client.checkinGoogle(destination, source);
			}
		} catch (ApiException e) {
			errorCode = e.getErrorCode();
			// Only code 0 keeps the exception text; any other code reaches onError with a null
			// message.
			if (errorCode == 0) {
				errorMessage = e.getMessage();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	protected void onResult(KeyValuePair result) {
		
		// A null result is reported as an error; code -1 means no ApiException was caught and
		// arrives with a null message.
		if (result == null) {
			callback.onError(errorCode, errorMessage);
		} else {
			callback.onSuccess(result);
		}
	}
	
	@Override
	protected KeyValuePair doInBackground(Void... params) {
		return runQuery(params);
	}
	
	@Override
	protected void onPostExecute(KeyValuePair result) {
		onResult(result);
	}
}
