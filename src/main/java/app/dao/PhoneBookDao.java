/*
 * Declares Room queries over the phonebook table that select or count entries by permission, by
 * member_select and by id, many of them restricted to positive ids and ordered by sortOrder.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.jaltalin.linkus.model.PhoneBookModel;

import java.util.List;

@Dao
public interface PhoneBookDao extends BaseDao<PhoneBookModel> {

    /**
     * Entries with permission 2 or with member_select 'sel_all' count as visible, in both cases
     * only for positive ids.
     */
    @Query("select * from phonebook where (permission=2 or member_select='sel_all') and id>0 order by sortOrder")
    List<PhoneBookModel> findVisibleOrdered();

    @Query("select * from phonebook where permission=2 and id>0 order by sortOrder")
    List<PhoneBookModel> findAuthorizedOrdered();

    @Query("select * from phonebook where permission>0 and id>0 order by sortOrder")
    List<PhoneBookModel> findPermittedOrdered();

    @Query("select * from phonebook where name=:name")
    PhoneBookModel findByName(String name);

    /**
     * Returns phonebooks linked to the contact through phonebook_contacts_ref plus every 'sel_all'
     * entry. The sel_all branch has no id>0 check, and DISTINCT collapses the repeats that the
     * join yields for it.
     */
    @Query("select DISTINCT t1.* from phonebook t1 left join phonebook_contacts_ref t2 where (t2.cid=:cid and t1.id=t2.pid and t1.id>0) or t1.member_select='sel_all' order by sortOrder")
    List<PhoneBookModel> findByContact(long cid);

    @Query("select * from phonebook where id=:id")
    PhoneBookModel findById(int id);

    @Query("select * from phonebook where member_select='sel_all' and permission=2 and id>0")
    List<PhoneBookModel> findSelectAllAuthorized();

    @Query("select * from phonebook where member_select='sel_all' and permission>0 and id>0")
    List<PhoneBookModel> findSelectAllPermitted();

    @Query("select * from phonebook where permission=2 and member_select!='sel_all' and id>0 order by sortOrder")
    List<PhoneBookModel> findAuthorizedExcludingSelectAll();

    /**
     * Removes rows with an id greater than -3, so any row with id -3 or lower is kept.
     */
    @Query("delete from phonebook where id>-3")
    void deleteAll();

    @Query("select count(*) from phonebook where member_select='sel_all' and permission=2")
    int countSelectAllAuthorized();

    @Query("select count(*) from phonebook where permission=2 and id>0")
    int countAuthorized();

    @Query("select count(*) from phonebook where member_select='sel_all' and permission>0")
    int countSelectAllPermitted();

    @Query("select count(*) from phonebook where id>0 and permission=2 ")
    int countAuthorizedEntries();
}
