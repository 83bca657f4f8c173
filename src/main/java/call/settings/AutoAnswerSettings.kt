/*
 * Keeps the client's call-handling settings in one local database row reached through
 * clientConfigDao().getClientConfig(), and mirrors changes to the server. These settings are auto
 * answer, its tone and delay, paging auto answer with its tone and barge, and call waiting. Each
 * setter first pushes its single key through syncConfigToServer, and only when that reports
 * success does it update the row, or insert a fresh ClientConfigVo if none exists. Getters read
 * the same row and fall back to fixed defaults when it is absent. applyExtensionInfo copies the
 * server's "linkusmobile" entry into the row, or uploads a seed entry when the server has none,
 * and createDefaultConfig inserts an initial row.
 */
package call.settings

import app.contacts2.ExtensionManager
import app.db.DbManager
import app.config.GeneralConfigManager
import app.login.LoginManager
import app.login.SettingConfManager
import com.alibaba.fastjson.JSON
import com.jaltalin.linkus.business.call.config.ClientConfigVo
import com.jaltalin.linkus.jni.AppSdk
import com.jaltalin.linkus.libs.utils.MmkvStore

/**
 * 自动接听设置管理类
 *
 */
class AutoAnswerSettings private constructor() {

    companion object {
        /**
         * Lazily built once under a lock, and the constructor is private, so every caller shares
         * this one instance.
         */
        @JvmStatic
        val instance: AutoAnswerSettings by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AutoAnswerSettings() }
    }

    /**
     * 查找移动客户端配置
     * @param clientConfList 客户端配置列表
     * @return 找到返回移动客户端配置，未找到返回null
     */
    private fun findMobileClientConfig(clientConfList: List<ClientConfigVo>): ClientConfigVo? {
        // Returns the first entry whose client is exactly "linkusmobile". Later duplicates are
        // ignored, and an empty list or no match gives null.
        return clientConfList.firstOrNull { it.client == "linkusmobile" }
    }

    /**
     * 检查是否需要与服务器同步客户端配置
     * @return true表示需要同步
     */
    private fun isServerReady(): Boolean {
        // Gates both syncConfigToServer and applyExtensionInfo. When it returns false, no settings
        // request is sent to the server from either method.
        return LoginManager.getInstance().supportsPApi19()
    }

    /**
     * 同步配置到服务器
     * @param tag 配置键
     * @param value 配置值
     * @return true表示同步成功或无需同步
     */
    private fun syncConfigToServer(tag: String, value: Int): Boolean {
        // If the server check fails, no request is made and true is returned, so setters still
        // write the local row and local settings can differ from the server's.
        if (isServerReady()) {
            val requestParams: HashMap<String, Any> = HashMap()
            val clientConfList: ArrayList<Any> = ArrayList()
            val clientParams: HashMap<String, Any> = HashMap()
            // Builds {"id": extId, "client_conf_list": [{tag: value, "client": "linkusmobile"}]},
            // carrying exactly one setting per call. For example, setAutoAnswerDelayTime(5) sends
            // the entry {"auto_answer_delay_time": 5, "client": "linkusmobile"}.
            clientParams[tag] = value
            clientParams["client"] = "linkusmobile"
            clientConfList.add(clientParams)
            requestParams["id"] = ExtensionManager.getInstance().getLoginExtension().extId
            requestParams["client_conf_list"] = clientConfList
            val response = AppSdk.updatePSeriesPersonalInfo(JSON.toJSONString(requestParams))
            // Only a non-null response with code 0 counts as success. Any other code makes the
            // calling setter skip its local write and return false.
            return response != null && response.code == 0
        }
        return true
    }

    // ========== 自动接听总开关相关方法 ==========

    /**
     * 获取自动接听启用状态
     * @return true表示启用自动接听
     */
    fun isAutoAnswerEnabled(): Boolean {
        // A missing row reads as disabled, and any positive stored value counts as enabled, not
        // just 1.
        val config = DbManager.getInstance().appDatabase.clientConfigDao().getClientConfig()
        return config != null && config.enb_auto_answer > 0
    }

    /**
     * 设置自动接听启用状态
     * @param enable true表示启用自动接听
     * @return 操作结果，true表示成功
     */
    fun setAutoAnswerEnabled(enable: Boolean): Boolean {
        // Server first, then local, so a rejected update leaves the local row unchanged and the
        // caller sees false. The same order is used by every setter in this class except the
        // unsupported-server branch of setCallWaitingEnabled.
        val success = syncConfigToServer("enb_auto_answer", if (enable) 1 else 0)
        if (success) {
            val config = DbManager.getInstance().appDatabase.clientConfigDao().getClientConfig()
            // An existing row is updated in place with only this field changed. When no row
            // exists, a new ClientConfigVo is inserted with this field set and every other field
            // left at its constructor default.
            if (config != null) {
                config.enb_auto_answer = if (enable) 1 else 0
                DbManager.getInstance().appDatabase.clientConfigDao().update(config)
            } else {
                val newConfig = ClientConfigVo()
                newConfig.enb_auto_answer = if (enable) 1 else 0
                DbManager.getInstance().appDatabase.clientConfigDao().insert(newConfig)
            }
        }
        return success
    }

    // ========== 响铃提示音相关方法 ==========

    /**
     * 获取自动接听提示音启用状态
     * @return true表示启用提示音，默认为true
     */
    fun isAutoAnswerToneEnabled(): Boolean {
        val config = DbManager.getInstance().appDatabase.clientConfigDao().getClientConfig()
        // Unlike the enable flags, the tone defaults to on: no row gives true, and a stored 0
        // gives false.
        return config == null || config.enb_auto_answer_tone > 0
    }

    /**
     * 设置自动接听提示音启用状态
     * @param enable true表示启用提示音
     * @return 操作结果，true表示成功
     */
    fun setAutoAnswerToneEnabled(enable: Boolean): Boolean {
        val success = syncConfigToServer("enb_auto_answer_tone", if (enable) 1 else 0)
        if (success) {
            val config = DbManager.getInstance().appDatabase.clientConfigDao().getClientConfig()
            if (config != null) {
                config.enb_auto_answer_tone = if (enable) 1 else 0
                DbManager.getInstance().appDatabase.clientConfigDao().update(config)
            } else {
                val newConfig = ClientConfigVo()
                newConfig.enb_auto_answer_tone = if (enable) 1 else 0
                DbManager.getInstance().appDatabase.clientConfigDao().insert(newConfig)
            }
        }
        return success
    }

    // ========== 延迟自动接听相关方法 ==========

    /**
     * 获取自动接听延迟时间
     * @return 延迟时间，无配置时为0
     */
    fun getAutoAnswerDelayTime(): Int {
        val config = DbManager.getInstance().appDatabase.clientConfigDao().getClientConfig()
        // Returns the stored value as is, and 0 when no row exists.
        return config?.auto_answer_delay_time ?: 0
    }

    /**
     * 设置自动接听延迟时间
     * @param delayTime 延迟时间
     * @return 操作结果，true表示成功
     */
    fun setAutoAnswerDelayTime(delayTime: Int): Boolean {
        // The delay is passed through unchanged, with no range check, to both the server and the
        // local row.
        val success = syncConfigToServer("auto_answer_delay_time", delayTime)
        if (success) {
            val config = DbManager.getInstance().appDatabase.clientConfigDao().getClientConfig()
            if (config != null) {
                config.auto_answer_delay_time = delayTime
                DbManager.getInstance().appDatabase.clientConfigDao().update(config)
            } else {
                val newConfig = ClientConfigVo()
                newConfig.auto_answer_delay_time = delayTime
                DbManager.getInstance().appDatabase.clientConfigDao().insert(newConfig)
            }
        }
        return success
    }

    // ========== 网络广播相关方法 ==========

    /**
     * 获取网络广播自动接听启用状态
     * @return true表示启用网络广播自动接听
     */
    fun isAutoAnswerPagingEnabled(): Boolean {
        val config = DbManager.getInstance().appDatabase.clientConfigDao().getClientConfig()
        // Same rule as the other enable flags: a missing row means disabled, and any positive
        // value means enabled.
        return config != null && config.enb_auto_answer_paging > 0
    }

    /**
     * 设置网络广播自动接听启用状态
     * @param enable true表示启用网络广播自动接听
     * @return 操作结果，true表示成功
     */
    fun setAutoAnswerPagingEnabled(enable: Boolean): Boolean {
        val success = syncConfigToServer("enb_auto_answer_paging", if (enable) 1 else 0)
        if (success) {
            val config = DbManager.getInstance().appDatabase.clientConfigDao().getClientConfig()
            if (config != null) {
                config.enb_auto_answer_paging = if (enable) 1 else 0
                DbManager.getInstance().appDatabase.clientConfigDao().update(config)
            } else {
                val newConfig = ClientConfigVo()
                newConfig.enb_auto_answer_paging = if (enable) 1 else 0
                DbManager.getInstance().appDatabase.clientConfigDao().insert(newConfig)
            }
        }
        return success
    }

    /**
     * 获取网络广播自动接听提示音启用状态
     * @return true表示启用提示音，默认为true
     */
    fun isAutoAnswerPagingToneEnabled(): Boolean {
        val config = DbManager.getInstance().appDatabase.clientConfigDao().getClientConfig()
        // Defaults to true when no row exists, matching isAutoAnswerToneEnabled.
        return config == null || config.enb_auto_answer_paging_tone > 0
    }

    /**
     * 设置网络广播自动接听提示音启用状态
     * @param enable true表示启用提示音
     * @return 操作结果，true表示成功
     */
    fun setAutoAnswerPagingToneEnabled(enable: Boolean): Boolean {
        val success = syncConfigToServer("enb_auto_answer_paging_tone", if (enable) 1 else 0)
        if (success) {
            val config = DbManager.getInstance().appDatabase.clientConfigDao().getClientConfig()
            if (config != null) {
                config.enb_auto_answer_paging_tone = if (enable) 1 else 0
                DbManager.getInstance().appDatabase.clientConfigDao().update(config)
            } else {
                val newConfig = ClientConfigVo()
                newConfig.enb_auto_answer_paging_tone = if (enable) 1 else 0
                DbManager.getInstance().appDatabase.clientConfigDao().insert(newConfig)
            }
        }
        return success
    }

    /**
     * 获取网络广播自动接听强制通话状态
     * @return true表示启用强制通话
     */
    fun isAutoAnswerPagingBargeEnabled(): Boolean {
        val config = DbManager.getInstance().appDatabase.clientConfigDao().getClientConfig()
        // A missing row reads as disabled.
        return config != null && config.enb_auto_answer_paging_barge > 0
    }

    /**
     * 设置网络广播自动接听强制通话状态
     * @param enable true表示启用强制通话
     * @return 操作结果，true表示成功
     */
    fun setAutoAnswerPagingBargeEnabled(enable: Boolean): Boolean {
        val success = syncConfigToServer("enb_auto_answer_paging_barge", if (enable) 1 else 0)
        if (success) {
            val config = DbManager.getInstance().appDatabase.clientConfigDao().getClientConfig()
            if (config != null) {
                config.enb_auto_answer_paging_barge = if (enable) 1 else 0
                DbManager.getInstance().appDatabase.clientConfigDao().update(config)
            } else {
                val newConfig = ClientConfigVo()
                newConfig.enb_auto_answer_paging_barge = if (enable) 1 else 0
                DbManager.getInstance().appDatabase.clientConfigDao().insert(newConfig)
            }
        }
        return success
    }

    // ========== 呼叫等待相关方法 ==========

    /**
     * 获取呼叫等待启用状态
     * 根据服务器是否支持决定从哪里获取
     * @return true表示启用呼叫等待
     */
    fun isCallWaitingEnabled(): Boolean {
        // Servers that isCurrentServerSupported accepts keep call waiting in the database row.
        // Others use SettingConfManager, so the two stores are not reconciled here.
        return if (LoginManager.getInstance().isCurrentServerSupported()) {
            val config = DbManager.getInstance().appDatabase.clientConfigDao().getClientConfig()
            config != null && config.enb_call_waiting > 0
        } else {
            SettingConfManager.getInstance().isCallWaitingEnabled()
        }
    }

    /**
     * 设置呼叫等待启用状态
     * 根据服务器是否支持决定使用哪种方式
     * @param enable true表示启用呼叫等待
     * @return 操作结果，true表示成功
     */
    fun setCallWaitingEnabled(enable: Boolean): Boolean {
        // The "enable"/"disable" string goes to AppSdk.setCallWaiting in both branches, and is
        // also written to MMKV in the unsupported branch.
        val value = if (enable) "enable" else "disable"
        if (LoginManager.getInstance().isCurrentServerSupported()) {
            // Unlike the other setters, call waiting syncs even if the server is not supported by
            // isServerReady; syncConfigToServer still returns true without a request when
            // isServerReady is false.
            val success = syncConfigToServer("enb_call_waiting", if (enable) 1 else 0)
            if (success) {
                val config = DbManager.getInstance().appDatabase.clientConfigDao().getClientConfig()
                if (config != null) {
                    config.enb_call_waiting = if (enable) 1 else 0
                    DbManager.getInstance().appDatabase.clientConfigDao().update(config)
                } else {
                    val newConfig = ClientConfigVo()
                    newConfig.enb_call_waiting = if (enable) 1 else 0
                    DbManager.getInstance().appDatabase.clientConfigDao().insert(newConfig)
                }
                // The SDK is told only after the server accepted the value and the row was
                // written. When the sync fails, it returns false and the SDK keeps its previous
                // state.
                AppSdk.setCallWaiting(value)
                return true
            }
            return false
        } else {
            // On unsupported servers the value is stored locally under "call_waiting" and applied
            // to the SDK. No server call is made, so this branch always returns true.
            MmkvStore.putString2("call_waiting", value)
            AppSdk.setCallWaiting(value)
            return true
        }
    }

    /**
     * 检查当前服务器是否支持呼叫等待功能
     * @return true表示服务器支持
     */
    fun isCallWaitingSupported(): Boolean {
        return LoginManager.getInstance().isCurrentServerSupported()
    }

    // ========== 配置初始化和应用方法 ==========

    /**
     * 应用扩展信息
     * 解析并应用其中的客户端配置
     * @param extensionInfo 扩展配置信息JSON字符串
     */
    fun applyExtensionInfo(extensionInfo: String?) {
        // Each guard returns silently: server not ready, null or empty input, or no
        // "client_conf_list" key. None of these touches the database.
        if (!isServerReady()) {
            return
        }
        if (extensionInfo == null || extensionInfo.isEmpty()) {
            return
        }
        // Parse errors from fastjson are not caught here, so malformed input propagates to the
        // caller.
        val jsonObject = JSON.parseObject(extensionInfo)
        if (!jsonObject.containsKey("client_conf_list")) {
            return
        }
        // The list is re-read from its string form so that each element maps onto ClientConfigVo
        // fields by name.
        val clientConfList = JSON.parseArray(
            jsonObject.getString("client_conf_list"),
            ClientConfigVo::class.java
        )
        val mobileConfig = findMobileClientConfig(clientConfList!!)
        if (mobileConfig != null) {
            // All seven settings fields are overwritten with the server's values, so server values
            // win over local ones. Other columns of the local row are kept.
            val localConfig = DbManager.getInstance().appDatabase.clientConfigDao().getClientConfig()
            if (localConfig != null) {
                localConfig.enb_call_waiting = mobileConfig.enb_call_waiting
                localConfig.enb_auto_answer = mobileConfig.enb_auto_answer
                localConfig.auto_answer_delay_time = mobileConfig.auto_answer_delay_time
                localConfig.enb_auto_answer_tone = mobileConfig.enb_auto_answer_tone
                localConfig.enb_auto_answer_paging = mobileConfig.enb_auto_answer_paging
                localConfig.enb_auto_answer_paging_barge = mobileConfig.enb_auto_answer_paging_barge
                localConfig.enb_auto_answer_paging_tone = mobileConfig.enb_auto_answer_paging_tone
                DbManager.getInstance().appDatabase.clientConfigDao().update(localConfig)
            } else {
                // With no local row, a new one is built from the same seven fields.
                val newConfig = ClientConfigVo()
                newConfig.enb_call_waiting = mobileConfig.enb_call_waiting
                newConfig.enb_auto_answer = mobileConfig.enb_auto_answer
                newConfig.auto_answer_delay_time = mobileConfig.auto_answer_delay_time
                newConfig.enb_auto_answer_tone = mobileConfig.enb_auto_answer_tone
                newConfig.enb_auto_answer_paging = mobileConfig.enb_auto_answer_paging
                newConfig.enb_auto_answer_paging_barge = mobileConfig.enb_auto_answer_paging_barge
                newConfig.enb_auto_answer_paging_tone = mobileConfig.enb_auto_answer_paging_tone
                DbManager.getInstance().appDatabase.clientConfigDao().insert(newConfig)
            }
        } else {
            // 服务器上没有移动端配置时，上传本地当前配置
            val callWaitingEnabled = if (
                SettingConfManager.getInstance().isCallWaitingEnabled()
            ) 1 else 0
            // The uploaded paging flag comes from the local database row, while call waiting comes
            // from SettingConfManager. Both tone flags are sent as 1, which matches the getters'
            // defaults when no row exists.
            val autoAnswerEnabled = if (isAutoAnswerPagingEnabled()) 1 else 0
            val requestParams: HashMap<String, Any> = HashMap()
            val clientConfList: ArrayList<Any> = ArrayList()
            val clientParams: HashMap<String, Any> = HashMap()
            clientParams["enb_call_waiting"] = callWaitingEnabled
            clientParams["client"] = "linkusmobile"
            clientParams["enb_auto_answer_paging"] = autoAnswerEnabled
            // Only these four settings plus "client" are uploaded. Auto answer, delay and barge
            // are left for the server to default.
            clientParams["enb_auto_answer_paging_tone"] = 1
            clientParams["enb_auto_answer_tone"] = 1
            clientConfList.add(clientParams)
            requestParams["id"] = ExtensionManager.getInstance().getLoginExtension().extId
            requestParams["client_conf_list"] = clientConfList
            // The response is ignored, and the local row is not written in this branch. A failed
            // upload therefore leaves the server still without a mobile entry, and the next
            // applyExtensionInfo call with no mobile entry tries the upload again.
            AppSdk.updatePSeriesPersonalInfo(JSON.toJSONString(requestParams))
        }
    }

    /**
     * 创建默认配置
     * 初始化客户端配置到数据库
     */
    fun createDefaultConfig() {
        // It runs only for supported servers and inserts without reading any existing row first.
        // Nothing is sent to the server, and nothing happens for unsupported servers.
        if (isCallWaitingSupported()) {
            val callWaitingEnabled = if (
                SettingConfManager.getInstance().isCallWaitingEnabled()
            ) 1 else 0
            // Paging auto answer is seeded from GeneralConfigManager, and call waiting from
            // SettingConfManager. All other fields keep ClientConfigVo defaults, so
            // isAutoAnswerToneEnabled then depends on that default rather than on the missing-row
            // fallback.
            val autoAnswerPagingEnabled = if (
                GeneralConfigManager.instance.isAutoAnswer()
            ) 1 else 0
            val config = ClientConfigVo()
            config.enb_call_waiting = callWaitingEnabled
            config.enb_auto_answer_paging = autoAnswerPagingEnabled
            DbManager.getInstance().appDatabase.clientConfigDao().insert(config)
        }
    }
}
