/*
 * Base for CacheEntry caches: subclasses store and look up entries under keys hashed together with
 * the app's package name.
 */
package cache;

import android.content.Context;

import util.Cache;
import util.Crypto;

abstract public class CacheBase implements Cache<CacheEntry> {

    private Context context;

    public CacheBase(Context context) {
        this.context = context;
    }

    protected String hashKey(String key) {
        return Crypto.hash(key + this.context.getApplicationInfo().packageName);
    }

}
