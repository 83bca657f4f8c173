/*
 * Room DAO for the silent table. It offers insert and update, both replacing on conflict, and a
 * read of the row whose id is 0.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jaltalin.linkus.business.setting.silent.SilentVo;

@Dao
public interface SilentDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(SilentVo mEntity);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(SilentVo mEntity);

    @Query("select * from silent where id=0")
    SilentVo getSilent();
}
