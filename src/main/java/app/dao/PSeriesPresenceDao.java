/*
 * Room DAO for the pseriespresence table: returns every row, fetches one row whose status equals
 * the argument, or deletes all rows. getByStatus returns a single model, so when several rows
 * match, only one comes back.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.jaltalin.linkus.model.PSeriesPresenceModel;

import java.util.List;

@Dao
public interface PSeriesPresenceDao extends BaseDao<PSeriesPresenceModel> {

    @Query("select * from pseriespresence")
    List<PSeriesPresenceModel> getAll();

    @Query("select * from pseriespresence where status = :status")
    PSeriesPresenceModel getByStatus(String status);

    @Query("delete from pseriespresence")
    void deleteAll();
}
