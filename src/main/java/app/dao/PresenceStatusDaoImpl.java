/*
 * Empty implementation of PresenceStatusDao: the constructor keeps nothing from the database, and
 * no type converters are required.
 */
package app.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Implements PresenceStatusDao, which has no methods.
 */
public final class PresenceStatusDaoImpl implements PresenceStatusDao {

  public PresenceStatusDaoImpl(@NonNull final RoomDatabase __db) {
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
