/*
 * A DiffUtil item callback that decides when two SortModel rows are the same entry and when a row
 * needs rebinding. Identity is the item type plus the first and last flags. Online CDR rows of
 * type 19 must also share a record id. Content checks dispatch on the old item's type to a helper
 * that casts getObject to the model that type carries and compares the shown fields. A type with
 * no helper always reports changed content, so its rows are rebound on every diff.
 */
package com.jaltalin.linkus.business.main.directory;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.jaltalin.linkus.business.calllog.online.vo.CdrOnlineVo;
import com.jaltalin.linkus.business.callnote.vo.CallNoteVo;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.CallLogModel;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExtensionStatusModel;
import com.jaltalin.linkus.model.MobileContactModel;

import java.util.ArrayList;
import java.util.Objects;

public class DiffSortCallback extends DiffUtil.ItemCallback<SortModel> {

    /**
     * Two different rows of the same type and the same first and last flags count as the same
     * item, so DiffUtil rebinds them through areContentsTheSame rather than inserting or removing.
     * A change in either flag makes the row a new item.
     */
    @Override
    public boolean areItemsTheSame(@NonNull SortModel oldItem, @NonNull SortModel newItem) {
        // online CDR items are additionally matched by their record id
        if (oldItem.getItemType() == newItem.getItemType() && oldItem.getItemType() == 19) {
            CdrOnlineVo oldItemObject = (CdrOnlineVo) oldItem.getObject();
            CdrOnlineVo newItemObject = (CdrOnlineVo) newItem.getObject();
            return oldItemObject.getId() == newItemObject.getId()
                    && oldItem.isFirst() == newItem.isFirst()
                    && oldItem.isLast() == newItem.isLast();
        }
        return oldItem.getItemType() == newItem.getItemType()
                && oldItem.isFirst() == newItem.isFirst()
                && oldItem.isLast() == newItem.isLast();
    }

    @Override
    public boolean areContentsTheSame(@NonNull SortModel oldItem, @NonNull SortModel newItem) {
        // Only the old type is checked, because DiffUtil calls this only after areItemsTheSame
        // returned true, which already required equal types.
        if (oldItem.getItemType() == 0) {
            return areExtensionStatusContentsSame(oldItem, newItem, false);
        } else if (oldItem.getItemType() == 1) {
            return areMobileContentsSame(oldItem, newItem);
        } else if (oldItem.getItemType() == 4) {
            return areContactContentsSame(oldItem, newItem);
        } else if (oldItem.getItemType() == 14) {
            return areExtensionPhotoContentsSame(oldItem, newItem);
        } else if (oldItem.getItemType() == 2) {
            return areCallLogContentsSame(oldItem, newItem);
        } else if (oldItem.getItemType() == 3) {
            return areKeyAndNameSame(oldItem, newItem);
        } else if (oldItem.getItemType() == 15) {
            return areExtensionContentsSame(oldItem, newItem);
        } else if (oldItem.getItemType() == 16) {
            return areNameContentsSame(oldItem, newItem);
        } else if (oldItem.getItemType() == 19) {
            return areCdrContentsSame(oldItem, newItem);
        }
        return false;
    }

    /**
     * Compares the row name, the cache flag, the record's scalar fields, its call note and its
     * nested object. Each check that fails returns false at once.
     */
    private boolean areCdrContentsSame(@NonNull SortModel oldItem, @NonNull SortModel newItem) {
        if (!Objects.equals(oldItem.getName(), newItem.getName())) return false;
        if (oldItem.isCache() != newItem.isCache()) return false;

        CdrOnlineVo oldCdr = (CdrOnlineVo) oldItem.getObject();
        CdrOnlineVo newCdr = (CdrOnlineVo) newItem.getObject();

        Object obj1 = oldCdr.getObject();
        Object obj2 = newCdr.getObject();

        CallNoteVo call_note1 = oldCdr.getCall_note();
        CallNoteVo call_note2 = newCdr.getCall_note();

        // Two call notes match when both are null, or both exist and their disposition lists are
        // both empty or contain each other. For example, [A, B] and [B, A] match, and so do [A, A,
        // B] and [A, B], since containsAll ignores counts.
        boolean isCallNoteSame = (call_note1 == null && call_note2 == null) || (call_note1 != null && call_note2 != null && ((!ListUtils.isNotEmpty(call_note1.getDisposition_code_list()) && !ListUtils.isNotEmpty(call_note2.getDisposition_code_list())) || (ListUtils.isNotEmpty(call_note1.getDisposition_code_list()) && ListUtils.isNotEmpty(call_note2.getDisposition_code_list()) && call_note1.getDisposition_code_list().containsAll(call_note2.getDisposition_code_list()) && call_note2.getDisposition_code_list().containsAll(call_note1.getDisposition_code_list()))));

        // Nested objects must both be null or share the same simple class name before their fields
        // are compared below.
        if (oldCdr.getId() != newCdr.getId()
                || oldCdr.getStatus() != newCdr.getStatus()
                || oldCdr.isBossSecretary() != newCdr.isBossSecretary()
                || oldCdr.isQueue() != newCdr.isQueue()
                || oldCdr.isRingGroup() != newCdr.isRingGroup()
                || oldCdr.getTimestamp() != newCdr.getTimestamp()
                || oldCdr.getCall_note_id() != newCdr.getCall_note_id()
                || !isCallNoteSame
                || !((obj1 == null && obj2 == null) || (obj1 != null && obj2 != null && (obj1.getClass().getSimpleName().equals(obj2.getClass().getSimpleName()))))
        ) {
            return false;
        }

        if (obj1 == null && obj2 == null) return true;

        // The compared fields depend on the nested object's class. Any class not listed here gives
        // false, so such rows always rebind.
        if (obj1 instanceof ExtensionModel) {
            ExtensionModel extension1 = (ExtensionModel) obj1;
            ExtensionModel extension2 = (ExtensionModel) obj2;
            return extension1.getStatus() == extension2.getStatus()
                    && Objects.equals(extension1.getName(), extension2.getName())
                    && Objects.equals(extension1.getPresenceId(), extension2.getPresenceId())
                    && Objects.equals(extension1.getPhotoUri(), extension2.getPhotoUri())
                    && Integer.valueOf(extension1.getPhotoVersion()).equals(extension2.getPhotoVersion());
        } else if (obj1 instanceof MobileContactModel) {
            MobileContactModel contact1 = (MobileContactModel) obj1;
            MobileContactModel contact2 = (MobileContactModel) obj2;
            return Objects.equals(contact1.getPhotoUri(), contact2.getPhotoUri());
        } else if (obj1 instanceof ContactsModel) {
            ContactsModel contact1 = (ContactsModel) obj1;
            ContactsModel contact2 = (ContactsModel) obj2;
            return Objects.equals(contact1.getDisplayName(), contact2.getDisplayName());
        }

        return false;
    }

    private boolean areMobileContentsSame(@NonNull SortModel oldItem, @NonNull SortModel newItem) {
        MobileContactModel oldMobileContact = (MobileContactModel) oldItem.getObject();
        MobileContactModel newMobileContact = (MobileContactModel) newItem.getObject();

        return Objects.equals(oldMobileContact.getName(), newMobileContact.getName())
                && Objects.equals(oldMobileContact.getPhotoUri(), newMobileContact.getPhotoUri());
    }

    private boolean areKeyAndNameSame(@NonNull SortModel oldItem, @NonNull SortModel newItem) {
        return Objects.equals(oldItem.getNumber(), newItem.getNumber())
                && Objects.equals(oldItem.getName(), newItem.getName());
    }

    private boolean areExtensionPhotoContentsSame(@NonNull SortModel oldItem, @NonNull SortModel newItem) {
        ExtensionModel extension1 = (ExtensionModel) oldItem.getObject();
        ExtensionModel extension2 = (ExtensionModel) newItem.getObject();
        return Objects.equals(extension1.getPhotoUri(), extension2.getPhotoUri())
                && Integer.valueOf(extension1.getPhotoVersion()).equals(extension2.getPhotoVersion())
                && Objects.equals(extension1.getName(), extension2.getName())
                && oldItem.isCache() == newItem.isCache()
                && oldItem.isHighlighted() == newItem.isHighlighted();
    }

    /**
     * The object is a list of CallLogModel entries, and both lists must be non-empty because the
     * first entry is read. Rows match when their sizes are equal, their first entries are equal,
     * and the first entry's own SortModel passes both identity and content checks.
     */
    private boolean areCallLogContentsSame(@NonNull SortModel oldItem, @NonNull SortModel newItem) {
        ArrayList calllog1 = (ArrayList) oldItem.getObject();
        ArrayList calllog2 = (ArrayList) newItem.getObject();
        CallLogModel callLogModel1 = (CallLogModel) calllog1.get(0);
        CallLogModel callLogModel2 = (CallLogModel) calllog2.get(0);

        boolean isSame = calllog1.size() == calllog2.size() && Objects.equals(callLogModel1, callLogModel2);
        if (isSame) {
            isSame = areItemsTheSame(callLogModel1.getSortModel(), callLogModel2.getSortModel());
        }
        if (isSame) {
            SortModel item1 = callLogModel1.getSortModel();
            SortModel item2 = callLogModel2.getSortModel();
            // The nested dispatch covers types 0, 1, 4, 14, 2 and 3 only, and type 2 recurses. Any
            // other nested type gives false.
            if (item1.getItemType() == 0) {
                // Presence info is skipped for extensions shown inside call log rows.
                return areExtensionStatusContentsSame(item1, item2, true);
            } else if (item1.getItemType() == 1) {
                return areMobileContentsSame(item1, item2);
            } else if (item1.getItemType() == 4) {
                return areContactContentsSame(item1, item2);
            } else if (item1.getItemType() == 14) {
                return areExtensionPhotoContentsSame(item1, item2);
            } else if (item1.getItemType() == 2) {
                return areCallLogContentsSame(item1, item2);
            } else if (item1.getItemType() == 3) {
                return areKeyAndNameSame(item1, item2);
            }
        }
        return false;
    }

    /**
     * Unlike type 14, this compares status and presence id but ignores the highlighted flag.
     */
    private boolean areExtensionContentsSame(@NonNull SortModel oldItem, @NonNull SortModel newItem) {
        ExtensionModel extension1 = (ExtensionModel) oldItem.getObject();
        ExtensionModel extension2 = (ExtensionModel) newItem.getObject();
        return extension1.getStatus() == extension2.getStatus()
                && Objects.equals(extension1.getPresenceId(), extension2.getPresenceId())
                && Objects.equals(extension1.getPhotoUri(), extension2.getPhotoUri())
                && Integer.valueOf(extension1.getPhotoVersion()).equals(extension2.getPhotoVersion())
                && Objects.equals(extension1.getName(), extension2.getName())
                && oldItem.isCache() == newItem.isCache();
    }

    private boolean areNameContentsSame(@NonNull SortModel oldItem, @NonNull SortModel newItem) {
        return Objects.equals(oldItem.getName(), newItem.getName())
                && oldItem.isCache() == newItem.isCache();
    }

    /**
     * Each status model check passes only when both models are null or both exist with equal
     * values, so one null and one present always differ. Presence info is compared unless
     * skipPresenceInfo is true.
     */
    private boolean areExtensionStatusContentsSame(@NonNull SortModel oldItem, @NonNull SortModel newItem, boolean skipPresenceInfo) {
        ExtensionModel extension1 = (ExtensionModel) oldItem.getObject();
        ExtensionModel extension2 = (ExtensionModel) newItem.getObject();

        ExtensionStatusModel statusModel1 = extension1.getStatusModel();
        ExtensionStatusModel statusModel2 = extension2.getStatusModel();

        return extension1.getStatus() == extension2.getStatus()
                && Objects.equals(extension1.getPresenceId(), extension2.getPresenceId())
                && Objects.equals(extension1.getPhotoUri(), extension2.getPhotoUri())
                && Integer.valueOf(extension1.getPhotoVersion()).equals(extension2.getPhotoVersion())
                && (statusModel1 == null && statusModel2 == null ||
                statusModel1 != null && statusModel2 != null
                        && Objects.equals(statusModel1.getPresencePrefix(), statusModel2.getPresencePrefix()))
                && (statusModel1 == null && statusModel2 == null ||
                statusModel1 != null && statusModel2 != null
                        && Integer.valueOf(statusModel1.getPresenceSrc()).equals(statusModel2.getPresenceSrc()))
                && (skipPresenceInfo || Objects.equals(extension1.getPresenceInfo(), extension2.getPresenceInfo()))
                && oldItem.isCache() == newItem.isCache()
                && oldItem.isHighlighted() == newItem.isHighlighted()
                && Objects.equals(extension1.getName(), extension2.getName());
    }

    /**
     * Only the display name and cache flag decide whether a contact row is rebound.
     */
    private boolean areContactContentsSame(@NonNull SortModel oldItem, @NonNull SortModel newItem) {
        ContactsModel contactsModel1 = (ContactsModel) oldItem.getObject();
        ContactsModel contactsModel2 = (ContactsModel) newItem.getObject();

        return Objects.equals(contactsModel1.getDisplayName(), contactsModel2.getDisplayName())
                && oldItem.isCache() == newItem.isCache();
    }
}
