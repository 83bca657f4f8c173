/*
 * Defines the call actions as data classes under one Parcelable interface, and Parcelize generates
 * the parceling for each, so an action can travel in an Intent or Bundle.
 */
package com.jaltalin.linkus.telecom

import android.os.ParcelUuid
import android.os.Parcelable
import android.telecom.DisconnectCause
import kotlinx.parcelize.Parcelize

interface TelecomCallAction : Parcelable {
    @Parcelize
    data class Activate(val number: String, val option: Boolean) : TelecomCallAction

    @Parcelize
    data class Answer(val number: String, val type: Int, val option: Boolean) : TelecomCallAction

    @Parcelize
    data class Hold(val number: String, val option: Boolean) : TelecomCallAction

    @Parcelize
    data class Disconnect(val number: String, val disconnectCause: DisconnectCause) : TelecomCallAction

    /**
     * Takes no number, so a mute toggle names no call.
     */
    @Parcelize
    data class ToggleMute(val isMuted: Boolean) : TelecomCallAction

    /**
     * The endpoint id is a ParcelUuid because a plain java.util.UUID cannot be written to a
     * Parcel.
     */
    @Parcelize
    data class SwitchAudioEndpoint(
        val number: String,
        val endpointId: ParcelUuid
    ) : TelecomCallAction
}
