/*
 * Below 100 the file is the growing .download part; at 100 it is the final file.
 */
package cache;

import java.io.File;

/**
 * Told how much of a record (in percent) is in the cache file so far.
 */
public interface CacheProgressListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
