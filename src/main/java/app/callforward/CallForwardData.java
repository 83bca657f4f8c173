/*
 * Holds one call-forward record read by position from a JSON array cursor: a label string followed
 * by five numbers. FACTORY lets array-conversion code build instances without calling the
 * protected constructor.
 */
package app.callforward;

import org.json.JSONException;

import app.json.ArrayConverter;
import app.json.JsonArrayCursor;
import app.core.AppStorage;

public final class CallForwardData implements ArrayConverter {
    public static final ArrayConverter.Function<CallForwardData> FACTORY = new CallForwardDataFactory();
    private String label;
    private int type;
    private long timestamp;
    private int duration;
    private int mode;
    private int priority;

    /**
     * Values must appear in exactly this order in the array. If a read fails, the error is
     * reported and every field not yet read keeps its default of null or 0.
     */
    protected CallForwardData(JsonArrayCursor array2) {
        try {
            this.label = array2.nextString();
            this.type = array2.nextInt();
            this.timestamp = array2.nextLong();
            this.duration = array2.nextInt();
            this.mode = array2.nextInt();
            this.priority = array2.nextInt();
        } catch (JSONException e) {
            AppStorage.reportCrash(e, "CFToClientDS");
        }
    }

    public final int getType() {
        return this.type;
    }

    public final int getDuration() {
        return this.duration;
    }
}
