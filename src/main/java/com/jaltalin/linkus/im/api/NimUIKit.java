/*
 * A static hub where the IM screens get shared objects. Each getter returns the same instance for
 * the life of the process, created once when the class loads. Observer lists register and
 * unregister through one method with a flag, and the team observable holds two such lists, one for
 * teams and one for members. Online state is switched off through enableOnlineState, and its
 * content provider answers null for every account.
 */
package com.jaltalin.linkus.im.api;

import android.content.Context;

import com.jaltalin.linkus.im.api.model.contact.ContactChangedObserver;
import com.jaltalin.linkus.im.api.model.contact.ContactEventListener;
import com.jaltalin.linkus.im.api.model.main.OnlineStateChangeObserver;
import com.jaltalin.linkus.im.api.model.team.TeamDataChangedObserver;
import com.jaltalin.linkus.im.api.model.team.TeamMemberDataChangedObserver;
import com.jaltalin.linkus.im.api.model.user.UserInfoObserver;
import com.jaltalin.linkus.im.business.contact.ImContactsActivity;
import com.jaltalin.linkus.im.impl.cache.TeamDataCache;
import com.jaltalin.linkus.im.impl.customization.DefaultContactEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM screens' shared parts: observer lists, team lookup, the contact selector and options.
 * Online state is not offered (the PBX's presence stands for it).
 */
public class NimUIKit {
    private static final Observers<ContactChangedObserver> CONTACT_CHANGED = new Observers<>();
    private static final Observers<UserInfoObserver> USER_INFO = new Observers<>();
    private static final TeamChangedObservable TEAM_CHANGED = new TeamChangedObservable();
    private static final OnlineState ONLINE_STATE = new OnlineState();
    /**
     * The listener is fixed, and there is no setter to swap it.
     */
    private static final ContactEventListener CONTACT_EVENTS = new DefaultContactEventListener();
    /**
     * Shared and mutable: a change to a field of the returned Options is seen by every caller.
     */
    private static final Options OPTIONS = new Options();

    public static class Observers<T> {
        /**
         * A copy-on-write list, so the observers can be iterated over while others register or
         * unregister, without a ConcurrentModificationException.
         */
        final List<T> observers = new CopyOnWriteArrayList<>();

        public void registerObserver(T observer, boolean register) {
            // Removing first means an observer is never listed twice. For example, registering a
            // twice leaves one a, then unregistering it leaves the list empty; unregistering an
            // unknown observer does nothing.
            observers.remove(observer);
            if (register) observers.add(observer);
        }
    }

    public static class TeamChangedObservable {
        final Observers<TeamDataChangedObserver> teams = new Observers<>();
        final Observers<TeamMemberDataChangedObserver> members = new Observers<>();

        public void registerTeamDataChangedObserver(TeamDataChangedObserver observer, boolean register) {
            teams.registerObserver(observer, register);
        }

        public void registerTeamMemberDataChangedObserver(TeamMemberDataChangedObserver observer, boolean register) {
            members.registerObserver(observer, register);
        }
    }

    /** Online state of accounts; with enableOnlineState() false nothing asks for it. */
    public static class OnlineState {
        final Observers<OnlineStateChangeObserver> observers = new Observers<>();

        public void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
            observers.registerObserver(observer, register);
        }

        /**
         * Returns null for every account, so callers must cope with having no text.
         */
        public String getSimpleDisplay(String account) {
            return null;
        }

        public String getDetailDisplay(String account) {
            return null;
        }
    }

    public static class Options {
        /** Push texts longer than this are cut. */
        public int maxPushContentLength = 150;
    }

    public static Observers<ContactChangedObserver> getContactChangedObservable() {
        return CONTACT_CHANGED;
    }

    public static Observers<UserInfoObserver> getUserInfoObservable() {
        return USER_INFO;
    }

    public static TeamChangedObservable getTeamChangedObservable() {
        return TEAM_CHANGED;
    }

    public static TeamDataCache getTeamProvider() {
        return TeamDataCache.getInstance();
    }

    public static void startContactSelector(Context context, ImContactsActivity.Option option, int requestCode) {
        ImContactsActivity.startActivityForResult(context, option, requestCode);
    }

    /**
     * A constant, so every check of it skips online-state work.
     */
    public static boolean enableOnlineState() {
        return false;
    }

    public static OnlineState getOnlineStateChangeObservable() {
        // This getter and getOnlineStateContentProvider return the same OnlineState, which acts as
        // both observable and content provider.
        return ONLINE_STATE;
    }

    public static OnlineState getOnlineStateContentProvider() {
        return ONLINE_STATE;
    }

    public static ContactEventListener getContactEventListener() {
        return CONTACT_EVENTS;
    }

    public static Options getOptions() {
        return OPTIONS;
    }
}
