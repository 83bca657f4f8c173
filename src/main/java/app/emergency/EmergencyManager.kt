/*
 * Keeps the emergency switch and a comma-separated emergency number list in one database row, and
 * answers nothing while the login capability check fails. syncFromServer writes the number list it
 * gets from an SDK call into that row. isEmergencyNumber reads the switch from the database on
 * each call but takes the numbers from a lazily filled in-memory cache. A successful sync clears
 * that cache. The switch setter and the sync each insert the row when it is missing, so either one
 * can run first.
 */
package app.emergency

import app.db.DbManager
import app.login.LoginManager
import app.login.SdkApiProvider
import com.alibaba.fastjson.JSON
import com.jaltalin.linkus.business.emergency.EmergencyResponseVo
import com.jaltalin.linkus.business.emergency.EmergencyVo

/**
 * Manages the emergency call settings: the emergency switch and the emergency
 * number list, stored in the database and synced through the SDK.
 *
 * Usage:
 *   EmergencyManager.instance.isEmergencyNumber("911")
 *   EmergencyManager.instance.setEmergencySwitch(true)
 */
class EmergencyManager private constructor() {

    /**
     * Volatile so that a cache cleared on one thread is seen by readers on other threads; null
     * means the numbers must be reloaded from the database.
     */
    @Volatile
    private var emergencyNumbers: MutableList<String>? = null

    fun isEmergencySwitchOn(): Boolean {
        if (!isFeatureEnabled()) return false
        val vo = DbManager.getInstance().appDatabase.emergencyDao().get() ?: return false
        return vo.emergencySwitch
    }

    /**
     * Matching is exact: with the switch on and the numbers stored as "110,120", "120" matches,
     * but " 120" does not, because entries are never trimmed.
     */
    fun isEmergencyNumber(number: String): Boolean {
        if (!isEmergencySwitchOn()) return false
        val numbers = loadNumbers() ?: return false
        return numbers.contains(number)
    }

    /**
     * Creates the row when it is absent, so the switch can be stored before any sync has saved
     * numbers.
     */
    fun setEmergencySwitch(on: Boolean) {
        if (!isFeatureEnabled()) return
        val existing = DbManager.getInstance().appDatabase.emergencyDao().get()
        if (existing != null) {
            existing.emergencySwitch = on
            DbManager.getInstance().appDatabase.emergencyDao().update(existing)
        } else {
            val vo = EmergencyVo()
            vo.emergencySwitch = on
            DbManager.getInstance().appDatabase.emergencyDao().insert(vo)
        }
    }

    /**
     * Whether emergency features are available, as reported by the configuration.
     */
    fun isFeatureEnabled(): Boolean {
        return LoginManager.getInstance().supportsPApi16()
    }

    fun syncFromServer() {
        if (!isFeatureEnabled()) return
        val sdk = SdkApiProvider.getInstance().sdkApi
        val resultModel = sdk.commonJniOperateBlock(27, "")

        if (resultModel.isSuccess) {
            // The cache is dropped on every successful call, before errcode is checked, so the
            // next lookup rereads the row even when the server reported an error.
            emergencyNumbers = null
            val json = resultModel.getObject() as String
            val response = JSON.parseObject(json, EmergencyResponseVo::class.java)
            if (response.errcode == 0) {
                val existing = DbManager.getInstance().appDatabase.emergencyDao().get()
                if (existing != null) {
                    // A null list from the server is stored as an empty string, which loadNumbers
                    // turns into no numbers.
                    existing.numbers = response.emergency_number_list ?: ""
                    DbManager.getInstance().appDatabase.emergencyDao().update(existing)
                } else {
                    val vo = EmergencyVo()
                    vo.numbers = response.emergency_number_list ?: ""
                    DbManager.getInstance().appDatabase.emergencyDao().insert(vo)
                }
            }
        }
    }

    private fun loadNumbers(): MutableList<String>? {
        emergencyNumbers?.let { return it }

        // The empty list is cached when the checks fail, so a disabled feature or missing row stays
        // cached as empty until the next sync.
        val list = mutableListOf<String>()
        if (!isFeatureEnabled()) return list.also { emergencyNumbers = it }
        val vo = DbManager.getInstance().appDatabase.emergencyDao().get() ?: return list.also { emergencyNumbers = it }
        val str = vo.numbers
        // This check is needed because splitting an empty string yields one empty entry, which
        // would make "" count as an emergency number.
        if (str.isNotEmpty()) {
            for (num in str.split(",")) {
                list.add(num)
            }
        }
        emergencyNumbers = list
        return list
    }

    companion object {
        /**
         * The synchronized lazy initialiser means concurrent first calls all receive the same
         * single instance.
         */
        @JvmStatic
        val instance: EmergencyManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EmergencyManager() }
    }
}
