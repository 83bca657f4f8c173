/*
 * A mutable name, key and value triple with no constructor arguments; every field starts null
 * until its setter runs, and value accepts any object.
 */
package app.conference;

public class ExtraData {
    private String name;
    private String key;
    private Object value;

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
