/*
 * Room DAO for login_result that reads at most one row, with no ordering to decide which one.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.jaltalin.linkus.model.LoginResultModel;

@Dao
public interface LoginResultDao extends BaseDao<LoginResultModel>{

    @Query("select * from login_result limit 1")
    LoginResultModel getLoginResult();
}
