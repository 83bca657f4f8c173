/*
 * Implements RouteDao by hand in the style Room generates. The constructor passes three statement
 * adapters (insert, delete, update) to BaseDaoSupport.init. Each query method passes raw SQL and
 * toRoute to the queryList, queryFirst, queryInt or execute helpers. Binding and reading both
 * follow the column order _id, name, prefix, custom.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jaltalin.linkus.model.RouteModel;

import java.util.Collections;
import java.util.List;

/**
 * Implements RouteDao. A route inserted with a null id gets the next row id.
 */
public final class RouteDaoImpl extends BaseDaoSupport<RouteModel> implements RouteDao {

  public RouteDaoImpl(@NonNull final RoomDatabase __db) {
    // The adapters go in the order insert, delete, update, and each writes its parameters through
    // the shared binders below.
    init(__db, new EntityInsertionAdapter<RouteModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Because of OR REPLACE, inserting a route whose _id already exists overwrites that row
        // instead of failing.
        return "INSERT OR REPLACE INTO `route` (`_id`,`name`,`prefix`,`custom`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull SupportSQLiteStatement stmt, RouteModel value) {
        bindRoute(stmt, value);
      }
    }, new EntityDeletionOrUpdateAdapter<RouteModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `route` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull SupportSQLiteStatement stmt, RouteModel value) {
        // The delete statement has a single parameter, the id, at index 1.
        bindId(stmt, 1, value);
      }
    }, new EntityDeletionOrUpdateAdapter<RouteModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Parameters 1 to 4 set the new values and parameter 5 selects the row. Both take the same
        // id, so an update never moves a row to another _id.
        return "UPDATE OR REPLACE `route` SET `_id` = ?,`name` = ?,`prefix` = ?,`custom` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull SupportSQLiteStatement stmt, RouteModel value) {
        bindRoute(stmt, value);
        bindId(stmt, 5, value);
      }
    });
  }

  /**
   * Binds positions 1 to 4 in the same column order that the insert and update statements list.
   */
  private static void bindRoute(SupportSQLiteStatement stmt, RouteModel value) {
    bindId(stmt, 1, value);
    bindText(stmt, 2, value.getName());
    bindText(stmt, 3, value.getPrefix());
    bindText(stmt, 4, value.getCustom());
  }

  private static void bindId(SupportSQLiteStatement stmt, int index, RouteModel value) {
    // A null id is bound as SQL NULL, and a WHERE _id = ? clause bound to NULL matches no row.
    if (value.getId() == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value.getId());
    }
  }

  private static void bindText(SupportSQLiteStatement stmt, int index, String text) {
    // Null text is bound as NULL rather than being passed to bindString.
    if (text == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, text);
    }
  }

  /**
   * Reads columns by position, so it relies on COLUMNS selecting _id, name, prefix, custom in that
   * order. A NULL _id becomes a null id.
   */
  private static RouteModel toRoute(Cursor cursor) {
    RouteModel route = new RouteModel();
    route.setId(cursor.isNull(0) ? null : cursor.getLong(0));
    route.setName(cursor.getString(1));
    route.setPrefix(cursor.getString(2));
    route.setCustom(cursor.getString(3));
    return route;
  }

  /**
   * An explicit column list is used instead of *, so the positional reads in toRoute stay in step
   * with the select.
   */
  private static final String COLUMNS = "select `_id`,`name`,`prefix`,`custom` from route";

  @Override
  public List<RouteModel> queryAll() {
    return queryList(COLUMNS, RouteDaoImpl::toRoute);
  }

  @Override
  public List<RouteModel> queryByCustom(String custom) {
    return queryList(COLUMNS + " where custom=?", RouteDaoImpl::toRoute, custom);
  }

  @Override
  public RouteModel queryByPrefix(String prefix) {
    return queryFirst(COLUMNS + " where prefix=? limit 1", RouteDaoImpl::toRoute, prefix);
  }

  @Override
  public int countByCustom(String custom, String name) {
    return queryInt("select count(*) from route where custom=? and name=?", custom, name);
  }

  @Override
  public int countExcludingCustom(String custom, String name) {
    // In SQL a NULL custom never satisfies !=, so rows with a NULL custom are not counted. Passing
    // a null custom counts nothing at all.
    return queryInt("select count(*) from route where custom!=? and name=?", custom, name);
  }

  @Override
  public void deleteById(Long id) {
    execute("delete from route where _id=?", id);
  }

  @Override
  public void deleteByCustom(String custom) {
    execute("delete from route where custom=?", custom);
  }

  @Override
  public void deleteAll() {
    execute("delete from route");
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
