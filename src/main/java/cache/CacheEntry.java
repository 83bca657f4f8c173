/*
 * Holds one cached HTTP response: the stored key, the headers, the raw body bytes and a local
 * expiry value, plus a row id for storage. Headers move to and from storage as JSON through
 * getHeadJson and setHeadJson.
 */
package cache;

import net.jalvovia.HttpHeaders;
import net.jalvovia.HttpLogger;

import org.json.JSONException;

import store.Storable;

/**
 * 缓存记录
 * 
 */
public class CacheEntry implements Storable {
  
	private long id;
    private String key;
    private HttpHeaders head = new HttpHeaders();
    /**
     * Starts as an empty array rather than null, so getData returns a non-null array unless
     * setData is given null.
     */
    private byte[] data = new byte[0];
    private long localExpires;

    //region [GETTER]
    
    // 返回原始报文内容
    public byte[] getData() {
    	return this.data;
    }
    
    public String getKey() {
        return this.key;
    }
    
    public long getLocalExpires() {
        return this.localExpires;
    }
    
    public HttpHeaders getHead() {
        return this.head;
    }

	public String getHeadJson() {
	    return this.head.toJson();
    }
    
    //endregion
    
    //region [SETTER]

	public void setData(byte[] data) {
		this.data = data;
	}
	
    public void setId(long id) {
	    this.id = id;	
	}
	
	@Override
	public long getId() {
		return this.id;
	}

    public void setKey(String key) {
        this.key = key;
    }

    public void setLocalExpires(long timestamp) {
        this.localExpires = timestamp;
    }

    public void setHead(HttpHeaders head) {
        this.head = head;
    }
    
	/**
	 * Fills the existing head object instead of replacing it. Malformed JSON is only logged, not
	 * thrown, so a bad row still yields an entry.
	 */
	public void setHeadJson(String json) {
	    try {
	        this.head.fromJson(json);
        } catch (JSONException e) {
            HttpLogger.error(e);
        }               
    }
    
	//endregion
}
