package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the cloud account API at {@link AppConfig#getApiUrl()}: sign-in and sign-up, the
 * session token, e-mail and password, the user's devices and XMPP account, share links and
 * invitations. Process-wide singleton; every call blocks, so callers run it off the UI thread.
 *
 * <p>Protocol. Each call is an HTTPS POST of a JSON object to the API URL plus the path below,
 * with "Content-Type: application/json; charset=utf-8". Calls marked (auth) also send the
 * signed-in user's token as "Authorization: Bearer &lt;token&gt;". A success is HTTP 200 with a
 * JSON object. A failure is a JSON object {"error_code": n, "message": "text"} (with any HTTP
 * status), thrown as ApiException(n, text). Code 201 means the token is no longer valid: a
 * {@link TokenInvalidEvent} is then posted on the default EventBus as well.
 *
 * <pre>
 * POST /login                  {email, password}                        -> user
 * POST /register               {email, password}                        -> user
 * POST /register/facebook      {facebook_user_id, facebook_token, password} -> user
 * POST /register/google        {account, google_token, password}        -> user
 * POST /checkin/facebook       {facebook_user_id, facebook_token}       -> {email}
 * POST /checkin/google         {account, google_token}                  -> {email}
 * POST /token/refresh   (auth) {}                                       -> user
 * POST /logout          (auth) {}                                       -> {}
 * POST /email/update    (auth) {email}                                  -> {}
 * POST /email/verify    (auth) {email}                                  -> {}
 * POST /password/reset         {email}                                  -> {}
 * POST /devices         (auth) {}                                       -> {devices}
 * POST /xmpp-account    (auth) {}                                       -> {credentials}
 * POST /invitations     (auth) {since}                                  -> {invitations: [invitation]}
 * POST /share-links     (auth) {device_id, share_name, permission, expiry} -> {url}
 *
 * user = {nickname, email, token, status, owner, session_id, group_names: [..],
 *         share_names: [..], folder_names: [..] (the STUN servers, "host:port"),
 *         devices, credentials}; every key is optional.
 * devices = {"device id": {xmpp_account, mac_address, host_name, wan_ip, firmware_ver, model,
 *            last_update_time, is_owner}, ...}
 * credentials = {id, password}: the user's XMPP login.
 * invitation = {invitation_key, device_id, share_point, permission, accepted_user,
 *               accepted_time}
 * </pre>
 *
 * Error codes the app tells apart: 201 token invalid; 6 e-mail already verified; register 1 and
 * 2; updateEmail 2 (failed), 3 (same address), 4 (bad address); requestPasswordReset 1; check-in
 * 2 (an account with this e-mail exists: bind it).
 */
public class CloudAccountApi {

    private static CloudAccountApi instance;

    private final Context context;

    /**
     * The token the server last confirmed in this process (login, sign-up or refresh). Cleared by
     * logout and by a 201 reply.
     */
    private String confirmedToken = null;

    private CloudAccountApi(Context context) {
        this.context = context;
    }

    public static synchronized CloudAccountApi getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no Activity.
            instance = new CloudAccountApi(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * True when the signed-in user's token is the one the server confirmed in this process, so it
     * can be used without a refresh.
     */
    public boolean isAuthenticated() {
        String token = getSessionToken();
        return confirmedToken != null && token.length() > 0 && confirmedToken.equals(token);
    }

    public UserInfo login(String email, String password)
            throws ApiException, IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("email", email);
        body.put("password", password);
        return confirm(parseUser(post("/login", body, false)));
    }

    public UserInfo register(String email, String password)
            throws ApiException, IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("email", email);
        body.put("password", password);
        return confirm(parseUser(post("/register", body, false)));
    }

    public UserInfo registerWithFacebook(String facebookUserId, String password, String facebookToken)
            throws ApiException, IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("facebook_user_id", facebookUserId);
        body.put("facebook_token", facebookToken);
        body.put("password", password);
        return confirm(parseUser(post("/register/facebook", body, false)));
    }

    public UserInfo registerWithGoogle(String account, String password, String googleToken)
            throws ApiException, IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("account", account);
        body.put("google_token", googleToken);
        body.put("password", password);
        return confirm(parseUser(post("/register/google", body, false)));
    }

    /**
     * The value of the pair is the e-mail of the cloud account this Facebook user signs in as.
     */
    public KeyValuePair checkinFacebook(String facebookUserId, String facebookToken)
            throws ApiException, IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("facebook_user_id", facebookUserId);
        body.put("facebook_token", facebookToken);
        return toEmailPair(post("/checkin/facebook", body, false));
    }

    public KeyValuePair checkinGoogle(String account, String googleToken)
            throws ApiException, IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("account", account);
        body.put("google_token", googleToken);
        return toEmailPair(post("/checkin/google", body, false));
    }

    /**
     * Renews the signed-in user's token. Transport and format failures come back as
     * ApiException with code -1, so that callers handle a single exception type.
     */
    public UserInfo refreshToken() throws ApiException {
        try {
            return confirm(parseUser(post("/token/refresh", new JSONObject(), true)));
        } catch (IOException | JSONException e) {
            throw new ApiException(-1, e.getMessage());
        }
    }

    public void logout() throws ApiException, IOException, JSONException {
        try {
            post("/logout", new JSONObject(), true);
        } finally {
            confirmedToken = null;
        }
    }

    public boolean updateEmail(String email) throws ApiException, IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("email", email);
        post("/email/update", body, true);
        return true;
    }

    public Boolean verifyEmail(String email) throws ApiException, IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("email", email);
        post("/email/verify", body, true);
        return Boolean.TRUE;
    }

    public boolean requestPasswordReset(String email) throws ApiException, IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("email", email);
        post("/password/reset", body, false);
        return true;
    }

    public ArrayList<DeviceRecord> getDeviceList() throws ApiException, IOException, JSONException {
        return parseUser(post("/devices", new JSONObject(), true)).getDevices();
    }

    /**
     * The returned session holds only the XMPP credentials.
     */
    public UserInfo getXmppAccount() throws ApiException, IOException, JSONException {
        return parseUser(post("/xmpp-account", new JSONObject(), true));
    }

    /**
     * Invitations to the user's shares accepted since the given time (seconds since the epoch; 0
     * for all). The fields go into ItemDetails the way ShareListLoader reads them back.
     */
    public ArrayList<ItemDetails> getInvitations(long since) throws ApiException, IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("since", since);
        JSONObject reply = post("/invitations", body, true);

        ArrayList<ItemDetails> items = new ArrayList<>();
        JSONArray invitations = reply.optJSONArray("invitations");
        if (invitations != null) {
            for (int i = 0; i < invitations.length(); i++) {
                JSONObject invitation = invitations.getJSONObject(i);
                ItemDetails item = new ItemDetails();
                item.setName(invitation.optString("invitation_key"));
                item.setPath(invitation.optString("device_id"));
                item.setMimeType(invitation.optString("share_point"));
                item.setThumbnailUrl(invitation.optString("permission"));
                item.setCreatedTime(invitation.optString("accepted_user"));
                item.setModifiedTime(invitation.optString("accepted_time"));
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Creates a web link to a share of a device and returns its URL, or null when the reply has
     * none.
     */
    public String createShareLink(String deviceId, String shareName, String permission, String expiry)
            throws ApiException, IOException, JSONException {
        JSONObject body = new JSONObject();
        body.put("device_id", deviceId);
        body.put("share_name", shareName);
        body.put("permission", permission);
        body.put("expiry", expiry);
        JSONObject reply = post("/share-links", body, true);
        return reply.has("url") ? reply.getString("url") : null;
    }

    private String getSessionToken() {
        String token = UserSession.getInstance(context).getUserInfo().getToken();
        return token == null ? "" : token;
    }

    private UserInfo confirm(UserInfo user) {
        confirmedToken = user.getToken();
        return user;
    }

    private KeyValuePair toEmailPair(JSONObject reply) throws JSONException {
        KeyValuePair pair = new KeyValuePair();
        pair.setKey("email");
        pair.setValue(reply.getString("email"));
        return pair;
    }

    /**
     * Sends one call and returns the reply object of a success. Error replies are thrown as
     * ApiException; a reply that is not JSON, or a failed status without an error object, as
     * IOException.
     */
    private JSONObject post(String path, JSONObject body, boolean auth)
            throws ApiException, IOException, JSONException {
        HttpPost request = new HttpPost(AppConfig.getApiUrl() + path);
        request.setHeader("Content-Type", "application/json; charset=utf-8");
        request.setHeader("Accept", "application/json");
        if (auth) {
            request.setHeader("Authorization", "Bearer " + getSessionToken());
        }
        request.setEntity(new StringEntity(body.toString(), "UTF-8"));

        HttpResponse response = HttpClientProvider.getInstance().getHttpClient().execute(request);
        int status = response.getStatusLine().getStatusCode();
        String text = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");

        JSONObject reply;
        try {
            reply = new JSONObject(text);
        } catch (JSONException e) {
            throw new IOException("HTTP " + status + " from " + path + ": not a JSON reply");
        }

        if (reply.has("error_code")) {
            int code = reply.getInt("error_code");
            if (code == 201) {
                confirmedToken = null;
                EventBus.getDefault().post(new TokenInvalidEvent());
            }
            throw new ApiException(code, reply.optString("message"));
        }
        if (status != 200) {
            throw new IOException("HTTP " + status + " from " + path);
        }
        return reply;
    }

    /**
     * Reads the user keys present in the object; absent keys keep UserInfo's defaults.
     */
    private UserInfo parseUser(JSONObject json) throws JSONException {
        UserInfo user = new UserInfo();
        if (json.has("nickname")) {
            user.setNickname(json.getString("nickname"));
        }
        if (json.has("email")) {
            user.setEmail(json.getString("email"));
        }
        if (json.has("token")) {
            user.setToken(json.getString("token"));
        }
        if (json.has("status")) {
            user.setStatus(json.getInt("status"));
        }
        if (json.has("owner")) {
            user.setOwner(json.getBoolean("owner"));
        }
        if (json.has("session_id")) {
            user.setSessionId(json.getString("session_id"));
        }
        user.setGroupNames(json.optJSONArray("group_names"));
        user.setShareNames(json.optJSONArray("share_names"));
        user.setFolderNames(json.optJSONArray("folder_names"));
        if (json.has("devices")) {
            user.setDevices(json.getJSONObject("devices"));
        }
        if (json.has("credentials")) {
            user.setCredentials(json.getJSONObject("credentials"));
        }
        return user;
    }
}
