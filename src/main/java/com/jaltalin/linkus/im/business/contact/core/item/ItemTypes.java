package com.jaltalin.linkus.im.business.contact.core.item;

/**
 * Interface that defines the types of {@link AbsContactItem}.
 */
public interface ItemTypes {
    /**
     * The types of items for function items
     */
    int FUNC = 0;
    /**
     * The types of items for friend items
     */
    int FRIEND = 1;
    /**
     * The types of items for team items
     */
    int TEAM = 2;
    /**
     * The types of items for team member items
     */
    int TEAM_MEMBER = 3;
    /**
     * The types of items for message items
     */
    int MSG = 4;

    /**
     * The types of items for label items
     */
    int LABEL = -1;

    /**
     * At -2, text items sort before labels (-1) under compareType.
     */
    int TEXT = -2;

    /**
     * The types of team items
     */
    interface TEAMS {
        /**
         * 2 << 16 = 131072, so the team subtypes 131073 and 131074 stay far from the plain item
         * types.
         */
        int BASE = TEAM << 16;

        int NORMAL_TEAM = BASE + 1;

        int ADVANCED_TEAM = BASE + 2;
    }
}
