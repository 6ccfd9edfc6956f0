package unnamed;

import org.jivesoftware.smack.packet.ExtensionElement;

/**
 * Returns the given text unchanged, then "x", then null from its three methods. The owner field is
 * never read.
 */
class TextExtensionElement implements ExtensionElement {
  final XmppUpdater owner;
  final String text;

  TextExtensionElement(XmppUpdater xmppUpdater, String str) {
    owner = xmppUpdater;
    text = str;
  }

  @Override
  public CharSequence a() {
    return text;
  }

  @Override
  public String b() {
    return "x";
  }

  @Override
  public String c() {
    return null;
  }
}
