package com.jaltalin.linkus.im.business.team.model;

/**
 * Keys and reason values for the team result intent.
 */
public interface TeamExtras {

    /**
     * Key of the data result-EXTRA-data
     */
    String RESULT_EXTRA_DATA = "RESULET_EXTRA_DATA";

    /**
     * key of data result-EXTRA-reason
     */
    String RESULT_EXTRA_REASON = "RESULT_EXTRA_REASON";

    /**
     * data result-EXTRA-reason-create
     */
    String RESULT_EXTRA_REASON_CREATE = "RESULT_EXTRA_REASON_CREATE";



    /**
     * The data result-EXTRA-reason-exit
     */
    String RESULT_EXTRA_REASON_QUIT = "RESULT_EXTRA_REASON_QUIT";

    /**
     * data result-EXTRA-reason-dismissal
     */
    String RESULT_EXTRA_REASON_DISMISS = "RESULT_EXTRA_REASON_DISMISS";

}
