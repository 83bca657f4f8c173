/*
 * Keeps the voicemail transcription settings for the logged-in extension by reading and writing
 * the single general-config row in the local database, building language option lists for the
 * settings screen and sending changes to the server. Server data enters through onAiFeatureNotify,
 * onVoicemailTranscriptionNotify and saveAiFeatureConfig, which parse JSON and insert the row when
 * absent or replace it otherwise. The two notify handlers then post an OffsetHolder event on the
 * default EventBus. getTranscriptionProvider, getLanguageOptions and getVoicemailLanguageResId all
 * derive their answers from that same row, so they reflect whatever the last write stored. One
 * lazily created instance is shared by all callers.
 */
package ai

import android.content.Context
import app.contacts2.ExtensionManager
import app.db.DbManager
import app.event.OffsetHolder
import app.login.LoginManager
import app.login.SdkApiProvider
import app.login.VoiceRecordManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.jaltalin.linkus.R
import com.jaltalin.linkus.business.ai.AILanguageVo
import com.jaltalin.linkus.business.generalconfig.GeneralConfigVo
import com.jaltalin.linkus.jni.AppSdk
import log.Logger
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

/**
 * The constructor is private, so the only instance comes from getInstance in the companion. The
 * three maps are built with mapOf, which keeps insertion order, so every list built from them
 * follows the order written here.
 */
class VoicemailTranscriptionSettings private constructor() {
    // Language code to string resource id, iFlytek transcription
    private val iflytekLanguages = mapOf(
            "follow_system" to R.string.lang_follow_system,
            "zh-CN" to R.string.lang_zh_cn,
            "en-US" to R.string.lang_en_us,
            "yue-CN" to R.string.lang_yue_cn
    )
    // Language code to string resource id, AWS transcription
    private val awsLanguages = mapOf(
            "follow_system" to R.string.lang_follow_system,
            "auto" to R.string.lang_auto,
            "af-ZA" to R.string.lang_af_za,
            "ar-AE" to R.string.lang_ar_ae,
            "ar-SA" to R.string.lang_ar_sa,
            "eu-ES" to R.string.lang_eu_es,
            "ca-ES" to R.string.lang_ca_es,
            "zu-ZA" to R.string.lang_zu_za,
            "cs-CZ" to R.string.lang_cs_cz,
            "nl-NL" to R.string.lang_nl_nl,
            "en-AU" to R.string.lang_en_au,
            "en-GB" to R.string.lang_en_gb,
            "en-IN" to R.string.lang_en_in,
            "en-IE" to R.string.lang_en_ie,
            "en-NZ" to R.string.lang_en_nz,
            "en-AB" to R.string.lang_en_ab,
            "en-ZA" to R.string.lang_en_za,
            "en-US" to R.string.lang_en_us,
            "en-WL" to R.string.lang_en_wl,
            "fa-IR" to R.string.lang_fa_ir,
            "fr-FR" to R.string.lang_fr_fr,
            "fr-CA" to R.string.lang_fr_ca,
            "gl-ES" to R.string.lang_gl_es,
            "de-DE" to R.string.lang_de_de,
            "de-CH" to R.string.lang_de_ch,
            "el-GR" to R.string.lang_el_gr,
            "he-IL" to R.string.lang_he_il,
            "hi-IN" to R.string.lang_hi_in,
            "id-ID" to R.string.lang_id_id,
            "it-IT" to R.string.lang_it_it,
            "ja-JP" to R.string.lang_ja_jp,
            "ko-KR" to R.string.lang_ko_kr,
            "ms-MY" to R.string.lang_ms_my,
            "pl-PL" to R.string.lang_pl_pl,
            "pt-PT" to R.string.lang_pt_pt,
            "pt-BR" to R.string.lang_pt_br,
            "ro-RO" to R.string.lang_ro_ro,
            "ru-RU" to R.string.lang_ru_ru,
            "es-ES" to R.string.lang_es_es,
            "es-US" to R.string.lang_es_us,
            "tl-PH" to R.string.lang_tl_ph,
            "th-TH" to R.string.lang_th_th,
            "uk-UA" to R.string.lang_uk_ua,
            "vi-VN" to R.string.lang_vi_vn,
            "zh-TW" to R.string.lang_zh_tw,
            "zh-CN" to R.string.lang_zh_cn,
            "yue-CN" to R.string.lang_yue_cn,
            "si-LK" to R.string.lang_si_lk,
            "sl-SI" to R.string.lang_sl_si,
            "sw-KE" to R.string.lang_sw_ke,
            "sw-BI" to R.string.lang_sw_bi,
            "sw-RW" to R.string.lang_sw_rw,
            "sw-TZ" to R.string.lang_sw_tz,
            "sw-UG" to R.string.lang_sw_ug,
            "ta-IN" to R.string.lang_ta_in,
            "tr-TR" to R.string.lang_tr_tr,
            "az-AZ" to R.string.lang_az_az,
            "be-BY" to R.string.lang_be_by,
            "bg-BG" to R.string.lang_bg_bg,
            "et-ET" to R.string.lang_et_et,
            "kk-KZ" to R.string.lang_kk_kz,
            "is-IS" to R.string.lang_is_is
    )
    // Language code to string resource id, languages offered for auto detection
    private val languageNameResIds = mapOf(
            "nl-NL" to R.string.lang_nl_nl,
            "ar-AE" to R.string.lang_ar_ae,
            "en-AU" to R.string.lang_en_au,
            "en-GB" to R.string.lang_en_gb,
            "en-IN" to R.string.lang_en_in,
            "en-IE" to R.string.lang_en_ie,
            "en-NZ" to R.string.lang_en_nz,
            "en-AB" to R.string.lang_en_ab,
            "en-ZA" to R.string.lang_en_za,
            "en-US" to R.string.lang_en_us,
            "fa-IR" to R.string.lang_fa_ir,
            "fr-FR" to R.string.lang_fr_fr,
            "fr-CA" to R.string.lang_fr_ca,
            "de-CH" to R.string.lang_de_ch,
            "de-DE" to R.string.lang_de_de,
            "he-IL" to R.string.lang_he_il,
            "hi-IN" to R.string.lang_hi_in,
            "id-ID" to R.string.lang_id_id,
            "it-IT" to R.string.lang_it_it,
            "ja-JP" to R.string.lang_ja_jp,
            "ko-KR" to R.string.lang_ko_kr,
            "ms-MY" to R.string.lang_ms_my,
            "pt-BR" to R.string.lang_pt_br,
            "pt-PT" to R.string.lang_pt_pt,
            "ru-RU" to R.string.lang_ru_ru,
            "es-ES" to R.string.lang_es_es,
            "es-US" to R.string.lang_es_us,
            "th-TH" to R.string.lang_th_th,
            "zh-TW" to R.string.lang_zh_tw,
            "ta-IN" to R.string.lang_ta_in,
            "tr-TR" to R.string.lang_tr_tr
    )

    /**
     * Returns one AILanguageVo per entry of the current provider's map, in map order, and marks as
     * selected the entry whose code equals language by using the three-argument constructor. For
     * example, provider 1 with language "en-US" gives four options, and only "en-US" is selected.
     * When getTranscriptionProvider returns -1 the list is empty, and a code that is not in the
     * map yields a full list with nothing selected.
     */
    fun getLanguageOptions(language: String): MutableList<AILanguageVo> {
        val languageOptions = mutableListOf<AILanguageVo>()
        // getTranscriptionProvider is called here and again for the else-if branch when the first
        // result is not 1, so a second database read happens for provider 2 or -1.
        if (getTranscriptionProvider() == 1) {
            iflytekLanguages.forEach { (k, v) ->
                if (language == k) {
                    languageOptions.add(AILanguageVo(k, v, true))
                } else {
                    languageOptions.add(AILanguageVo(k, v))
                }
            }
        } else if (getTranscriptionProvider() == 2) {
            awsLanguages.forEach { (k, v) ->
                if (language == k) {
                    languageOptions.add(AILanguageVo(k, v, true))
                } else {
                    languageOptions.add(AILanguageVo(k, v))
                }
            }
        }

        return languageOptions
    }

    // 1 = iFlytek, 2 = AWS, -1 = none available
    fun getTranscriptionProvider(): Int {
        // Returns -1 unless supportsPApi25 is true, a config row exists and
        // allow_voicemail_transcription is above zero. The iflytek status is checked first, so
        // when both statuses equal "connected" the result is 1. The comparisons are exact and
        // case-sensitive string matches.
        if (LoginManager.getInstance().supportsPApi25()) {
            val generalConfig = DbManager.getInstance().appDatabase.generalConfigDao().getConfig()
            if (generalConfig != null && generalConfig.allow_voicemail_transcription > 0) {
                val iflytekLicenseStatus = generalConfig.license_iflytektranscription_status
                if (iflytekLicenseStatus != null && iflytekLicenseStatus == "connected") {
                    return 1
                }
                val awsLicenseStatus = generalConfig.license_awstranscription_status
                if (awsLicenseStatus != null && awsLicenseStatus == "connected") {
                    return 2
                }
            }
        }
        return -1
    }

    /**
     * Builds the auto-detect choices from languageNameResIds. languages is a space-separated list
     * of codes, and an empty string leaves every option enabled and unselected. Otherwise, codes
     * in the list are selected. Every other option is disabled when five codes are already chosen,
     * or when it shares the part before "-" with a chosen code. For example, "en-US fr-FR" selects
     * those two and disables en-GB and fr-CA, among others, while de-DE stays enabled.
     */
    fun getSelectedLanguages(languages: String): MutableList<AILanguageVo> {
        val calculateLanguages = mutableListOf<AILanguageVo>()
        var langArr: MutableList<String> = mutableListOf()
        val filterLanguages: MutableList<String> = mutableListOf()
        if (languages.isNotEmpty()) {
            // The split is on single spaces, so two adjacent spaces yield an empty entry. That
            // entry counts toward the limit of five and adds "" to filterLanguages.
            langArr = languages.split(" ").toMutableList()
            langArr.forEach { lang ->
                val arr = lang.split("-")
                // arr[0] is the whole string when a code has no "-". A bare "en" therefore
                // disables every en- option.
                filterLanguages.add(arr[0])
            }
        }

        languageNameResIds.forEach { (k, v) ->
            if (langArr.isEmpty()) {
                calculateLanguages.add(AILanguageVo(k, v))
            } else {
                if (langArr.contains(k)) {
                    calculateLanguages.add(AILanguageVo(k, v, true))
                } else {
                    // At most five languages, and only one per base language
                    val languageVo = AILanguageVo(k, v)
                    // The limit uses the size of langArr, which includes codes that are absent
                    // from languageNameResIds. It tests for exactly 5, so a list with more entries
                    // falls through to the base-language check instead.
                    if (langArr.size == 5) {
                        languageVo.isDisabled = true
                    } else if (filterLanguages.contains(k.split("-")[0])) {
                        languageVo.isDisabled = true
                    }
                    calculateLanguages.add(languageVo)
                }
            }
        }

        return calculateLanguages
    }

    /**
     * Joins the display names of the stored auto_detect_language codes with ", ", in the stored
     * order. Codes missing from languageNameResIds are skipped. A null auto_detect_language, or a
     * list with no known codes, returns "".
     */
    fun getAutoDetectLanguageNames(context: Context, vo: GeneralConfigVo): String {
        var autoDetectLanguageNames = ""
        vo.auto_detect_language?.let { autoDetectLanguages ->
            val languages = autoDetectLanguages.split(" ")
            var index = 0
            languages.forEach { language ->
                languageNameResIds[language]?.let {
                    // index only advances when a name is found, so the first known name never gets
                    // a leading comma. For example, "xx-YY en-US de-DE" produces the en-US name,
                    // then ", ", then the de-DE name.
                    if (index == 0) {
                        autoDetectLanguageNames = context.getString(it)
                    } else {
                        autoDetectLanguageNames += ", ${context.getString(it)}"
                    }
                    index++
                }
            }
        }
        return autoDetectLanguageNames
    }

    /**
     * The string resource id of the stored language name, or -1 when no provider is available or
     * the stored code is not in that provider's map.
     */
    fun getVoicemailLanguageResId(vo: GeneralConfigVo): Int {
        // Each branch returns the map value when the stored code is a key. When the code is
        // absent, or the provider is -1, control falls through to the final return.
        if (getTranscriptionProvider() == 1) {
            iflytekLanguages[vo.voicemail_transcription_language]?.let {
                return@getVoicemailLanguageResId it
            }
        } else if (getTranscriptionProvider() == 2) {
            awsLanguages[vo.voicemail_transcription_language]?.let {
                return@getVoicemailLanguageResId it
            }
        }
        return -1
    }

    /**
     * Returns the stored config row, or null when none exists, without creating one.
     */
    fun getGeneralConfig(): GeneralConfigVo? {
        val generalConfig = DbManager.getInstance().appDatabase.generalConfigDao().getConfig()
        if (generalConfig != null) {
            return generalConfig
        }

        return null
    }

    /**
     * Handles a feature-grant notification. The payload's ext_num_list must be present. An empty
     * list applies the change for every extension; otherwise, the change applies only when the
     * list contains the logged-in extension. The "allow" integer goes to the voicemail or call
     * grant depending on feature, and a missing "allow" stores 0. Any other feature value still
     * writes the row unchanged, or creates a default row, and still posts the event.
     */
    fun onAiFeatureNotify(notifyContent: String?) {
        if (notifyContent == null) {
            return
        }

        val contentObject = JSON.parseObject(notifyContent, JSONObject::class.java)
        val extNumList = contentObject.getJSONArray("ext_num_list")
        if (!(extNumList.isEmpty() || extNumList.contains(ExtensionManager.getInstance().loginExtension.extension))) {
            return
        }

        var insert = true
        // Only one config row is used: getConfig() returns it or null, and the first notification
        // creates it.
        var generalConfig = DbManager.getInstance().appDatabase.generalConfigDao().getConfig()
        // When no row exists, a default GeneralConfigVo is created and later inserted. Otherwise
        // the loaded row is modified and written back with replace, so fields this handler does
        // not touch keep their stored values.
        if (generalConfig == null) {
            generalConfig = GeneralConfigVo()
            insert = true
        } else {
            insert = false
        }
        val allow = contentObject.getIntValue("allow")
        val feature = contentObject.getString("feature")
        if (feature == "ai_stt_voicemail") {
            generalConfig.allow_voicemail_transcription = allow
        } else if (feature == "ai_stt_call") {
            generalConfig.allow_call_transcription = allow
        }

        if (insert) {
            DbManager.getInstance().appDatabase.generalConfigDao().insert(generalConfig)
        } else {
            DbManager.getInstance().appDatabase.generalConfigDao().replace(generalConfig)
        }
        // Runs only after the database write. It marks VoiceRecordManager as loaded and posts
        // OffsetHolder(1); onVoicemailTranscriptionNotify posts OffsetHolder(0) instead.
        VoiceRecordManager.getInstance().setLoaded(true)
        EventBus.getDefault().post(OffsetHolder(1))
    }

    /**
     * Stores the enable flag, the language and the auto-detect list from a notification. All three
     * fields are overwritten each time, so a key missing from the payload becomes 0 for the flag
     * and null for the two strings. The license and grant fields of an existing row are kept.
     */
    fun onVoicemailTranscriptionNotify(notifyContent: String?) {
        if (notifyContent == null) {
            return
        }

        val contentObject = JSON.parseObject(notifyContent, JSONObject::class.java)
        val enableVoicemailTranscription = contentObject.getIntValue("enable_voicemail_transcription")
        val voicemailTranscriptionLanguage = contentObject.getString("voicemail_transcription_language")
        val autoDetectLanguage = contentObject.getString("auto_detect_language")

        val generalConfig = DbManager.getInstance().appDatabase.generalConfigDao().getConfig()
        if (generalConfig == null) {
            val insertConfig = GeneralConfigVo()
            insertConfig.enable_voicemail_transcription = enableVoicemailTranscription
            insertConfig.voicemail_transcription_language = voicemailTranscriptionLanguage
            insertConfig.auto_detect_language = autoDetectLanguage
            DbManager.getInstance().appDatabase.generalConfigDao().insert(insertConfig)
        } else {
            generalConfig.enable_voicemail_transcription = enableVoicemailTranscription
            generalConfig.voicemail_transcription_language = voicemailTranscriptionLanguage
            generalConfig.auto_detect_language = autoDetectLanguage
            DbManager.getInstance().appDatabase.generalConfigDao().replace(generalConfig)
        }

        EventBus.getDefault().post(OffsetHolder(0))
    }

    /**
     * Sends the extension id plus only the non-null arguments as one JSON object to
     * AppSdk.updatePSeriesPersonalInfo. A null argument leaves its key out of the request. Returns
     * true only when the result is non-null and its code is 0. The local row is not changed here;
     * in this class it changes only through the notify handlers and saveAiFeatureConfig.
     */
    fun saveVoicemailAiSettings(enableVoicemailTransaction: Int?, voicemailTranscriptionLanguage: String?, autoDetectLanguage: String?): Boolean {
        val dataMap = HashMap<String, Any?>()
        dataMap["id"] = ExtensionManager.getInstance().getLoginExtension().extId
        enableVoicemailTransaction?.let {
            dataMap["enable_voicemail_transcription"] = it
        }
        voicemailTranscriptionLanguage?.let {
            dataMap["voicemail_transcription_language"] = it
        }
        autoDetectLanguage?.let {
            dataMap["auto_detect_language"] = it
        }
        val resultModel = AppSdk.updatePSeriesPersonalInfo(JSON.toJSONString(dataMap))
        Logger.log("saveVoiceMailAISetting resultModel=$resultModel")
        if (resultModel != null && resultModel.code == 0) {
            return true
        }

        return false
    }

    /**
     * Posts msg_id and text to the "voicemail/edittranscriptions" operation through
     * goApiJniOperateBlock. Success needs isSuccess, a non-null object, and an errcode of 0 in
     * that object parsed as JSON. A missing errcode reads as 0 through getIntValue and so also
     * returns true.
     */
    fun editTranscriptionContent(msgId: String, transcriptionContent: String): Boolean {
        val writeObject = JSONObject()
        writeObject["msg_id"] = msgId
        writeObject["text"] = transcriptionContent
        val resultModel = SdkApiProvider.getInstance().sdkApi.goApiJniOperateBlock("voicemail/edittranscriptions", writeObject)

        if (resultModel.isSuccess && resultModel?.`object` != null) {
            val contentObject = JSON.parseObject(resultModel.`object`.toString(), JSONObject::class.java)
            Logger.log("saveVoiceMailSTTContent json=$contentObject")
            val errorCode = contentObject.getIntValue("errcode")
            if (errorCode == 0) {
                return true
            }
        }

        return false
    }

    /**
     * Checks the same conditions as getTranscriptionProvider and returns true exactly where that
     * method returns 1 or 2.
     */
    fun isTranscriptionAvailable(): Boolean {
        if (LoginManager.getInstance().supportsPApi25()) {
            val generalConfig = DbManager.getInstance().appDatabase.generalConfigDao().getConfig()
            if (generalConfig != null && generalConfig.allow_voicemail_transcription > 0) {
                val iflytekLicenseStatus = generalConfig.license_iflytektranscription_status
                if (iflytekLicenseStatus != null && iflytekLicenseStatus == "connected") {
                    return true
                }
                val awsLicenseStatus = generalConfig.license_awstranscription_status
                if (awsLicenseStatus != null && awsLicenseStatus == "connected") {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Applies the same checks as isTranscriptionAvailable: the supportsPApi25 gate, a positive
     * voicemail grant, and at least one license status equal to "connected".
     */
    fun isTranscriptionLicensed(): Boolean {
        if (LoginManager.getInstance().supportsPApi25()) {
            val generalConfig = DbManager.getInstance().appDatabase.generalConfigDao().getConfig()
            if (generalConfig != null && generalConfig.allow_voicemail_transcription > 0) {
                val iflytekLicenseStatus = generalConfig.license_iflytektranscription_status
                if (iflytekLicenseStatus != null && iflytekLicenseStatus == "connected") {
                    return true
                }
                val awsLicenseStatus = generalConfig.license_awstranscription_status
                if (awsLicenseStatus != null && awsLicenseStatus == "connected") {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Copies a full settings payload into the row and overwrites seven fields: both license
     * statuses, the enable flag, the language, the auto-detect list and both grants. The two grant
     * values come from the nested ai_feature_grant object, not from the top level. Unlike the
     * notify handlers, it posts no event and does not touch VoiceRecordManager.
     */
    fun saveAiFeatureConfig(jsonObject: JSONObject) {
        val enableVoicemailTranscription = jsonObject.getIntValue("enable_voicemail_transcription")
        val voicemailTranscriptionLanguage = jsonObject.getString("voicemail_transcription_language")
        val autoDetectLanguage = jsonObject.getString("auto_detect_language")
        val iflytekLicenseStatus = jsonObject.getString("license_iflytektranscription_status")
        val awsLicenseStatus = jsonObject.getString("license_awstranscription_status")
        val aiFeatureGrantObject = jsonObject.getJSONObject("ai_feature_grant")
        val allowVoicemailTranscription = aiFeatureGrantObject.getIntValue("allow_voicemail_transcription")
        val allowCallTranscription = aiFeatureGrantObject.getIntValue("allow_call_transcription")
        val generalConfig = DbManager.getInstance().appDatabase.generalConfigDao().getConfig()
        if (generalConfig == null) {
            val newConfig = GeneralConfigVo()
            newConfig.license_iflytektranscription_status = iflytekLicenseStatus
            newConfig.license_awstranscription_status = awsLicenseStatus
            newConfig.enable_voicemail_transcription = enableVoicemailTranscription
            newConfig.voicemail_transcription_language = voicemailTranscriptionLanguage
            newConfig.allow_voicemail_transcription = allowVoicemailTranscription
            newConfig.allow_call_transcription = allowCallTranscription
            newConfig.auto_detect_language = autoDetectLanguage
            DbManager.getInstance().appDatabase.generalConfigDao().insert(newConfig)
        } else {
            generalConfig.license_iflytektranscription_status = iflytekLicenseStatus
            generalConfig.license_awstranscription_status = awsLicenseStatus
            generalConfig.enable_voicemail_transcription = enableVoicemailTranscription
            generalConfig.voicemail_transcription_language = voicemailTranscriptionLanguage
            generalConfig.allow_voicemail_transcription = allowVoicemailTranscription
            generalConfig.allow_call_transcription = allowCallTranscription
            generalConfig.auto_detect_language = autoDetectLanguage
            DbManager.getInstance().appDatabase.generalConfigDao().replace(generalConfig)
        }
    }

    companion object {
        /**
         * The SYNCHRONIZED lazy delegate creates the instance on the first getInstance call, at
         * most once even when several threads call at the same time.
         */
        private val lazyInstance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { VoicemailTranscriptionSettings() }

        @JvmStatic
        fun getInstance() = lazyInstance
    }
}
