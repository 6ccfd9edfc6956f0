package unnamed;

import android.content.Context;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

/**
 * Display-options extra for thumbnails: keeps the application context, from which the image
 * downloader takes the signed-in user's Basic auth header (nickname:token, the credentials the
 * WebDAV jobs send).
 */
public class ContextHolder {
    private final Context context;

    private ContextHolder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ContextHolder from(Context context) {
        return new ContextHolder(context);
    }

    public Context getContext() {
        return context;
    }

    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        UserInfo user = UserSession.getInstance(context).getUserInfo();
        if (user != null) {
            String credentials = user.getNickname() + ":" + user.getToken();
            headers.put("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
        }
        return headers;
    }
}
