// Stand-in for the NetEase IM SDK (not served): where a search keyword was found in a text.
package com.netease.nimlib.sdk.search.model;

import java.io.Serializable;

public class RecordHitInfo implements Serializable {
    public int start;
    public int end;

    public RecordHitInfo(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
