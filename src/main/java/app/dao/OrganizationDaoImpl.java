/*
 * Reads and writes the organization tree and its links to extensions. The constructor gives
 * BaseDaoSupport insert, delete and update adapters keyed on id, which share bindOrganization for
 * the ten columns. Queries run through queryList, queryFirst and queryInt, and rows come back
 * through toOrganization, toExtension or firstInt. Tree walks use recursive CTEs named digui over
 * parent_id. Joining on digui.parent_id = organization.id climbs to ancestors, and joining on
 * digui.id = organization.parent_id descends to children.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.OrganizationModel;

import java.util.Collections;
import java.util.List;

/**
 * Implements OrganizationDao; the SQL is the interface's, with "?" for its parameters.
 */
public final class OrganizationDaoImpl extends BaseDaoSupport<OrganizationModel> implements OrganizationDao {

  public OrganizationDaoImpl(@NonNull final RoomDatabase __db) {
    init(__db, new EntityInsertionAdapter<OrganizationModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes an existing id be overwritten instead of failing.
        return "INSERT OR REPLACE INTO `organization` (`id`,`parent_id`,`name`,`pos`,`sortLetters`,`displayNamePinyin`,`displayNameAcronym`,`displayNamePinyinPosition`,`visibility`,`parentVisibility`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull SupportSQLiteStatement stmt, OrganizationModel value) {
        bindOrganization(stmt, value);
      }
    }, new EntityDeletionOrUpdateAdapter<OrganizationModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `organization` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull SupportSQLiteStatement stmt, OrganizationModel value) {
        stmt.bindLong(1, value.getId());
      }
    }, new EntityDeletionOrUpdateAdapter<OrganizationModel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `organization` SET `id` = ?,`parent_id` = ?,`name` = ?,`pos` = ?,`sortLetters` = ?,`displayNamePinyin` = ?,`displayNameAcronym` = ?,`displayNamePinyinPosition` = ?,`visibility` = ?,`parentVisibility` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull SupportSQLiteStatement stmt, OrganizationModel value) {
        // Fills parameters 1 to 10 the same way as the insert, then binds id again as 11 for the
        // WHERE.
        bindOrganization(stmt, value);
        stmt.bindLong(11, value.getId());
      }
    });
  }

  /**
   * The indexes follow the column order of both the insert and the update SQL, so a column change
   * must be made in all three places.
   */
  private static void bindOrganization(SupportSQLiteStatement stmt, OrganizationModel value) {
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getParent_id());
    bindText(stmt, 3, value.getName());
    stmt.bindLong(4, value.getPos());
    bindText(stmt, 5, value.getSortLetters());
    bindText(stmt, 6, value.getDisplayNamePinyin());
    bindText(stmt, 7, value.getDisplayNameAcronym());
    bindText(stmt, 8, value.getDisplayNamePinyinPosition());
    stmt.bindLong(9, value.getVisibility());
    stmt.bindLong(10, value.getParentVisibility());
  }

  /**
   * A null string binds as SQL NULL instead of going through bindString.
   */
  private static void bindText(SupportSQLiteStatement stmt, int index, String text) {
    if (text == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, text);
    }
  }

  /**
   * Columns are looked up by name, so "select *" rows map whatever the column order. A missing
   * column or a NULL value gives null.
   */
  private static String text(Cursor cursor, String column) {
    int index = cursor.getColumnIndex(column);
    return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
  }

  /**
   * A missing column gives 0.
   */
  private static int number(Cursor cursor, String column) {
    int index = cursor.getColumnIndex(column);
    return index < 0 ? 0 : cursor.getInt(index);
  }

  /**
   * Builds a model from one organization row, for every query that selects organization columns.
   */
  private static OrganizationModel toOrganization(Cursor cursor) {
    OrganizationModel model = new OrganizationModel();
    model.setId(number(cursor, "id"));
    model.setParent_id(number(cursor, "parent_id"));
    model.setName(text(cursor, "name"));
    model.setPos(number(cursor, "pos"));
    model.setSortLetters(text(cursor, "sortLetters"));
    model.setDisplayNamePinyin(text(cursor, "displayNamePinyin"));
    model.setDisplayNameAcronym(text(cursor, "displayNameAcronym"));
    model.setDisplayNamePinyinPosition(text(cursor, "displayNamePinyinPosition"));
    model.setVisibility(number(cursor, "visibility"));
    model.setParentVisibility(number(cursor, "parentVisibility"));
    return model;
  }

  /**
   * Maps an extension row from the join queries. id is nullable, so a missing or NULL id stays
   * null, and isFavorite becomes true when it is nonzero.
   */
  private static ExtensionModel toExtension(Cursor cursor) {
    ExtensionModel model = new ExtensionModel(text(cursor, "ext"), text(cursor, "mobile"));
    int id = cursor.getColumnIndex("id");
    model.setId(id < 0 || cursor.isNull(id) ? null : cursor.getLong(id));
    model.setEmail(text(cursor, "email"));
    model.setPhotoVersion(number(cursor, "photoVersion"));
    model.setPhotoUri(text(cursor, "photoUri"));
    model.setName(text(cursor, "name"));
    model.setPresenceInfo(text(cursor, "presenceInfo"));
    model.setImId(text(cursor, "imId"));
    model.setCallerid(text(cursor, "callerid"));
    model.setOssphotoaddr(text(cursor, "ossphotoaddr"));
    model.setExtId(number(cursor, "extId"));
    model.setFirstName(text(cursor, "firstName"));
    model.setLastName(text(cursor, "lastName"));
    model.setSortLetters(text(cursor, "sortLetters"));
    model.setDisplayNamePinyin(text(cursor, "displayNamePinyin"));
    model.setDisplayNamePinyinNum(text(cursor, "displayNamePinyinNum"));
    model.setDisplayNameAcronym(text(cursor, "displayNameAcronym"));
    model.setDisplayNameAcronymNum(text(cursor, "displayNameAcronymNum"));
    model.setDisplayNamePinyinPosition(text(cursor, "displayNamePinyinPosition"));
    model.setExtGroup(text(cursor, "extGroup"));
    model.setFavorite(number(cursor, "isFavorite") != 0);
    model.setStatus(number(cursor, "status"));
    model.setPresenceId(text(cursor, "presenceId"));
    model.setVisibility(number(cursor, "visibility"));
    model.setTitle(text(cursor, "title"));
    return model;
  }

  /**
   * Reads the first column, since the id and count queries that use it select only one.
   */
  private static Integer firstInt(Cursor cursor) {
    return cursor.getInt(0);
  }

  @Override
  public void deleteAll() {
    execute("delete from organization");
  }

  @Override
  public OrganizationModel getOrganizationById(int id) {
    // With no matching row, the result is null.
    return queryFirst("select * from organization where id=? limit 1", OrganizationDaoImpl::toOrganization, id);
  }

  @Override
  public void resetVisibility() {
    execute("update organization set visibility=0,parentVisibility=''");
  }

  @Override
  public void updateVisibilityAll(int visibility) {
    execute("update organization set visibility=?,parentVisibility=''", visibility);
  }

  @Override
  public void updateVisibilityByIds(int visibility, List<Integer> ids) {
    // visibility binds first, and then the ids fill in(?).
    execute("update organization set visibility=?,parentVisibility='' where id in(?)", visibility, ids);
  }

  @Override
  public void updateParentVisibilityByIds(int visibility, List<Integer> ids) {
    // Changes only parentVisibility and leaves each row's own visibility as it is.
    execute("update organization set parentVisibility=? where id in(?)", visibility, ids);
  }

  @Override
  public List<OrganizationModel> getVisibleOrganizationTree(int orgId) {
    // Starts at orgId and climbs parent by parent to the root. It keeps the rows that are visible
    // themselves or through a parent. For example, with 9 under 5 under 1, orgId 9 walks 9, 5, 1.
    return queryList("with recursive digui as (SELECT * from organization where id =? UNION ALL SELECT organization.* from digui JOIN organization ON digui.parent_id = organization.id )select DISTINCT * from digui where visibility=1 or parentVisibility=1", OrganizationDaoImpl::toOrganization, orgId);
  }

  @Override
  public List<OrganizationModel> getVisibleChildren(int orgId) {
    // Returns direct children only, ordered by pos.
    return queryList("select * from organization where parent_id=? and (visibility=1 or parentVisibility=1) order by pos", OrganizationDaoImpl::toOrganization, orgId);
  }

  @Override
  public void deleteByIds(List<Integer> orgIds) {
    execute("delete from organization where id in(?)", orgIds);
  }

  @Override
  public List<Integer> getSubtreeIds(int orgId) {
    // Descends from orgId, so the result holds orgId and every descendant. For example, with 9
    // under 5 under 1, orgId 1 gives 1, 5, 9. An unknown id gives an empty list.
    return queryList("with recursive digui as (SELECT id,parent_id from organization where id =? UNION ALL SELECT organization.id,organization.parent_id from digui JOIN organization ON digui.id = organization.parent_id )select DISTINCT id from digui ", OrganizationDaoImpl::firstInt, orgId);
  }

  @Override
  public List<Integer> getAncestorIds(int orgId) {
    // Climbs instead of descending, so orgId 9 in the same tree gives 9, 5, 1.
    return queryList("with recursive digui as (SELECT id,parent_id from organization where id =? UNION ALL SELECT organization.id,organization.parent_id from digui JOIN organization ON digui.parent_id = organization.id )select DISTINCT id from digui ", OrganizationDaoImpl::firstInt, orgId);
  }

  @Override
  public List<OrganizationModel> searchVisible(String searchFor) {
    // The one pattern binds three times, once for each compared column. parent_id!=0 leaves out
    // the rows whose parent_id is 0.
    return queryList("select * from organization where (UPPER(name) like ? or displayNamePinyin like ? or displayNameAcronym like ?) and parent_id!=0 and (visibility=1 or parentVisibility=1)", OrganizationDaoImpl::toOrganization, searchFor, searchFor, searchFor);
  }

  @Override
  public List<Integer> getVisibleOrgIdsForExtension(int extId) {
    // Reads the link table organization_ref, ordered by org_id.
    return queryList("select org_id from organization_ref where ext_id=? and visibility=1 order by org_id", OrganizationDaoImpl::firstInt, extId);
  }

  @Override
  public List<Integer> getAncestorIdsForExtension(int extId) {
    // Seeds the walk with every organization the extension is linked to, visible or not, and
    // climbs from each one. DISTINCT merges the ancestors they share.
    return queryList("with recursive digui as (SELECT id,parent_id from organization where id in (select org_id from organization_ref where ext_id=? order by org_id) UNION ALL SELECT organization.id,organization.parent_id from digui JOIN organization ON digui.parent_id = organization.id )select DISTINCT id from digui ", OrganizationDaoImpl::firstInt, extId);
  }

  @Override
  public int countVisibleSubtree(int orgId) {
    // Counts orgId and its descendants whose own visibility is nonzero; parentVisibility plays no
    // part.
    return queryInt("with recursive digui as (SELECT id,parent_id,visibility from organization where id =? UNION ALL SELECT organization.id,organization.parent_id,organization.visibility from digui JOIN organization ON digui.id = organization.parent_id )select count(DISTINCT id) from digui where digui.visibility", orgId);
  }

  @Override
  public int countVisibleExtensions(int orgId) {
    // UNION instead of UNION ALL drops repeated rows during the walk. The count is of distinct
    // extensions that have a visible link anywhere in the subtree and a row in the extension
    // table.
    return queryInt("with recursive digui as (SELECT * from organization where id =? UNION SELECT organization.* from digui JOIN organization ON digui.id = organization.parent_id )select count(DISTINCT t1.extId) from extension t1 inner join organization_ref t2 on t1.extId=t2.ext_id where t2.org_id in (select DISTINCT id from digui) and t2.visibility=1", orgId);
  }

  @Override
  public int countVisibleExtensionRefs(int orgId) {
    // Seeds with orgId and its direct children, so orgId binds twice. The children show up again
    // in the descent, and the DISTINCT id list absorbs that. Ext ids are counted from the links
    // alone, without joining extension.
    return queryInt("with recursive digui as (SELECT * from organization where parent_id =? or id=? UNION ALL SELECT organization.* from digui JOIN organization ON digui.id = organization.parent_id )select count(DISTINCT t.ext_id) from organization_ref t where t.org_id in (select DISTINCT id from digui) and t.visibility=1", orgId, orgId);
  }

  @Override
  public List<ExtensionModel> getExtensionsInOrganization(int orgId) {
    // Covers only this organization's own links; DISTINCT drops an extension that is linked twice.
    return queryList("select DISTINCT t1.* from extension t1 inner join organization_ref t2 on t1.extId=t2.ext_id where t2.org_id =? and t2.visibility=1", OrganizationDaoImpl::toExtension, orgId);
  }

  @Override
  public List<ExtensionModel> getVisibleExtensions(int orgId) {
    // Walks the same subtree as countVisibleExtensions and returns the full rows.
    return queryList("with recursive digui as (SELECT * from organization where id =? UNION ALL SELECT organization.* from digui JOIN organization ON digui.id = organization.parent_id )select DISTINCT t1.* from extension t1 inner join organization_ref t2 on t1.extId=t2.ext_id where t2.org_id in (select DISTINCT id from digui) and t2.visibility=1", OrganizationDaoImpl::toExtension, orgId);
  }

  @Override
  public List<Integer> getExtensionIdsInOrganization(int orgId) {
    // Uses the same walk and returns only the extIds.
    return queryList("with recursive digui as (SELECT * from organization where id =? UNION ALL SELECT organization.* from digui JOIN organization ON digui.id = organization.parent_id )select DISTINCT t1.extId from extension t1 inner join organization_ref t2 on t1.extId=t2.ext_id where t2.org_id in (select DISTINCT id from digui) and t2.visibility=1", OrganizationDaoImpl::firstInt, orgId);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed.
    return Collections.emptyList();
  }
}
