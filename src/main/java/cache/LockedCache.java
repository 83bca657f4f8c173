/*
 * Runs every get and put under a single ReentrantLock around a SQLite-backed store that does no
 * locking of its own. Both methods hash the caller's key first, so the stored keys are hashes.
 * Both methods do nothing while enabled is false.
 */
package cache;

import android.content.Context;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import store.CacheQuery;
import store.SqlStore;

/**
 *  对于底层Cache的加锁实现,所有访问实例的方法均顺序执行
 */
public class LockedCache extends CacheBase {

    private SqlStore<CacheEntry> store;
    private boolean enabled = true;
    private Lock lock = new ReentrantLock();

    public LockedCache(Context context) {
        super(context);
        this.store = new SqliteCache(context);
    }

    @Override
    public CacheEntry get(String key) {
        CacheEntry entry = null;
        this.lock.lock();
        String hashKey = this.hashKey(key);
        try {
            if (this.enabled) {
                CacheQuery query =
                        new CacheQuery("key", CacheQuery.Operator.EQUAL, hashKey);
                // Only the first matching row is used. An empty result leaves entry null, so
                // callers get null on a miss.
                List<CacheEntry> list = this.store.query(query.build(), null, null, null);
                if (list.size() > 0) {
                    entry = list.get(0);
                }
            }
        } finally {
            this.lock.unlock();
        }
        return entry;

    }

    @Override
    public CacheEntry put(String key, CacheEntry entry) {
        this.lock.lock();
        String hashKey = this.hashKey(key);
        try {
            if (this.enabled) {
                // Overwrites the caller's entry key with the hash, so the stored row matches the
                // key that get searches for.
                entry.setKey(hashKey);
                this.store.save(entry);
            }
        } finally {
            this.lock.unlock();
        }
        return entry;
    }

}
