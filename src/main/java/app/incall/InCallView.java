/*
 * Declares what an in-call screen must support: showing single calls by role such as incoming,
 * active, held, transferred or flipped, managing lists of calls passed as LinkedList, and exposing
 * its Lifecycle through getViewLifecycle.
 */
package app.incall;

import androidx.lifecycle.Lifecycle;

import com.jaltalin.linkus.model.InCallModel;

import java.util.LinkedList;

public interface InCallView {

    void showIncomingCall(InCallModel incall);

    void hideAllCalls();

    void dismissCallUi();

    void showCallList(LinkedList<InCallModel> incallList);

    void updateCallList(LinkedList<InCallModel> incallList);

    void showActiveCall(InCallModel incall);

    void addCallsToList(LinkedList<InCallModel> incallList);

    void removeCall(InCallModel incall);

    void clearCalls(LinkedList<InCallModel> incallList);

    void showHoldCall(InCallModel incall);

    void showConferenceCalls(LinkedList<InCallModel> incallList);

    void showWaitingCalls(LinkedList<InCallModel> incallList);

    void showTransferCall(InCallModel incall);

    /**
     * Returns an androidx Lifecycle, which callers can query for the view's current state before
     * updating it.
     */
    Lifecycle getViewLifecycle();

    void showFlipCall(InCallModel incall);

    void showMultiPartyCall(InCallModel incall);

    void refreshCallList(LinkedList<InCallModel> incallList);

}
