package app.logging;

/**
 * Contract for info logging and error logging with a throwable.
 */
public interface Logger {
    void logInfo(String content);
    void logError(String content, Throwable tr);
}
