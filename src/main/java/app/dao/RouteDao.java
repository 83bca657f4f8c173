/*
 * Declares the route queries and deletes on top of BaseDao's shared entity operations, with
 * RouteDaoImpl running the same SQL by hand.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.jaltalin.linkus.model.RouteModel;

import java.util.List;

/**
 * Room DAO for the dial prefixes (table route); custom "0" marks rows from the server, "1" rows
 * the user added.
 */
@Dao
public interface RouteDao extends BaseDao<RouteModel> {

    @Query("select * from route")
    List<RouteModel> queryAll();

    @Query("select * from route where custom=:custom")
    List<RouteModel> queryByCustom(String custom);

    /**
     * When several rows share a prefix, limit 1 returns just one of them, and SQL does not fix
     * which one.
     */
    @Query("select * from route where prefix=:prefix limit 1")
    RouteModel queryByPrefix(String prefix);

    /**
     * Both counts match name exactly: countByCustom counts rows with one custom value, and
     * countExcludingCustom counts rows with any other value.
     */
    @Query("select count(*) from route where custom=:custom and name=:name")
    int countByCustom(String custom, String name);

    @Query("select count(*) from route where custom!=:custom and name=:name")
    int countExcludingCustom(String custom, String name);

    @Query("delete from route where _id=:id")
    void deleteById(Long id);

    @Query("delete from route where custom=:custom")
    void deleteByCustom(String custom);

    @Query("delete from route")
    void deleteAll();
}
