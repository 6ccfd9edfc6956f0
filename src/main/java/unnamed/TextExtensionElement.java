/*
 * Smack extension element named x that serializes to exactly the text given at construction, so a
 * prebuilt XML fragment is placed into a stanza unchanged.
 */
package unnamed;

import org.jivesoftware.smack.packet.ExtensionElement;

class TextExtensionElement implements ExtensionElement {
  final XmppUpdater owner;
  final String text;

  TextExtensionElement(XmppUpdater xmppUpdater, String content) {
    owner = xmppUpdater;
    text = content;
  }

  @Override
  public CharSequence toXML() {
    return text;
  }

  @Override
  public String getElementName() {
    return "x";
  }

  @Override
  public String getNamespace() {
    return null;
  }
}
