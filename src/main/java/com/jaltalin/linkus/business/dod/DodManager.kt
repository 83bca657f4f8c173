package com.jaltalin.linkus.business.dod

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.jaltalin.linkus.business.dod.vo.DodListResponseVo
import com.jaltalin.linkus.business.dod.vo.DodVo
import com.jaltalin.linkus.business.dod.vo.GlobalDodResponseVo
import com.jaltalin.linkus.business.dod.vo.GlobalDodVo
import app.db.DbManager
import app.login.LoginManager
import app.login.SdkApiProvider
import log.Logger
import org.greenrobot.eventbus.EventBus

/**
 * Singleton; the only way to get an instance is through instance, since the constructor is
 * private.
 */
class DodManager private constructor() {
    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls build exactly one DodManager.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DodManager()
        }

        @JvmStatic
        val instance: DodManager
            get() = lazyInstance.value
    }

    /**
     * search the dod list through the api: extensiondod/matchdod
     * @param page : page of the dod list to load.
     * @param searchNumber : number to match, ignored when empty.
     * @return DodListResponseVo list or null.
     */
    fun searchDodList(page: Int, searchNumber: String): DodListResponseVo? {
        val jsonObject = JSONObject()
        jsonObject.put("page", page)
        // Page size is fixed at 15, so page 2 asks for items 16 to 30.
        jsonObject.put("page_size", 15)//fixed pagesize
        // An empty searchNumber sends no match_number key at all rather than an empty filter.
        if (searchNumber.isNotEmpty()) {
            jsonObject.put("match_number", searchNumber)
        }
        val result =
            SdkApiProvider.getInstance().sdkApi.goApiJniOperateBlock("extensiondod/matchdod", jsonObject)
        Logger.log("getDodLists result=$result")
        // A failed call or a null object returns null; errcode inside the parsed response is not
        // checked here.
        if (result.isSuccess && result.`object` != null) {
            val dodListResponseVo =
                JSON.parseObject(result.`object`.toString(), DodListResponseVo::class.java)
            return dodListResponseVo
        }
        return null
    }

    /**
     * get the global dod stored in the local database.
     * @return GlobalDodVo or null.
     */
    fun getGlobalDod(): GlobalDodVo? {
        val dodVo = DbManager.getInstance().appDatabase.globalDodDao().get()
        return dodVo
    }

    /**
     * get the personal dod list through the api: extensiondod/personaldod
     * @return DodListResponseVo list or null
     */
    fun getPersonalDodList(page: Int): DodListResponseVo? {
        val jsonObject = JSONObject()
        jsonObject.put("page", page)
        jsonObject.put("page_size", 15)//fixed pagesize
        val result =
            SdkApiProvider.getInstance().sdkApi.goApiJniOperateBlock(
                "extensiondod/personaldod",
                jsonObject
            )
        Logger.log("getDodLists result=$result")
        if (result.isSuccess && result.`object` != null) {
            val dodListResponseVo =
                JSON.parseObject(result.`object`.toString(), DodListResponseVo::class.java)
            return dodListResponseVo
        }
        return null
    }

    /**
     * load the dod info through the api: extensiondod/personalinfo, store it in the
     * local database and post an event when it changed.
     */
    fun initGlobalDod() {
        val jsonObject = JSONObject()
        val result = SdkApiProvider.getInstance().sdkApi.goApiJniOperateBlock("extensiondod/personalinfo", jsonObject)
        Logger.log("initGlobalDod result=$result")
        if (result.isSuccess && result.`object` != null) {
            val globalDodResponseVo = JSON.parseObject(result.`object`.toString(), GlobalDodResponseVo::class.java)
            // Only errcode 0 touches the database; any other code leaves the stored row as it was.
            if (globalDodResponseVo.errcode == 0) {
                val oldDodVo = DbManager.getInstance().appDatabase.globalDodDao().get()
                // The table holds one row with id 0, so insert is only used when no row exists
                // yet.
                val insert = oldDodVo == null
                val globalDodVo = GlobalDodVo()
                globalDodVo.id = 0
                globalDodVo.enb_set_dod = globalDodResponseVo.enb_set_dod
                // A missing dod_info stores an empty number and zero trunk ids instead of nulls.
                globalDodVo.dod_number = globalDodResponseVo.dod_info?.dod_number ?: ""
                globalDodVo.trunk_id = globalDodResponseVo.dod_info?.trunk_id ?: 0
                globalDodVo.trunk_inline_id = globalDodResponseVo.dod_info?.trunk_inline_id ?: 0
                if (insert) {
                    DbManager.getInstance().appDatabase.globalDodDao().insert(globalDodVo)
                } else {
                    DbManager.getInstance().appDatabase.globalDodDao().update(globalDodVo)
                }
                // Compared by value via GlobalDodVo.equals, so the event is posted on first insert
                // (old is null) or when any field changed, never on an identical refresh.
                if (oldDodVo != globalDodVo) {
                    EventBus.getDefault().post(GlobalDodWrapper(globalDodVo))
                }
            }
        }
    }

    /**
     * is dod enabled.
     * @return true or false.
     */
    fun isDodEnabled(): Boolean {
        // When the API level is not supported the stored row is ignored and DOD counts as
        // disabled.
        if (isDodAvailable()) {
            val dod = getGlobalDod()
            return dod != null && dod.enb_set_dod != 0
        }
        return false
    }

    /**
     * modify the dod through the api: extensiondod/modifydod
     * @param dodVo : dod info
     * @return true or false
     */
    public fun setDod(dodVo: DodVo): Boolean {
        val jsonObject = JSONObject()
        // Only trunk_inline_id is sent; the other DodVo fields are not part of the request.
        jsonObject.put("trunk_inline_id", dodVo.trunk_inline_id)
        val result = SdkApiProvider.getInstance().sdkApi.goApiJniOperateBlock("extensiondod/modifydod", jsonObject)
        if (result.isSuccess && result.`object` != null) {
            val json = JSON.parseObject(result.`object`.toString(), JSONObject::class.java)
            Logger.log("setDod json=$json")
            // getIntValue yields 0 for a missing errcode, so a body without it counts as success.
            val errorCode = json.getIntValue("errcode")
            return errorCode == 0
        }
        return false
    }

    fun isDodAvailable(): Boolean {
        return LoginManager.getInstance().supportsPApi17()
    }
}
