/*
 * Holds one page of contact search results together with the server errcode. ContactSearcher
 * creates it with -1 and overwrites that only when a reply body arrives, so -1 here means no
 * usable reply. Dial-pad results set only total, contacts and errCode.
 */
package app.contacts;

import com.jaltalin.linkus.model.ContactsModel;

import java.util.List;

public class ContactsPage {
    private int page;
    private int errCode;
    private List<ContactsModel> contacts;
    private int offset;
    private int pageSize;
    private int total;

    public ContactsPage(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }

    public List<ContactsModel> getContacts() {
        return contacts;
    }

    /** Where the next page starts; -1 on the last page. */
    public int getNextOffset() {
        return offset;
    }

    public int getTotal() {
        return total;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setContacts(List<ContactsModel> contacts) {
        this.contacts = contacts;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
