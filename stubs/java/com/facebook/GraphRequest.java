// Stand-in for the Facebook SDK's GraphRequest, under the obfuscated names the code calls:
// a(token, callback) = newMeRequest, a(Bundle) = setParameters, j() = executeAsync. The "me"
// request answers, on the main thread, with the user's id and the fields asked for that the
// token's permissions grant (here: email).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GraphCallback;
import unnamed.GraphResponseInfo;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    /** newMeRequest */
    public static GraphRequest a(AccessToken accessToken, GraphCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** setParameters */
    public void a(Bundle parameters) {
        this.parameters = parameters;
    }

    /** executeAsync */
    public void j() {
        final JSONObject me = new JSONObject();
        String error = null;
        if (accessToken == null || accessToken.getAccessToken() == null) {
            error = "An active access token must be used to query information about the current user.";
        } else {
            try {
                me.put("id", accessToken.getUserId());
                String fields = parameters.getString("fields", "");
                for (String field : fields.split(",")) {
                    if ("email".equals(field.trim()) && accessToken.permissions.contains("email")
                            && accessToken.email != null) {
                        me.put("email", accessToken.email);
                    }
                }
            } catch (JSONException e) {
                error = e.getMessage();
            }
        }
        final GraphResponseInfo response = new GraphResponseInfo(error);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(response.getError() == null ? me : null, response);
            }
        });
    }
}
