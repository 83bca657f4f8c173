package app.logging;

/**
 * Holds the log tag "Job" in a mutable static field.
 */
public final class JobConstants {
    public static String tag = "Job";
}
