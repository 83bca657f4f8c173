// Stand-in for the tickseekbar library (com.warkiz.tickseekbar): fills one colour per track section.
package com.warkiz.tickseekbar;

public interface ColorCollector {
    /** Returns true when the colours were filled in. */
    boolean collectSectionTrackColor(int[] colorIntArr);
}
