/*
 * Room DAO for menu_permission that reads the single row whose id is 0.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.jaltalin.linkus.business.pbxpermission.vo.MenuPermissionVo;

@Dao
public interface MenuPermissionDao extends BaseDao<MenuPermissionVo> {

    @Query("select * from menu_permission where id=0")
    MenuPermissionVo getMenuPermission();
}
