package app.event;

/**
 * Posted when the PBX changes which queues' call records this user may see.
 */
public class CdrPermissionEvent {
}
