package app.dao;

import androidx.room.Dao;

/**
 * Room DAO for the presence_status table; nothing reads or writes it through a DAO yet.
 */
@Dao
public interface PresenceStatusDao {
}
