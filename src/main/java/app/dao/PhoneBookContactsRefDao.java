/*
 * Room DAO for a link table of pid and cid pairs. It removes every link of one pid, only the links
 * of one pid whose cid is in a given list, or all links.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.jaltalin.linkus.model.PhoneBookContactsRefModel;

import java.util.List;

@Dao
public interface PhoneBookContactsRefDao extends BaseDao<PhoneBookContactsRefModel>{
    @Query("delete from phonebook_contacts_ref where pid=:pid")
    void deleteByPid(int pid);

    @Query("delete from phonebook_contacts_ref where pid=:pid and cid in(:cids)")
    void deleteByPidAndCids(int pid, List<Integer> cids);

    @Query("delete from phonebook_contacts_ref")
    void deleteAll();
}
