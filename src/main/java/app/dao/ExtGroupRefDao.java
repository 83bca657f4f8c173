/*
 * Declares Room queries on ext_group_ref, the table linking groups to extensions by group_id and
 * ext_id with a per-link visibility flag. Deletes and updates pick links by group, by extension or
 * by both.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.jaltalin.linkus.model.ExtGroupRefModel;

import java.util.List;

@Dao
public interface ExtGroupRefDao extends BaseDao<ExtGroupRefModel> {

    @Query("delete from ext_group_ref where group_id in(:ids)")
    void deleteByGroupIds(List<Integer> ids);

    @Query("delete from ext_group_ref where ext_id in(:extIds)")
    void deleteByExtIds(List<Integer> extIds);

    /**
     * A link is removed only when its group_id is in the first list and its ext_id is in the
     * second.
     */
    @Query("delete from ext_group_ref where group_id in(:groupIds) and ext_id in(:extIds)")
    void deleteByGroupAndExtIds(List<Integer> groupIds, List<Integer> extIds);

    @Query("delete from ext_group_ref")
    void deleteAll();

    @Query("update ext_group_ref set visibility=:visibility where group_id in(:ids)")
    void updateVisibilityByGroupIds(int visibility, List<Integer> ids);

    @Query("update ext_group_ref set visibility=:visibility where ext_id in(:ids)")
    void updateVisibilityByExtIds(int visibility, List<Integer> ids);

    @Query("update ext_group_ref set visibility=:visibility")
    void updateAllVisibility(int visibility);

    /**
     * DISTINCT returns each group once even when several of the given extensions belong to it.
     */
    @Query("select DISTINCT group_id from ext_group_ref where ext_id in(:extIds)")
    List<Integer> findGroupIdsByExtIds(List<Integer> extIds);

    @Query("select DISTINCT ext_id from ext_group_ref where visibility=1")
    List<Integer> findDistinctVisibleExtIds();

    @Query("select DISTINCT ext_id from ext_group_ref where visibility=1")
    List<Integer> findVisibleExtIds();

    @Query("select ext_id from ext_group_ref where group_id=:groupId and visibility=1")
    List<Integer> findExtIdsByGroup(int groupId);

    /**
     * Counts only links with visibility 1, so hidden members are left out of the total.
     */
    @Query("select count(*) from ext_group_ref where visibility=1 and group_id=:groupId")
    int countVisibleInGroup(int groupId);
}
