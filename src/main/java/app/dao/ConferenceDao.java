/*
 * Declares Room queries on the conference table: read every row, read or delete the row matching a
 * conference_id, and delete all rows; ConferenceDaoImpl carries them out.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.jaltalin.linkus.model.ConferenceModel;

import java.util.List;

@Dao
public interface ConferenceDao extends BaseDao<ConferenceModel> {

    @Query("select * from conference ")
    List<ConferenceModel> getAll();

    @Query("select * from conference where conference_id=:conferenceId")
    ConferenceModel getByConferenceId(String conferenceId);

    @Query("delete from conference where conference_id=:conferenceId")
    void deleteByConferenceId(String conferenceId);

    @Query("delete from conference")
    void deleteAll();
}
