/*
 * Connects the app's own call control (CallManager, AppSdk3) with the Jetpack Core-Telecom
 * CallsManager, one Telecom call per phone number. placeCall registers a call and stores an
 * unlimited Channel for its number. The public methods queue TelecomCallAction values into that
 * channel, and collectActions runs them in order inside the addCall scope. Telecom callbacks and
 * the endpoint and mute flows write into shared fields (currentCall, currentEndpoint,
 * availableEndpoints), which the speaker, route and popup methods read. initTelecom must run
 * before any call is placed. When the last session ends, the endpoint state, the popup and the
 * audio flag are reset.
 */
package com.jaltalin.linkus.telecom

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.ParcelUuid
import android.telecom.DisconnectCause
import androidx.annotation.RequiresApi
import androidx.core.telecom.CallAttributesCompat
import androidx.core.telecom.CallControlScope
import androidx.core.telecom.CallEndpointCompat
import androidx.core.telecom.CallsManager
import app.event.InCallHolder
import app.login.CallManager
import app.calls.MediaUtil
import app.task.TaskPoolManager
import log.Logger
import com.jaltalin.linkus.telecom.EndpointCallback
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.jaltalin.linkus.App
import com.jaltalin.linkus.jni.AppSdk3
import com.jaltalin.linkus.model.InCallModel
import com.jaltalin.linkus.widget.popup.endpoint.EndpointPopupView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Collections

/**
 * Single instance, reached only through the companion's instance property.
 */
class TelecomManager2 private constructor() {
    private lateinit var callsManager: CallsManager
    /**
     * The app call that callbacks act on. It is set by selectCall, by the addCall block and by the
     * mute collector. The do* actions replace it with the call found for the action's number, but
     * only when it is already non-null.
     */
    private var currentCall: InCallModel? = null
    /**
     * Last endpoint reported by Telecom's currentCallEndpoint flow. It is reset to null when no
     * session is left.
     */
    private var currentEndpoint: CallEndpointCompat? = null
    /**
     * Last list from Telecom's availableEndpoints flow. autoAnswerIfReady treats a size of exactly
     * 2 as ready for switching.
     */
    private var availableEndpoints: List<CallEndpointCompat>? = null
    /**
     * Null until initTelecom runs, so the `!!` uses throw if they are reached before it. An entry
     * exists from placeCall until its addCall ends, because placeCall removes it in finally.
     */
    private var callSessions: MutableMap<String, Channel<TelecomCallAction>>? = null
    /**
     * Set by initTelecom and cleared by closeTelecom. isTelecomReady reads it.
     */
    private var telecomInitialized = false
    private var endpointPopup: BasePopupView? = null
    /**
     * Listener for endpoint changes. autoAnswerIfReady clears it after one switch, and it is also
     * cleared when the last session ends.
     */
    private var endpointCallback: EndpointCallback? = null
    /**
     * Only setInitAudioFlag sets it. It is reset to false when the last session ends.
     */
    private var initAudio = false

    /**
     * With this reason, onCallDisconnected also rejects or hangs up the app-side call.
     */
    private val disconnectReasonOperate: String =
        "linkus_call_disconnect_reason_do"
    /**
     * This reason is non-blank and differs from the operate reason, so onCallDisconnected leaves
     * the app-side call alone.
     */
    private val disconnectReasonUnOperate: String =
        "linkus_call_disconnect_reason_undo"


    /**
     * isOption true makes doAnswer also run onCallAnswered, so the app side answers too.
     */
    fun answerCall(number: String, isVideoCall: Boolean) {
        sendAnswer(number, isVideoCall, true)
    }

    /**
     * Does nothing when no session exists for the number. isOption is carried into the action and
     * decides whether doAnswer runs onCallAnswered.
     */
    fun sendAnswer(number: String, isVideoCall: Boolean, isOption: Boolean) {
        val session = callSessions!![number] ?: return
        Logger.info("TelManager answer number:$number $isOption $session  $isVideoCall")
        val type = if (isVideoCall) CallAttributesCompat.CALL_TYPE_VIDEO_CALL else CallAttributesCompat.CALL_TYPE_AUDIO_CALL
        // trySend never suspends. The channel's buffer is unlimited, so the action is kept until
        // the collector takes it. Its result is not checked.
        session.trySend(TelecomCallAction.Answer(number, type, isOption))
    }

    /** The call that answerSelectedCall answers. */
    fun selectCall(inCallModel: InCallModel?) {
        currentCall = inCallModel
    }

    /**
     * Goes through autoAnswer, so the selected call gets the auto-answer flags set before the
     * answer is queued.
     */
    fun answerSelectedCall() {
        autoAnswer(currentCall)
    }

    /** True while Telecom holds a call of this app. */
    fun isInCall(): Boolean {
        return callSessions?.isNotEmpty() == true
    }

    /**
     * runBlocking on the call pool dispatcher blocks the caller until the action is queued. The
     * flags matter because onCallAnswered takes the AppSdk3 branch only when isAutoAnswer and
     * isAnswer are set and callStatus equals "answer". The call is always answered as audio.
     */
    fun autoAnswer(inCallModel: InCallModel?) {
        runBlocking(TaskPoolManager.getInstance().callPool.asCoroutineDispatcher()) {
            inCallModel?.let {
                Logger.debug("TelManager autoAnswerTelecom inCallModel==$inCallModel")
                it.isAutoAnswer = true
                it.isAnswer = true
                it.callStatus = CallManager.ANSWER_STATUS
                answerCall(it.originNumber, false)
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun callOut(number: String, displayName: String, isVideoCall: Boolean) {
        Logger.info("TelManager callOut number:$number isVideoCall:$isVideoCall")
        placeCall(number, displayName, false, isVideoCall)
    }

    /**
     * Toggles the route once, to speaker unless speaker is already current. If the list is not yet
     * exactly two endpoints, a one-shot callback waits for it. For example, if the list is still
     * null, the callback is installed. When the collector later reports [earpiece, speaker],
     * onEndpointListChanged sees size 2 and calls switchSpeaker.
     */
    fun autoAnswerIfReady() {
        runBlocking(TaskPoolManager.getInstance().callPool.asCoroutineDispatcher()) {
            if (isTelecomReady()) {
                Logger.debug("TelManager autoAnswerTelecom isInitTelecom")
                if (availableEndpoints == null || availableEndpoints?.size != 2) {
                    Logger.debug("TelManager autoAnswerTelecom setEndpointCallback")
                    setEndpointCallback(object : EndpointCallback {
                        override fun onEndpointChanged(endpoint: CallEndpointCompat) {
                            Logger.debug("TelManager onEndpointChanged endpoint $endpoint")
                            if (availableEndpoints != null && availableEndpoints?.size == 2) {
                                Logger.debug("TelManager autoAnswerTelecom onEndpointChanged availableEndpointList $availableEndpoints")
                                switchSpeaker()
                                endpointCallback = null
                            }
                        }

                        override fun onEndpointListChanged(endpointList: List<CallEndpointCompat>) {
                            if (endpointList.size == 2) {
                                Logger.debug("TelManager autoAnswerTelecom onEndpointListChanged availableEndpointList $endpointList")
                                switchSpeaker()
                                endpointCallback = null
                            }
                        }
                    })
                } else {
                    Logger.debug("TelManager autoAnswerTelecom availableEndpointList $availableEndpoints")
                    switchSpeaker()
                    // Also drops any callback left from an earlier wait.
                    endpointCallback = null
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun closeMultipartyCall(inCallModel: InCallModel?) {
        // A new incoming Telecom call is registered only when no session exists for this number.
        if (callSessions!!.get(inCallModel?.originNumber) == null) {
            Logger.info("TelManager closeMultipartyCall inCallModel:$inCallModel")
            inCallModel?.let {
                inComingCall(it.originNumber, it.callName, false)

                if (it.isAccept) {
                    // placeCall puts the session before it returns, and sendAnswer returns
                    // early without one. isOption false keeps doAnswer from calling
                    // onCallAnswered again.
                    Thread.sleep(100)
                    sendAnswer(it.originNumber, false, false)
                }
            }
        }
    }

    /**
     * Clearing the flag first makes isTelecomReady false before the sessions are told to end.
     */
    fun closeTelecom() {
        Logger.info("TelManager closeTelecom")
        telecomInitialized = false

        disconnectAll()
    }

    /**
     * The map is locked during the loop because iterating a synchronizedMap is not atomic on its
     * own. Channels already closed by placeCall's finally block are skipped. The unoperate reason
     * ends only the Telecom side.
     */
    fun disconnectAll() {
        if (callSessions?.isNotEmpty() == true) {
            val sessions = callSessions!!
            synchronized(sessions) {
                sessions.forEach {
                    val session = it.value
                    Logger.info("TelManager disconnectAll $session")
                    if (!session.isClosedForSend) {
                        session.trySend(
                            TelecomCallAction.Disconnect(
                                it.key,
                                DisconnectCause(DisconnectCause.LOCAL, disconnectReasonUnOperate)
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Queues a Telecom disconnect. Because of the operate reason, doDisconnect's call to
     * onCallDisconnected then rejects or hangs up the app call.
     */
    fun disconnectOperate(number: String) {
        val session = callSessions!![number] ?: return
        Logger.info("TelManager disconnectOperate number:$number $session")
        session.trySend(
            TelecomCallAction.Disconnect(
                number,
                DisconnectCause(DisconnectCause.LOCAL, disconnectReasonOperate)
            )
        )
    }

    /**
     * Ends only the Telecom call. The app-side call is not touched.
     */
    fun disconnectUnOperate(number: String) {
        val session = callSessions!![number] ?: return
        Logger.info("TelManager disconnectUnOperate number:$number $session")
        session.trySend(
            TelecomCallAction.Disconnect(
                number,
                DisconnectCause(DisconnectCause.LOCAL, disconnectReasonUnOperate)
            )
        )
    }

    private fun dismissPopup() {
        endpointPopup?.dismiss()
    }

    fun getAvailableEndpoints(): List<CallEndpointCompat>? {
        return availableEndpoints
    }

    fun getActiveEndpoint(): CallEndpointCompat? {
        return currentEndpoint
    }

    /**
     * && binds tighter than ||. The result is (API 33+ and FEATURE_TELECOM) or
     * FEATURE_CONNECTION_SERVICE on any version.
     */
    fun hasTelecomFeature(context: Context): Boolean {
        val pm: PackageManager = context.packageManager
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && pm.hasSystemFeature(PackageManager.FEATURE_TELECOM)
                || pm.hasSystemFeature(PackageManager.FEATURE_CONNECTION_SERVICE))
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun inComingCall(number: String, displayName: String, isVideoCall: Boolean) {
        Logger.info("TelManager inComingCall number:$number isVideoCall:$isVideoCall")
        placeCall(number, displayName, true, isVideoCall)
    }

    /**
     * Maps the current endpoint type to the CallManager route numbers: earpiece 0, speaker 1,
     * bluetooth 2, wired headset 3. Other types, or a null endpoint, leave the route unchanged.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun syncAudioRoute() {
        currentEndpoint?.let {
            when (it.type) {
                CallEndpointCompat.TYPE_EARPIECE -> CallManager.getInstance().setAudioRoute(0)

                CallEndpointCompat.TYPE_SPEAKER -> CallManager.getInstance().setAudioRoute(1)
                CallEndpointCompat.TYPE_BLUETOOTH -> CallManager.getInstance().setAudioRoute(2)
                CallEndpointCompat.TYPE_WIRED_HEADSET -> CallManager.getInstance().setAudioRoute(3)
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun initTelecom(context: Context) {
        // Repeated calls are ignored while initialized, so the map and sessions stay in place.
        if (telecomInitialized) return
        Logger.info("TelManager initTelecom")
        callsManager = CallsManager(context)
        // Synchronized because placeCall's finally block mutates the map on the call pool while
        // other threads look up sessions.
        callSessions = Collections.synchronizedMap(mutableMapOf<String, Channel<TelecomCallAction>>())
        telecomInitialized = true
    }

    fun isInitAudio(): Boolean {
        return initAudio
    }

    fun isTelecomReady(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && telecomInitialized
    }

    fun setEndpointCallback(callback: EndpointCallback) {
        endpointCallback = callback
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun setActive(number: String) {
        setActiveCall(number, true)
    }

    /**
     * isOption true makes doActivate also run onCallActive. When no session exists for the number,
     * nothing is sent.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun setActiveCall(number: String, isOption: Boolean) {

        val session = callSessions!![number] ?: return
        Logger.info("TelManager setActive number:$number $isOption $session")
        session.trySend(TelecomCallAction.Activate(number, isOption))
    }

    fun setInactive(number: String) {
        setInactiveCall(number, true)
    }

    /**
     * Queues a Hold. With isOption true, doHold also runs onCallInactive.
     */
    fun setInactiveCall(number: String, isOption: Boolean) {
        val session = callSessions!![number] ?: return

        Logger.info("TelManager setInactive number:$number $isOption $session")
        session.trySend(TelecomCallAction.Hold(number, isOption))
    }

    fun setInitAudioFlag(flag: Boolean) {
        initAudio = flag
    }

    /**
     * The popup gets a snapshot of the list and the current endpoint. A choice comes back as an
     * index into availableEndpoints. The popup is dismissed when the list size changes or when the
     * last session ends.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun showEndpointPopup(context: Context) {
        endpointPopup = XPopup.Builder(context).dismissOnTouchOutside(true)
            .asCustom(
                EndpointPopupView(context, availableEndpoints, currentEndpoint) { selectedIndex ->
                    onEndpointSelected(selectedIndex)
                }
            )
            .show()
    }

    /**
     * A null current endpoint counts as not speaker, so the target becomes speaker. Nothing is
     * sent when the list has no endpoint of the target type or when currentCall is null.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun switchSpeaker() {
        val audioType =
            if (currentEndpoint?.type == CallEndpointCompat.TYPE_SPEAKER) CallEndpointCompat.TYPE_EARPIECE
            else CallEndpointCompat.TYPE_SPEAKER

        Logger.debug("TelManager switchSpeaker audioType=$audioType")
        availableEndpoints?.forEach {
            Logger.debug("TelManager switchSpeaker it=$it")
            if (it.type == audioType) {
                currentCall?.let { call ->
                    switchEndpoint(call.originNumber, it.identifier)
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun placeCall(number: String, displayName: String, isIncoming: Boolean, isVideoCall: Boolean) {
        // Registration runs before every call, with video and streaming capability included.
        callsManager.registerAppWithTelecom(
            CallsManager.CAPABILITY_BASELINE or
                    CallsManager.CAPABILITY_SUPPORTS_VIDEO_CALLING or
                    CallsManager.CAPABILITY_SUPPORTS_CALL_STREAMING
        )

        TaskPoolManager.getInstance().callPool.asCoroutineDispatcher().let {
            val uri = Uri.parse("tel:$number")
            // The channel is put in the map before the coroutine starts, so actions sent right
            // after placeCall are buffered until collectActions starts reading.
            val session = Channel<TelecomCallAction>(Channel.UNLIMITED)
            callSessions!!.put(number, session)
            CoroutineScope(it).launch {
                val attributes = CallAttributesCompat(
                    displayName,
                    uri,
                    if (isIncoming) CallAttributesCompat.DIRECTION_INCOMING else CallAttributesCompat.DIRECTION_OUTGOING,
                    if (isVideoCall) CallAttributesCompat.CALL_TYPE_VIDEO_CALL else CallAttributesCompat.CALL_TYPE_AUDIO_CALL,
                    CallAttributesCompat.SUPPORTS_SET_INACTIVE or
                            CallAttributesCompat.SUPPORTS_STREAM or
                            CallAttributesCompat.SUPPORTS_TRANSFER
                )
                try {
                    // addCall suspends for the whole life of the call. The trailing block runs in
                    // CallControlScope, and its launched children end with the call.
                    callsManager.addCall(
                        attributes,
                        onCallAnswered,
                        onCallDisconnected,
                        onCallActive,
                        onCallInactive
                    ) {
                        // Seeds currentCall so callbacks have a target before selectCall is used.
                        if (CallManager.getInstance().hasActiveCalls()) {
                            currentCall = CallManager.getInstance().getFirstCall()
                        }
                        launch {
                            collectActions(session.receiveAsFlow())
                        }

                        launch {
                            // runBlocking(Main) applies each update on the main thread and holds
                            // this collector until the update is done. onEndpointChanged fires
                            // only for a different identifier once a list is known. The first
                            // report before any list is just stored.
                            currentCallEndpoint.collect {
                                runBlocking(Dispatchers.Main) {
                                    Logger.debug("TelManager Current call endpoint: $it")

                                    if (currentEndpoint?.identifier != it.identifier && this@TelecomManager2.availableEndpoints?.isNotEmpty() == true) {

                                        Logger.debug("TelManager Current call endpoint change")
                                        currentEndpoint = it

                                        endpointCallback?.onEndpointChanged(it)
                                    } else {
                                        currentEndpoint = it
                                    }
                                }
                            }
                        }

                        launch {
                            availableEndpoints.collect {
                                runBlocking(Dispatchers.Main) {
                                    Logger.debug("TelManager Available call endpoints: $it")

                                    // Precedence is (same size as before) || currentEndpoint ==
                                    // null, and either case only stores the list. For example,
                                    // going from [earpiece, speaker] to three entries while an
                                    // endpoint is current notifies the listener and closes the
                                    // popup, whose list is now stale.
                                    if (this@TelecomManager2.availableEndpoints != null && this@TelecomManager2.availableEndpoints?.size == it.size || currentEndpoint == null) {
                                        this@TelecomManager2.availableEndpoints = it
                                    } else {
                                        Logger.debug("TelManager availableEndpointList change")
                                        this@TelecomManager2.availableEndpoints = it
                                        endpointCallback?.onEndpointListChanged(it)
                                        dismissPopup()
                                    }
                                }
                            }
                        }

                        launch {
                            // Copies Telecom's mute state onto the app's first call and makes it
                            // currentCall.
                            isMuted.collect {
                                if (CallManager.getInstance().hasActiveCalls()) {
                                    val firstCall = CallManager.getInstance().getFirstCall()
                                    currentCall = firstCall
                                    firstCall.isMute = it
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Logger.error("TelManager registerCall error $e")
                    if (CallManager.getInstance().hasActiveCalls()) {
                        val firstCall = CallManager.getInstance().getFirstCall()
                        currentCall = firstCall
                        if (!firstCall.isCallOut && !firstCall.isAccept) {
                            CallManager.getInstance().rejectCall(
                                firstCall.callId,
                                App.getInstance().context
                            )
                        } else {
                            CallManager.getInstance().hangupCall(
                                firstCall.callId,
                                App.getInstance().context
                            )
                        }
                    }
                } finally {
                    Logger.info("TelManager registerCall close")
                    session.close()
                    callSessions!!.remove(number)
                    // Shared endpoint state belongs to all sessions, so it is reset only when none
                    // remain.
                    if (callSessions!!.isEmpty()) {
                        currentEndpoint = null
                        availableEndpoints = null
                        endpointCallback = null
                        // The popup is dismissed on the main thread.
                        runBlocking(Dispatchers.Main) {
                            endpointPopup?.dismiss()
                            endpointPopup = null
                        }
                        initAudio = false
                    }
                }
            }
        }
    }

    /**
     * Only the identifier is queued. doSwitchEndpoint resolves it against the list at run time.
     */
    private fun switchEndpoint(number: String, endpointId: ParcelUuid) {
        val session = callSessions!![number] ?: return
        Logger.info("TelManager switchEndpoint number:$number $session")
        session.trySend(TelecomCallAction.SwitchAudioEndpoint(number, endpointId))
    }

    /**
     * The index refers to the list as it was when the popup was built.
     */
    private fun onEndpointSelected(selectedIndex: Int) {
        availableEndpoints?.get(selectedIndex)?.identifier?.let {
            currentCall?.let { call ->
                switchEndpoint(call.originNumber, it)
            }
        }
        endpointPopup = null
    }

    /**
     * Actions run one at a time in send order. Each Telecom request suspends until it completes,
     * so later actions wait behind it.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private suspend fun CallControlScope.collectActions(actionSource: Flow<TelecomCallAction>) =
        actionSource.collect { action ->
            when (action) {
                is TelecomCallAction.Answer -> {
                    doAnswer(action)
                }

                is TelecomCallAction.Disconnect -> doDisconnect(action)
                is TelecomCallAction.Hold -> {
                    doHold(action)
                }

                is TelecomCallAction.Activate -> {
                    doActivate(action)
                }

                is TelecomCallAction.ToggleMute -> {
                    // return@collect skips only this action, and collection goes on.
                    val isMuteFlow = isMuted ?: return@collect
                    // wait until the mute state matches the requested one
                    isMuteFlow.first { it == action.isMuted }
                }

                is TelecomCallAction.SwitchAudioEndpoint -> {
                    doSwitchEndpoint(action)
                }

                else -> {

                }
            }
        }

    /**
     * Passed to addCall, so Telecom runs it when the call is answered outside the app. doAnswer
     * also runs it when option is true. Video maps to 1 and anything else to 0.
     */
    private val onCallAnswered: suspend (callType: Int) -> Unit = { callType ->
        Logger.info("TelManager onIsCallAnswered")
        val type = if (callType == CallAttributesCompat.CALL_TYPE_VIDEO_CALL) {
            1
        } else 0

        currentCall?.let {
            if (it.isAutoAnswer && it.isAnswer && it.callStatus == "answer") {
                AppSdk3.answerCall(it.callId, type)
                MediaUtil.getInstance().stopPlay()
            } else {
                CallManager.getInstance().answerCall(it.callId, type)
            }
        }
    }

    /**
     * Acts only when the reason is the operate reason, null or blank, and callState is below 6.
     * For example, disconnectAll's unoperate reason matches neither, so the app call is left as
     * is. Unaccepted incoming calls are rejected, and others are hung up.
     */
    private val onCallDisconnected: suspend (disconnectCause: DisconnectCause) -> Unit =
        { disconnectCause ->
            Logger.info("TelManager onIsCallDisconnected $disconnectCause")

            var callCause = disconnectCause.reason

            currentCall?.let {
                if ((callCause == disconnectReasonOperate ||
                            callCause.isNullOrBlank()) &&
                    it.callState < 6
                ) {
                    if (!it.isAccept && !it.isCallOut) {
                        CallManager.getInstance().rejectCall(
                            it.callId,
                            App.getInstance().context
                        )
                    } else {
                        CallManager.getInstance().hangupCall(
                            it.callId,
                            App.getInstance().context
                        )
                    }
                }
            }
        }

    /**
     * The Telecom disconnect result is only logged. onCallDisconnected runs afterwards in every
     * case, and the reason decides whether the app call ends.
     */
    private suspend fun CallControlScope.doDisconnect(action: TelecomCallAction.Disconnect) {
        Logger.info("TelManager doDisconnect")
        val result = disconnect(action.disconnectCause)
        CallManager.getInstance().getCallByNumber(action.number)?.let {
            currentCall?.let { t ->
                currentCall = it
            }
        }

        onCallDisconnected(action.disconnectCause)
        Logger.info("TelManager doDisconnect result $result")
    }

    /**
     * The answer result is only logged. With option false, as in closeMultipartyCall,
     * onCallAnswered is skipped, so the app side is not answered a second time.
     */
    private suspend fun CallControlScope.doAnswer(action: TelecomCallAction.Answer) {
        Logger.debug("TelManager doAnswer")
        val result = answer(action.type)
        if (action.option) {
            CallManager.getInstance().getCallByNumber(action.number)?.let {
                currentCall?.let { t ->
                    currentCall = it
                }
            }
            onCallAnswered(action.type)
        }

        Logger.debug("TelManager doAnswer result $result")
    }

    /**
     * The InCallHolder event is posted each time. CallManager is notified only for accepted calls
     * that are not multiparty.
     */
    private val onCallActive: suspend () -> Unit = {
        Logger.info("TelManager onIsCallActive")
        currentCall?.let {
            if (it.isAccept && !it.isMultiparty) {
                CallManager.getInstance().onTelecomActive(it)
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(InCallHolder(it))
        }
    }

    /**
     * CallManager is notified only for accepted calls, and the event is posted in every case.
     */
    private val onCallInactive: suspend () -> Unit = {
        Logger.info("TelManager onIsCallInactive")
        currentCall?.let {
            if (it.isAccept) {
                CallManager.getInstance().onTelecomInactive(it)
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(InCallHolder(it))
        }
    }


    /**
     * With option false, Telecom is activated without the app-side onCallActive handling.
     */
    private suspend fun CallControlScope.doActivate(action: TelecomCallAction.Activate) {
        Logger.info("TelManager doActivate")
        val result = setActive()
        if (action.option) {
            CallManager.getInstance().getCallByNumber(action.number)?.let {
                currentCall?.let { t ->
                    currentCall = it
                }
            }
            onCallActive()
        }

        Logger.info("TelManager doActivate result $result")
    }

    /**
     * Same pattern as doActivate, but it sets the call inactive and runs onCallInactive.
     */
    private suspend fun CallControlScope.doHold(action: TelecomCallAction.Hold) {
        Logger.info("TelManager doHold")
        val result = setInactive()
        if (action.option) {
            CallManager.getInstance().getCallByNumber(action.number)?.let {
                currentCall?.let { t ->
                    currentCall = it
                }
            }
            onCallInactive()
        }

        Logger.info("TelManager doHold result $result")
    }

    /**
     * If the endpoint left the list after the request was queued, it returns without a request.
     * Otherwise CallManager refreshes its route after the change attempt, whatever the result.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private suspend fun CallControlScope.doSwitchEndpoint(action: TelecomCallAction.SwitchAudioEndpoint) {
        Logger.info("TelManager doSwitchEndpoint Endpoint ${action.endpointId}")
        CallManager.getInstance().getCallByNumber(action.number)?.let {
            currentCall?.let { t ->
                currentCall = it
            }
        }
        val endpoint =
            this@TelecomManager2.availableEndpoints?.firstOrNull { it.identifier == action.endpointId } ?: return
        val result = requestEndpointChange(endpoint)
        Logger.info("TelManager Endpoint ${endpoint.name} changed: $result")
        CallManager.getInstance().refreshAudioRoute()
    }

    companion object {
        /**
         * Synchronized lazy init creates at most one instance across threads.
         */
        @JvmStatic
        val instance: TelecomManager2 by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TelecomManager2()
        }
    }
}
