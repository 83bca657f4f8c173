/*
 * Callback set for contact changes: friend and blacklist callbacks carry batches of account ids,
 * while a mute change arrives for one account per call.
 */
package com.jaltalin.linkus.im.api.model.contact;

import java.util.List;

/**
 * Told when contacts (friends) of the IM account change.
 */
public interface ContactChangedObserver {
    void onAddedOrUpdatedFriends(List<String> accounts);

    void onDeletedFriends(List<String> accounts);

    void onAddUserToBlackList(List<String> accounts);

    void onRemoveUserFromBlackList(List<String> accounts);

    void onMuteChangedList(String account);
}
