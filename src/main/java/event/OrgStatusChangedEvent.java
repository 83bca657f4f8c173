package event;

/**
 * Posted when the PBX turns the organization tree on or off.
 */
public class OrgStatusChangedEvent {
}
