/*
 * Lists the three media kinds a call can have, in declared order.
 */
package app.incall;

public enum CallMediaType {
    Voice, VideoRing, Video
}
