/*
 * Room DAO for the contacts_version table that reads one row, or null when the table is empty, and
 * clears the table.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.jaltalin.linkus.model.ContactsVersionModel;

@Dao
public interface ContactsVersionDao extends BaseDao<ContactsVersionModel> {

    @Query("select * from contacts_version limit 1")
    ContactsVersionModel get();

    @Query("delete from contacts_version")
    public void deleteAll();
}
