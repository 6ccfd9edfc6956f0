/*
 * Stanza listener that turns each incoming stanza into a notification on its XmppUpdater. It takes
 * the session id from the stanza XML and the title from the stanza, and cancels that request's
 * timer. It then parses the first extension into a map and reports success or failure.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.xmlpull.v1.XmlPullParserException;

class XmppStanzaHandler implements StanzaListener {
  final XmppUpdater owner;

  XmppStanzaHandler(XmppUpdater xmppUpdater) {
    owner = xmppUpdater;
  }

  @Override
  public void processPacket(Stanza packet) {
    String xml = packet.toString();
    Log.d(XmppUpdater.TAG, "receive message=" + xml);
    HashMap<String, Object> values = new HashMap<String, Object>();
    String sessionId = null;
    try {
      // If parsing fails, sessionId stays null and handling goes on with the null id.
      sessionId = owner.parseThreadFromXml(xml);
    } catch (XmlPullParserException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    String api = null;
    // A stanza with no extension has no title and is reported as a failure, as a reply that
    // can't be parsed is.
    if (packet.getExtensions().isEmpty()) {
      owner.notifyAllListeners(false, values, sessionId);
      return;
    }

    try {
      api = owner.getThreadIdFromStanza(packet);
      values.put("title", api);
      // The timer is cancelled as soon as the title is read, before the outcome is known. If
      // reading the title throws, the timer keeps running and values has no title.
      owner.cancelTimer(sessionId, api);
    } catch (XmlPullParserException e1) {
      e1.printStackTrace();
    } catch (IOException e1) {
      e1.printStackTrace();
    }
    HashMap<String, Object> errorCodeMap;
    if (packet.getError() != null) {
      owner.notifyAllListeners(false, values, sessionId);
    } else {
      try {
        List<ExtensionElement> list = packet.getExtensions();
        // Only the first extension is parsed; appending an empty string turns the CharSequence
        // into a String.
        ExtensionElement subElementBuilder = list.get(0);
        String xmlString = subElementBuilder.toXML() + "";
        errorCodeMap = owner.parseResponseString(xmlString);
      } catch (XmlPullParserException e1) {
        e1.printStackTrace();
        owner.notifyAllListeners(false, values, sessionId);
        return;
      } catch (IOException e1) {
        e1.printStackTrace();
        owner.notifyAllListeners(false, values, sessionId);
        return;
      }

      String titleV2 = (String) errorCodeMap.get("title");
      // Any ERROR_CODE key marks failure whatever its value. The title passed on comes from the
      // parsed extension, not from the stanza.
      if (errorCodeMap.containsKey("ERROR_CODE")) {
        owner.notifyListenersWithResult(titleV2, false, errorCodeMap, sessionId);
      } else {
        owner.notifyListenersWithResult(titleV2, true, errorCodeMap, sessionId);
      }
    }
  }

}
