/*
 * Lists error conditions for the XMPP, WebDAV, RESTful, ENet, P2P, network, web view, STUN and UDP
 * layers, each with a numeric code and a display message. The three lookup methods parse a numeric
 * code string and map it onto a constant. Parse failures, caught exceptions and unmapped values
 * all yield XMPP_UNKNOWN_ERROR, so a lookup never returns null.
 */
package unnamed;

import android.util.Log;

public enum ErrorCode {

    /* Xmpp Error code: 100 = 100x*/
    XMPP_OFFLINE_MESSAGE_FULL(100, "Your contact offline message queue is full. The message has been discarded"),
    /**
     * fromXmppCode never returns this constant, XMPP_OFFLINE_MESSAGE_FULL,
     * XMPP_OPERATION_NOT_COMPLETED or XMPP_SHARE_PATH_BEEN_USED; these come only from direct
     * references.
     */
    XMPP_UNREACHABLE(101, "Can't connect to XMPP server"),
    XMPP_OPERATION_NOT_COMPLETED(102, "The operation couldn\u2019t be completed"),
    XMPP_AUTHENTICATION_FAILED(103, "Authentication failed"),
    XMPP_NOT_OWNER(104, "Not the owner"),
    XMPP_CANNOT_GET_INFO(105, "Cannot get requested information"),
    XMPP_CANNOT_PERFORM_OPERATION(106, "Cannot perform requested operation"),
    XMPP_CANNOT_GET_PACKAGE_LIST(107, "Cannot get package list"),
    XMPP_CANNOT_ENABLE_PACKAGE(108, "Cannot enable package"),
    XMPP_CANNOT_DISABLE_PACKAGE(109, "Cannot disable package"),
    XMPP_NO_SHARE_FOR_USER(110, "There is no share for this user"),
    XMPP_SHARE_NAME_HAS_BEEN_USED(111, "The name has been taken."),
    XMPP_SHARE_NOT_EXIST(112, "The share does not exist"),
    XMPP_USER_NOT_EXIST(113, "The user does not exist"),
    XMPP_UNKNOWN_ERROR(114, "XMPP Unknown error"),
    XMPP_SHARE_PATH_BEEN_USED(115, "The share path has been used"),
    XMPP_NO_SUCH_USER(116, "No such cloud usr"),
    XMPP_SHARE_NAME_RESERVED(117, "Share name is reserved by system"),
    XMPP_FIRMWARE_UPGRADE_REQUIRED(118, "Firmware upgrade is required"),
    XMPP_AGENT_UPGRADE_REQUIRED(119, "Agent upgrade is required"),


    /*Webdav Error code: 200 = 200x*/
    WEBDAV_UNREACHABLE(200, "WebDAV server is unreachable"),
    WEBDAV_CONNECTION_TIMEOUT(201, "WebDAV connection Timeout"),
    /**
     * The message quotes HTTP status text, while code keeps the local 200-range numbering; the
     * same holds for the other WebDAV entries that quote a status.
     */
    WEBDAV_AUTHORIZATION_REQUIRED(202, "401 Authorization Required"),
    WEBDAV_FORBIDDEN(203, "403 Forbidden"),
    WEBDAV_METHOD_NOT_ALLOWED(204, "405 Method Not Allowed"),
    WEBDAV_UNKNOWN_ERROR(205, "Unknown error"),
    WEBDAV_OPERATION_COULD_NOT_BE_COMPLETE(206, "The operation couldn\u2019t be completed"),
    WEBDAV_NOT_FOUND(206, "404 Not Found"),


    /*Restful Error code: 300 = 300x*/
    RESTFUL_UNREACHABLE(300, "Restful server is unreachable"),
    RESTFUL_OPERATION_NOT_COMPLETED(301, "The operation couldn't be completed."),
    RESTFUL_INVALID_ID_OR_TOKEN(302, "Invalid cloud id or token."),
    RESTFUL_UNKNOWN_ERROR(303, "Restful got unknown error!"),


    /* ENET Error code: 400 = 400x*/
    ENET_UNREACHABLE(401, "ENet server is unreachable"),
    ENET_REQUEST_TIMEOUT(402, "Request timeout"),
    ENET_WRONG_CHANNEL_ID(403, "Wrong channel ID"),
    ENET_UNKNOWN_ERROR(404, "ENet unknown error"),
    ENET_SEND_DATA_ERROR(405, "ENET sendData Error"),
    ENET_PEER_DOES_NOT_EXIST(406, "Can not send data when server peer does not exist!"),


    /* P2P Error code: 410 = 410x*/
    P2P_TRAVERSAL_TIMEOUT(411, "timeout"),
    P2P_TRAVERSAL_AUTHENTICATION_FAILED(412, "authentication failed"),
    P2P_TRAVERSAL_DUPLICATE_SESSION(413, "duplicate session"),
    P2P_TRAVERSAL_UNKNOWN_REMOTE_PEER(414, "unknown remote peer info"),
    P2P_TRAVERSAL_CAN_NOT_GATHER_LOCAL_PEER(415, "can\u2019t gather local peer info"),
    P2P_TRAVERSAL_SOCKET_ALLOCATION_FAILED(416, "socket allocation failed"),
    P2P_TRAVERSAL_UNKNOWN_SESSION(417, "unknown session"),


    /* NETWORK Error code: 500 = 500x*/
    NETWORK_NOT_CONNECTED(501, "Not connected to network"),
    NETWORK_INTERFACE_INFO_ERROR(502, "An error occurred while getting network interface information"),
    NETWORK_UNKNOWN_ERROR(503, "Network got unknown error"),


    /* Webview Error code: 600 = 600x*/
    WEBVIEW_CONNECTION_TIMEOUT(601, "Network connection timeout"),


    /* STUN Error code: 700 = 700x*/
    STUN_UNKNOWN_ERROR(700, "STUN got unknown error"),


    /* UDP code: 800 = 800x*/
    UDP_CONNECTION_TIMEOUT(800, "This exception is thrown when a timeout expired on a socket read or accept operation."),
    UDP_UNSUPPORTED_ENCODING(801, "Unsupported encoding"),
    UDP_CREATION_ERROR(802, "Create or connect error"),
    UDP_UNKNOWN_ERROR(803, "UDP got unknown error");


    /**
     * Log tag for the lookup failures below.
     */
    static final String tag = ErrorCode.class.getSimpleName();

    /**
     * Local numeric code. It differs from the number the lookup methods receive, except in
     * fromSocketCode.
     */
    public final int code;
    public final String message;

    /**
     * Enum constants are built once when the class loads, so code and message never change
     * afterwards.
     */
    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Translates an XMPP error number in the 458 to 499 range into its local constant. For
     * example, "499" becomes XMPP_AUTHENTICATION_FAILED, whose own code is 103. Numbers outside
     * the cases, such as "400", fall to XMPP_UNKNOWN_ERROR (114).
     */
    public static ErrorCode fromXmppCode(String code) {
        try {
        	switch (Integer.parseInt(code)) {
            case 499:
                return XMPP_AUTHENTICATION_FAILED;
            case 489:
                return XMPP_CANNOT_GET_PACKAGE_LIST;
            case 497:
                return XMPP_NOT_OWNER;
            case 496:
                return XMPP_CANNOT_GET_INFO;
            case 495:
                return XMPP_CANNOT_PERFORM_OPERATION;
            case 488:
                return XMPP_CANNOT_ENABLE_PACKAGE;
            case 487:
                return XMPP_CANNOT_DISABLE_PACKAGE;
            case 479:
                return XMPP_NO_SHARE_FOR_USER;
            case 469:
                return XMPP_SHARE_NAME_HAS_BEEN_USED;
            case 468:
                return XMPP_SHARE_NOT_EXIST;
            case 467:
                return XMPP_USER_NOT_EXIST;
            case 494:
                return XMPP_NO_SUCH_USER;
            case 471:
                return XMPP_SHARE_NAME_RESERVED;
            case 459:
                return XMPP_FIRMWARE_UPGRADE_REQUIRED;
            case 458:
                return XMPP_AGENT_UPGRADE_REQUIRED;
            default:
                return XMPP_UNKNOWN_ERROR;
            }
        } catch (NumberFormatException ne) {
            Log.d(tag, String.format("XMPP error code not a valid integer. Value is %s.", code), ne);
        } catch (Exception error) {
            Log.e(tag, "", error);
        }
        return XMPP_UNKNOWN_ERROR;
    }

    /**
     * Maps P2P traversal numbers 593 to 599 onto the 411 to 417 constants in reverse order: "599"
     * gives P2P_TRAVERSAL_TIMEOUT (411) and "593" gives P2P_TRAVERSAL_UNKNOWN_SESSION (417).
     * Anything else returns XMPP_UNKNOWN_ERROR, not a P2P constant.
     */
    public static ErrorCode fromP2pCode(String code) {
        try {
            switch (Integer.parseInt(code)) {
                case 599:
                    return P2P_TRAVERSAL_TIMEOUT;
                case 598:
                    return P2P_TRAVERSAL_AUTHENTICATION_FAILED;
                case 597:
                    return P2P_TRAVERSAL_DUPLICATE_SESSION;
                case 596:
                    return P2P_TRAVERSAL_UNKNOWN_REMOTE_PEER;
                case 595:
                    return P2P_TRAVERSAL_CAN_NOT_GATHER_LOCAL_PEER;
                case 594:
                    return P2P_TRAVERSAL_SOCKET_ALLOCATION_FAILED;
                case 593:
                    return P2P_TRAVERSAL_UNKNOWN_SESSION;
                default:
                    return XMPP_UNKNOWN_ERROR;
            }
        } catch (NumberFormatException ne) {
            Log.d(tag, String.format("P2P error code not a valid integer. Value is %s.", code), ne);
        } catch (Exception error) {
            Log.e(tag, "", error);
        }
        return XMPP_UNKNOWN_ERROR;
    }

    /**
     * Here the input numbers equal the constants' own codes, 800 to 803. Other values and parse
     * failures return XMPP_UNKNOWN_ERROR.
     */
    public static ErrorCode fromSocketCode(String code) {
        try {
            switch (Integer.parseInt(code)) {
                case 800:
                    return UDP_CONNECTION_TIMEOUT;
                case 801:
                    return UDP_UNSUPPORTED_ENCODING;
                case 802:
                    return UDP_CREATION_ERROR;
                case 803:
                    return UDP_UNKNOWN_ERROR;
                default:
                    return XMPP_UNKNOWN_ERROR;
            }
        } catch (NumberFormatException ne) {
            Log.d(tag, String.format("Socket error code not a valid integer. Value is %s.", code), ne);
        } catch (Exception error) {
            Log.e(tag, "", error);
        }
        return XMPP_UNKNOWN_ERROR;
    }
}
