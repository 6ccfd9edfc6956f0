/*
 * Wraps one device entry: the key under which it appeared and its JSON object, with getters that
 * look up fixed field names. Each getter gives null when the field is absent and otherwise the
 * value's text form.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRecord {

    private final String key;

    private final JSONObject json;

    public DeviceRecord(String key, JSONObject jsonObject) {
        this.key = key;
        this.json = jsonObject;
    }

    private String getStringValue(String k) throws JSONException {
        return json.has(k) ? json.get(k).toString() : null;
    }

    /**
     * Boolean.valueOf yields true only for the text "true" in any case, so a stored number 1 or
     * the string "yes" reads as false.
     */
    private Boolean getBooleanValue(String k) throws JSONException {
        return json.has(k) ? Boolean.valueOf(json.get(k).toString()) : null;
    }

    public String getKey() {
        return key;
    }

    public String getXmppAccount() throws JSONException {
        return getStringValue("xmpp_account");
    }

    public String getMacAddress() throws JSONException {
        return getStringValue("mac_address");
    }

    public String getHostName() throws JSONException {
        return getStringValue("host_name");
    }

    public String getWanIp() throws JSONException {
        return getStringValue("wan_ip");
    }

    public String getFirmwareVersion() throws JSONException {
        return getStringValue("firmware_ver");
    }

    public String getModel() throws JSONException {
        return getStringValue("model");
    }

    public String getLastUpdateTime() throws JSONException {
        return getStringValue("last_update_time");
    }

    public Boolean isOwner() throws JSONException {
        return getBooleanValue("is_owner");
    }

}
