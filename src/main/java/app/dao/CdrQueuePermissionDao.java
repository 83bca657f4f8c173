/*
 * Room DAO for the cdr_queue_permission table. It adds a read of all rows and a delete of all rows
 * to the inherited operations.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.jaltalin.linkus.business.calllog.offline.vo.CdrQueuePermissionVo;

import java.util.List;

@Dao
public interface CdrQueuePermissionDao extends BaseDao<CdrQueuePermissionVo> {

	@Query("select * from cdr_queue_permission")
	public List<CdrQueuePermissionVo> getAll();
	
	@Query("delete from cdr_queue_permission")
	public void clear();
}
