/*
 * No call reaches Android's Telecom service here. registerAppWithTelecom only stores capabilities,
 * which nothing reads, where core-telecom registers the app with the platform. addCall ignores
 * callAttributes and never calls onAnswer, onDisconnect, onSetActive or onSetInactive, which
 * core-telecom invokes on platform requests.
 */
package androidx.core.telecom

import android.content.Context
import android.os.ParcelUuid
import android.telecom.DisconnectCause
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Stand-in for androidx.core:core-telecom (no version of it is served by the registry): a call
 * added here lives in this process only. Its scope reports the earpiece as the current endpoint
 * of two (earpiece, speaker), takes endpoint changes, and ends when disconnect() is called.
 */
class CallsManager(private val context: Context) {
    private var capabilities = 0

    fun registerAppWithTelecom(capabilities: Int) {
        this.capabilities = capabilities
    }

    suspend fun addCall(
        callAttributes: CallAttributesCompat,
        onAnswer: suspend (callType: Int) -> Unit,
        onDisconnect: suspend (disconnectCause: DisconnectCause) -> Unit,
        onSetActive: suspend () -> Unit,
        onSetInactive: suspend () -> Unit,
        block: CallControlScope.() -> Unit
    ) = coroutineScope {
        val scope = LocalCallScope(this)
        scope.block()
        scope.ended.await()
        coroutineContext.cancelChildren()
    }

    private class LocalCallScope(parent: CoroutineScope) : CallControlScope, CoroutineScope by parent {
        private val earpiece = CallEndpointCompat("Earpiece", CallEndpointCompat.TYPE_EARPIECE, ParcelUuid.fromString("00000000-0000-0000-0000-000000000001"))
        private val speaker = CallEndpointCompat("Speaker", CallEndpointCompat.TYPE_SPEAKER, ParcelUuid.fromString("00000000-0000-0000-0000-000000000004"))
        private val current = MutableStateFlow(earpiece)
        val ended = CompletableDeferred<DisconnectCause>()

        override val currentCallEndpoint: Flow<CallEndpointCompat> = current
        override val availableEndpoints: Flow<List<CallEndpointCompat>> = MutableStateFlow(listOf(earpiece, speaker))
        override val isMuted: Flow<Boolean> = MutableStateFlow(false)

        override suspend fun setActive() = !ended.isCompleted
        override suspend fun setInactive() = !ended.isCompleted
        override suspend fun answer(callType: Int) = !ended.isCompleted
        override suspend fun disconnect(disconnectCause: DisconnectCause) = ended.complete(disconnectCause)
        /**
         * Any endpoint is taken, even one not in availableEndpoints, and success is always
         * reported; in core-telecom the platform makes the switch and can refuse it.
         */
        override suspend fun requestEndpointChange(endpoint: CallEndpointCompat): Boolean {
            current.value = endpoint
            return true
        }
    }

    companion object {
        const val CAPABILITY_BASELINE = 1
        const val CAPABILITY_SUPPORTS_VIDEO_CALLING = 1 shl 1
        const val CAPABILITY_SUPPORTS_CALL_STREAMING = 1 shl 2
    }
}

/** Stand-in for core-telecom's CallControlScope: what an app does with its added call. */
interface CallControlScope : CoroutineScope {
    val currentCallEndpoint: Flow<CallEndpointCompat>
    val availableEndpoints: Flow<List<CallEndpointCompat>>
    val isMuted: Flow<Boolean>
    suspend fun setActive(): Boolean
    suspend fun setInactive(): Boolean
    suspend fun answer(callType: Int): Boolean
    suspend fun disconnect(disconnectCause: DisconnectCause): Boolean
    suspend fun requestEndpointChange(endpoint: CallEndpointCompat): Boolean
}

/** Stand-in for core-telecom's CallEndpointCompat: an audio route of a call. */
class CallEndpointCompat(val name: CharSequence, val type: Int, val identifier: ParcelUuid) {
    override fun toString() = "CallEndpoint($name, type=$type)"

    companion object {
        const val TYPE_EARPIECE = 1
        const val TYPE_BLUETOOTH = 2
        const val TYPE_WIRED_HEADSET = 3
        const val TYPE_SPEAKER = 4
    }
}

/** Stand-in for core-telecom's CallAttributesCompat: who is called, which way, audio or video. */
class CallAttributesCompat(
    val displayName: CharSequence,
    val address: android.net.Uri,
    val direction: Int,
    val callType: Int = CALL_TYPE_AUDIO_CALL,
    val callCapabilities: Int = SUPPORTS_SET_INACTIVE
) {
    companion object {
        const val DIRECTION_INCOMING = 1
        const val DIRECTION_OUTGOING = 2
        const val CALL_TYPE_AUDIO_CALL = 1
        const val CALL_TYPE_VIDEO_CALL = 2
        const val SUPPORTS_SET_INACTIVE = 1 shl 1
        const val SUPPORTS_STREAM = 1 shl 2
        const val SUPPORTS_TRANSFER = 1 shl 3
    }
}
