/*
 * Exercises the per-account app database and the accounts database through DbManager and the DAO
 * classes, under Robolectric. setUp writes a login state, serial code and account number to
 * MmkvStore before asking DbManager for the app database, and the first test expects a database
 * file whose name starts with those two values. tearDown releases both databases after each test.
 * Each test inserts rows, runs DAO queries and updates and checks the results. The last test
 * writes an old schema by hand, so that opening the database goes through the upgrade.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jaltalin.linkus.libs.utils.MmkvStore;
import com.jaltalin.linkus.model.AccountModel;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.LinkedIdModel;
import com.jaltalin.linkus.model.RouteModel;
import com.jaltalin.linkus.utils.wcdb.AccountsDatabase;
import com.jaltalin.linkus.utils.wcdb.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.dao.ContactsDao;
import app.dao.ExtensionDao;
import app.dao.LinkedIdDao;
import app.dao.RouteDao;

/** The app's databases as DbManager opens them for a logged-in account, used through the app's DAO classes. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private AppDatabase db;

    @Before
    public void setUp() {
        // These entries go in before getAppDatabase is called, so the database that opens belongs
        // to this serial code and account number.
        MmkvStore.initialize(context);
        MmkvStore.putInt2("login_status", 2);
        MmkvStore.putString2("sncode", "SN1");
        MmkvStore.putString2("accountNo", "1001");
        db = DbManager.getInstance().getAppDatabase();
    }

    @After
    public void tearDown() {
        // Both are released after every test, including the accounts database, which only one test
        // opens.
        DbManager.getInstance().releaseAppDatabase();
        DbManager.getInstance().releaseAccountsDatabase();
    }

    /**
     * Builds a visible extension whose mobile is 555 followed by the extension, so extension 1002
     * gets 5551002, the number getByExtOrMobile looks up below.
     */
    private static ExtensionModel extension(int extId, String ext, String name, String letters) {
        ExtensionModel model = new ExtensionModel(ext, "555" + ext);
        model.setExtId(extId);
        model.setName(name);
        model.setSortLetters(letters);
        model.setVisibility(1);
        return model;
    }

    @Test
    public void databasesOpenAndKeepData() {
        db.extensionDao().insert(extension(7, "1001", "Alice", "A"));
        // Releasing and reopening shows that the row was written to the file, not only held by the
        // open handle.
        DbManager.getInstance().releaseAppDatabase();
        db = DbManager.getInstance().getAppDatabase();
        assertEquals("Alice", db.extensionDao().getByExt("1001").getName());
        // The file name is made from the serial code SN1 and account 1001 that setUp stored.
        assertTrue(context.getDatabasePath("SN1-1001-linkus").exists());

        AccountsDatabase accounts = DbManager.getInstance().getAccountsDatabase();
        AccountModel account = new AccountModel("SN1", "1001", "127.0.0.1", "5060", "", "", "alice", "");
        account.setPassword("secret");
        accounts.accountDao().insert(account);
        // The account is read back by extension and serial code, and its password is the one set
        // before the insert.
        assertEquals("secret", accounts.accountDao().getByExtensionAndSn("1001", "SN1").getPassword());
    }

    @Test
    public void extensionsFoundByNumberOrNameSortedAndUpdated() {
        ExtensionDao dao = db.extensionDao();
        // The rows are inserted out of order, and one name is lower case, so both the sort and the
        // case handling of the search are tested.
        dao.insertAll(Arrays.asList(extension(3, "1003", "Carol", "C"), extension(1, "1001", "alice", "A"),
                extension(2, "1002", "Bob", "B")));

        // The query orders by the sort letters A, B and C, so the extensions come back as 1001,
        // 1002, 1003 even though 1003 went in first.
        List<ExtensionModel> sorted = dao.getVisibleSortedByLetters();
        assertEquals(Arrays.asList("1001", "1002", "1003"), Arrays.asList(sorted.get(0).getExtension(),
                sorted.get(1).getExtension(), sorted.get(2).getExtension()));
        assertEquals("1002", dao.getByExtOrMobile("5551002").getExtension());
        // The pattern is upper case and the stored name is lower case, so this relies on SQLite
        // LIKE ignoring case for ASCII; the caller supplies the % wildcards.
        assertEquals("alice", dao.searchByKeyword("%ALI%").get(0).getName());
        assertEquals(1, dao.searchVisible("%1003%").size());

        // Marks the row with extId 2 as a favourite; it is the only favourite, so it comes back
        // first.
        dao.updateFavoriteById(2, true);
        assertEquals("1002", dao.getFavorites().get(0).getExtension());
        ExtensionModel bob = dao.getByExtId(2);
        bob.setName("Robert");
        dao.update(bob);
        assertEquals("Robert", dao.getByExt("1002").getName());

        // Deleting ids 1 and 3 out of three rows leaves one.
        dao.deleteByExtIds(Arrays.asList(1, 3));
        assertEquals(1, dao.countAll());
    }

    @Test
    public void contactFoundByNumberOrNameUpdatedAndDeleted() {
        ContactsDao dao = db.contactsDao();
        ContactsModel contact = new ContactsModel();
        contact.setId(11);
        contact.setContactsType(-1);
        contact.setDisplayName("Dora Diaz");
        contact.setMobile("0123456");
        contact.setDataType(0);
        dao.insert(contact);

        // The contact is found by its mobile number.
        assertEquals("Dora Diaz", dao.findFirstByNumber("0123456").getDisplayName());
        ContactsModel found = dao.searchContact("%DORA%").get(0);
        assertEquals("Dora Diaz|0123456", found.getDisplayName() + "|" + found.getMobile());
        assertEquals("0123456", dao.searchContactsShort("%012%").get(0).getMobile());
        assertEquals(1, dao.getByContactsType(-1).size());

        // After the mobile changes, a lookup by the old number finds nothing, but the row can
        // still be read by its id and type.
        contact.setMobile("0999");
        dao.update(contact);
        assertNull(dao.findFirstByNumber("0123456"));
        assertNotNull(dao.getByIdAndType(11, -1));

        dao.delete(contact);
        // Once the only contact of type -1 is deleted, the count for that type is 0.
        assertEquals(0, dao.countByContactsType(-1));
    }

    @Test
    public void callRecordsKeptInLinkedIdOrder() {
        LinkedIdDao dao = db.linkedIdDao();
        // b-2 is inserted first, so getting a-1 first shows that the order comes from the linked
        // id, not from the order of insertion.
        for (String linkedId : new String[]{"b-2", "a-1"}) {
            LinkedIdModel record = new LinkedIdModel();
            record.setLinkedId(linkedId);
            record.setStartTimestamp(100L);
            record.setId(dao.insert(record));
        }
        assertEquals("a-1", dao.getAllOrderedByLinkedId().get(0).getLinkedId());

        // The update matches on linked id and start time, and the read with the same pair then
        // shows state 1.
        dao.updateState("b-2", 100L, 1);
        LinkedIdModel record = dao.getByLinkedIdAndStartTimestamp("b-2", 100L);
        assertEquals(1, record.getState());

        dao.delete(record);
        // After the delete, a lookup by the linked id alone finds nothing.
        assertNull(dao.getByLinkedId("b-2"));
    }

    @Test
    public void routesByOriginAndName() {
        RouteDao dao = db.routeDao();
        // Two routes share the name Out and differ only in custom, 0 against 1, so the count
        // queries below can be told apart.
        RouteModel server = new RouteModel();
        server.setName("Out");
        server.setPrefix("9");
        server.setCustom("0");
        RouteModel mine = new RouteModel();
        mine.setName("Out");
        mine.setPrefix("8");
        mine.setCustom("1");
        server.setId(dao.insert(server));
        dao.insert(mine);

        // Counting name Out with custom 1 finds one route, and counting name Out with any other
        // custom finds the other one.
        assertEquals(1, dao.countByCustom("1", "Out"));
        assertEquals(1, dao.countExcludingCustom("1", "Out"));
        assertEquals("Out", dao.queryByPrefix("9").getName());
        // Deleting the custom 0 routes leaves only the route with prefix 8.
        dao.deleteByCustom("0");
        assertTrue(dao.queryAll().size() == 1 && "8".equals(dao.queryAll().get(0).getPrefix()));
    }

    @Test
    public void aVersionOneDatabaseMigratesAndKeepsItsContacts() {
        // The database is released first, so the file can be written directly before DbManager
        // opens it again.
        DbManager.getInstance().releaseAppDatabase();
        File file = context.getDatabasePath("SN1-1001-linkus");
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The tables are created as they stood at version 1, and one contact row is inserted with
        // contactsType 0.
        for (String sql : new String[]{
                "CREATE TABLE conference (_id INTEGER PRIMARY KEY AUTOINCREMENT, conference_id TEXT, name TEXT, admin TEXT, update_time TEXT, in_meeting INTEGER NOT NULL, member TEXT, original_member TEXT)",
                "CREATE TABLE extension (id INTEGER PRIMARY KEY AUTOINCREMENT, ext TEXT)",
                "CREATE TABLE route (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, prefix TEXT, custom TEXT)",
                "CREATE TABLE contacts_version (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, companyPermission TEXT, companyMaxId INTEGER NOT NULL, delCompanyMaxId INTEGER NOT NULL, delCompanyMinId INTEGER NOT NULL, companyUpdateTime INTEGER NOT NULL, personalMaxId INTEGER NOT NULL, delPersonalMaxId INTEGER NOT NULL, delPersonalMinId INTEGER NOT NULL, personalUpdateTime INTEGER NOT NULL)",
                "CREATE TABLE linkedid (_id INTEGER PRIMARY KEY AUTOINCREMENT, linked_id TEXT, state INTEGER NOT NULL, noticationStatus INTEGER NOT NULL, startTimestamp INTEGER)",
                "CREATE TABLE login_result (id INTEGER PRIMARY KEY AUTOINCREMENT, os TEXT, sn TEXT, version TEXT, srveaskey TEXT, recordcode TEXT, sipport TEXT, sippasswd TEXT, sipAddress TEXT, sipmappingport TEXT, timezone TEXT, registername TEXT, userName TEXT, transport TEXT, strp TEXT, firebase TEXT, supportpresence TEXT, showPrivacyPolicy TEXT, imId TEXT, imToken TEXT, imAppkey TEXT, imType TEXT, imStatus TEXT, imRevokeTime TEXT, imFileSize TEXT, lcsLogin TEXT, registerIp TEXT, registerPort TEXT, pcLogin TEXT, strongPwd TEXT, realIpAddr TEXT, apiversion TEXT, supportVersion INTEGER NOT NULL)",
                "CREATE TABLE presence (_id INTEGER PRIMARY KEY AUTOINCREMENT, ext_id TEXT, current_id TEXT, presence_id TEXT, state_info TEXT, alwaysforward TEXT, atransferto TEXT, atransfernum TEXT, atransferext TEXT, atransferprefix TEXT, atransferqueue TEXT, atransferringgroup TEXT, atransferivr TEXT, noanswerforward TEXT, ntransferto TEXT, ntransfernum TEXT, ntransferext TEXT, ntransferprefix TEXT, ntransferqueue TEXT, ntransferringgroup TEXT, ntransferivr TEXT, busyforward TEXT, btransferto TEXT, btransfernum TEXT, btransferext TEXT, btransferprefix TEXT, btransferqueue TEXT, btransferringgroup TEXT, btransferivr TEXT, dnd TEXT, ringing_priority1 TEXT, ringing_priority2 TEXT, extension TEXT)",
                "CREATE TABLE contacts (id INTEGER NOT NULL, contactsType INTEGER NOT NULL, firstname TEXT, lastname TEXT, sortLetters TEXT, displayName TEXT, displayNamePinyin TEXT, displayNamePinyinNum TEXT, displayNameAcronym TEXT, displayNameAcronymNum TEXT, displayNamePinyinPosition TEXT, company TEXT, mobile TEXT, mobile2 TEXT, businessnum TEXT, businessnum2 TEXT, homenum TEXT, homenum2 TEXT, othernum TEXT, businessfax TEXT, homefax TEXT, country TEXT, city TEXT, zipcode TEXT, state TEXT, email TEXT, street TEXT, PRIMARY KEY(id, contactsType))",
                "CREATE TABLE clientversion (id INTEGER PRIMARY KEY AUTOINCREMENT, clientVersion INTEGER NOT NULL)",
                "CREATE TABLE contacts_num_fts (number TEXT)",
                "CREATE TABLE settingconf (id INTEGER PRIMARY KEY AUTOINCREMENT)",
                "INSERT INTO contacts (id, contactsType, displayName) VALUES (5, 0, 'Erin')"}) {
            v1.execSQL(sql);
        }
        // Setting version 1 makes the next open run the upgrade from version 1.
        v1.setVersion(1);
        v1.close();

        db = DbManager.getInstance().getAppDatabase();
        // The row written with type 0 is found with type 1, so the upgrade keeps the row and its
        // name while changing the type it is stored under.
        assertEquals("Erin", db.contactsDao().getByIdAndType(5, 1).getDisplayName());
    }
}
