/*
 * Declares Room queries over the contacts table, many of them joined to phonebook through
 * phonebook_contacts_ref, for an interface that extends BaseDao typed to ContactsModel. Every
 * search method takes a caller-built LIKE pattern in searchFor and tests it against the nine
 * number columns plus, depending on the method, name, pinyin, acronym, company, email or remark
 * columns. List searches are capped at 200 rows and the find methods return one row. Joined list
 * queries keep a contact only when a linked phonebook passes a permission test, some also
 * admitting contactsType -1, and use DISTINCT because one contact linked to several phonebooks
 * yields one joined row per link.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.jaltalin.linkus.model.ContactsModel;

import java.util.List;

@Dao
public interface ContactsDao extends BaseDao<ContactsModel> {

    /**
     * Filters on the given contactsType and dataType 0 without any phonebook join, so no
     * permission test applies. No wildcards are added here: with searchFor "%555%", a row whose
     * mobile is "0555123" matches, while a bare "555" matches only an exact value.
     */
    @Query("SELECT id, contactsType, displayname, sortLetters, displayNamePinyin, displayNameAcronym," +
            " displayNamePinyinPosition, mobile, mobile2, businessnum, businessnum2, homenum, homenum2, othernum," +
            " businessfax, homefax, company, email, favorite, remark FROM contacts " +
            " WHERE contactsType = :contactsType and dataType = 0 and (mobile LIKE :searchFor" +
            " OR mobile2 LIKE :searchFor OR businessnum LIKE :searchFor" +
            " OR businessnum2 LIKE :searchFor OR homenum LIKE :searchFor" +
            " OR homenum2 LIKE :searchFor OR othernum LIKE :searchFor " +
            " OR businessfax LIKE :searchFor OR homefax LIKE :searchFor" +
            " OR displayNamePinyin LIKE :searchFor" +
            " OR displayNameAcronym LIKE :searchFor OR UPPER(displayName) LIKE :searchFor" +
            " OR UPPER(company) LIKE :searchFor OR UPPER(email) LIKE :searchFor" +
            " OR UPPER(remark) LIKE :searchFor) limit 200")
    List<ContactsModel> searchContactsByType(String searchFor, int contactsType);

    /**
     * Has no contactsType filter. Company and email are neither selected nor matched, but remark
     * is, so returned models leave company and email at their defaults.
     */
    @Query("SELECT id, contactsType, displayName, sortLetters, displayNamePinyin," +
            " displayNameAcronym, displayNamePinyinPosition, mobile, mobile2, businessnum," +
            " businessnum2, homenum, homenum2, othernum, businessfax, homefax, favorite, remark" +
            " FROM contacts WHERE" +
            " (mobile LIKE :searchFor OR mobile2 LIKE :searchFor OR businessnum LIKE :searchFor" +
            " OR businessnum2 LIKE :searchFor  OR homenum LIKE :searchFor" +
            " OR homenum2 LIKE :searchFor OR othernum LIKE :searchFor" +
            " OR businessfax LIKE :searchFor  OR homefax LIKE :searchFor" +
            " OR displayNamePinyin LIKE :searchFor OR displayNameAcronym LIKE :searchFor " +
            " OR UPPER(displayName) LIKE :searchFor OR UPPER(remark) LIKE :searchFor)" +
            " and dataType = 0 limit 200")
    List<ContactsModel> searchContactsLimited(String searchFor);

    /**
     * Uses the same match set as searchContactsByType (numbers, pinyin, acronym, name, company,
     * email, remark), but over all contact types with dataType 0.
     */
    @Query("SELECT id, contactsType, displayname, sortLetters, displayNamePinyin, displayNameAcronym," +
            " displayNamePinyinPosition, mobile, mobile2, businessnum, businessnum2," +
            " homenum, homenum2, othernum, businessfax, homefax, company, email, remark, favorite" +
            " FROM contacts WHERE" +
            " (mobile LIKE :searchFor OR mobile2 LIKE :searchFor" +
            " OR businessnum LIKE :searchFor OR businessnum2 LIKE :searchFor" +
            " OR homenum LIKE :searchFor OR homenum2 LIKE :searchFor" +
            " OR othernum LIKE :searchFor OR businessfax LIKE :searchFor" +
            " OR homefax LIKE :searchFor OR displayNamePinyin LIKE :searchFor" +
            " OR displayNameAcronym LIKE :searchFor  OR UPPER(displayName) LIKE :searchFor" +
            " OR UPPER(company) LIKE :searchFor OR UPPER(email) LIKE :searchFor" +
            " OR UPPER(remark) LIKE :searchFor) and dataType = 0 limit 200")
    List<ContactsModel> searchAllFields(String searchFor);

    /**
     * Matches the displayNamePinyinNum and displayNameAcronymNum columns instead of the letter
     * pinyin, acronym and name columns, so only the numeric forms and phone numbers can hit.
     * Remark, company and email are not selected.
     */
    @Query("SELECT id, contactsType, displayName, sortLetters," +
            "displayNamePinyinNum, displayNameAcronymNum, displayNamePinyinPosition, mobile, mobile2, " +
            "businessnum, businessnum2, homenum, homenum2, othernum," +
            "businessfax,homefax,favorite FROM contacts  WHERE" +
            " (mobile LIKE :searchFor OR mobile2 LIKE :searchFor OR businessnum " +
            "LIKE :searchFor OR businessnum2 LIKE :searchFor  OR homenum LIKE :searchFor " +
            "OR homenum2 LIKE :searchFor OR othernum LIKE :searchFor OR businessfax LIKE :searchFor " +
            " OR homefax LIKE :searchFor OR displayNamePinyinNum LIKE :searchFor " +
            "OR displayNameAcronymNum LIKE :searchFor) and dataType = 0 limit 200")
    List<ContactsModel> searchByPinyinNumAll(String searchFor);

    /**
     * Requires permission exactly 2, not above 0. Unlinked contacts get NULL t3 columns from the
     * left join and fail that test, so the contactsType -1 branch is what lets them through. There
     * is no dataType condition here.
     */
    @Query("select DISTINCT t1.id, t1.contactsType," +
            " t1.displayName, t1.sortLetters, t1.displayNamePinyin, t1.displayNameAcronym," +
            " t1.displayNamePinyinPosition, t1.mobile, t1.mobile2, t1.businessnum," +
            " t1.businessnum2, t1.homenum, t1.homenum2, t1.othernum, t1.businessfax, t1.homefax," +
            " t1.company, t1.favorite, t1.email from contacts t1 left join phonebook_contacts_ref t2" +
            " on t1.id=t2.cid left join phonebook t3 on t2.pid=t3.id" +
            " where (t1.mobile LIKE :searchFor OR t1.mobile2 LIKE :searchFor OR t1.businessnum LIKE :searchFor" +
            " OR t1.businessnum2 LIKE :searchFor OR t1.homenum LIKE :searchFor" +
            " OR t1.homenum2 LIKE :searchFor OR t1.othernum LIKE :searchFor" +
            " OR t1.businessfax LIKE :searchFor OR t1.homefax LIKE :searchFor" +
            " OR t1.displayNamePinyin LIKE :searchFor OR t1.displayNameAcronym LIKE :searchFor" +
            " OR UPPER(t1.displayName) LIKE :searchFor OR UPPER(t1.company) LIKE :searchFor" +
            " OR UPPER(t1.email) LIKE :searchFor)" +
            " and (t3.permission=2 OR t1.contactsType=-1) limit 200")
    List<ContactsModel> searchWithFullPermission(String searchFor);

    /**
     * Permission-filtered counterpart of searchByPinyinNumAll, keeping rows with dataType 0 that
     * sit in a phonebook with permission above 0 or have contactsType -1.
     */
    @Query("SELECT DISTINCT t1.id, t1.contactsType," +
            " t1.displayName, t1.sortLetters, t1.displayNamePinyin, t1.displayNameAcronym," +
            " t1.displayNamePinyinPosition, t1.mobile, t1.mobile2, t1.businessnum," +
            " t1.businessnum2, t1.homenum, t1.homenum2, t1.othernum, t1.businessfax, t1.homefax ," +
            "t1.favorite FROM contacts t1 left join phonebook_contacts_ref t2" +
            " on t1.id=t2.cid left join phonebook t3 on t2.pid=t3.id" +
            " WHERE (t1.mobile LIKE :searchFor OR t1.mobile2 LIKE :searchFor" +
            " OR t1.businessnum LIKE :searchFor" +
            " OR t1.businessnum2 LIKE :searchFor OR t1.homenum LIKE :searchFor" +
            " OR t1.homenum2 LIKE :searchFor OR t1.othernum LIKE :searchFor" +
            " OR t1.businessfax LIKE :searchFor OR t1.homefax LIKE :searchFor" +
            " OR t1.displayNamePinyinNum LIKE :searchFor OR t1.displayNameAcronymNum LIKE :searchFor)" +
            " and t1.dataType = 0 and (t1.contactsType=-1 or t3.permission>0) limit 200")
    List<ContactsModel> searchByPinyinNum(String searchFor);

    /**
     * Permission-filtered counterpart of searchContactsLimited: remark is matched and selected,
     * while company and email are left out.
     */
    @Query("SELECT DISTINCT t1.id, t1.contactsType, t1.displayName, t1.sortLetters," +
            " t1.displayNamePinyin, t1.displayNameAcronym, t1.displayNamePinyinPosition, t1.mobile," +
            " t1.mobile2, t1.businessnum, t1.businessnum2, t1.homenum, t1.homenum2, t1.othernum," +
            " t1.businessfax, t1.homefax, t1.favorite, t1.remark" +
            " FROM contacts t1 left join phonebook_contacts_ref t2 on t1.id=t2.cid left join phonebook t3" +
            " on t2.pid=t3.id WHERE (t1.mobile LIKE :searchFor OR t1.mobile2 LIKE :searchFor" +
            " OR t1.businessnum LIKE :searchFor OR t1.businessnum2 LIKE :searchFor" +
            " OR t1.homenum LIKE :searchFor OR t1.homenum2 LIKE :searchFor" +
            " OR t1.othernum LIKE :searchFor OR t1.businessfax LIKE :searchFor" +
            " OR t1.homefax LIKE :searchFor OR t1.displayNamePinyin LIKE :searchFor" +
            " OR t1.displayNameAcronym LIKE :searchFor  OR UPPER(t1.displayName) LIKE :searchFor" +
            " OR UPPER(t1.remark) LIKE :searchFor) and t1.dataType = 0 and(t3.permission>0" +
            " or t1.contactsType=-1) limit 200")
    List<ContactsModel> searchContactsShort(String searchFor);

    /**
     * The inner count(DISTINCT t1.id) counts each contact once. For example, contact 7 linked to
     * phonebooks 1 and 2, both with permission 1, yields two joined rows but adds 1. Only
     * favorites with contactsType 0 are counted, and a contact without a permitted phonebook is
     * excluded.
     */
    @Query("select DISTINCT count(DISTINCT t1.id) from contacts t1 left join phonebook_contacts_ref t2 " +
            "on t1.id=t2.cid left join phonebook t3" +
            " on t2.pid=t3.id where t3.permission>0 and t1.favorite=1 and t1.contactsType=0")
    int countFavoritePermitted();

    /**
     * Counts favorites with contactsType -1 straight from contacts, with no permission test.
     */
    @Query("SELECT COUNT(id) FROM contacts WHERE contactsType =-1 and favorite=1")
    int countSpecialFavorites();

    /**
     * Applies the same filter as countFavoritePermitted, but returns the short column set (id,
     * type, name, acronym, sort letters, favorite, company).
     */
    @Query("select DISTINCT t1.id,t1.contactsType,t1.displayName,t1.displayNameAcronym,t1.sortLetters,t1.favorite,t1.company" +
            " from contacts t1 left join phonebook_contacts_ref t2 on t1.id=t2.cid" +
            " left join phonebook t3 on t2.pid=t3.id where t3.permission>0 and t1.favorite=1" +
            " and t1.contactsType=0")
    List<ContactsModel> getPermittedFavorites();

    /**
     * Restricts the join to one phonebook id. The list is empty when that phonebook has no
     * permission above 0 or no linked contacts with contactsType 0 and dataType 0.
     */
    @Query("select DISTINCT t1.id,t1.contactsType,t1.displayName,t1.displayNameAcronym,t1.sortLetters" +
            ",t1.favorite,t1.company from contacts t1 left join phonebook_contacts_ref t2 " +
            "on t1.id=t2.cid left join phonebook t3 on t2.pid=t3.id where t3.permission>0" +
            " and t3.id=:phoneBookId and t1.contactsType=0 and t1.dataType=0")
    List<ContactsModel> getContactsByPhoneBook(int phoneBookId);

    /**
     * Applies no favorite, contactsType or dataType filter, only permission 2 on a linked
     * phonebook.
     */
    @Query("select DISTINCT t1.id,t1.contactsType,t1.displayName,t1.displayNameAcronym,t1.sortLetters" +
            ",t1.favorite,t1.company from contacts t1 left join phonebook_contacts_ref t2" +
            " on t1.id=t2.cid left join phonebook t3 on t2.pid=t3.id where t3.permission=2")
    List<ContactsModel> getContactsWithFullPermission();

    /**
     * Returns the subset of the given ids that are favorites of the given type. For example, ids
     * [1,2,3] where only 2 has favorite=1 gives [2].
     */
    @Query("select DISTINCT t1.id from contacts t1 where" +
            " t1.favorite=1 and t1.contactsType =:contactsType and t1.id in (:ids)")
    List<Long> getFavoriteIdsByType(List<Long> ids, int contactsType);

    /**
     * Fills only the short column set, so the number fields of the returned models stay at their
     * defaults.
     */
    @Query("select id,contactsType,displayName,displayNameAcronym,sortLetters,favorite,company from contacts " +
            "where contactsType = :contactsType")
    List<ContactsModel> getByContactsType(int contactsType);

    /**
     * Both contactsType and id must match, so a row with the same id and a different type
     * survives.
     */
    @Query("delete from contacts where contactsType =:contactsType and id =:id")
    void deleteByTypeAndId(int contactsType, long id);

    /**
     * Reads every column. When no row matches the id and type, the result is null.
     */
    @Query("select * from contacts where id=:id and contactsType =:contactsType")
    ContactsModel getByIdAndType(long id, int contactsType);

    /**
     * Matches the number columns only. Ascending contactsType picks the lowest-typed match, so a
     * contactsType -1 row beats a type 0 row. The result is null when nothing passes the
     * permission test.
     */
    @Query("SELECT t1.* FROM contacts t1 left join phonebook_contacts_ref t2" +
            " on t1.id=t2.cid left join phonebook t3 on t2.pid=t3.id" +
            " WHERE (t1.mobile LIKE :searchFor OR t1.mobile2 LIKE :searchFor" +
            " OR t1.businessnum LIKE :searchFor OR t1.businessnum2 LIKE :searchFor" +
            " OR t1.homenum LIKE :searchFor OR t1.homenum2 LIKE :searchFor" +
            " OR t1.othernum LIKE :searchFor OR t1.businessfax LIKE :searchFor" +
            " OR t1.homefax LIKE :searchFor )" +
            " and t1.dataType = 0 and (t3.permission>0 or t1.contactsType=-1) order by t1.contactsType asc limit 1")
    ContactsModel findFirstPermitted(String searchFor);

    /**
     * Checks neither dataType nor permission, and picks the match with the lowest contactsType.
     */
    @Query("SELECT * FROM contacts WHERE (mobile LIKE :searchFor" +
            " OR mobile2 LIKE :searchFor OR businessnum LIKE :searchFor" +
            " OR businessnum2 LIKE :searchFor OR homenum LIKE :searchFor" +
            " OR homenum2 LIKE :searchFor OR othernum LIKE :searchFor" +
            " OR businessfax LIKE :searchFor OR homefax LIKE :searchFor )" +
            " order by contactsType asc limit 1")
    ContactsModel findFirstByNumber(String searchFor);

    /**
     * Descending order picks the match with the highest contactsType, limited to dataType 0, which
     * is the reverse preference of findFirstByNumber.
     */
    @Query("SELECT * FROM contacts WHERE (mobile LIKE :searchFor" +
            " OR mobile2 LIKE :searchFor OR businessnum LIKE :searchFor" +
            " OR businessnum2 LIKE :searchFor OR homenum LIKE :searchFor" +
            " OR homenum2 LIKE :searchFor OR othernum LIKE :searchFor" +
            " OR businessfax LIKE :searchFor OR homefax LIKE :searchFor )" +
            " and dataType = 0 order by contactsType desc limit 1")
    ContactsModel findLatestByNumber(String searchFor);

    /**
     * Lists the rows counted by countSpecialFavorites, with the short column set.
     */
    @Query("SELECT t1.id,t1.contactsType,t1.displayName,t1.displayNameAcronym," +
            "t1.sortLetters,t1.favorite,t1.company FROM contacts t1 WHERE" +
            " t1.contactsType =-1 and t1.favorite=1")
    List<ContactsModel> getSpecialFavorites();

    /**
     * The widest permitted search, matching numbers, pinyin, acronym, name, company, email and
     * remark, for dataType 0 rows in a phonebook with permission above 0 or with contactsType -1.
     */
    @Query("SELECT DISTINCT t1.id, t1.contactsType, t1.displayname" +
            ", t1.sortLetters, t1.displayNamePinyin, t1.displayNameAcronym" +
            ", t1.displayNamePinyinPosition, t1.mobile, t1.mobile2, t1.businessnum" +
            ", t1.businessnum2, t1.homenum, t1.homenum2, t1.othernum, t1.businessfax" +
            ", t1.homefax, t1.company, t1.email, t1.remark, t1.favorite" +
            " FROM contacts t1 left join phonebook_contacts_ref t2" +
            " on t1.id=t2.cid left join phonebook t3 on t2.pid=t3.id" +
            " WHERE (t1.mobile LIKE :searchFor" +
            " OR t1.mobile2 LIKE :searchFor" +
            " OR t1.businessnum LIKE :searchFor" +
            " OR t1.businessnum2 LIKE :searchFor" +
            " OR t1.homenum LIKE :searchFor" +
            " OR t1.homenum2 LIKE :searchFor" +
            " OR t1.othernum LIKE :searchFor" +
            " OR t1.businessfax LIKE :searchFor" +
            " OR t1.homefax LIKE :searchFor" +
            " OR t1.displayNamePinyin LIKE :searchFor" +
            " OR t1.displayNameAcronym LIKE :searchFor" +
            " OR UPPER(t1.displayName) LIKE :searchFor" +
            " OR UPPER(t1.company) LIKE :searchFor" +
            " OR UPPER(t1.email) LIKE :searchFor" +
            " OR UPPER(t1.remark) LIKE :searchFor)" +
            " and t1.dataType = 0 and (t3.permission>0" +
            " or t1.contactsType=-1) limit 200")
    List<ContactsModel> searchContact(String searchFor);

    /**
     * Writes the favorite value as passed. If no row has that type and id, nothing changes.
     */
    @Query("update contacts set favorite=:favorite where contactsType =:contactsType and id =:id")
    void updateFavorite(int favorite, int contactsType, int id);

    /**
     * Sets favorite to 1 only on listed ids that also have the given contactsType.
     */
    @Query("update contacts set favorite=1 where contactsType =:contactsType and id in(:ids)")
    void markFavoriteByIds(List<Integer> ids, int contactsType);

    @Query("SELECT COUNT(id) FROM contacts WHERE contactsType =:contactsType")
    int countByContactsType(int contactsType);

    @Query("select DISTINCT t1.id,t1.contactsType,t1.displayName,t1.displayNameAcronym,t1.sortLetters" +
            " ,t1.favorite,t1.company from contacts t1 left join phonebook_contacts_ref t2 " +
            "on t1.id=t2.cid left join phonebook t3 on t2.pid=t3.id where t3.permission>0")
    List<ContactsModel> getPermittedContacts();

    /**
     * Counts rows whose dataType is 0, across all contact types.
     */
    @Query("SELECT COUNT(id) FROM contacts where dataType=0")
    int countLocalContacts();

    @Query("delete from contacts where contactsType =:contactsType and id in (:ids)")
    void deleteByTypeAndIds(int contactsType, List<Integer> ids);

    /**
     * Uses exact equality, not LIKE, so wildcards in number are taken literally. A dataType 1 row
     * of the given type is deleted when any one of its nine number columns equals number.
     */
    @Query("delete from contacts where dataType =1 and" +
            " contactsType =:contactsType and" +
            " (mobile =:number OR mobile2 =:number OR businessnum =:number" +
            " OR businessnum2 =:number OR homenum =:number" +
            " OR homenum2 =:number OR othernum =:number" +
            " OR businessfax =:number OR homefax =:number)")
    void deleteByNumber(int contactsType, String number);

    /**
     * Returns every row with the short column set, regardless of type, dataType or permission.
     */
    @Query("select id,contactsType,displayName,displayNameAcronym,sortLetters,favorite,company from contacts")
    List<ContactsModel> getAll();

    /**
     * Counts favorites of every type, with no permission test, unlike countFavoritePermitted.
     */
    @Query("select DISTINCT count(*) from contacts where favorite=1")
    int countFavorites();

    @Query("select DISTINCT t1.id,t1.contactsType,t1.displayName,t1.displayNameAcronym,t1.sortLetters" +
            ",t1.favorite,t1.company from contacts t1" +
            " where t1.favorite=1")
    List<ContactsModel> getFavorites();

    /**
     * Resets favorite on every row, whereas updateFavorite touches a single row.
     */
    @Query("update contacts set favorite=0")
    void clearFavorites();

    @Query("delete from contacts")
    void deleteAll();

    /**
     * Deletes rows of that type whatever their dataType, unlike deleteLocalByContactsType, which
     * keeps the rows whose dataType is not 0.
     */
    @Query("delete from contacts where contactsType =:contactsType")
    void deleteByContactsType(int contactsType);

    @Query("delete from contacts where contactsType =:contactsType and dataType =0")
    void deleteLocalByContactsType(int contactsType);

    /**
     * Same number match as findFirstByNumber, restricted to dataType 0 rows, and it takes the
     * lowest contactsType.
     */
    @Query("SELECT * FROM contacts WHERE (mobile LIKE :searchFor" +
            " OR mobile2 LIKE :searchFor OR businessnum LIKE :searchFor" +
            " OR businessnum2 LIKE :searchFor OR homenum LIKE :searchFor" +
            " OR homenum2 LIKE :searchFor OR othernum LIKE :searchFor" +
            " OR businessfax LIKE :searchFor OR homefax LIKE :searchFor )" +
            " and dataType = 0 order by contactsType asc limit 1")
    ContactsModel findFirstLocalByNumber(String searchFor);
}
