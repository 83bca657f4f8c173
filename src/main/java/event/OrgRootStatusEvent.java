package event;

/**
 * Posted when the PBX changes which organization is the root of the tree.
 */
public class OrgRootStatusEvent {
}
