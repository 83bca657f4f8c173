package feature;

import org.greenrobot.eventbus.EventBus;

import permission.PbxPermissionEvent;

/**
 * The PBX's permissions for the logged-in extension, by id: menus 1 call logs, 2 voicemail,
 * 3 recordings, 4 extensions, 5 contacts, 6 chat, 7 conference; operations 8 personal info,
 * 9-13 presence settings, 14-15 call handling, 16 password change, 17 voicemail transcription.
 * The PBX restricts none of them for an extension; when it reports a change, the screens are told
 * to check again. Licences (messaging, transcription) are checked apart from these.
 */
public class FeatureManager {
    private static final FeatureManager INSTANCE = new FeatureManager();

    public static FeatureManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(int id) {
        return true;
    }

    public boolean isWebClientEnabled() {
        return true;
    }

    public boolean isGroupVoicemailSupported() {
        return true;
    }

    /** type: 2 display menus, 4 operations, 6 both. */
    public void refreshMenuPermission(int type) {
        EventBus.getDefault().post(new PbxPermissionEvent(type, 1));
    }
}
