/*
 * Abstract type that binds ValueHolder's parameter to VoiceRecordView and declares no members.
 */
package media;

import com.jaltalin.linkus.libs.base.ValueHolder;

public abstract class VoiceRecordPresenter extends ValueHolder<VoiceRecordView> {

}
