/*
 * Receives upload progress, failure with its code, and success from the presenter.
 */
package app.bugreport;

public interface BugReportView {
    void onProgress(String message);

    void onFailure(String errorMessage,int code);

    void onSuccess();
}
