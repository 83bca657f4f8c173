package event;

/**
 * Posted when the organization tree has been synced again.
 */
public class OrganizationChangeEvent {
}
