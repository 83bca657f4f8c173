/*
 * Pairs a number string with a name string in final fields, both set once by the constructor.
 */
package app.event;

public class NumberNameHolder {

    private final String number;

    private final String name;

    public NumberNameHolder(String number, String name) {
        this.number = number;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
