/*
 * Creates a CallForwardData from an array cursor and backs CallForwardData.FACTORY.
 */
package app.callforward;

import app.json.ArrayConverter;
import app.json.JsonArrayCursor;

final class CallForwardDataFactory implements ArrayConverter.Function {
    @Override
    public final ArrayConverter apply(JsonArrayCursor array) {
        return new CallForwardData(array);
    }
}
