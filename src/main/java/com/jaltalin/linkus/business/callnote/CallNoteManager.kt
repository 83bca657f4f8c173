/*
 * Singleton that handles call notes for the current call. Pushed trigger and clear data is parsed
 * and handed to FutureTasks on the shared task pool, while hangup data is handled at once.
 * Fetching, menu lookup and updating go synchronously through the SDK API. The queued workers
 * change flags and ids on CallManager's current call and post ModeHolder(0) on EventBus. Each
 * worker removes the first queued task of its kind in a finally block, even after an exception,
 * and hangup records from the "linkus" user agent are kept in memory and passed to one optional
 * listener.
 */
package com.jaltalin.linkus.business.callnote

import android.text.TextUtils
import calllog.online.CdrOnlineManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.jaltalin.linkus.business.callnote.code.vo.DispositionMenuResponseVo
import com.jaltalin.linkus.business.callnote.vo.CallNoteHangupVo
import com.jaltalin.linkus.business.callnote.vo.CallNoteResponseVo
import com.jaltalin.linkus.business.callnote.vo.CallNoteTriggerVo
import com.jaltalin.linkus.business.callnote.vo.CallNoteVo
import com.jaltalin.linkus.jni.AppSdk
import com.jaltalin.linkus.message.vo.ResponseVo
import com.jaltalin.linkus.model.ResultModel
import app.event.ModeHolder
import app.contacts2.ExtensionManager
import java.util.concurrent.FutureTask
import log.Logger
import app.login.CallManager
import app.login.SdkApiProvider
import app.core.AppStorage
import app.task.TaskPoolManager
import org.greenrobot.eventbus.EventBus

/**
 * 通话便签业务模块的对外业务 API。
 */
class CallNoteManager private constructor() {

    /**
     * 置自身为当前话机的下次触发便签提示。
     */
    fun scheduleMarkTriggerPopup() {
        // Runs on the call task pool; the worker clears the popup flag on the current call only if
        // the server update succeeds.
        val task = FutureTask<Void?> { markTriggerCallNotePopupInner() }
        TaskPoolManager.getInstance().submitCallTask(task)
    }

    fun onCallNoteTrigger(data: Any) {
        // Parsing happens on the caller's thread, so malformed JSON throws here and not in the
        // worker; a null result is tolerated by applyCallNoteTrigger.
        val vo = JSON.parseObject(data.toString(), CallNoteTriggerVo::class.java)
        val task = FutureTask<Void?> { applyCallNoteTrigger(vo) }
        TaskPoolManager.getInstance().submitCallTask(task)
    }

    fun getCallNote(id: String, groupId: String): CallNoteResponseVo {
        val params = JSONObject()
        params["id"] = id
        // group_id is sent only when it is non-empty, so a null or empty groupId requests the note
        // by id alone.
        if (!TextUtils.isEmpty(groupId)) {
            params["group_id"] = groupId
        }

        val result = SdkApiProvider.getInstance().getSdkApi()
            .goApiJniOperateBlock("callnotes/get", params)
        // A missing or failed SDK result maps to a response with errcode -1, so callers check
        // errcode rather than null.
        return if (result != null && result.isSuccess) {
            JSON.parseObject(result.`object` as String, CallNoteResponseVo::class.java)!!
        } else {
            CallNoteResponseVo().apply { errcode = -1 }
        }
    }

    fun getDispositionMenu(): DispositionMenuResponseVo {
        val params = JSONObject()
        // Asks only for the disposition_code menu; failure handling matches getCallNote, with
        // errcode -1.
        params["menu"] = "disposition_code"
        val result = SdkApiProvider.getInstance().getSdkApi()
            .goApiByExtIdOperateBlock("callnotes/getmenuoption", params, null)
        return if (result != null && result.isSuccess) {
            JSON.parseObject(result.`object` as String, DispositionMenuResponseVo::class.java)!!
        } else {
            DispositionMenuResponseVo().apply { errcode = -1 }
        }
    }

    fun onCallNoteHangup(data: Any) {
        val dataStr = data.toString()
        val vo = JSON.parseObject(dataStr, CallNoteHangupVo::class.java)
        if (vo != null) {
            Logger.info("callNoteHangup:$vo")
            // Only records whose user_agent is exactly "linkus" are kept and forwarded; all others
            // are logged above and then dropped.
            if ("linkus" == vo.user_agent) {
                // The record is appended before the listener is told, so the listener already
                // finds it in hangupHistory.
                hangupList?.add(vo)
                hangupListener?.onHangup(vo)
            }
        }
    }

    /**
     * Java sees this as getHangupList(); it returns the internal list itself, or null when that
     * list is empty, so callers never receive an empty list.
     */
    @get:JvmName("getHangupList")
    val hangupHistory: List<CallNoteHangupVo>?
        get() {
            val history = hangupList
            if (history != null && !history.isEmpty()) {
                return hangupList
            }
            return null
        }

    fun onCallNoteCleared(data: Any) {
        val clearJson = JSON.parseObject(data.toString())
        // Missing keys give null ids, which are passed on to syncCdrAsync unchanged.
        val callNoteId = clearJson.getString("call_note_id")
        val groupId = clearJson.getString("group_id")
        // The cache clear goes to the data-sync pool, and syncCdrAsync is called right after
        // submitting it, without waiting for the clear to finish.
        val task = FutureTask<Void?> { clearCallNoteCache() }
        TaskPoolManager.getInstance().submitDataSyncTask(task)
        CdrOnlineManager.getInstance().syncCdrAsync(callNoteId, groupId)
    }

    /**
     * When the call fails, the failed result is returned as is; a null result becomes a result
     * with errcode -1.
     */
    fun updateCallNote(callNoteVo: CallNoteVo, updateEntry: String): ResultModel {
        val params = JSONObject()
        params["id"] = callNoteVo.id
        if (!TextUtils.isEmpty(callNoteVo.group_id)) {
            params["group_id"] = callNoteVo.group_id
        }
        // update_entry, remark and disposition_code_ids are put into params whatever their value;
        // only group_id is optional.
        params["update_entry"] = updateEntry
        params["remark"] = callNoteVo.remark
        params["disposition_code_ids"] = callNoteVo.disposition_code_ids

        val result = SdkApiProvider.getInstance().getSdkApi()
            .goApiJniOperateBlock("callnotes/update", params)
        if (result == null || !result.isSuccess) {
            return result ?: ResultModel(-1, "")
        }
        // On success the payload is read as a ResponseVo, and its own errcode and errmsg become
        // the result, so a server-side error still comes back as a ResultModel carrying that code.
        val responseVo = JSON.parseObject(result.`object`.toString(), ResponseVo::class.java)
        return ResultModel(responseVo.errcode, responseVo.errmsg)
    }

    /**
     * A single optional receiver for kept hangup records; setting it replaces any earlier
     * listener.
     */
    var hangupListener: CallNoteHangupListener? = null
    /**
     * Starts empty and only grows, because nothing in this class removes entries.
     */
    private var hangupList: ArrayList<CallNoteHangupVo>? = ArrayList<CallNoteHangupVo>()

    interface CallNoteHangupListener {
        fun onHangup(vo: CallNoteHangupVo?)
    }

    /**
     * Both getters read the current call each time they are queried and report false when there is
     * no current call.
     */
    val isCallNoteDisplay: Boolean
        get() {
            val callModel = CallManager.getInstance().currentCall
            return callModel?.isCallNoteDisplay ?: false
        }

    val isTriggerCallNotePopup: Boolean
        get() {
            val callModel = CallManager.getInstance().currentCall
            return callModel?.isTriggerCallNotePopup ?: false
        }

    private fun markTriggerCallNotePopupInner(): Void? {
        try {
            val params = JSONObject()
            // Sets trigger_call_note_popup to 1 in the logged-in extension's personal info through
            // the native SDK.
            params.put("id", ExtensionManager.getInstance().getLoginExtension().extId)
            params.put("trigger_call_note_popup", 1)

            val result = AppSdk.updatePSeriesPersonalInfo(params.toJSONString())
            // The local flag is cleared only when the update succeeded and a call is still active;
            // otherwise the current call is left unchanged.
            if (result != null && result.isSuccess && CallManager.getInstance().hasActiveCalls()) {
                CallManager.getInstance().currentCall.isTriggerCallNotePopup = false
                EventBus.getDefault().post(ModeHolder(0))
            }
        } catch (exception: Exception) {
            AppStorage.reportCrash(exception, "markTriggerCallNotePopup")
        } finally {
            // Runs even after an exception, so this call task is removed from the pool in every
            // case.
            TaskPoolManager.getInstance().removeFirstCallTask()
        }
        return null
    }

    private fun clearCallNoteCache(): Void? {
        try {
            CdrOnlineManager.getInstance().clearCache()
        } catch (exception: Exception) {
            AppStorage.reportCrash(exception, "clearCache")
        } finally {
            // Removes the data-sync task whether or not clearing threw.
            TaskPoolManager.getInstance().removeFirstDataSyncTask()
        }
        return null
    }

    private fun applyCallNoteTrigger(vo: CallNoteTriggerVo?): Void? {
        try {
            // Without an active call, or with a null vo, the trigger is dropped, yet the finally
            // block still removes the call task.
            if (vo != null && CallManager.getInstance().hasActiveCalls()) {
                // display 1 shows the note, and trigger_call_note_popup 0 sets the popup flag to
                // true; for example, a push with display=1 and trigger_call_note_popup=1 shows the
                // note without the popup flag.
                CallManager.getInstance().currentCall
                    .setCallNoteDisplay(vo.display == 1)
                CallManager.getInstance().currentCall
                    .setTriggerCallNotePopup(vo.trigger_call_note_popup == 0)
                CallManager.getInstance().currentCall.callNoteId = vo.call_note_id
                CallManager.getInstance().currentCall.groupId = vo.group_id
                EventBus.getDefault().post(ModeHolder(0))
            }
        } catch (exception: Exception) {
            AppStorage.reportCrash(exception, "callNoteTrigger")
        } finally {
            TaskPoolManager.getInstance().removeFirstCallTask()
        }
        return null
    }

    companion object {
        // 线程安全的懒加载单例，对外通过 getInstance() 访问。
        private val lazyInstance: Lazy<CallNoteManager> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CallNoteManager() }

        @JvmStatic
        fun getInstance(): CallNoteManager = lazyInstance.value
    }
}
