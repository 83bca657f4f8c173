/*
 * Room reads this interface and generates the SQL for each method.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jaltalin.linkus.model.AccountModel;

import java.util.List;

/**
 * Room DAO for the saved logins (AccountsDatabase); AccountDaoImpl is the code Room generates.
 */
@Dao
public interface AccountDao {

    /**
     * Gives null when no saved login matches both the extension and the SN code.
     */
    @Query("select * from account where extension=:extension and snCode=:sn limit 1")
    AccountModel getByExtensionAndSn(String extension, String sn);

    @Delete
    void delete(AccountModel accountModel);

    /**
     * REPLACE overwrites a row that has the same key and returns the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(AccountModel accountModel);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(AccountModel accountModel);

    @Query("select * from account")
    List<AccountModel> getAll();
}
