/*
 * Pairs an int id with a name string; the constructor sets both and the class only reads them
 * afterwards.
 */
package app.event;

public class NamedIdHolder {

    private int id;

    private String name;

    public NamedIdHolder(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
