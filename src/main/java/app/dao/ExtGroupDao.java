/*
 * Declares Room queries over ext_group, where a row counts as visible when its own visibility or
 * its parentVisibility equals 1, plus one lookup in ext_group_ref.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.jaltalin.linkus.model.ExtGroupModel;

import java.util.List;

@Dao
public interface ExtGroupDao extends BaseDao<ExtGroupModel> {
    @Query("select * from ext_group where id=:id and (visibility=1 or parentVisibility=1) limit 1")
    ExtGroupModel findVisibleById(int id);

    /**
     * Returns every visible group, highest type first.
     */
    @Query("select * from ext_group where visibility=1 or parentVisibility=1 order by type desc")
    List<ExtGroupModel> findAllVisibleOrdered();

    @Query("delete from ext_group where id in(:ids)")
    void deleteByIds(List<Integer> ids);

    @Query("delete from ext_group")
    void deleteAll();

    /**
     * Sets visibility on every row and overwrites parentVisibility in the same statement; the
     * ByIds variant below does the same for selected rows only.
     */
    @Query("update ext_group set visibility=:visibility,parentVisibility=''")
    void updateAllVisibility(int visibility);

    @Query("update ext_group set visibility=:visibility,parentVisibility='' where id in(:ids)")
    void updateVisibilityByIds(int visibility, List<Integer> ids);

    @Query("update ext_group set parentVisibility=:visibility where id in(:ids)")
    void updateParentVisibilityByIds(int visibility, List<Integer> ids);

    @Query("select ext_id from ext_group_ref where group_id=:groupId and visibility=1")
    List<Integer> findExtIdsByGroup(int groupId);
}
