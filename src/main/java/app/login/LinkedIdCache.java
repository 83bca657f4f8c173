/*
 * Records (linkedId, start timestamp) pairs so that a repeated pair can be recognized as a
 * duplicate. Each new pair is inserted into the database through the linkedId DAO and also held in
 * an in-memory list, which is loaded lazily from the database and kept sorted by linkedId.
 * checkDuplicate is the main path: it scans the cached list, stores unseen pairs and trims the
 * list back to 100 entries. The ReentrantLock guards the list across checkDuplicate, getLinkedIds
 * and clearCache, while the other lookups, updates and deletes go straight to the DAO without it.
 */
package app.login;

import android.text.TextUtils;

import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.model.LinkedIdModel;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import log.Logger;

import app.db.DbManager;

public class LinkedIdCache {
    private static volatile LinkedIdCache instance;
    private List<LinkedIdModel> linkedIds = null;
    private ReentrantLock lock = new ReentrantLock();

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the synchronized block.
     */
    public static LinkedIdCache getInstance() {
        if (instance == null) {
            synchronized (LinkedIdCache.class) {
                if (instance == null) {
                    instance = new LinkedIdCache();
                }
            }
        }
        return instance;
    }

    /**
     * Inserts a new row with state 0 and copies the id returned by insert back onto the model, so
     * later update or delete calls through the DAO address that same row.
     */
    private LinkedIdModel createLinkedId(String linkedId, long startTimestamp) {
        LinkedIdModel model = new LinkedIdModel();
        model.setStartTimestamp(startTimestamp);
        model.setLinkedId(linkedId);
        model.setState(0);
        long id = DbManager.getInstance().getAppDatabase().linkedIdDao().insert(model);
        model.setId(id);
        return model;
    }

    private void persistLinkedId(LinkedIdModel linkedIdModel) {
        if (linkedIdModel != null) {
            DbManager.getInstance().getAppDatabase().linkedIdDao().update(linkedIdModel);
        }
    }

    /**
     * Drops only the in-memory list, so the next getLinkedIds or checkDuplicate call reloads it
     * from the database; stored rows stay untouched.
     */
    public void clearCache() {
        lock.lock();
        try {
            if (linkedIds != null) {
                linkedIds.clear();
                linkedIds = null;
            }
        } finally {
            lock.unlock();
        }
    }

    private List<LinkedIdModel> loadLinkedIds() {
        return DbManager.getInstance().getAppDatabase().linkedIdDao().getAllOrderedByLinkedId();
    }

    /**
     * Reloads from the database whenever ListUtils.isNotEmpty rejects the cached list, which is
     * how a list dropped by clearCache is refreshed.
     */
    public List<LinkedIdModel> getLinkedIds() {
        lock.lock();
        try {
            if (!ListUtils.isNotEmpty(this.linkedIds)) {
                this.linkedIds = loadLinkedIds();
            }
        } finally {
            lock.unlock();
        }
        return linkedIds;
    }

    /**
     * Plain String ordering, so "10" sorts before "9"; a null linkedId on the left side throws.
     */
    private static int compareByLinkedId(LinkedIdModel l1, LinkedIdModel l2) {
        return l1.getLinkedId().compareTo(l2.getLinkedId());
    }

    public LinkedIdModel findByLinkedId(String linkedId) {
        return DbManager.getInstance().getAppDatabase().linkedIdDao().getByLinkedId(linkedId);
    }

    public LinkedIdModel findByLinkedIdAndStart(String linkedId, long startTimestamp) {
        return DbManager.getInstance().getAppDatabase().linkedIdDao().getByLinkedIdAndStartTimestamp(linkedId, startTimestamp);
    }

    /**
     * Returns true when the pair is already in the cached list; otherwise it stores the pair and
     * returns false, so the first call for a pair gives false and later calls give true while the
     * pair stays cached.
     */
    public boolean checkDuplicate(String linkedId, long startTimestamp) {
        boolean isDuplicate = false;
        lock.lock();
        try {
            // Loaded under the lock (getLinkedIds takes it again, as it is reentrant), so
            // clearCache cannot drop the list between the load and the add below.
            List<LinkedIdModel> linkedIds = getLinkedIds();
            if (ListUtils.isNotEmpty(linkedIds)) {
                for (LinkedIdModel linkedIdModel : linkedIds) {
                    if (linkedIdModel.getLinkedId().equals(linkedId)
                            && linkedIdModel.getStartTimestamp() == startTimestamp) {
                        isDuplicate = true;
                    }
                }
            }
            if (!isDuplicate) {
                LinkedIdModel model = createLinkedId(linkedId, startTimestamp);
                this.linkedIds.add(model);
                Collections.sort(this.linkedIds, (l1, l2) -> compareByLinkedId(l1, l2));
                // Keep at most 100 cached entries
                if (linkedIds.size() > 100) {
                    // Example: with 100 cached entries the add makes 101, and after sorting, the
                    // entry with the smallest linkedId is written back and removed, leaving 100.
                    // The dropped entry is the lowest by linkedId, not the oldest.
                    persistLinkedId(linkedIds.get(0));
                    this.linkedIds.remove(0);
                }
            }
        } finally {
            lock.unlock();
        }
        Logger.warn("isDuplicate = " + isDuplicate);
        return isDuplicate;
    }

    public void deleteLinkedId(LinkedIdModel linkedIdModel) {
        if (linkedIdModel != null) {
            DbManager.getInstance().getAppDatabase().linkedIdDao().delete(linkedIdModel);
        }
    }

    /**
     * A null or empty linkedId is ignored. Otherwise the state goes to the database directly and
     * the cached models are left as they were.
     */
    public void updateState(String linkedId, long startTimestamp, int state) {
        if (TextUtils.isEmpty(linkedId)) return;
        DbManager.getInstance().getAppDatabase().linkedIdDao().updateState(linkedId, startTimestamp, state);
    }
}
