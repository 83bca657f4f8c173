/*
 * Loads queue-agent state from the SDK API, classifies it for display, and sends agent login,
 * logout, pause and unpause requests. loadAgentResult is the main path: fetchAgentStatusList gets
 * the agents and may attach last-login queues, fetchPauseReasons gets the reason list, and then
 * each agent is tagged with a queue status and split into inbound or outbound lists beside an
 * option menu. The action methods each post one request and report success only when the call
 * succeeds and the parsed errcode is 0. The persisted showQueueAgent config flag is shared state:
 * fetchAgentStatusList writes it through updateShowAgent and isShowQueueAgent reads it.
 */
package agent

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.jaltalin.linkus.R
import com.jaltalin.linkus.business.agent.vo.AgentOptionVo
import com.jaltalin.linkus.business.agent.vo.AgentResponseVo
import com.jaltalin.linkus.business.agent.vo.AgentResultVo
import com.jaltalin.linkus.business.agent.vo.AgentVo
import com.jaltalin.linkus.business.agent.vo.LastLoginAgentResponseVo
import com.jaltalin.linkus.business.agent.vo.PauseReasonResponseVo
import com.jaltalin.linkus.business.generalconfig.GeneralConfigVo
import com.jaltalin.linkus.message.vo.ResponseVo
import com.jaltalin.linkus.model.ResultModel
import com.jaltalin.linkus.vo.PauseReasonVo

import app.db.DbManager

import app.login.LoginManager
import app.login.SdkApiProvider

import calllog.online.CdrOnlineManager

import org.greenrobot.eventbus.EventBus

class QueueAgentManager private constructor() {

    private val inboundQueueType = "inbound_queue"
    /**
     * Agents whose type equals this value go to the outbound list; any other type, including null,
     * goes to the inbound list.
     */
    private val outboundQueueType = "outbound_queue"

    /**
     * Only the four known keys with value 1 produce an entry, so {pause=1, login=1, foo=1} yields
     * the login and pause options; the list is then sorted by AgentOptionVo's own ordering because
     * HashMap iteration order is not fixed.
     */
    private fun buildAgentOptions(agentStatusMap: HashMap<String, Int>): ArrayList<AgentOptionVo> {
        val list = ArrayList<AgentOptionVo>()

        for ((k, v) in agentStatusMap) {
            when {
                k == "login" && v == 1 -> {
                    list.add(AgentOptionVo(R.string.i_txt_cfo_login,
                        "login", 0))
                }
                k == "logout" && v == 1 -> {
                    list.add(AgentOptionVo(R.string.i_txt_cfo_logout,
                        "logout", 1))
                }
                k == "unpause" && v == 1 -> {
                    list.add(AgentOptionVo(R.string.i_txt_cfo_unpause,
                        "unpause", 2))
                }
                k == "pause" && v == 1 -> {
                    list.add(AgentOptionVo(R.string.i_txt_cfo_pause,
                        "pause", 3))
                }
            }
        }

        list.sort()
        return list
    }

    /**
     * A failed call comes back unchanged; a body that does not parse or has a nonzero errcode sets
     * code to that errcode (or -1) and clears the object, so callers only need to check isSuccess
     * and a non-null object.
     */
    private fun fetchAgentStatusList(): ResultModel {
        val param = JSONObject()
        param["queue_type"] = "all_queue"
        val resultModel = SdkApiProvider.getInstance().sdkApi.goApiByExtIdOperateBlock(
            "queue/agentstatuslist",
            param, "id")
        if (resultModel.isSuccess()) {
            val result = JSON.parseObject(resultModel.`object` as String, AgentResponseVo::class.java)
            if (result == null || result.errcode != 0) {
                resultModel.code = result?.errcode ?: -1
                resultModel.`object` = null
                return resultModel
            }

            // The last-login lookup runs only on servers that support it and only if some dynamic
            // agent is logged out; failure of this second call is ignored. The list is attached
            // only when it is non-empty and its size differs from total_number: with 3 agents, 3
            // last-login queues attach nothing, 2 attach the list.
            if (LoginManager.getInstance().supportsPApi25()
                && hasLoggedOutDynamicAgent(result.status_list)) {

                val eparam = JSONObject()
                val eresultModel = SdkApiProvider.getInstance().sdkApi.goApiByExtIdOperateBlock(
                    "queue/getlastloginqueues", eparam)

                // The safe cast means a non-string payload from this optional call does not throw.
                val eresult = JSON.parseObject(eresultModel.`object` as? String, LastLoginAgentResponseVo::class.java)
                if (eresult != null && eresult.errcode == 0) {
                    if (!(eresult.queue_login_last == null || eresult.queue_login_last.isEmpty())) {
                        if (eresult.queue_login_last.size != result.total_number) {
                            result.queue_login_last = eresult.queue_login_last
                        }
                    }
                }
            }

            // A zero total_number hides the agent entry: the flag is persisted as false and
            // The agent-status event (EmptyPlaceholder) is posted so listeners can refresh.
            if (result.total_number > 0) {
                updateShowAgent(true)
                resultModel.`object` = result
            } else {
                resultModel.`object` = null
                updateShowAgent(false)
                EventBus.getDefault().post(EmptyPlaceholder())
            }
        }
        return resultModel
    }

    /**
     * A per-agent version of the flag rules used in loadAgentResult: a logged-in, paused dynamic
     * agent gets logout, pause and unpause; a logged-out, paused one gets login and unpause; a
     * static agent gets pause, plus unpause when paused.
     */
    private fun buildStatusMap(agentVo: AgentVo): HashMap<String, Int>{
        val map = HashMap<String, Int>()
        if (agentVo.agent_type == "dynamic" && agentVo.is_login == 0) {
            map["login"] = 1
        }

        if (agentVo.agent_type == "dynamic" && agentVo.is_login == 1) {
            map["logout"] = 1
            map["pause"] = 1
        }

        if (agentVo.agent_type == "static") {
            map["pause"] = 1
        }

        if (agentVo.is_pause == 1) {
            map["unpause"] = 1
        }

        return map
    }

    /**
     * Returns the reason of the first entry whose code matches, or an empty string when none
     * matches.
     */
    private fun findPauseReason(pauseReasonVoList: MutableList<PauseReasonVo>, code: String): String? {
        for(vo in pauseReasonVoList) {
            if (vo.code == code) {
                return vo.reason
            }
        }
        return ""
    }

    /**
     * On success the code is forced to 0 and the object is either the reason list or null when it
     * is empty, so an empty list still counts as success. A failed parse or a nonzero errcode
     * clears the object and sets the code.
     */
    private fun fetchPauseReasons(): ResultModel {
        val response = SdkApiProvider.getInstance().sdkApi.commonJniOperateBlock(22, "")
        if (response.isSuccess()) {
            val result = JSON.parseObject(response.`object` as String, PauseReasonResponseVo::class.java)
            if (result == null || result.errcode != 0) {
                response.code = result?.errcode ?: -1
                response.`object` = null
                return response
            }

            response.code = 0
            val resultList = result.pause_reason_list
            if (resultList == null || resultList.isEmpty()) {
                response.`object` = null
            } else {
                response.`object` = result.pause_reason_list
            }
        }
        return response
    }

    /**
     * Stops at the first dynamic agent with is_login 0; a null list counts as none.
     */
    private fun hasLoggedOutDynamicAgent(agentList: List<AgentVo>?): Boolean {
        if (agentList == null) {
            return false
        }
        for(vo in agentList) {
            if (vo.agent_type == "dynamic" && vo.is_login == 0) {
                return true
            }
        }
        return false
    }

    /**
     * The code stays -1 until every step has succeeded. An empty agent set (total_number 0, so a
     * null object) takes the same early return as a failed call, returning the response's own code
     * with both lists null.
     */
    fun loadAgentResult(): AgentResultVo {
        val response = fetchAgentStatusList()
        val result = AgentResultVo(-1)

        if (!response.isSuccess() || response.`object` == null) {
            result.code = response?.code ?: -1
            result.inboundAgentList = null
            result.outboundAgentList = null
            return result
        }

        val pauseResponse = fetchPauseReasons()
        if (!pauseResponse.isSuccess()) {
            result.code = pauseResponse?.code ?: -1
            result.inboundAgentList = null
            result.outboundAgentList = null
            return result
        }
        // Pause reasons are optional: a null or empty list leaves pauseReasonVoList as it is and
        // does not stop the load.
        if (pauseResponse.`object` != null) {
            val pauseReasonList = pauseResponse.`object` as ArrayList<PauseReasonVo>
            if (!pauseReasonList.isEmpty()) {
                result.pauseReasonVoList = pauseReasonList
            }
        }

        result.code = 0
        val responseVo = response.`object` as AgentResponseVo
        val list = responseVo.status_list as ArrayList<AgentVo>
        // Sorts the response's list in place by AgentVo's ordering, so both output lists keep that
        // order.
        list.sort()
        val inboundAgentList = ArrayList<AgentVo>()
        val outboundAgentList = ArrayList<AgentVo>()

        // Returns before the lists and options are assigned, with code already 0.
        if (list.isEmpty()) {
            return result
        }

        // The flags are merged across all agents, so the menu offers any action that at least one
        // agent allows. For example, one static agent plus one logged-out dynamic agent gives
        // login and pause.
        val statusMap = HashMap<String, Int>()
        for(agentVo in list) {
            if (agentVo.agent_type == "dynamic" && agentVo.is_login == 0) {
                statusMap["login"] = 1
            }

            if (agentVo.agent_type == "dynamic" && agentVo.is_login == 1) {
                statusMap["logout"] = 1
                statusMap["pause"] = 1
            }

            if (agentVo.agent_type == "static") {
                statusMap["pause"] = 1
            }

            if (agentVo.is_pause == 1) {
                statusMap["unpause"] = 1
            }

            // Static agents and logged-in dynamic agents are "pause" or "unpause" according to
            // is_pause; every other case, including unknown agent types, is "logout". The pause
            // reason name is looked up only for paused agents.
            if (agentVo.agent_type == "static"
                || (agentVo.agent_type == "dynamic" && agentVo.is_login == 1)) {
                if (agentVo.is_pause == 1) {
                    agentVo.queue_status = "pause"
                    agentVo.pause_reason_name = findPauseReason(result.pauseReasonVoList, agentVo.pause_reason_code)
                } else {
                    agentVo.queue_status = "unpause"
                }
            } else {
                agentVo.queue_status = "logout"
            }

            if (agentVo.type == outboundQueueType) {
                outboundAgentList.add(agentVo)
            } else {
                inboundAgentList.add(agentVo)
            }
        }
        result.inboundAgentList = inboundAgentList
        result.outboundAgentList = outboundAgentList

        val agentOptionVoList = buildAgentOptions(statusMap)

        // Builds a single "login last" entry listing the queues as name[number] joined by " ; ",
        // with the number standing in for an empty name. For example, (Sales,600) and ("",601)
        // give "Sales[600] ; 601[601]". It is inserted at index 0 after sorting, so it always
        // leads the menu.
        if (!responseVo.queue_login_last.isNullOrEmpty()) {
            var joinStr = ""
            var tempNum = 0
            for(queueVo in responseVo.queue_login_last!!) {
                var queueName = queueVo.name
                if (queueName!!.isEmpty()) {
                    queueName = queueVo.number
                }
                if (tempNum == 0) {
                    joinStr += "$queueName[${queueVo.number}]"
                } else {
                    joinStr += " ; $queueName[${queueVo.number}]"
                }
                tempNum++
            }
            val vo = AgentOptionVo(R.string.i_txt_cfo_login_last,
                "login_last", -1)
            vo.queueLoginNames = joinStr
            vo.type = 1
            agentOptionVoList.add(0, vo)
        }

        // isFirst marks whichever entry ends up at the head, either the login-last entry or the
        // first sorted option.
        if (!agentOptionVoList.isEmpty()) {
            agentOptionVoList[0].isFirst = true
        }
        result.agentOptionVoList = agentOptionVoList
        return result
    }

    /**
     * Searches the inbound list before the outbound list and returns the first agent with a
     * matching queue_id, or null when neither list has one.
     */
    fun findAgentByQueueId(queueId: Int, agentResultVo: AgentResultVo): AgentVo? {
        val inList = agentResultVo.inboundAgentList
        if (inList != null) {
            for(agentVo in inList) {
                if (agentVo.queue_id == queueId) {
                    return agentVo
                }
            }
        }

        val outList = agentResultVo.outboundAgentList
        if (outList != null) {
            for(agentVo in outList) {
                if (agentVo.queue_id == queueId) {
                    return agentVo
                }
            }
        }
        return null
    }

    /**
     * The single-agent menu never includes a login-last entry and does not set isFirst.
     */
    fun getAgentOptions(agentVo: AgentVo): MutableList<AgentOptionVo> {
        return buildAgentOptions(buildStatusMap(agentVo))
    }

    /**
     * Returns false when the user is logged out or when no config row exists.
     */
    fun isShowQueueAgent(): Boolean {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return false
        }

        val vo = DbManager.getInstance().appDatabase.generalConfigDao().getConfig()
        return vo?.showQueueAgent ?: false
    }

    fun loginAllQueues(): Boolean {
        return loginQueue(null)
    }

    /**
     * A null queueId leaves queue_id out of the request, which is how loginAllQueues sends it.
     * Returns true only when the call succeeds and the body parses with errcode 0.
     */
    fun loginQueue(queueId: Int?): Boolean {
        val param = JSONObject()
        if (queueId != null) {
            param["queue_id"] = queueId
        }
        val response = SdkApiProvider.getInstance().sdkApi.goApiByExtIdOperateBlock(
            "queue/agentlogin", param)
        if (response != null && response.isSuccess()) {
            val result = JSON.parseObject(response.`object` as String, ResponseVo::class.java)
            if (result != null && result.errcode == 0) {
                return true
            }
        }
        return false
    }

    /**
     * Uses the same endpoint as loginQueue, but with the is_login_last flag and no queue id.
     */
    fun loginLastQueue(): Boolean {
        val param = JSONObject()
        param["is_login_last"] = 1
        val response = SdkApiProvider.getInstance().sdkApi.goApiByExtIdOperateBlock(
            "queue/agentlogin", param)
        if (response != null && response.isSuccess()) {
            val result = JSON.parseObject(response.`object` as String, ResponseVo::class.java)
            if (result != null && result.errcode == 0) {
                return true
            }
        }
        return false
    }

    fun logoutAllQueues(): Boolean {
        return logoutQueue(null)
    }

    /**
     * Same pattern as loginQueue; a null queueId sends no queue_id.
     */
    fun logoutQueue(queueId: Int?): Boolean {
        val param = JSONObject()
        if (queueId != null) {
            param["queue_id"] = queueId
        }
        val response = SdkApiProvider.getInstance().sdkApi.goApiByExtIdOperateBlock(
            "queue/agentlogout", param)
        if (response != null && response.isSuccess()) {
            val result = JSON.parseObject(response.`object` as String, ResponseVo::class.java)
            if (result != null && result.errcode == 0) {
                return true
            }
        }
        return false
    }

    fun pauseAllQueues(reason: String?): Boolean {
        return pauseQueue(reason, null)
    }

    /**
     * Both parameters are optional: an empty or null reason and a null queueId are left out of the
     * request.
     */
    fun pauseQueue(reason: String?, queueId: Int?): Boolean {
        val param = JSONObject()
        if (!TextUtils.isEmpty(reason)) {
            param["reason"] = reason
        }
        if (queueId != null) {
            param["queue_id"] = queueId
        }
        val response = SdkApiProvider.getInstance().sdkApi.goApiByExtIdOperateBlock(
            "queue/agentpause", param)
        if (response != null && response.isSuccess()) {
            val result = JSON.parseObject(response.`object` as String, ResponseVo::class.java)
            if (result != null && result.errcode == 0) {
                return true
            }
        }
        return false
    }

    fun updateShowAgent(showAgent: Boolean) {
        // The old flag must be read before the write below, otherwise the change could not be
        // detected; CdrOnlineManager is reset only when the value actually changes.
        val isShowChange = (showAgent != isShowQueueAgent())
        // When logged out, nothing is written. isShowQueueAgent also returns false in that state,
        // so the change flag computed above is never acted on.
        if (!LoginManager.getInstance().isLoggedIn()) {
            return
        }
        // Creates the config row if there is none, otherwise replaces it. With no row, the old
        // value reads as false, so the first call with true counts as a change and resets
        // CdrOnlineManager.
        val vo = DbManager.getInstance().appDatabase.generalConfigDao().getConfig()
        if (vo == null) {
            val generalConfigVo = GeneralConfigVo()
            generalConfigVo.showQueueAgent = showAgent
            DbManager.getInstance().appDatabase.generalConfigDao().insert(generalConfigVo)
        } else {
            vo.showQueueAgent = showAgent
            DbManager.getInstance().appDatabase.generalConfigDao().replace(vo)
        }
        if (isShowChange) {
            CdrOnlineManager.getInstance().reset()
        }
    }

    /**
     * Availability depends only on the server capability check, not on login state or the stored
     * flag.
     */
    fun isQueueAgentEnabled(): Boolean {
        return LoginManager.getInstance().supportsPApi23()
    }

    fun unpauseAllQueues(): Boolean {
        return unpauseQueue(null)
    }

    /**
     * Same pattern as loginQueue; a null queueId, as passed by unpauseAllQueues, sends no
     * queue_id.
     */
    fun unpauseQueue(queueId: Int?): Boolean {
        val param = JSONObject()
        if (queueId != null) {
            param["queue_id"] = queueId
        }
        val response = SdkApiProvider.getInstance().sdkApi.goApiByExtIdOperateBlock(
            "queue/agentunpause", param)
        if (response != null && response.isSuccess()) {
            val result = JSON.parseObject(response.`object` as String, ResponseVo::class.java)
            if (result != null && result.errcode == 0) {
                return true
            }
        }
        return false
    }

    companion object {

        @JvmStatic
        val instance: QueueAgentManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            QueueAgentManager()
        }
    }
}
