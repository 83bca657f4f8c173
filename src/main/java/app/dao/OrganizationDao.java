/*
 * Declares Room queries over an organization tree and its links to extensions. Organizations form
 * a tree through parent_id, organization_ref pairs extension ids with organization ids, and
 * extension holds the extension rows. Several queries walk the tree with a recursive CTE named
 * digui: joining on digui.parent_id = organization.id climbs toward the root, while digui.id =
 * organization.parent_id descends into children. Organization visibility lives in two columns,
 * visibility and parentVisibility, and the visible queries accept a row when either equals 1.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.OrganizationModel;

import java.util.List;

@Dao
public interface OrganizationDao extends BaseDao<OrganizationModel>{

    @Query("delete from organization")
    void deleteAll();

    /**
     * Returns null when no row has this id; limit 1 keeps a single row.
     */
    @Query("select * from organization where id=:id limit 1")
    OrganizationModel getOrganizationById(int id);

    /**
     * Sets every organization's visibility to 0 and clears parentVisibility.
     */
    @Query("update organization set visibility=0,parentVisibility=''")
    void resetVisibility();

    /**
     * Unlike resetVisibility, the caller supplies the visibility value; parentVisibility is still
     * cleared on every row.
     */
    @Query("update organization set visibility=:visibility,parentVisibility=''")
    void updateVisibilityAll(int visibility);

    /**
     * Changes only rows whose id is in ids; all other rows keep both columns.
     */
    @Query("update organization set visibility=:visibility,parentVisibility='' where id in(:ids)")
    void updateVisibilityByIds(int visibility,List<Integer> ids);

    /**
     * Leaves visibility untouched and writes only parentVisibility for the listed ids.
     */
    @Query("update organization set parentVisibility=:visibility where id in(:ids)")
    void updateParentVisibilityByIds(int visibility,List<Integer> ids);

    /**
     * Starts at orgId and follows parent_id upward, so it yields orgId and its ancestors, not its
     * descendants, and keeps only those with either flag at 1. For a chain where 9's parent is 4
     * and 4's parent is 1, the walk visits 9, 4 and 1; if only 4 is visible, the result is [4].
     */
    @Query("with recursive digui as (SELECT * from organization where id =:orgId UNION ALL SELECT organization.* from digui JOIN organization ON digui.parent_id = organization.id )select DISTINCT * from digui where visibility=1 or parentVisibility=1")
    List<OrganizationModel> getVisibleOrganizationTree(int orgId);

    /**
     * Returns direct children only, not deeper descendants, sorted by pos.
     */
    @Query("select * from organization where parent_id=:orgId and (visibility=1 or parentVisibility=1) order by pos")
    List<OrganizationModel> getVisibleChildren(int orgId);

    @Query("delete from organization where id in(:orgIds)")
    void deleteByIds(List<Integer> orgIds);

    /**
     * Descends from orgId, so the result holds orgId and every id below it. For root 1 with
     * children 2 and 3 and grandchild 5 under 2, it returns 1, 2, 3 and 5, in no guaranteed order.
     */
    @Query("with recursive digui as (SELECT id,parent_id from organization where id =:orgId UNION ALL SELECT organization.id,organization.parent_id from digui JOIN organization ON digui.id = organization.parent_id )select DISTINCT id from digui ")
    List<Integer> getSubtreeIds(int orgId);

    /**
     * Walks upward instead, giving orgId itself plus each ancestor until a parent_id matches no
     * organization.
     */
    @Query("with recursive digui as (SELECT id,parent_id from organization where id =:orgId UNION ALL SELECT organization.id,organization.parent_id from digui JOIN organization ON digui.parent_id = organization.id )select DISTINCT id from digui ")
    List<Integer> getAncestorIds(int orgId);

    /**
     * Only name is upper-cased before matching, so a name matches only if searchFor is upper-case,
     * and the caller must add any % wildcards; rows with parent_id 0 are left out.
     */
    @Query("select * from organization where (UPPER(name) like :searchFor or displayNamePinyin like :searchFor or displayNameAcronym like :searchFor) and parent_id!=0 and (visibility=1 or parentVisibility=1)")
    List<OrganizationModel> searchVisible(String searchFor);

    /**
     * Reads organization_ref only, so the visibility here is the link's own flag, not the
     * organization's.
     */
    @Query("select org_id from organization_ref where ext_id=:extId and visibility=1 order by org_id")
    List<Integer> getVisibleOrgIdsForExtension(int extId);

    /**
     * Seeds the walk with every organization the extension is linked to, whatever the link's
     * visibility, then climbs to each one's ancestors; DISTINCT merges ancestors they share.
     */
    @Query("with recursive digui as (SELECT id,parent_id from organization where id in (select org_id from organization_ref where ext_id=:extId order by org_id) UNION ALL SELECT organization.id,organization.parent_id from digui JOIN organization ON digui.parent_id = organization.id )select DISTINCT id from digui ")
    List<Integer> getAncestorIdsForExtension(int extId);

    /**
     * Counts orgId and its descendants whose visibility is nonzero; parentVisibility is not
     * considered.
     */
    @Query("with recursive digui as (SELECT id,parent_id,visibility from organization where id =:orgId UNION ALL SELECT organization.id,organization.parent_id,organization.visibility from digui JOIN organization ON digui.id = organization.parent_id )select count(DISTINCT id) from digui where digui.visibility")
    int countVisibleSubtree(int orgId);

    /**
     * Uses UNION rather than UNION ALL, so a row already in digui is not added again. Counts
     * distinct extensions that have a visible link to orgId or any descendant.
     */
    @Query("with recursive digui as (SELECT * from organization where id =:orgId UNION SELECT organization.* from digui JOIN organization ON digui.id = organization.parent_id )select count(DISTINCT t1.extId) from extension t1 inner join organization_ref t2 on t1.extId=t2.ext_id where t2.org_id in (select DISTINCT id from digui) and t2.visibility=1")
    int countVisibleExtensions(int orgId);

    /**
     * The seed already holds orgId and its direct children, so the children are reached twice, and
     * DISTINCT on ids absorbs the repeats. Counts ext_id values straight from organization_ref,
     * without requiring a matching extension row.
     */
    @Query("with recursive digui as (SELECT * from organization where parent_id =:orgId or id=:orgId UNION ALL SELECT organization.* from digui JOIN organization ON digui.id = organization.parent_id )select count(DISTINCT t.ext_id) from organization_ref t where t.org_id in (select DISTINCT id from digui) and t.visibility=1")
    int countVisibleExtensionRefs(int orgId);

    /**
     * Covers links to orgId itself only, with no descendants.
     */
    @Query("select DISTINCT t1.* from extension t1 inner join organization_ref t2 on t1.extId=t2.ext_id where t2.org_id =:orgId and t2.visibility=1")
    List<ExtensionModel> getExtensionsInOrganization(int orgId);

    /**
     * Does the same as getExtensionsInOrganization, but over orgId and all of its descendants.
     */
    @Query("with recursive digui as (SELECT * from organization where id =:orgId UNION ALL SELECT organization.* from digui JOIN organization ON digui.id = organization.parent_id )select DISTINCT t1.* from extension t1 inner join organization_ref t2 on t1.extId=t2.ext_id where t2.org_id in (select DISTINCT id from digui) and t2.visibility=1")
    List<ExtensionModel> getVisibleExtensions(int orgId);

    /**
     * Returns only the extId column of the set that getVisibleExtensions returns.
     */
    @Query("with recursive digui as (SELECT * from organization where id =:orgId UNION ALL SELECT organization.* from digui JOIN organization ON digui.id = organization.parent_id )select DISTINCT t1.extId from extension t1 inner join organization_ref t2 on t1.extId=t2.ext_id where t2.org_id in (select DISTINCT id from digui) and t2.visibility=1")
    List<Integer> getExtensionIdsInOrganization(int orgId);
}
