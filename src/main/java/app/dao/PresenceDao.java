/*
 * Declares Room queries that read presence rows, either all of them or by presence_id, and set
 * current_id; that update has no WHERE, so it writes every row.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.jaltalin.linkus.model.PresenceModel;

import java.util.List;

@Dao
public interface PresenceDao extends BaseDao<PresenceModel> {

    @Query("select * from presence")
    List<PresenceModel> findAll();

    @Query("select * from presence where presence_id=:presenceId limit 1")
    PresenceModel findByPresenceId(String presenceId);

    @Query("update presence set current_id=:currentId")
    void updateCurrentId(String currentId);
}
