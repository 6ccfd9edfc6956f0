/*
 * Mutable account record filled from JSON replies. It has plain fields for nickname, email, token,
 * status, owner flag and session id, plus lists of group, share and folder names, the device
 * records and the credentials. The JSON setters read org.json arrays and objects and throw
 * JSONException on bad entries. The getters return the internal lists themselves, so a caller's
 * edits change this object.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private String nickname = "";
    private String email = "";
    private String token = "";
    private int status = 0;
    private boolean owner = false;
    private String sessionId = "";
    private final ArrayList<String> groupNames = new ArrayList<>();
    private final ArrayList<String> shareNames = new ArrayList<>();
    private final ArrayList<String> folderNames = new ArrayList<>();
    private final ArrayList<DeviceRecord> devices = new ArrayList<>();
    private Credentials credentials = new Credentials();

    public UserInfo() {
    }

    public String getNickname() {
        return nickname;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * A null array clears the list, while a non-null one appends its strings to what is already
     * there; ["b","c"] added to ["a"] gives ["a","b","c"].
     */
    public void setGroupNames(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            groupNames.clear();
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            groupNames.add(jsonArray.getString(i));
        }
    }

    /**
     * Always starts from a new Credentials, so a null object leaves an empty id and password, and
     * a missing key keeps that field empty.
     */
    public void setCredentials(JSONObject pairs) throws JSONException {
        credentials = new Credentials();
        if (pairs == null) {
            return;
        }
        if (pairs.has("id")) {
            credentials.setId(pairs.getString("id"));
        }
        if (pairs.has("password")) {
            credentials.setPassword(pairs.getString("password"));
        }
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Same rule as setGroupNames: null clears the list, otherwise the strings are appended.
     */
    public void setShareNames(final JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            shareNames.clear();
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            shareNames.add(jsonArray.getString(i));
        }
    }

    /**
     * Replaces the list; only values that are JSON objects become DeviceRecord entries keyed by
     * their name, so {"a":{...},"b":5} yields one record.
     */
    public void setDevices(final JSONObject jsonObject) throws JSONException {
        Iterator<String> keys = jsonObject.keys();
        devices.clear();
        while (keys.hasNext()) {
            final String key = keys.next();
            if (jsonObject.get(key) instanceof JSONObject) {
                DeviceRecord record = new DeviceRecord(key, (JSONObject) jsonObject.get(key));
                devices.add(record);
            }
        }
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Same rule as setGroupNames: null clears the list, otherwise the strings are appended.
     */
    public void setFolderNames(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            folderNames.clear();
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            folderNames.add(jsonArray.getString(i));
        }
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isOwner() {
        return owner;
    }

    public String getSessionId() {
        return sessionId;
    }

    public ArrayList<String> getFolderNames() {
        return folderNames;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    public ArrayList<DeviceRecord> getDevices() {
        return devices;
    }
}
