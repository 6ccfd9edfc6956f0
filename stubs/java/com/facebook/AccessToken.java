// Stand-in for the Facebook SDK's AccessToken: the signed-in user, the token and the permissions
// granted. It also carries the user's e-mail address, which the Graph stand-in (GraphRequest)
// answers with.
package com.facebook;

import java.util.Set;

public class AccessToken {
    private final String userId;
    private final String token;
    final String email;
    final Set<String> permissions;

    public AccessToken(String userId, String token, String email, Set<String> permissions) {
        this.userId = userId;
        this.token = token;
        this.email = email;
        this.permissions = permissions;
    }

    public String getUserId() {
        return userId;
    }

    /** getToken */
    public String getAccessToken() {
        return token;
    }
}
