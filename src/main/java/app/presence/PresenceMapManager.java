/*
 * A single shared instance turns a presence status into a PresenceMapVo holding a display name and
 * an icon resource. Three parallel arrays give each built-in status its string and icon by index.
 * updatePresenceList replaces a map of PBX overrides keyed by the original status, and
 * getPresenceMap checks that map before the arrays. notifyPresenceListChanged only posts the
 * redraw event, so it belongs after updatePresenceList or clear.
 */
package app.presence;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.setting.presence.setting.PresenceMapVo;
import com.jaltalin.linkus.business.setting.presence.setting.PresenceStatusVo;

import app.event.LevelHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Display name and icon of each P-series presence status. The PBX may rename a status and give it
 * another of the six icons (display_icon counts them from 1); other statuses keep their own name
 * and icon.
 */
public class PresenceMapManager {
    private static final PresenceMapManager INSTANCE = new PresenceMapManager();

    /**
     * STATUSES, NAMES and ICONS are parallel: index i of each describes the same status, so all
     * three must keep one order and length.
     */
    private static final List<String> STATUSES = Arrays.asList("available", "away", "do_not_disturb", "launch",
            "business_trip", "off_work");
    private static final int[] NAMES = {R.string.pbx_available, R.string.pbx_away, R.string.pbx_do_not_disturb,
            R.string.presence_lunch, R.string.presence_business_trip, R.string.presence_off_work};
    private static final int[] ICONS = {R.drawable.presence_available, R.drawable.presence_s_away,
            R.drawable.presence_s_dnd, R.drawable.presence_break, R.drawable.presence_s_busy, R.drawable.presence_s_offline};

    private final Map<String, PresenceStatusVo> statuses = new ConcurrentHashMap<>();

    public static PresenceMapManager getInstance() {
        return INSTANCE;
    }

    public PresenceMapVo getPresenceMap(String status) {
        PresenceMapVo vo = new PresenceMapVo();
        int index = STATUSES.indexOf(status);
        // ConcurrentHashMap rejects a null key, hence the check. A null status falls through to
        // the last branch and gets a null name.
        PresenceStatusVo custom = status == null ? null : statuses.get(status);
        // An entry overrides only when display_changed is 1. Otherwise a known status keeps its
        // built-in name and icon.
        if (custom != null && custom.getDisplay_changed() == 1) {
            vo.setDisplay_name(custom.getDisplay_name());
            // display_icon counts from 1, so 3 picks ICONS[2]. A value of 0, a negative value or
            // anything above 6 falls back to the default icon.
            int icon = custom.getDisplay_icon() - 1;
            vo.setDisplay_icon(icon >= 0 && icon < ICONS.length ? ICONS[icon] : R.drawable.ic_presence_default);
        } else if (index >= 0) {
            vo.setDisplay_name(App.getInstance().getContext().getString(NAMES[index]));
            vo.setDisplay_icon(ICONS[index]);
        } else {
            // An unknown status is shown as its raw value.
            vo.setDisplay_name(status);
            vo.setDisplay_icon(R.drawable.ic_presence_default);
        }
        return vo;
    }

    public void updatePresenceList(List<PresenceStatusVo> list) {
        // This replaces the map rather than merging into it, and getPresenceMap running meanwhile
        // may briefly see an empty or partial map. A later entry with the same origin_presence
        // wins. A null origin_presence throws, since ConcurrentHashMap refuses null keys.
        statuses.clear();
        for (PresenceStatusVo vo : list) {
            statuses.put(vo.getOrigin_presence(), vo);
        }
    }

    /**
     * Tells the open presence screens (LevelHolder 1) to redraw names and icons.
     */
    public void notifyPresenceListChanged() {
        EventBus.getDefault().post(new LevelHolder(1));
    }

    public void clear() {
        statuses.clear();
    }
}
