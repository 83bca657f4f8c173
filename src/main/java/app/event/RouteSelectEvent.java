/*
 * Two ints fixed at construction. The position only locates a row when it is paired with the list
 * that listType names.
 */
package app.event;

/**
 * Posted when a row's route (call) button is tapped: the list it is in and its position.
 */
public class RouteSelectEvent {

    private final int listType;
    private final int position;

    public RouteSelectEvent(int listType, int position) {
        this.listType = listType;
        this.position = position;
    }

    public int getListType() {
        return listType;
    }

    public int getPosition() {
        return position;
    }
}
