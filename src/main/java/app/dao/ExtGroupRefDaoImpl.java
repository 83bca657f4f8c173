/*
 * Stores which extension belongs to which group and whether that link is visible. The constructor
 * gives BaseDaoSupport insert, delete and update adapters keyed on (group_id, ext_id). The other
 * methods run fixed SQL through execute, queryList and queryInt, where each list argument expands
 * to one placeholder per id.
 */
package app.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jaltalin.linkus.model.ExtGroupRefModel;

import java.util.Collections;
import java.util.List;

/**
 * Implements ExtGroupRefDao. Rows are keyed by (group_id, ext_id).
 */
public final class ExtGroupRefDaoImpl extends BaseDaoSupport<ExtGroupRefModel> implements ExtGroupRefDao {

  public ExtGroupRefDaoImpl(@NonNull final RoomDatabase __db) {
    init(__db, new EntityInsertionAdapter<ExtGroupRefModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes inserting an existing (group_id, ext_id) pair overwrite its visibility
        // instead of failing.
        return "INSERT OR REPLACE INTO `ext_group_ref` (`group_id`,`ext_id`,`visibility`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull SupportSQLiteStatement stmt, ExtGroupRefModel value) {
        stmt.bindLong(1, value.getGroup_id());
        stmt.bindLong(2, value.getExt_id());
        stmt.bindLong(3, value.getVisibility());
      }
    }, new EntityDeletionOrUpdateAdapter<ExtGroupRefModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `ext_group_ref` WHERE `group_id` = ? AND `ext_id` = ?";
      }

      @Override
      protected void bind(@NonNull SupportSQLiteStatement stmt, ExtGroupRefModel value) {
        stmt.bindLong(1, value.getGroup_id());
        stmt.bindLong(2, value.getExt_id());
      }
    }, new EntityDeletionOrUpdateAdapter<ExtGroupRefModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Parameters 1 to 3 take the new values, and 4 and 5 take the key again for the WHERE, so
        // the row is found by the same pair it is written with.
        return "UPDATE OR REPLACE `ext_group_ref` SET `group_id` = ?,`ext_id` = ?,`visibility` = ? WHERE `group_id` = ? AND `ext_id` = ?";
      }

      @Override
      protected void bind(@NonNull SupportSQLiteStatement stmt, ExtGroupRefModel value) {
        stmt.bindLong(1, value.getGroup_id());
        stmt.bindLong(2, value.getExt_id());
        stmt.bindLong(3, value.getVisibility());
        stmt.bindLong(4, value.getGroup_id());
        stmt.bindLong(5, value.getExt_id());
      }
    });
  }

  @Override
  public void deleteByGroupIds(List<Integer> ids) {
    execute("delete from ext_group_ref where group_id in(?)", ids);
  }

  @Override
  public void deleteByExtIds(List<Integer> extIds) {
    execute("delete from ext_group_ref where ext_id in(?)", extIds);
  }

  @Override
  public void deleteByGroupAndExtIds(List<Integer> groupIds, List<Integer> extIds) {
    // Both lists expand in order. For example, groups [1,2] and exts [9] bind as group_id in(1,2)
    // and ext_id in(9), and only rows matching both are removed.
    execute("delete from ext_group_ref where group_id in(?) and ext_id in(?)", groupIds, extIds);
  }

  @Override
  public void deleteAll() {
    execute("delete from ext_group_ref");
  }

  @Override
  public void updateVisibilityByGroupIds(int visibility, List<Integer> ids) {
    // visibility binds first because its '?' comes first; the ids then fill the in-list.
    execute("update ext_group_ref set visibility=? where group_id in(?)", visibility, ids);
  }

  @Override
  public void updateVisibilityByExtIds(int visibility, List<Integer> ids) {
    execute("update ext_group_ref set visibility=? where ext_id in(?)", visibility, ids);
  }

  @Override
  public void updateAllVisibility(int visibility) {
    execute("update ext_group_ref set visibility=?", visibility);
  }

  @Override
  public List<Integer> findGroupIdsByExtIds(List<Integer> extIds) {
    // DISTINCT makes a group linked through several of the given extensions appear once.
    return queryList("select DISTINCT group_id from ext_group_ref where ext_id in(?)", c -> c.getInt(0), extIds);
  }

  @Override
  public List<Integer> findDistinctVisibleExtIds() {
    return queryList("select DISTINCT ext_id from ext_group_ref where visibility=1", c -> c.getInt(0));
  }

  @Override
  public List<Integer> findVisibleExtIds() {
    return queryList("select DISTINCT ext_id from ext_group_ref where visibility=1", c -> c.getInt(0));
  }

  @Override
  public List<Integer> findExtIdsByGroup(int groupId) {
    // No DISTINCT here: one row for each visible link of the group.
    return queryList("select ext_id from ext_group_ref where group_id=? and visibility=1", c -> c.getInt(0), groupId);
  }

  @Override
  public int countVisibleInGroup(int groupId) {
    // Counts the visible links of the group; a group with none gives 0.
    return queryInt("select count(*) from ext_group_ref where visibility=1 and group_id=?", groupId);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column is an integer.
    return Collections.emptyList();
  }
}
