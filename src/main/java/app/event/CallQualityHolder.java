/*
 * Wraps one CallQualityModel in a final field that the constructor sets and the getter returns
 * unchanged.
 */
package app.event;

import com.jaltalin.linkus.model.CallQualityModel;

public class CallQualityHolder {

    private final CallQualityModel quality;

    public CallQualityHolder(CallQualityModel quality) {
        this.quality = quality;
    }

    public CallQualityModel getQuality() {
        return quality;
    }
}
