/*
 * Plain holder that pairs a name and an int id with a count and an arbitrary value. Only count has
 * a setter; the two-argument constructor leaves count at 0 and value null.
 */
package app.contacts;

public class KeyValue {
    private String name;
    private int id;
    private int count;
    private Object value;


    public KeyValue(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public KeyValue(String name, int id, int count, Object value) {
        this.name = name;
        this.id = id;
        this.count = count;
        this.value = value;
    }
}
