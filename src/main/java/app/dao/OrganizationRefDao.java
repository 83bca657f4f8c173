/*
 * Declares Room writes and reads on organization_ref, which pairs ext_id with org_id and holds a
 * visibility flag for each pair. Deletes and visibility updates can target all rows, a set of
 * extension ids, or a set of organization ids.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.jaltalin.linkus.model.OrganizationRefModel;

import java.util.List;

@Dao
public interface OrganizationRefDao extends BaseDao<OrganizationRefModel> {

    @Query("delete from organization_ref")
    void deleteAll();

    @Query("delete from organization_ref where ext_id in(:extIds)")
    void deleteByExtIds(List<Integer> extIds);

    @Query("delete from organization_ref where org_id in(:orgIds)")
    void deleteByOrgIds(List<Integer> orgIds);

    @Query("update organization_ref set visibility=:visibility")
    void updateVisibilityAll(int visibility);

    @Query("update organization_ref set visibility=:visibility where ext_id in(:ids)")
    void updateVisibilityByExtIds(int visibility,List<Integer> ids);

    @Query("update organization_ref set visibility=:visibility where org_id in(:ids)")
    void updateVisibilityByOrgIds(int visibility,List<Integer> ids);

    /**
     * Lists each extension id once, even when it has several visible links.
     */
    @Query("select DISTINCT ext_id from organization_ref where visibility=1")
    List<Integer> getVisibleExtIds();
}
