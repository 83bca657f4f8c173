/*
 * Log severities in rising order, with LevelNone last.
 */
package logging;

public enum LogLevel {
    LevelDebug,
    LevelInfo,
    LevelWarning,
    LevelError,
    LevelNone
}
