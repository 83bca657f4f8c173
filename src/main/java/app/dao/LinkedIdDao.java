/*
 * Room DAO for the linkedid table of LinkedIdModel rows. It declares its own single-entity insert,
 * update and delete instead of inheriting BaseDao's list variants. Lookups match on linked_id,
 * either alone or together with startTimestamp. updateState changes only the state column of the
 * matching rows.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jaltalin.linkus.model.LinkedIdModel;

import java.util.List;

@Dao
public interface LinkedIdDao {

    @Delete
    void delete(LinkedIdModel offlineCallLog);

    @Query("select * from linkedid where linked_id=:linkedId and startTimestamp=:startTimestamp")
    LinkedIdModel getByLinkedIdAndStartTimestamp(String linkedId,long startTimestamp);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(LinkedIdModel offlineCallLog);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(LinkedIdModel offlineCallLog);

    @Query("select * from linkedid where linked_id=:linkedId")
    LinkedIdModel getByLinkedId(String linkedId);

    /**
     * Leaves every other column of the matched rows untouched.
     */
    @Query("update linkedid set state=:state where linked_id=:linkedId and startTimestamp=:startTimestamp")
    void updateState(String linkedId, long startTimestamp, int state);

    @Query("select * from linkedid order by linked_id")
    List<LinkedIdModel> getAllOrderedByLinkedId();
}
