/*
 * Keeps one row of general configuration in the local database in step with the server's copy, and
 * pushes chosen values into the native SDK. initFromServer asks the server for its configuration
 * and stops if errcode is missing or non-zero. It then runs the apply steps in a fixed order. Each
 * step compares a server field with the row loaded at the start, and either stores the server
 * value or, when the server has none, sends the local value back. Every save method reads the row,
 * creates it if absent, sets its fields and then inserts or replaces it. The getters read the same
 * row and fall back to fixed values when the server lacks a protocol level, the user is logged out
 * or no row exists.
 */
package app.config

import agent.EmptyPlaceholder
import agent.QueueAgentManager
import ai.VoicemailTranscriptionSettings
import android.text.TextUtils
import app.calls.BrandConfig
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.jaltalin.linkus.App
import com.jaltalin.linkus.business.generalconfig.GeneralConfigVo
import com.jaltalin.linkus.business.setting.presence.setting.PresenceStatusVo
import com.jaltalin.linkus.jni.AppSdk2
import com.jaltalin.linkus.libs.utils.MmkvStore
import com.jaltalin.linkus.libs.utils.ThemeUtils
import com.jaltalin.linkus.model.ExtensionModel
import app.core.AppStorage
import app.db.DbManager
import org.greenrobot.eventbus.EventBus
import app.contacts2.ExtensionManager
import java.io.File
import log.Logger
import app.login.ConversationManager
import app.login.LoginManager
import app.login.SdkApiProvider
import app.presence.PresenceMapManager

/**
 * The private constructor means the only instance is the one the companion object hands out.
 */
class GeneralConfigManager private constructor(){

    /**
     * Decides which side wins for enb_ice. If the server has no value, the local value is sent to
     * the server, with null treated as "yes"; this happens only on servers that support it and
     * when a login extension exists, and local storage is left alone. Otherwise the server value
     * is stored locally when it differs.
     */
    private fun applyEnbIce(localeVo: GeneralConfigVo, resultObject: JSONObject) {
        var localEnabledIce = localeVo.enb_ice
        if (localEnabledIce == null) {
            localEnabledIce = "yes"
        }
        // getString gives null for an absent key, and TextUtils.isEmpty treats null and "" alike,
        // so both take the push branch.
        val cloudEnabledIce = resultObject.getString("enb_ice")
        if (TextUtils.isEmpty(cloudEnabledIce)) {
            if (LoginManager.getInstance().supportsPApi13()) {
                val loginExt = ExtensionManager.getInstance().getLoginExtension()
                if (loginExt != null) {
                    val jsonObject = JSONObject()
                    jsonObject.put("ext_num", loginExt.getExtension())
                    jsonObject.put("enb_ice", localEnabledIce)
                    // Operation 24 pushes extension settings to the server
                    SdkApiProvider.getInstance().getSdkApi()
                        .commonJniOperateBlock(24, jsonObject.toJSONString())
                }
            }
        } else if (localeVo.enb_ice != cloudEnabledIce) {
            saveEnbIceLocal(cloudEnabledIce)
        }
    }

    private fun applyContactsFavorite(
        resultObject: JSONObject,
        localContactsFavorite: Int,
    ) {
        // When the key is absent nothing changes.
        if (resultObject.containsKey("contacts_favorite")) {
            val cloudContactsFavorite = resultObject.getIntValue("contacts_favorite")
            // The flag can only be set to 1 here, never cleared. For example, local 0 with cloud 0
            // returns early, while local 1 with cloud 0 saves 1 again.
            if (localContactsFavorite != 1 && cloudContactsFavorite != 1) {
                return
            }
            saveContactsFavorite(1)
            Logger.info("GeneralConfigManager contacts favorite modify")
        }
    }

    private fun applyLogSetting(oemId: Int) {
        // This runs only while no sp_enable_log entry exists, so the first oemId seen fixes the
        // log setting for later launches.
        if (!MmkvStore.contains2("sp_enable_log")) {
            // OEM 85 runs with logging turned off
            if (oemId == 85) {
                MmkvStore.putInt2("sp_enable_log", 0)
                Logger.disable()
                AppSdk2.disAbleLog()
                AppStorage.uploadLogsAsync()
            } else {
                MmkvStore.putInt2("sp_enable_log", 1)
                val logFolderPath = AppStorage.getAppDataDir() + "/log"
                val logFolder = File(logFolderPath)
                // The folder must exist before Logger.init and the SDK log paths point into it.
                if (!logFolder.exists()) {
                    logFolder.mkdirs()
                }
                val enableSdkLog = ThemeUtils.isSdkLogEnabled(App.getInstance().getContext())
                Logger.init(enableSdkLog, logFolderPath)
                AppStorage.setSdkLogPaths(logFolderPath, "/sdk.log", "/pjsip.log")
            }
        }
    }

    /**
     * Every path ends with the SDK codec set. The local codec is pushed to the server when the
     * cloud has none, or set directly when the two match. When they differ, saveMobileCodec stores
     * the cloud value and sets the SDK codec.
     */
    private fun applyMobileCodec(
        resultObject: JSONObject,
        queryCodecObj: JSONObject,
        loginExt: ExtensionModel,
        localeMobileCodec: String,
    ) {
        val cloudMobileCodec = resultObject.getString("linkus_mobile_codec")
        if (TextUtils.isEmpty(cloudMobileCodec)) {
            // Reusing the caller's query object drops its "id" and "queue_type" entries, so the
            // caller's object is changed after this call.
            queryCodecObj.clear()
            queryCodecObj["ext_num"] = loginExt.extension
            queryCodecObj["linkus_mobile_codec"] = localeMobileCodec
            SdkApiProvider.getInstance().getSdkApi()
                .commonJniOperateBlock(24, queryCodecObj.toJSONString())
            AppSdk2.setCodec(localeMobileCodec)
        } else if (localeMobileCodec != cloudMobileCodec) {
            saveMobileCodec(cloudMobileCodec)
        } else {
            AppSdk2.setCodec(localeMobileCodec)
        }
    }

    private fun applyOemId(resultObject: JSONObject, localeVo: GeneralConfigVo) {
        if (resultObject.containsKey("oemid")) {
            val oemId = resultObject.getIntValue("oemid")
            // Reads the row again because earlier apply steps may have written it since localeVo
            // was loaded; a new row is created when none exists yet.
            var currentVo = DbManager.getInstance().getAppDatabase().generalConfigDao().getConfig()
            val hasRow = currentVo != null
            if (currentVo == null) {
                currentVo = GeneralConfigVo()
            }
            currentVo.oemid = oemId
            // qualityType is set only when the row loaded at the start has oemid -1: oemId 1 gives
            // 1 and any other value gives 0. Otherwise the stored qualityType is kept.
            if (localeVo.oemid == -1) {
                if (oemId == 1) {
                    currentVo.qualityType = 1
                } else {
                    currentVo.qualityType = 0
                }
            }
            if (hasRow) {
                DbManager.getInstance().getAppDatabase().generalConfigDao().replace(currentVo)
            } else {
                DbManager.getInstance().getAppDatabase().generalConfigDao().insert(currentVo)
            }
            // Runs only when the server sends oemid, after the row is written.
            applyLogSetting(oemId)
        }
    }

    private fun applyRedundancy(resultObject: JSONObject, localeVo: GeneralConfigVo) {
        if (resultObject.containsKey("redundancy")) {
            val localRedundancy = localeVo.redundancy
            val cloudRedundancy = resultObject.getIntValue("redundancy")
            if (localRedundancy != cloudRedundancy) {
                saveRedundancy(cloudRedundancy)
            }
        } else {
            // When the server omits redundancy, the local value is reset to 0 instead of being
            // kept.
            saveRedundancy(0)
        }
    }

    private fun saveHasCrm(hasCrm: Int) {
        var vo = DbManager.getInstance().getAppDatabase().generalConfigDao().getConfig()
        if (vo == null) {
            vo = GeneralConfigVo()
            vo.has_crm = hasCrm
            DbManager.getInstance().getAppDatabase().generalConfigDao().insert(vo)
        } else {
            vo.has_crm = hasCrm
            DbManager.getInstance().getAppDatabase().generalConfigDao().replace(vo)
        }
    }

    /**
     * Always returns true; no failure is reported.
     */
    private fun saveRedundancy(redundancy: Int): Boolean {
        var vo = DbManager.getInstance().getAppDatabase().generalConfigDao().getConfig()
        if (vo == null) {
            vo = GeneralConfigVo()
            vo.redundancy = redundancy
            DbManager.getInstance().getAppDatabase().generalConfigDao().insert(vo)
        } else {
            vo.redundancy = redundancy
            DbManager.getInstance().getAppDatabase().generalConfigDao().replace(vo)
        }
        return true
    }

    fun getMobileCodec(): String {
        // The fallback depends on server support and is used only when no row exists or the stored
        // codec is null.
        val extensionCodec = if (LoginManager.getInstance().isCurrentServerSupported())
            "g729" else "ilbc"
        val generalConfig = DbManager.getInstance().getAppDatabase().generalConfigDao().getConfig()
        if (generalConfig != null) {
            val linkusMobileCodec = generalConfig.linkus_mobile_codec
            if (linkusMobileCodec != null) {
                return linkusMobileCodec
            }
        }
        return extensionCodec
    }

    fun getEnbIce(): String {
        // Stays "yes" when logged out, when no row exists or when the stored value is null.
        var enbice = "yes"
        if (LoginManager.getInstance().isLoggedIn()) {
            val general = DbManager.getInstance().getAppDatabase().generalConfigDao().getConfig()
            if (general != null) {
                val generalEnbIce = general.enb_ice
                if (generalEnbIce != null) {
                    enbice = generalEnbIce
                }
            }
        }
        return enbice
    }

    fun getMessageLicenseStatus(): String {
        // "unused" is returned when the server lacks the protocol level, when no row exists or
        // when the stored status is null.
        var messageLicense = "unused"
        if (LoginManager.getInstance().supportsPApi10()) {
            val config = DbManager.getInstance().getAppDatabase().generalConfigDao().getConfig()
            if (config != null) {
                val configLicenseStatus = config.message_license_status
                if (configLicenseStatus != null) {
                    messageLicense = configLicenseStatus
                }
            }
        }
        return messageLicense
    }

    fun getQueueCallLogViewRange(): Int {
        // Servers without this protocol level get a fixed 3. Supported servers get 0 when no row
        // exists.
        if (!LoginManager.getInstance().supportsPApi21()) {
            return 3
        }
        val vo = DbManager.getInstance().getAppDatabase().generalConfigDao().getConfig()
        return vo?.queue_call_log_view_range ?: 0
    }

    fun getRedundancy(): Int {
        if (LoginManager.getInstance().supportsPApi10()) {
            val vo = DbManager.getInstance().getAppDatabase().generalConfigDao().getConfig()
            if (vo != null) {
                return vo.redundancy
            }
        }
        // Gives 0 for servers without the protocol level or when no row exists.
        return 0
    }

    fun hasCrm(): Boolean {
        if (!LoginManager.getInstance().supportsPApi16()) {
            return false
        }
        val vo = DbManager.getInstance().getAppDatabase().generalConfigDao().getConfig()
        // Only an exact value of 1 counts as true.
        return vo != null && vo.has_crm == 1
    }

    fun hasQueueCallLog(): Boolean {
        if (!LoginManager.getInstance().supportsPApi16()) {
            return false
        }
        val vo = DbManager.getInstance().getAppDatabase().generalConfigDao().getConfig()
        // Same rule as hasCrm, applied to the queue call log flag.
        return vo != null && vo.has_queue_call_log == 1
    }

    /**
     * Must run after login, because it returns silently when no login extension is available.
     */
    fun initFromServer() {
        if (LoginManager.getInstance().supportsPApi10()) {
            var loginExt = ExtensionManager.getInstance().getLoginExtension()
            if (loginExt == null) {
                return
            }
            val queryCodecObj = JSONObject()
            queryCodecObj.put("id", loginExt.getExtId())
            if (LoginManager.getInstance().supportsPApi22()) {
                queryCodecObj.put("queue_type", "all_queue")
            }
            // Operation 23 queries the general configuration from the server
            val codecModel = SdkApiProvider.getInstance().getSdkApi()
                .commonJniOperateBlock(23, queryCodecObj.toJSONString())
            // Concatenation turns a null object into the text "null", which is why the check below
            // also tests the object itself.
            var resultStr = "" + codecModel.`object`
            Logger.info("GeneralConfigManager init resultStr = $resultStr")
            val localeGeneralConfig = DbManager.getInstance().getAppDatabase().generalConfigDao().getConfig()
            var localeVo = localeGeneralConfig
            // These defaults live only in memory; nothing is inserted here, so the save steps
            // create the row when it is first needed.
            if (localeVo == null) {
                localeVo = GeneralConfigVo()
                localeVo.linkus_mobile_codec = "g729"
                localeVo.contacts_favorite = 1
            }
            var localeMobileCodec = localeVo.linkus_mobile_codec
            if (localeMobileCodec == null) {
                localeMobileCodec = "g729"
            }
            val localeContactsFavorite = localeVo.contacts_favorite
            // On a failed call or an empty result, no local state changes and the SDK codec is not
            // set on this path.
            if (codecModel.isSuccess && codecModel.`object` != null && !TextUtils.isEmpty(resultStr)) {
                val resultObject = JSON.parseObject(resultStr)
                val errcode = resultObject.getInteger("errcode")
                if (errcode == null || errcode != 0) {
                    return
                }
                // Order matters: the codec, ICE and redundancy steps may replace the row before
                // applyOemId reads it again.
                applyMobileCodec(resultObject, queryCodecObj, loginExt, localeMobileCodec)
                applyEnbIce(localeVo, resultObject)
                if (resultObject.containsKey("message_license_status")) {
                    var messageStatus = resultObject.getString("message_license_status")
                    ConversationManager.getInstance().onConnectStatusChanged(messageStatus)
                }
                applyRedundancy(resultObject, localeVo)
                applyOemId(resultObject, localeVo)
                applyContactsFavorite(resultObject, localeContactsFavorite)
                // The event is posted either way; the flag depends only on whether the key is
                // present, not on its value.
                if (resultObject.containsKey("show_queue_agent")) {
                    QueueAgentManager.instance.updateShowAgent(true)
                    EventBus.getDefault().post(EmptyPlaceholder())
                } else {
                    QueueAgentManager.instance.updateShowAgent(false)
                    EventBus.getDefault().post(EmptyPlaceholder())
                }
                if (resultObject.containsKey("has_crm")) {
                    val hasCrm = resultObject.getIntValue("has_crm")
                    saveHasCrm(hasCrm)
                }
                // The stored admin email is removed whenever the brand is not generic or the key
                // is missing, so stale values do not survive.
                if (BrandConfig.isGenericBrand() && resultObject.containsKey("admin_email")) {
                    var adminEmail = resultObject.getString("admin_email")
                    MmkvStore.putString2("sp_admin_email", adminEmail)
                } else {
                    MmkvStore.remove2("sp_admin_email")
                }
                if (LoginManager.getInstance().supportsPApi24() && resultObject.containsKey("presence_list")) {
                    val presenceObject = resultObject.getJSONArray("presence_list")
                    // An empty or missing list leaves the current presence list and its listeners
                    // untouched.
                    if (presenceObject != null && presenceObject.size > 0) {
                        PresenceMapManager.getInstance().updatePresenceList(
                            presenceObject.toJavaList(
                                PresenceStatusVo::class.java
                            )
                        )
                        PresenceMapManager.getInstance().notifyPresenceListChanged()
                        Logger.debug("GeneralConfigManager init presenceVo = $presenceObject")
                    }
                }
                if (LoginManager.getInstance().supportsPApi25() && resultObject.containsKey("ai_feature_grant")) {
                    VoicemailTranscriptionSettings.getInstance().saveAiFeatureConfig(resultObject)
                }
            }
        } else {
            // Older servers skip the server query and just apply the stored or default codec.
            AppSdk2.setCodec(getMobileCodec())
        }
    }

    // Verify if auto-answer is enabled
    fun isAutoAnswer(): Boolean {
        // Returns false when logged out or when no row exists.
        if (LoginManager.getInstance().isLoggedIn()) {
            val vo = DbManager.getInstance().getAppDatabase().generalConfigDao().getConfig()
            if (vo != null) {
                return vo.autoAnswer
            }
        }
        return false
    }

    // Assess contact favorite support
    fun isContactsFavorite(): Boolean {
        if (!LoginManager.getInstance().supportsPApi15()) {
            return false
        }
        val vo = DbManager.getInstance().getAppDatabase().generalConfigDao().getConfig()
        // A missing row counts as enabled, which matches the in-memory default used by
        // initFromServer.
        return vo == null || vo.contacts_favorite == 1
    }

    // Save mobile codec locally and apply it to the SDK
    fun saveMobileCodec(codec: String?): Boolean {
        // Always returns true. The SDK codec is set even when codec is null.
        var vo = DbManager.getInstance().getAppDatabase().generalConfigDao().getConfig()
        if (vo == null) {
            vo = GeneralConfigVo()
            vo.linkus_mobile_codec = codec
            DbManager.getInstance().getAppDatabase().generalConfigDao().insert(vo)
        } else {
            vo.linkus_mobile_codec = codec
            DbManager.getInstance().getAppDatabase().generalConfigDao().replace(vo)
        }
        AppSdk2.setCodec(codec)
        return true
    }

    // Update local contact favorite toggle
    fun saveContactsFavorite(favorite: Int) {
        // Creates the row when absent; existing fields other than contacts_favorite are kept by
        // replace.
        var vo = DbManager.getInstance().getAppDatabase().generalConfigDao().getConfig()
        if (vo == null) {
            vo = GeneralConfigVo()
            vo.contacts_favorite = favorite
            DbManager.getInstance().getAppDatabase().generalConfigDao().insert(vo)
        } else {
            vo.contacts_favorite = favorite
            DbManager.getInstance().getAppDatabase().generalConfigDao().replace(vo)
        }
    }

    // Update remote ICE configuration before updating local cache
    fun saveEnbIceRemote(enbIce: String?): Boolean {
        // Without server support or a login extension, the remote step is skipped and only the
        // local value is saved. A failed remote call returns false and leaves the local value
        // unchanged.
        if (LoginManager.getInstance().supportsPApi13()) {
            val loginExt = ExtensionManager.getInstance().getLoginExtension()
            if (loginExt != null) {
                val jsonObject = JSONObject()
                jsonObject["ext_num"] = loginExt.getExtension()
                jsonObject["enb_ice"] = enbIce
                val setIceModel = SdkApiProvider.getInstance().getSdkApi()
                    .commonJniOperateBlock(24, jsonObject.toJSONString())
                if (setIceModel == null || !setIceModel.isSuccess) {
                    return false
                }
            }
        }
        return saveEnbIceLocal(enbIce)
    }

    // Apply ICE configuration locally
    fun saveEnbIceLocal(enbIce: String?): Boolean {
        // Always returns true; this is also the path applyEnbIce uses to adopt a server value.
        var vo = DbManager.getInstance().getAppDatabase().generalConfigDao().getConfig()
        if (vo == null) {
            vo = GeneralConfigVo()
            vo.enb_ice = enbIce
            DbManager.getInstance().getAppDatabase().generalConfigDao().insert(vo)
        } else {
            vo.enb_ice = enbIce
            DbManager.getInstance().getAppDatabase().generalConfigDao().replace(vo)
        }
        return true
    }

    // Archive message license status locally
    fun saveMessageLicenseStatus(messageLicenseStatus: String?) {
        // Writes only the status; no notification is sent from here.
        var vo = DbManager.getInstance().getAppDatabase().generalConfigDao().getConfig()
        if (vo == null) {
            vo = GeneralConfigVo()
            vo.message_license_status = messageLicenseStatus
            DbManager.getInstance().getAppDatabase().generalConfigDao().insert(vo)
        } else {
            vo.message_license_status = messageLicenseStatus
            DbManager.getInstance().getAppDatabase().generalConfigDao().replace(vo)
        }
    }

    // Store queue call log status and visibility range locally
    fun saveQueueCallLog(queueCallLog: Int, queueCallLogViewRange: Int) {
        // Both values are written together, so the range is overwritten even when only the flag
        // has changed.
        var vo = DbManager.getInstance().getAppDatabase().generalConfigDao().getConfig()
        if (vo == null) {
            vo = GeneralConfigVo()
            vo.has_queue_call_log = queueCallLog
            vo.queue_call_log_view_range = queueCallLogViewRange
            DbManager.getInstance().getAppDatabase().generalConfigDao().insert(vo)
        } else {
            vo.has_queue_call_log = queueCallLog
            vo.queue_call_log_view_range = queueCallLogViewRange
            DbManager.getInstance().getAppDatabase().generalConfigDao().replace(vo)
        }
    }

    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls share a single instance.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GeneralConfigManager() }
        @JvmStatic
        val instance: GeneralConfigManager by instanceLazy
    }
}
