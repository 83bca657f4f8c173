/*
 * Throttles tips and picks the tip message from the quality type stored in the general-config row.
 * A lazily built, synchronized singleton keeps the last tip and sound-tip times in memory only.
 * Callers check shouldShowTip or shouldShowSoundTip, then record the moment with the matching
 * setter, since nothing here updates those times. When the login lacks PApi13 support, the type
 * reads as 0 and the base message is used.
 */
package com.jaltalin.linkus.business.setting.quality

import app.db.DbManager
import app.login.LoginManager
import com.jaltalin.linkus.R
import com.jaltalin.linkus.business.generalconfig.GeneralConfigVo

class QualityTipManager private constructor() {
    private var lastTipTime: Long = 0
    private var lastSoundTipTime: Long = 0
    /**
     * Both intervals are in milliseconds, 15 s and 5 min, matched against
     * System.currentTimeMillis.
     */
    private val tipInterval = 15 * 1000
    private val soundInterval = 5 * 60 * 1000

    companion object {
        private val lazyInstance: Lazy<QualityTipManager> = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            QualityTipManager()
        }

        @JvmStatic
        fun getInstance() = lazyInstance.value
    }

    fun shouldShowTip(): Boolean {
        return System.currentTimeMillis() - lastTipTime > tipInterval
    }

    fun shouldShowSoundTip(): Boolean {
        // Both gates must hold; 6 minutes after the last sound tip with type 2 still gives false.
        return (System.currentTimeMillis() - lastSoundTipTime > soundInterval) && getQualityType() == 1
    }

    fun setTipTime(tipTime: Long) {
        lastTipTime = tipTime
    }

    fun setSoundTipTime(soundTipTime: Long) {
        lastSoundTipTime = soundTipTime
    }
    fun isQualityEnabled(): Boolean {
        return LoginManager.getInstance().supportsPApi13()
    }

    fun getTipMessageResId(): Int {
        // If quality feature is not supported, always return base message
        if (!isQualityEnabled()) {
            return R.string.conference_return_state_succ_message
        }
        
        val conferenceConfig: GeneralConfigVo? = DbManager.getInstance().appDatabase.generalConfigDao().getConfig()
        // A missing row and type 0 both fall back to the base message.
        return if (conferenceConfig != null && conferenceConfig.qualityType != 0) {
            R.string.conference_return_state_succ_message_duration
        } else {
            R.string.conference_return_state_succ_message
        }
    }

    fun setQualityType(qualityType: Int) {
        val conferenceConfig: GeneralConfigVo? = DbManager.getInstance().appDatabase.generalConfigDao().getConfig()
        // With no config row the call does nothing, so the type is not saved.
        if (conferenceConfig != null) {
            conferenceConfig.qualityType = qualityType
            DbManager.getInstance().appDatabase.generalConfigDao().replace(conferenceConfig)
        }
    }

    fun getQualityType(): Int {
        // If quality feature is not supported, always return 0
        if (!isQualityEnabled()) {
            return 0
        }
        
        val conferenceConfig: GeneralConfigVo? = DbManager.getInstance().appDatabase.generalConfigDao().getConfig()
        return conferenceConfig?.qualityType ?: 0
    }

}
