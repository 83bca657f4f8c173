/*
 * Room DAO for client_config that reads the single row whose id is 0.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.jaltalin.linkus.business.call.config.ClientConfigVo;

@Dao
public interface ClientConfigDao extends BaseDao<ClientConfigVo> {

    @Query("select * from client_config where id=0")
    ClientConfigVo getClientConfig();
}
