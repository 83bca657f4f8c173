/*
 * Logging sink that takes a message with level and source location, and reports an ErrorMode per
 * module or tag.
 */
package logging;

public interface Logger {
    void log(LogLevel level, String file, int line, String function, String message);

    boolean isEnabled();

    ErrorMode forModule(String module);

    ErrorMode forTag(String tag);
}
