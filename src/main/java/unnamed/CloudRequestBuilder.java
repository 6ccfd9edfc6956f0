package unnamed;

/**
 * Builds XMPP data-form payloads as plain strings. Every form carries a timeout value of 120, and
 * every request except P2P start appends an api_version element of v1.0 after the closing x tag.
 * Values go in through String.format, so each argument list must follow the order of the %s slots.
 */
public class CloudRequestBuilder {

  /**
   * Builder P2P Start request.
   *
   * @return XMPP START request.
   */
  public static String buildP2pStartRequest() {
    // This is the only form without an api_version element. Its attributes use single quotes,
    // which XML treats the same as double quotes.
    return String.format("<x xmlns=\"jabber:x:data\" type=\"submit\"><title>p2p_traversal</title><field type='hidden' var='action'><value>start</value></field><field type='hidden' var='timeout'><value>%d</value></field></x>",
        Integer.valueOf(120));
  }

  /**
   * Build device capacity request.
   *
   * @param sessionToken session token
   * @param cloudId cloud ID
   * @return XMPP device capacity request.
   */
  public static String buildDeviceCapacityRequest(String sessionToken, String cloudId) {
    // The token slot comes before cloud_id here, which is the reverse of the share requests. The
    // arguments follow that order.
    return String.format("<x xmlns=\"jabber:x:data\" type=\"submit\"><title>app_get_device_capacity</title><field type=\"hidden\" var=\"authentication_token\"><value>%s</value></field><field type=\"hidden\" var=\"cloud_id\"><value>%s</value></field><field type=\"hidden\" var=\"timeout\"><value>%d</value></field></x><api_version>%s</api_version>",
        sessionToken, cloudId, Integer.valueOf(120), "v1.0");
  }

  /**
   * Build delete share request.
   *
   * @param sessionToken session token
   * @param cloudId cloud ID
   * @param shareName share name
   * @return XMPP delete share request.
   */
  public static String buildDeleteShareRequest(String sessionToken, String cloudId,
      String shareName) {
    // The share name sits inside CDATA, so characters such as < and & need no escaping. A name
    // containing ]]> would close the section early.
    return String.format("<x xmlns=\"jabber:x:data\" type=\"submit\"><title>app_delete_share</title><field type=\"hidden\" var=\"cloud_id\"><value>%s</value></field><field type=\"hidden\" var=\"authentication_token\"><value>%s</value></field><field type=\"text-single\" var=\"sharename\"><value><![CDATA[%s]]></value></field><field type=\"hidden\" var=\"timeout\"><value>%d</value></field></x><api_version>%s</api_version>",
            cloudId, sessionToken, shareName, Integer.valueOf(120), "v1.0");
  }

  /**
   * Build create share request.
   *
   * @param sessionToken session token
   * @param cloudId cloud ID
   * @param shareName share name
   * @param sharePath share path
   * @return XMPP create share request.
   */
  public static String buildCreateShareRequest(String sessionToken, String cloudId,
      String shareName, String sharePath) {
    // Both the name and the path are wrapped in CDATA. cloud_id comes before the token in both the
    // template and the argument list.
    return String.format("<x xmlns=\"jabber:x:data\" type=\"submit\"><title>app_create_new_share</title><field type=\"hidden\" var=\"cloud_id\"><value>%s</value></field><field type=\"hidden\" var=\"authentication_token\"><value>%s</value></field><field type=\"text-single\" var=\"sharename\"><value><![CDATA[%s]]></value></field><field type=\"text-single\" var=\"share_path\"><value><![CDATA[%s]]></value></field><field type=\"hidden\" var=\"timeout\"><value>%d</value></field></x><api_version>%s</api_version>",
            cloudId, sessionToken, shareName, sharePath, Integer.valueOf(120), "v1.0");
  }

  /**
   * Build P2P exchange info request.
   *
   * @param ip private IP address
   * @param port public IP address
   * @param nat NAT type
   * @param sessionToken session token
   * @param cloudId user ID
   * @return XMPP exchange info request.
   */
  public static String buildExchangeInfoRequest(String ip, String port, String nat,
      String sessionToken, String cloudId) {
    // The port argument fills the public_ip field, and cloudId fills user_id. The values are not
    // wrapped in CDATA, so they are inserted as given.
    return String.format("<x xmlns=\"jabber:x:data\" type=\"submit\"><title>p2p_traversal</title><field type='hidden' var='action'><value>exchange_info</value></field><field type='text-single' var='private_ip'><value>%s</value></field><field type='text-single' var='public_ip'><value>%s</value></field><field type='text-single' var='nat_type'><value>%s</value></field><field type='hidden' var='authentication_token'><value>%s</value></field><field type='hidden' var='user_id'><value>%s</value></field><field type='hidden' var='timeout'><value>%d</value></field></x><api_version>%s</api_version>",
        ip, port, nat, sessionToken, cloudId, Integer.valueOf(120), "v1.0");
  }

  /**
   * Build get share list request.
   *
   * @param sessionToken session token
   * @param cloudId cloud ID
   * @return XMPP get share list request.
   */
  public static String buildGetShareListRequest(String sessionToken, String cloudId) {
    // The token and cloud id are inserted without escaping, so any markup characters they contain
    // would change the XML.
    return String.format("<x xmlns=\"jabber:x:data\" type=\"submit\"><title>app_get_share_list</title><field type=\"hidden\" var=\"cloud_id\"><value>%s</value></field><field type=\"hidden\" var=\"authentication_token\"><value>%s</value></field><field type=\"hidden\" var=\"timeout\"><value>%d</value></field></x><api_version>%s</api_version>",
            cloudId, sessionToken, Integer.valueOf(120), "v1.0");
  }

  /**
   * Build get share permission request.
   *
   * @param sessionToken session token
   * @param cloudId cloud ID
   * @param shareName share name
   * @return XMPP get share permission request.
   */
  public static String buildGetSharePermissionRequest(String sessionToken, String cloudId,
      String shareName) {
    // Same layout as the delete share request except for the title. Only the share name is wrapped
    // in CDATA.
    return String.format("<x xmlns=\"jabber:x:data\" type=\"submit\"><title>app_get_share_permission</title><field type=\"hidden\" var=\"cloud_id\"><value>%s</value></field><field type=\"hidden\" var=\"authentication_token\"><value>%s</value></field><field type=\"text-single\" var=\"sharename\"><value><![CDATA[%s]]></value></field><field type=\"hidden\" var=\"timeout\"><value>%d</value></field></x><api_version>%s</api_version>",
            cloudId, sessionToken, shareName, Integer.valueOf(120), "v1.0");
  }

  /**
   * Build rename share request.
   *
   * @param sessionToken session token
   * @param cloudId cloud ID
   * @param oldShareName original share name
   * @param newShareName share name after updating
   * @return XMPP rename share request.
   */
  public static String buildRenameShareRequest(String sessionToken, String cloudId,
      String oldShareName, String newShareName) {
    // The original name comes before the new name, both in the arguments and in the form. Both
    // names are wrapped in CDATA.
    return String.format("<x xmlns=\"jabber:x:data\" type=\"submit\"><title>app_rename_share</title><field type=\"hidden\" var=\"cloud_id\"><value>%s</value></field><field type=\"hidden\" var=\"authentication_token\"><value>%s</value></field><field type=\"text-single\" var=\"original_sharename\"><value><![CDATA[%s]]></value></field><field type=\"text-single\" var=\"new_sharename\"><value><![CDATA[%s]]></value></field><field type=\"hidden\" var=\"timeout\"><value>%d</value></field></x><api_version>%s</api_version>",
            cloudId, sessionToken, oldShareName, newShareName, Integer.valueOf(120), "v1.0");
  }

  /**
   * Build set permission request.
   *
   * @param sessionToken session token
   * @param cloudId cloud ID
   * @param shareName share name
   * @param targetCloudId target cloud ID
   * @param newPermission new permission
   * @return xmpp set permission request.
   */
  public static String buildSetSharePermissionRequest(String sessionToken, String cloudId,
      String shareName, String targetCloudId, String newPermission) {
    // Only the share name is wrapped in CDATA. The target cloud id and the permission are inserted
    // exactly as given.
    return String.format("<x xmlns=\"jabber:x:data\" type=\"submit\"><title>app_set_share_permission</title><field type=\"hidden\" var=\"cloud_id\"><value>%s</value></field><field type=\"hidden\" var=\"authentication_token\"><value>%s</value></field><field type=\"text-single\" var=\"sharename\"><value><![CDATA[%s]]></value></field><field type=\"text-single\" var=\"user_cloud_id\"><value>%s</value></field><field type=\"text-single\" var=\"user_new_permission\"><value>%s</value></field><field type=\"hidden\" var=\"timeout\"><value>%d</value></field></x><api_version>%s</api_version>",
        cloudId, sessionToken, shareName, targetCloudId, newPermission, Integer.valueOf(120), "v1.0");
  }

  /**
   * Build capability revision request.
   *
   * @param sessionToken session token
   * @param cloudId cloud ID
   * @return capability revision request.
   */
  public static String buildCapabilityRevisionRequest(String sessionToken, String cloudId) {
    // Same fields and order as the device capacity request, with the token first. Only the title
    // differs.
    return String.format("<x xmlns=\"jabber:x:data\" type=\"submit\"><title>app_get_capability_revision</title><field type=\"hidden\" var=\"authentication_token\"><value>%s</value></field><field type=\"hidden\" var=\"cloud_id\"><value>%s</value></field><field type=\"hidden\" var=\"timeout\"><value>%d</value></field></x><api_version>%s</api_version>",
        sessionToken, cloudId, Integer.valueOf(120), "v1.0");
  }

  /**
   * Build new agent check request.
   *
   * @param sessionToken session token
   * @param cloudId cloud ID
   * @return check agent's helper package can be updated request.
   */
  public static String buildAgentUpgradableStatusRequest(String sessionToken, String cloudId) {
    // The package name is fixed in the template, so only the token and the cloud id vary between
    // calls.
    return String.format("<x xmlns=\"jabber:x:data\" type=\"submit\"><title>app_get_agent_upgradable_status</title><field type=\"hidden\" var=\"authentication_token\"><value>%s</value></field><field type=\"hidden\" var=\"cloud_id\"><value>%s</value></field><field type=\"hidden\" var=\"package_name\"><value>myZyXELcloudAgent</value></field><field type=\"hidden\" var=\"timeout\"><value>%d</value></field></x><api_version>%s</api_version>",
        sessionToken, cloudId, Integer.valueOf(120), "v1.0");
  }

  /**
   * Build upgrade helper package request.
   *
   * @param sessionToken session token
   * @param cloudId cloud ID
   * @return upgrade helper package request.
   */
  public static String buildUpgradePackageRequest(String sessionToken, String cloudId) {
    // Same fields as the upgradable status check, so the check and the upgrade always name the
    // same package.
    return String.format("<x xmlns=\"jabber:x:data\" type=\"submit\"><title>app_upgrade_package</title><field type=\"hidden\" var=\"authentication_token\"><value>%s</value></field><field type=\"hidden\" var=\"cloud_id\"><value>%s</value></field><field type=\"hidden\" var=\"package_name\"><value>myZyXELcloudAgent</value></field><field type=\"hidden\" var=\"timeout\"><value>%d</value></field></x><api_version>%s</api_version>",
        sessionToken, cloudId, Integer.valueOf(120), "v1.0");
  }
}
