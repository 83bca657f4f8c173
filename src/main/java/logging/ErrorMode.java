/*
 * Two modes for an error: discard it or recover from it.
 */
package logging;

public enum ErrorMode {
    OnErrorDiscard,
    OnErrorRecover
}
