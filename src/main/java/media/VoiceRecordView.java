/*
 * Screen contract for voice records: supplies the record list, refreshes it, and returns an
 * empty-state view.
 */
package media;

import android.view.View;

import com.jaltalin.linkus.model.VoiceRecordModel;

import java.util.List;

public interface VoiceRecordView {

    List<VoiceRecordModel> getRecordList();

    void refreshRecords();

    View showEmptyView();
}
