/*
 * An immutable value a call-detail page builds for each number and reads back through the getters.
 */
package app.calllog;

/**
 * One number of the party on a call-detail page: the number, whose it is, its label (a string
 * resource) and whether a message can be sent to it.
 */
public class ContactItem2 {
    private final String number;
    private final String name;
    /**
     * A string resource id, not a type code, so it can go straight to getString or setText.
     */
    private final int labelResId;
    private final boolean canSendMessage;

    public ContactItem2(String number, String name, int labelResId) {
        // The three-argument form leaves messaging off.
        this(number, name, labelResId, false);
    }

    public ContactItem2(String number, String name, int labelResId, boolean canSendMessage) {
        this.number = number;
        this.name = name;
        this.labelResId = labelResId;
        this.canSendMessage = canSendMessage;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public int getLabelResId() {
        return labelResId;
    }

    public boolean canSendMessage() {
        return canSendMessage;
    }
}
