/*
 * Room DAO whose get reads only the dod row whose id is 0.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.jaltalin.linkus.business.dod.vo.GlobalDodVo;

@Dao
public interface GlobalDodDao extends BaseDao<GlobalDodVo> {
    @Query("select * from dod where id=0")
    GlobalDodVo get();
}
