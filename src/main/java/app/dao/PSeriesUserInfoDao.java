/*
 * Room DAO that fetches the pseriesuserinfo row with the given id, or null if none has it.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.jaltalin.linkus.model.PSeriesUserInfo;

@Dao
public interface PSeriesUserInfoDao extends BaseDao<PSeriesUserInfo> {
    @Query("select * from pseriesuserinfo where  id=:id_ limit 1")
    PSeriesUserInfo getById(int id_);
}
