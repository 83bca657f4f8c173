/*
 * Declares an empty public class with no members.
 */
package agent;

public class EmptyPlaceholder {}
