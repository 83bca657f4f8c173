/*
 * Room generates these methods. The config is a single row whose id is 0.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jaltalin.linkus.business.generalconfig.GeneralConfigVo;

/**
 * Room DAO for the single general_config row (id 0); GeneralConfigDaoImpl is the generated code.
 */
@Dao
public interface GeneralConfigDao {

    /**
     * REPLACE means inserting again overwrites the existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(GeneralConfigVo vo);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void replace(GeneralConfigVo vo);

    /**
     * Room returns null while no row with id 0 has been written.
     */
    @Query("select * from general_config where id=0")
    GeneralConfigVo getConfig();
}
