/*
 * Declares generic Room insert, delete and update operations that entity DAO interfaces inherit.
 * Inserts and updates replace rows on conflict, and each insert returns the written row's id.
 */
package app.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import java.util.List;

public interface BaseDao<T> {

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	Long insert(T mEntity);
	
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	List<Long> insertAll(List<T> mEntityList);
	
	@Delete
	void delete(T mEntity);
	
	@Delete
	void deleteAll(List<T> mEntityList);
	
	@Update(onConflict = OnConflictStrategy.REPLACE)
	void update(T mEntity);
	
	@Update(onConflict = OnConflictStrategy.REPLACE)
	void updateAll(List<T> mEntityList);
}
