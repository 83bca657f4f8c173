/*
 * One shared instance answers two separate questions: whether the PBX grants feature 3, asked
 * afresh on each call, and the stored value of the local switch.
 */
package record;

import com.jaltalin.linkus.libs.utils.MmkvStore;

import feature.FeatureManager;

/**
 * The advanced options' call recording switch, kept on this device; offered while the PBX grants
 * the recordings feature (3).
 */
public class RecordSettings {
    private static final RecordSettings INSTANCE = new RecordSettings();

    public static RecordSettings getInstance() {
        return INSTANCE;
    }

    public boolean isFeatureEnabled() {
        return FeatureManager.getInstance().isEnabled(3);
    }

    public boolean isRecordEnabled() {
        // False until the switch is first saved; the value is not gated by the feature.
        return MmkvStore.getBoolean2("record_enabled", false);
    }

    public void setRecordEnabled(boolean enabled) {
        MmkvStore.putBoolean2("record_enabled", enabled);
    }
}
