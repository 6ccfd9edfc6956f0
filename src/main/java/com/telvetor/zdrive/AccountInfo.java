package com.telvetor.zdrive;

import unnamed.UserSession;

/**
 * Static access to the signed-in account for screens and tasks without a session at hand. It reads
 * and writes the UserSession singleton, which BaseActivity creates with the first screen.
 */
public class AccountInfo {

    private final UserSession session;

    private AccountInfo(UserSession session) {
        this.session = session;
    }

    public static AccountInfo getInstance() {
        return new AccountInfo(UserSession.getInstance());
    }

    public static String getEmail() {
        return UserSession.getInstance().getEmail();
    }

    public static void saveEmail(String email) {
        UserSession.getInstance().setEmail(email);
    }

    /**
     * The e-mail verification deadline, "" when none is known.
     */
    public static String getVerificationDeadline() {
        return UserSession.getInstance().getExpirationDate();
    }

    public static void saveExpiryDate(String date) {
        UserSession.getInstance().setExpirationDate(date);
    }

    /**
     * The account's e-mail address, as the drawer header shows it.
     */
    public static String getAccountName() {
        return getEmail();
    }

    public static String getDisplayName() {
        return getEmail();
    }

    public boolean isEmailVerified() {
        return session.getUserInfo().isOwner();
    }

    /**
     * The user id the NAS knows the account by: the nickname.
     */
    public String getUserId() {
        return session.getUserInfo().getNickname();
    }

    /**
     * The session token, which the NAS takes as the account's password.
     */
    public String getPassword() {
        return session.getUserInfo().getToken();
    }
}
