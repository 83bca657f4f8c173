// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): what a badge is
// placed against. Only the anchors the app uses.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

public enum BadgeAnchor {
    CONTENT_RIGHT,
    CONTENT_TOP
}
