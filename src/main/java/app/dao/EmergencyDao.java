/*
 * Room DAO that reads one row of the emergency table, or null when none exists.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.jaltalin.linkus.business.emergency.EmergencyVo;

@Dao
public interface EmergencyDao extends BaseDao<EmergencyVo>{
    @Query("select * from emergency limit 1")
    EmergencyVo get();

}
