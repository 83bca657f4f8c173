/*
 * Lists eleven call states; Null comes first, so its ordinal is 0.
 */
package app.incall;

public enum CallState {
    Null, Ring, CallWaitingRing, Calling, SingleCall, CallWaiting, CallTransfer, MultiPartyRing,
    MultiPartyCall, CallFlip, ThreeCall
}
