/*
 * Stores CacheEntry rows in the cache_table SQLite table. The head, data and local_expires columns
 * are encrypted with a cipher built from the app package name, while the key column is kept as
 * given. Reads decrypt each column back, and body bytes pass through Base64 text before
 * encryption. It takes no locks itself, so callers such as LockedCache must serialize access to
 * it.
 */
package cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import net.jalvovia.HttpLogger;

import store.SqlStore;
import util.Crypto;

/**
 * 不采用锁定机制
 * 需保证访问Store实例的方法串行执行
 */

public class SqliteCache extends SqlStore<CacheEntry> {
  
    private Crypto cipher;

    public SqliteCache(Context context) {
    	super(new DatabaseHelper(context));
    	String packageName = context.getApplicationInfo().packageName;
        this.cipher = new Crypto(packageName);
	}

	private String decrypt(String encrypt) throws Exception {
        return this.cipher.decrypt(encrypt);
    }

    private String encrypt(String plain) throws Exception {
        return this.cipher.encrypt(plain);
    }

    @Override
    protected String getTableName() {
		return "cache_table";
	}

	@Override
    protected List<CacheEntry> executeQuery(String sql) {
    	SQLiteDatabase db = this.getReadableDatabase();
    	List<CacheEntry> list = new ArrayList<CacheEntry>();
    	Cursor cursor = null; 
    	try {
	    	cursor = db.rawQuery(sql, null);
	    	// Any exception while reading or decrypting ends the loop. Rows read before it are
	    	// still returned and later rows are dropped.
	    	while(!cursor.isClosed() && cursor.moveToNext()) {
	    		CacheEntry entry = new CacheEntry();
	    		entry.setId(cursor.getInt(cursor.getColumnIndex("_id")));
	    		entry.setKey(cursor.getString(cursor.getColumnIndex("key")));
	    		entry.setHeadJson(this.decrypt(cursor.getString(cursor.getColumnIndex("head"))));
	    		entry.setData(Base64.decode(this.decrypt(cursor.getString(cursor.getColumnIndex("data"))), Base64.DEFAULT));
	    		// Expiry is stored as encrypted decimal text, so it is parsed back with parseLong.
	    		// For example, 1500 is saved as "1500" before encryption.
	    		entry.setLocalExpires(Long.parseLong(this.decrypt(cursor.getString(cursor.getColumnIndex("local_expires")))));
	    		list.add(entry);
	    	}
		} catch (Exception e) {
			HttpLogger.error(e);
		} finally {
			this.closeCursor(cursor);
			this.closeDatabase(db);
		}
    	return list;
    }

	@Override
    public long save(CacheEntry entry) {
        long recordId = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            cv.put("key", entry.getKey());
            cv.put("head"  , this.encrypt(entry.getHeadJson()));
            cv.put("data", this.encrypt(Base64.encodeToString(entry.getData(), Base64.DEFAULT)));
            cv.put("local_expires", this.encrypt(Long.toString(entry.getLocalExpires())));
            // SQLite replace inserts the row or, on a unique-constraint conflict, replaces the
            // existing row. It returns the new row id, or -1 on failure.
            recordId = db.replace(this.getTableName(), null, cv);
            db.setTransactionSuccessful();
        } catch(Exception e) {
        	// Encryption failures also yield -1. The transaction then ends without being marked
        	// successful, so nothing is committed.
        	recordId = -1;
        } finally {
            db.endTransaction();
            this.closeDatabase(db);
        }
        return recordId;
    }

}
