package event;

/**
 * Posted when the PBX's messaging licence status changes.
 */
public class MessageLicenseStatusEvent {
}
