/*
 * Room generates the binding and cursor mapping for each method. In the "in(:...)" queries, a list
 * parameter expands to one placeholder per element. Most reads keep only rows with visibility=1.
 * getByExt, getByExtId, getByImId, getAllSortedByLetters, getByExtIds and getAllExtIds also read
 * hidden rows.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jaltalin.linkus.model.ExtensionModel;

import java.util.List;

/**
 * Room DAO for the extension table; ExtensionDaoImpl is the code Room generates from it.
 */
@Dao
public interface ExtensionDao {

    /**
     * REPLACE overwrites a row that has the same key and returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(ExtensionModel user);

    /**
     * Rows are matched by primary key. REPLACE lets the update take the place of a row it would
     * otherwise clash with on a unique constraint.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(ExtensionModel user);

    @Delete
    void deleteAll(List<ExtensionModel> users);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateAll(List<ExtensionModel> users);

    @Query("select * from extension where ext=:ext limit 1")
    ExtensionModel getByExt(String ext);

    @Query("select * from extension where extId=:extId limit 1")
    ExtensionModel getByExtId(int extId);

    /**
     * One value is compared with both columns, so a number that is someone's mobile also finds
     * that extension.
     */
    @Query("select * from extension where (ext=:ext or mobile=:ext) and visibility=1 limit 1")
    ExtensionModel getByExtOrMobile(String ext);

    /**
     * Finds the visible extension whose caller ID is this value but whose own ext differs from it.
     */
    @Query("select * from extension where callerid=:callerId and ext!=:callerId and visibility=1 limit 1")
    ExtensionModel getByCallerIdExcludingExt(String callerId);

    @Query("select * from extension where imId=:imid limit 1")
    ExtensionModel getByImId(String imid);

    @Query("delete from extension where extId in(:deleteExtIs)")
    void deleteByExtIds(List<Integer> deleteExtIs);

    @Query("delete from extension")
    void deleteAll();

    /**
     * Calling clearFavorites and then markFavorites rebuilds the favourite set; markFavorites
     * alone only adds to it.
     */
    @Query("update extension set isFavorite=0")
    void clearFavorites();

    /**
     * Sets or clears the flag for one extension only.
     */
    @Query("update extension set isFavorite=:isFavorite where extId=:extId")
    void updateFavoriteById(int extId, boolean isFavorite);

    @Query("update extension set isFavorite=1 where extId in(:extIds)")
    void markFavorites(List<Integer> extIds);

    /**
     * count(*) always yields one row, so the result is 0 or the number of matching visible rows.
     */
    @Query("select count(*) from extension where ext = :ext and visibility=1 limit 1")
    int countByExt(String ext);

    @Query("select count(*) from extension where isFavorite=1 and visibility=1")
    int countFavorites();

    @Query("select count(*) from extension")
    int countAll();

    /**
     * Hides every row; updateVisibilityByExtIds with 1 shows the chosen ids again.
     */
    @Query("update extension set visibility=0")
    void hideAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(List<ExtensionModel> users);

    @Query("select * from extension order by sortLetters")
    List<ExtensionModel> getAllSortedByLetters();

    @Query("select * from extension where visibility=1 order by sortLetters")
    List<ExtensionModel> getVisibleSortedByLetters();

    @Query("select * from extension where extId in(:extIds)")
    List<ExtensionModel> getByExtIds(List<Integer> extIds);

    @Query("select * from extension where isFavorite=1 and visibility=1 order by sortLetters asc")
    List<ExtensionModel> getFavorites();

    @Query("update extension set visibility=:visibility")
    void updateAllVisibility(int visibility);

    /**
     * visibility applies only to the listed extIds; other rows keep their value.
     */
    @Query("update extension set visibility=:visibility where extId in(:args)")
    void updateVisibilityByExtIds(int visibility, List<Integer> args);

    @Query("select * from extension where extId=:id and visibility=1 limit 1")
    ExtensionModel getVisibleByExtId(int id);

    /**
     * keyword is used as the LIKE pattern as given, so any '%' must already be in it. It is
     * matched against name in upper case, the letter forms of the name, email, ext and mobile.
     */
    @Query("select * from extension where (UPPER(name) like :keyword or displayNamePinyin like :keyword or displayNameAcronym like :keyword or email like :keyword or ext like :keyword or mobile like :keyword) and visibility=1")
    List<ExtensionModel> searchByKeyword(String keyword);

    /**
     * Compares against the Num columns instead of the letter ones, and leaves out email.
     */
    @Query("select * from extension where (name like :keyword or displayNamePinyinNum like :keyword or displayNameAcronymNum like :keyword or ext like :keyword or mobile like :keyword) and visibility=1")
    List<ExtensionModel> searchVisible(String keyword);

    @Query("select * from extension where (UPPER(name) like :keyword or displayNamePinyin like :keyword or displayNameAcronym like :keyword or ext like :keyword or mobile like :keyword) and visibility=1 COLLATE NOCASE")
    List<ExtensionModel> searchVisibleNoCase(String keyword);

    /**
     * Reads every id, hidden rows included.
     */
    @Query("select extId from extension")
    List<Integer> getAllExtIds();
}
