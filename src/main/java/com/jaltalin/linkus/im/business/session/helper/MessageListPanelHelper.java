/*
 * One shared instance keeps the registered observers. notifyClearMessages hands the account to
 * each, and ImFragment empties its list when the account is its own.
 */
package com.jaltalin.linkus.im.business.session.helper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells open message lists that a session's history was cleared.
 */
public class MessageListPanelHelper {
    private static final MessageListPanelHelper INSTANCE = new MessageListPanelHelper();
    private final List<LocalMessageObserver> observers = new CopyOnWriteArrayList<>();

    public interface LocalMessageObserver {
        void onClearMessages(String account);
    }

    public static MessageListPanelHelper getInstance() {
        return INSTANCE;
    }

    public void registerObserver(LocalMessageObserver observer, boolean register) {
        // Removing first makes a double registration harmless and unregistering an absent observer
        // a no-op. The copy-on-write list lets an observer unregister while notify is iterating.
        observers.remove(observer);
        if (register) observers.add(observer);
    }

    public void notifyClearMessages(String account) {
        for (LocalMessageObserver observer : observers) observer.onClearMessages(account);
    }
}
