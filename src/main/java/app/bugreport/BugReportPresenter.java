/*
 * Connects the bug report view to the uploader. reportBug hands the report to a BugReportUploader
 * and passes its failure, progress and completion callbacks on to the view held in the
 * ValueHolder. Each of these first checks hasValue, so callbacks that arrive after clear() reach
 * no view. Call reports finish without telling the view, recording the send time and deleting the
 * archive, while other reports tell the view of success.
 */
package app.bugreport;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.libs.base.RequestCallback2;
import com.jaltalin.linkus.libs.base.ValueHolder;
import com.jaltalin.linkus.libs.utils.FileUtils;
import com.jaltalin.linkus.libs.utils.MmkvStore;

import log.Logger;

public class BugReportPresenter extends ValueHolder<BugReportView> {
    /**
     * There is one uploader per presenter, so repeated reportBug calls share its single background
     * task.
     */
    private final BugReportUploader logUploader = new BugReportUploader();

    public BugReportPresenter(BugReportView view) {
        setValue(view);
    }

    @Override
    public void clear() {
        super.clear();
        if (hasValue()) {
            getView();
        }
    }

    public BugReportView getView() {
        return super.getValue();
    }

    public void reportBug(BugReportInfo bugReportInfo) {
        logUploader.startUpload(bugReportInfo, new RequestCallback2<String>() {
            @Override
            public void onFailure(String message, int code) {
                Logger.info("reportBug onFailure:%s", message);
                if (hasValue()) {
                    getView().onFailure(message, code);
                }
            }

            @Override
            public void onProgress(String message) {
                if (hasValue()) {
                    getView().onProgress(message);
                }
            }

            @Override
            public void onComplete() {
                // For call reports the view never hears of success. The "call_report" time in
                // epoch milliseconds is the only record kept.
                if (bugReportInfo.isCallReport()) {
                    // Remember when the call report was sent and remove its log archive
                    MmkvStore.putLongWithContext(App.getInstance().getContext(), "call_report", System.currentTimeMillis());
                    FileUtils.deletePath(bugReportInfo.getLogPath());
                } else {
                    if (hasValue()) {
                        getView().onSuccess();
                    }
                }
            }
        });
    }
}
