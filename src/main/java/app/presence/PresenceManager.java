package app.presence;

import com.jaltalin.linkus.business.setting.presence.setting.PresenceMapVo;
import com.jaltalin.linkus.model.PSeriesPresenceModel;
import com.jaltalin.linkus.model.PSeriesUserInfo;
import com.jaltalin.linkus.model.PresenceModel;

import java.util.List;

/**
 * The type Presence manager.
 */
public abstract class PresenceManager {

    /**
     * Is do not disturb boolean.
     *
     * @return the boolean
     */
    public abstract boolean isDoNotDisturb();

    /**
     * Gets presence map.
     *
     * @return the presence map
     */
    public abstract PresenceMapVo getPresenceMap();

    /**
     * Cache from server 2.
     */
    public abstract void cacheFromServer2();

    /**
     * Get presence modes list.
     *
     * @return the list
     */
    public List<PresenceModel> getPresenceModels() {
        // Default for subclasses without these models, so callers must handle null.
        return null;
    }

    /**
     * Get current Presence id
     *
     * @return the current presence id
     */
    public String getCurrentPresenceId() {
        // null means the subclass doesn't track a current presence id.
        return null;
    }

    /**
     * Get current status
     *
     * @return the current status
     */
    public String getCurrentStatus() {
        return null;
    }

    /**
     * Get user info
     *
     * @param userId the user id
     * @return the user info
     */
    public PSeriesUserInfo getUserInfo(int userId) {
        // Returns null by default, so callers must check before dereferencing.
        return null;
    }

    /**
     * Gets presence list.
     *
     * @return the presence list
     */
    public List<PSeriesPresenceModel> getPresenceList() {
        // Returns null, not an empty list, by default.
        return null;
    }

    /**
     * Is always forward boolean.
     *
     * @return the boolean
     */
    public abstract boolean isAlwaysForward();

    /**
     * Find presence model.
     *
     * @param presenceId the presence id
     * @return the presence model
     */
    public PresenceModel findPresenceModel(String presenceId) {
        // Returns null by default, so callers must handle a missing model.
        return null;
    }

    /**
     * Find presence.
     *
     * @param presenceId the presence id
     * @return the presence
     */
    public PSeriesPresenceModel findPresence(String presenceId) {
        // Returns null by default, same contract as findPresenceModel.
        return null;
    }

    /**
     * Get res ids list.
     *
     * @return the list
     */
    public abstract List<Integer> getResIds();

    /**
     * Get type names list.
     *
     * @return the list
     */
    public abstract List<String> getTypeNames();

    /**
     * Get ring timeout
     *
     * @return the ring timeout
     */
    public int getRingTimeout() {
        // Fallback ring timeout of 30 is returned whenever no presence supplies one.
        return 30;
    }

    /**
     * Save presence model
     *
     * @param presenceModel the presence model
     */
    public void savePresenceModel(PresenceModel presenceModel) {
    }

    /**
     * Save presence
     *
     * @param presenceModel the presence model
     */
    public void savePresence(PSeriesPresenceModel presenceModel) {
    }

    /**
     * Delete presence
     *
     * @param presenceid the presenceid
     */
    public void deletePresence(String presenceid) {
    }

    /**
     * Save all presence
     *
     * @param list the list
     */
    public void saveAllPresence(List<PresenceModel> list) {
    }

    /**
     * Is collaboration num empty.
     *
     * @return the boolean
     */
    public abstract boolean isCollaborationEmpty();

    /**
     * Update personal info int.
     *
     * @param object the object
     * @return the int
     */
    public abstract int updatePersonalInfo(Object object);

    /**
     * Gets user tfa setting
     *
     * @return the boolean
     */
    public abstract boolean isTfaEnabledByEmail();
}
