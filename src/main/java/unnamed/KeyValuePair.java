/*
 * Key and value strings, both starting empty, each set through its own setter.
 */
package unnamed;

public class KeyValuePair {
    private String key = "";
    private String value = "";

    public KeyValuePair() {}

    public String getValue() {
        return value;
    }
    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
