/*
 * Declares Room queries on the common_version table: four reset a version column on every row to 0
 * or an empty string, and one reads back a single row.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.jaltalin.linkus.model.CommonVersionModel;

@Dao
public interface CommonVersionDao extends BaseDao<CommonVersionModel> {
    @Query("update common_version set permissionVersion=0")
    void resetPermissionVersion();

    @Query("update common_version set extVersion=0,extMaxDelVersion=0")
    void resetExtVersions();

    @Query("update common_version set pbVersion=''")
    void clearPbVersion();

    @Query("update common_version set orgVersion=''")
    void clearOrgVersion();

    /**
     * With no ORDER BY, which row comes back is not fixed when the table holds several; an empty
     * table gives null.
     */
    @Query("select * from common_version limit 1")
    CommonVersionModel getCommonVersion();

    @Query("update common_version set groupVersion=''")
    void clearGroupVersion();
}
