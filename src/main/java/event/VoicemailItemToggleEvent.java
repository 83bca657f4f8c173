package event;

/**
 * Posted when a voicemail row is expanded or collapsed.
 */
public class VoicemailItemToggleEvent {
}
