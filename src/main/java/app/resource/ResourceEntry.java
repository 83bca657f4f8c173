/*
 * Holds a list entry: a string key that maps to a fixed string resource, display text that can be
 * replaced later, and enabled and visible flags that default to true. Each three-argument
 * constructor overrides exactly one flag.
 */
package app.resource;

import com.jaltalin.linkus.R;

public class ResourceEntry {

    /**
     * Both flags start true; only the three-argument constructors change one of them, and no
     * setter exists.
     */
    private boolean enabled = true;
    private boolean visible = true;

    private String key;
    private String text;

    public ResourceEntry(String key, String text) {
        this.key = key;
        this.text = text;
    }

    public ResourceEntry(String key, String text, boolean enabled) {
        this.key = key;
        this.text = text;
        this.enabled = enabled;
    }

    /**
     * The boolean comes first here to tell this overload apart from the enabled one, which has the
     * same parameter types in another order.
     */
    public ResourceEntry(boolean visible, String key, String text) {
        this.key = key;
        this.text = text;
        this.visible = visible;
    }

    public String getKey() {
        return key;
    }

    // Maps the entry key to its string resource; 0 for unknown keys
    public int getResourceId() {
        // Matching is by exact string content, so "07" or " 7" gives 0, and a null key makes the
        // string switch throw NullPointerException. Several keys share a resource: "12" and "20"
        // both give the permissions string, and "26" and "28" the theme string.
        switch (key) {
            case "0":
                return R.string.doze_access_switch;
            case "1":
                return R.string.use_default_string;
            case "2":
                return R.string.language_default;
            case "3":
                return R.string.font_scale_string;
            case "4":
                return R.string.exclude_from_recents;
            case "5":
                return R.string.auto_start;
            case "6":
                return R.string.auto_start_summary;
            case "7":
                return R.string.asset_labs_self;
            case "8":
            case "9":
                return R.string.new_web_view;
            case "10":
                return R.string.default_connect_way;
            case "11":
                return R.string.select_service_domain;
            case "12":
            case "20":
                return R.string.permissions;
            case "13":
            case "21":
                return R.string.language;
            case "14":
                return R.string.notifications;
            case "15":
            case "22":
                return R.string.memory;
            case "16":
                return R.string.internal_storage;
            case "17":
            case "23":
                return R.string.developer;
            case "18":
            case "24":
                return R.string.user;
            case "19":
            case "25":
                return R.string.account;
            case "26":
            case "28":
                return R.string.theme_string;
            case "27":
            case "29":
                return R.string.app_setting;


            default:
                return 0;
        }
    }

    public String getText() {
        return text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Only the text can change after construction, so the key and its resource id stay fixed.
     */
    public void setText(String text) {
        this.text = text;
    }
}
