/*
 * Stores PSeriesPresenceModel objects in the SQLite table `pseriespresence` through Room, with 57
 * columns that each map to the model getter and setter of the same snake_case name. The
 * constructor builds an insert adapter, a delete adapter, an update adapter and a shared
 * delete-all statement, all against the one RoomDatabase it receives, and then passes the database
 * and the three adapters to BaseDaoSupport. The write methods insertAll, update and deleteAll each
 * wrap their SQL in beginTransaction/endTransaction, so a throwing statement is rolled back. The
 * read methods getAll and getByStatus open a cursor, copy each column into a new model and close
 * the cursor before returning. Four places must change together whenever a column is added,
 * removed or reordered: the column order in the SQL strings, the bind indexes, the update's WHERE
 * index and the cursor lookups.
 */
package app.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jaltalin.linkus.model.PSeriesPresenceModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Silences unchecked and deprecation compiler warnings across the whole class, including the
 * anonymous adapter and statement subclasses created in the constructor; the annotation has no
 * effect at run time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PSeriesPresenceDaoImpl extends BaseDaoSupport<PSeriesPresenceModel> implements PSeriesPresenceDao {
    // Database handle used by every method in this class. The write methods open and close
    // transactions on it, the read methods run their cursors through it, and each public method
    // first calls assertNotSuspendingTransaction on it before doing any blocking work.
    private final RoomDatabase __db;

    // Writes whole models with INSERT OR REPLACE. insertAll uses it, and it is also handed to
    // BaseDaoSupport through init, so it must be assigned before that call at the end of the
    // constructor.
    private final EntityInsertionAdapter<PSeriesPresenceModel> __insertionAdapterOfPSeriesPresenceModel;

    // Removes the row whose id column equals the model's id. This class passes it to
    // BaseDaoSupport through init instead of calling it from one of its own methods.
    private final EntityDeletionOrUpdateAdapter<PSeriesPresenceModel> __deletionAdapterOfPSeriesPresenceModel;

    // Rewrites all 57 columns of the row matched by the model's id. The update method calls it,
    // and init also passes it to BaseDaoSupport.
    private final EntityDeletionOrUpdateAdapter<PSeriesPresenceModel> __updateAdapterOfPSeriesPresenceModel;

    // Compiled statement for emptying the table, reused across deleteAll calls. Every acquire must
    // be paired with a release so that the cached instance becomes free for the next caller.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Builds every adapter and the shared statement against the database passed in, in the order
    // the fields are declared, and calls init only after all four exist. The @NonNull annotation
    // states that a database must be supplied; nothing here substitutes a default.
    public PSeriesPresenceDaoImpl(@NonNull RoomDatabase db) {
        this.__db = db;
        // Anonymous insertion adapter. createQuery supplies the SQL text, and bind fills its 57
        // placeholders from one model each time an entity is inserted.
        this.__insertionAdapterOfPSeriesPresenceModel = new EntityInsertionAdapter<PSeriesPresenceModel>(db) {
            // Returns the SQL text that the adapter prepares. If the column list here changes
            // without a matching change to bind below, every later value shifts into the wrong
            // column without any error.
            @Override
            @NonNull
            protected String createQuery() {
                // OR REPLACE means that an insert colliding with an existing row on a uniqueness
                // constraint deletes that row and stores the new one, instead of making the insert
                // fail. The order of the column list fixes the placeholder numbers that bind uses:
                // id is 1, status is 2, information is 4, and so on up to enb_accept_call_from_rg
                // at 57.
                return "INSERT OR REPLACE INTO `pseriespresence` (`id`,`status`,`status_text`,`information`,`enb_in_always_forward`,`in_always_forward_dest`,`in_always_forward_prefix`,`in_always_forward_text`,`in_always_forward_value`,`in_always_forward_num`,`enb_in_no_answer_forward`,`in_no_answer_forward_dest`,`in_no_answer_forward_prefix`,`in_no_answer_forward_text`,`in_no_answer_forward_value`,`in_no_answer_forward_num`,`enb_in_busy_forward`,`in_busy_forward_dest`,`in_busy_forward_prefix`,`in_busy_forward_text`,`in_busy_forward_value`,`in_busy_forward_num`,`enb_ex_always_forward`,`ex_always_forward_dest`,`ex_always_forward_prefix`,`ex_always_forward_text`,`ex_always_forward_value`,`ex_always_forward_num`,`enb_ex_no_answer_forward`,`ex_no_answer_forward_dest`,`ex_no_answer_forward_prefix`,`ex_no_answer_forward_text`,`ex_no_answer_forward_value`,`ex_no_answer_forward_num`,`enb_ex_busy_forward`,`ex_busy_forward_dest`,`ex_busy_forward_prefix`,`ex_busy_forward_text`,`ex_busy_forward_value`,`ex_busy_forward_num`,`enb_ring1_endpoints`,`enb_ring1_mobile_client`,`enb_ring1_desktop_client`,`enb_ring1_web_client`,`enb_ring2_endpoints`,`enb_ring2_mobile_client`,`enb_ring2_desktop_client`,`enb_ring2_web_client`,`enb_ring_mobile`,`mobile_prefix`,`mobile_number`,`dynamic_agent_action`,`ring_timeout`,`vm_greeting`,`client_push_notify`,`pause_reason_code`,`enb_accept_call_from_rg`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Copies one model into the insert statement. The id getter and every String getter
            // are checked for null, and a null value is bound as SQL NULL. The enb_ values,
            // ring_timeout and client_push_notify are passed straight to bindLong with no null
            // check, and the read side returns them with getInt. Placeholder k here must name the
            // k-th column of the INSERT list.
            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, PSeriesPresenceModel value) {
                // The id is handled as a nullable object. Null is bound as SQL NULL, and any other
                // value is unboxed into bindLong at placeholder 1.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                // status, status_text and information take placeholders 2 to 4, and each one gets
                // the same check: bindNull for null, bindString otherwise.
                if (value.getStatus() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStatus());
                }
                if (value.getStatus_text() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getStatus_text());
                }
                if (value.getInformation() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getInformation());
                }
                // Placeholder 5 opens the first of six blocks that share one shape. Each block
                // holds an enb_ value bound without a null check, followed by five null-checked
                // strings in the order dest, prefix, text, value, num. Block k, counting from 0,
                // puts its flag at 5 + 6k and its strings at 6 + 6k to 10 + 6k. For k = 0 that
                // gives 5 and 6 to 10, which is the in_always_forward block here.
                stmt.bindLong(5, value.getEnb_in_always_forward());
                // in_always_forward_dest at 6 is the first string of the block. prefix, text,
                // value and num follow at 7, 8, 9 and 10.
                if (value.getIn_always_forward_dest() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getIn_always_forward_dest());
                }
                if (value.getIn_always_forward_prefix() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getIn_always_forward_prefix());
                }
                if (value.getIn_always_forward_text() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getIn_always_forward_text());
                }
                if (value.getIn_always_forward_value() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getIn_always_forward_value());
                }
                // in_always_forward_num at 10 closes the first block. The next flag sits at 11 = 5
                // + 6 × 1.
                if (value.getIn_always_forward_num() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getIn_always_forward_num());
                }
                // Second block, k = 1: enb_in_no_answer_forward at 11, and its five strings at 12
                // to 16.
                stmt.bindLong(11, value.getEnb_in_no_answer_forward());
                if (value.getIn_no_answer_forward_dest() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getIn_no_answer_forward_dest());
                }
                if (value.getIn_no_answer_forward_prefix() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getIn_no_answer_forward_prefix());
                }
                if (value.getIn_no_answer_forward_text() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getIn_no_answer_forward_text());
                }
                if (value.getIn_no_answer_forward_value() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getIn_no_answer_forward_value());
                }
                if (value.getIn_no_answer_forward_num() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getIn_no_answer_forward_num());
                }
                // Third block, k = 2: the flag at 17 and strings 18 to 22. This is the last of the
                // in_ blocks; the ex_ blocks start at 23.
                stmt.bindLong(17, value.getEnb_in_busy_forward());
                if (value.getIn_busy_forward_dest() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getIn_busy_forward_dest());
                }
                if (value.getIn_busy_forward_prefix() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getIn_busy_forward_prefix());
                }
                if (value.getIn_busy_forward_text() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getIn_busy_forward_text());
                }
                if (value.getIn_busy_forward_value() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getIn_busy_forward_value());
                }
                if (value.getIn_busy_forward_num() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getIn_busy_forward_num());
                }
                // Fourth block, k = 3: enb_ex_always_forward at 23 = 5 + 6 × 3, and its strings at
                // 24 to 28.
                stmt.bindLong(23, value.getEnb_ex_always_forward());
                if (value.getEx_always_forward_dest() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getEx_always_forward_dest());
                }
                if (value.getEx_always_forward_prefix() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getEx_always_forward_prefix());
                }
                if (value.getEx_always_forward_text() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getEx_always_forward_text());
                }
                if (value.getEx_always_forward_value() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getEx_always_forward_value());
                }
                if (value.getEx_always_forward_num() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getEx_always_forward_num());
                }
                // Fifth block, k = 4: the flag at 29 and strings 30 to 34.
                stmt.bindLong(29, value.getEnb_ex_no_answer_forward());
                if (value.getEx_no_answer_forward_dest() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getEx_no_answer_forward_dest());
                }
                if (value.getEx_no_answer_forward_prefix() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getEx_no_answer_forward_prefix());
                }
                if (value.getEx_no_answer_forward_text() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getEx_no_answer_forward_text());
                }
                if (value.getEx_no_answer_forward_value() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.getEx_no_answer_forward_value());
                }
                if (value.getEx_no_answer_forward_num() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.getEx_no_answer_forward_num());
                }
                // Sixth and last block, k = 5: the flag at 35 and strings 36 to 40. The six
                // forward blocks together fill placeholders 5 through 40.
                stmt.bindLong(35, value.getEnb_ex_busy_forward());
                if (value.getEx_busy_forward_dest() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.getEx_busy_forward_dest());
                }
                if (value.getEx_busy_forward_prefix() == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, value.getEx_busy_forward_prefix());
                }
                if (value.getEx_busy_forward_text() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, value.getEx_busy_forward_text());
                }
                if (value.getEx_busy_forward_value() == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, value.getEx_busy_forward_value());
                }
                if (value.getEx_busy_forward_num() == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindString(40, value.getEx_busy_forward_num());
                }
                // Nine flag values take placeholders 41 to 49 with no null checks. First come four
                // ring1 values in the order endpoints, mobile client, desktop client, web client,
                // then the same four for ring2.
                stmt.bindLong(41, value.getEnb_ring1_endpoints());
                stmt.bindLong(42, value.getEnb_ring1_mobile_client());
                stmt.bindLong(43, value.getEnb_ring1_desktop_client());
                stmt.bindLong(44, value.getEnb_ring1_web_client());
                stmt.bindLong(45, value.getEnb_ring2_endpoints());
                stmt.bindLong(46, value.getEnb_ring2_mobile_client());
                stmt.bindLong(47, value.getEnb_ring2_desktop_client());
                stmt.bindLong(48, value.getEnb_ring2_web_client());
                // enb_ring_mobile at 49 is the last of the unchecked flag run.
                stmt.bindLong(49, value.getEnb_ring_mobile());
                // From 50 onward, null-checked strings and unchecked values alternate.
                // mobile_prefix at 50, mobile_number at 51 and dynamic_agent_action at 52 use the
                // bindNull-or-bindString pattern.
                if (value.getMobile_prefix() == null) {
                    stmt.bindNull(50);
                } else {
                    stmt.bindString(50, value.getMobile_prefix());
                }
                if (value.getMobile_number() == null) {
                    stmt.bindNull(51);
                } else {
                    stmt.bindString(51, value.getMobile_number());
                }
                if (value.getDynamic_agent_action() == null) {
                    stmt.bindNull(52);
                } else {
                    stmt.bindString(52, value.getDynamic_agent_action());
                }
                // ring_timeout at 53 is bound as a number with no null check. getAll and
                // getByStatus read it back with getInt.
                stmt.bindLong(53, value.getRing_timeout());
                if (value.getVm_greeting() == null) {
                    stmt.bindNull(54);
                } else {
                    stmt.bindString(54, value.getVm_greeting());
                }
                // client_push_notify at 55 sits between vm_greeting at 54 and pause_reason_code at
                // 56, which are both null-checked strings.
                stmt.bindLong(55, value.getClient_push_notify());
                if (value.getPause_reason_code() == null) {
                    stmt.bindNull(56);
                } else {
                    stmt.bindString(56, value.getPause_reason_code());
                }
                // Placeholder 57, the last one, must match the number of question marks in
                // createQuery. If that count changes, the update adapter's WHERE placeholder, now
                // 58, has to move with it.
                stmt.bindLong(57, value.getEnb_accept_call_from_rg());
            }
        };
        // Delete adapter. Its SQL has a single placeholder, so the only part of the passed model
        // it uses is the id.
        this.__deletionAdapterOfPSeriesPresenceModel = new EntityDeletionOrUpdateAdapter<PSeriesPresenceModel>(db) {
            // The SQL text for a delete needs no column other than id.
            @Override
            @NonNull
            protected String createQuery() {
                // Matches on the id column alone. A model whose other fields differ from the
                // stored row still deletes that row.
                return "DELETE FROM `pseriespresence` WHERE `id` = ?";
            }

            // Binds only placeholder 1. A null id produces `id = NULL`, which SQL never evaluates
            // as true, so such a model deletes nothing instead of raising an error.
            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, PSeriesPresenceModel value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        // Update adapter. It rewrites all 57 columns of one row and finds that row by id through a
        // 58th placeholder.
        this.__updateAdapterOfPSeriesPresenceModel = new EntityDeletionOrUpdateAdapter<PSeriesPresenceModel>(db) {
            // Supplies the UPDATE text. Its SET order has to stay aligned with the insert's column
            // order, because both bind methods use the same indexes.
            @Override
            @NonNull
            protected String createQuery() {
                // SET lists the same 57 columns in the same order as the INSERT, so bind indexes 1
                // to 57 match the insertion adapter's, and the WHERE id is placeholder 58. OR
                // REPLACE means that a SET which would break a uniqueness constraint deletes the
                // other, conflicting row instead of aborting the update. id is both written and
                // matched with the same value, so the row keeps its id.
                return "UPDATE OR REPLACE `pseriespresence` SET `id` = ?,`status` = ?,`status_text` = ?,`information` = ?,`enb_in_always_forward` = ?,`in_always_forward_dest` = ?,`in_always_forward_prefix` = ?,`in_always_forward_text` = ?,`in_always_forward_value` = ?,`in_always_forward_num` = ?,`enb_in_no_answer_forward` = ?,`in_no_answer_forward_dest` = ?,`in_no_answer_forward_prefix` = ?,`in_no_answer_forward_text` = ?,`in_no_answer_forward_value` = ?,`in_no_answer_forward_num` = ?,`enb_in_busy_forward` = ?,`in_busy_forward_dest` = ?,`in_busy_forward_prefix` = ?,`in_busy_forward_text` = ?,`in_busy_forward_value` = ?,`in_busy_forward_num` = ?,`enb_ex_always_forward` = ?,`ex_always_forward_dest` = ?,`ex_always_forward_prefix` = ?,`ex_always_forward_text` = ?,`ex_always_forward_value` = ?,`ex_always_forward_num` = ?,`enb_ex_no_answer_forward` = ?,`ex_no_answer_forward_dest` = ?,`ex_no_answer_forward_prefix` = ?,`ex_no_answer_forward_text` = ?,`ex_no_answer_forward_value` = ?,`ex_no_answer_forward_num` = ?,`enb_ex_busy_forward` = ?,`ex_busy_forward_dest` = ?,`ex_busy_forward_prefix` = ?,`ex_busy_forward_text` = ?,`ex_busy_forward_value` = ?,`ex_busy_forward_num` = ?,`enb_ring1_endpoints` = ?,`enb_ring1_mobile_client` = ?,`enb_ring1_desktop_client` = ?,`enb_ring1_web_client` = ?,`enb_ring2_endpoints` = ?,`enb_ring2_mobile_client` = ?,`enb_ring2_desktop_client` = ?,`enb_ring2_web_client` = ?,`enb_ring_mobile` = ?,`mobile_prefix` = ?,`mobile_number` = ?,`dynamic_agent_action` = ?,`ring_timeout` = ?,`vm_greeting` = ?,`client_push_notify` = ?,`pause_reason_code` = ?,`enb_accept_call_from_rg` = ? WHERE `id` = ?";
            }

            // Binds the same values as the insertion adapter at 1 to 57, then binds the id a
            // second time for the WHERE clause. Any edit to one bind method must be repeated in
            // the other, or updates and inserts will write different columns from the same model.
            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, PSeriesPresenceModel value) {
                // Placeholder 1 writes the id back into the row that it was matched by, so the
                // stored id does not change.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStatus());
                }
                if (value.getStatus_text() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getStatus_text());
                }
                if (value.getInformation() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getInformation());
                }
                // The flag at 5 and the six forward blocks follow the same 5 + 6k layout as the
                // insert binding, ending with strings 36 to 40.
                stmt.bindLong(5, value.getEnb_in_always_forward());
                if (value.getIn_always_forward_dest() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getIn_always_forward_dest());
                }
                if (value.getIn_always_forward_prefix() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getIn_always_forward_prefix());
                }
                if (value.getIn_always_forward_text() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getIn_always_forward_text());
                }
                if (value.getIn_always_forward_value() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getIn_always_forward_value());
                }
                if (value.getIn_always_forward_num() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getIn_always_forward_num());
                }
                stmt.bindLong(11, value.getEnb_in_no_answer_forward());
                if (value.getIn_no_answer_forward_dest() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getIn_no_answer_forward_dest());
                }
                if (value.getIn_no_answer_forward_prefix() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getIn_no_answer_forward_prefix());
                }
                if (value.getIn_no_answer_forward_text() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getIn_no_answer_forward_text());
                }
                if (value.getIn_no_answer_forward_value() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getIn_no_answer_forward_value());
                }
                if (value.getIn_no_answer_forward_num() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getIn_no_answer_forward_num());
                }
                stmt.bindLong(17, value.getEnb_in_busy_forward());
                if (value.getIn_busy_forward_dest() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getIn_busy_forward_dest());
                }
                if (value.getIn_busy_forward_prefix() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getIn_busy_forward_prefix());
                }
                if (value.getIn_busy_forward_text() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getIn_busy_forward_text());
                }
                if (value.getIn_busy_forward_value() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getIn_busy_forward_value());
                }
                if (value.getIn_busy_forward_num() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getIn_busy_forward_num());
                }
                // The ex_ blocks start here at 23, exactly as in the insert binding.
                stmt.bindLong(23, value.getEnb_ex_always_forward());
                if (value.getEx_always_forward_dest() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getEx_always_forward_dest());
                }
                if (value.getEx_always_forward_prefix() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getEx_always_forward_prefix());
                }
                if (value.getEx_always_forward_text() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getEx_always_forward_text());
                }
                if (value.getEx_always_forward_value() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getEx_always_forward_value());
                }
                if (value.getEx_always_forward_num() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getEx_always_forward_num());
                }
                stmt.bindLong(29, value.getEnb_ex_no_answer_forward());
                if (value.getEx_no_answer_forward_dest() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getEx_no_answer_forward_dest());
                }
                if (value.getEx_no_answer_forward_prefix() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getEx_no_answer_forward_prefix());
                }
                if (value.getEx_no_answer_forward_text() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getEx_no_answer_forward_text());
                }
                if (value.getEx_no_answer_forward_value() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.getEx_no_answer_forward_value());
                }
                if (value.getEx_no_answer_forward_num() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.getEx_no_answer_forward_num());
                }
                stmt.bindLong(35, value.getEnb_ex_busy_forward());
                if (value.getEx_busy_forward_dest() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.getEx_busy_forward_dest());
                }
                if (value.getEx_busy_forward_prefix() == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, value.getEx_busy_forward_prefix());
                }
                if (value.getEx_busy_forward_text() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, value.getEx_busy_forward_text());
                }
                if (value.getEx_busy_forward_value() == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, value.getEx_busy_forward_value());
                }
                if (value.getEx_busy_forward_num() == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindString(40, value.getEx_busy_forward_num());
                }
                // Ring flags at 41 to 49, in the same order as the insert binding.
                stmt.bindLong(41, value.getEnb_ring1_endpoints());
                stmt.bindLong(42, value.getEnb_ring1_mobile_client());
                stmt.bindLong(43, value.getEnb_ring1_desktop_client());
                stmt.bindLong(44, value.getEnb_ring1_web_client());
                stmt.bindLong(45, value.getEnb_ring2_endpoints());
                stmt.bindLong(46, value.getEnb_ring2_mobile_client());
                stmt.bindLong(47, value.getEnb_ring2_desktop_client());
                stmt.bindLong(48, value.getEnb_ring2_web_client());
                stmt.bindLong(49, value.getEnb_ring_mobile());
                if (value.getMobile_prefix() == null) {
                    stmt.bindNull(50);
                } else {
                    stmt.bindString(50, value.getMobile_prefix());
                }
                if (value.getMobile_number() == null) {
                    stmt.bindNull(51);
                } else {
                    stmt.bindString(51, value.getMobile_number());
                }
                if (value.getDynamic_agent_action() == null) {
                    stmt.bindNull(52);
                } else {
                    stmt.bindString(52, value.getDynamic_agent_action());
                }
                stmt.bindLong(53, value.getRing_timeout());
                if (value.getVm_greeting() == null) {
                    stmt.bindNull(54);
                } else {
                    stmt.bindString(54, value.getVm_greeting());
                }
                stmt.bindLong(55, value.getClient_push_notify());
                if (value.getPause_reason_code() == null) {
                    stmt.bindNull(56);
                } else {
                    stmt.bindString(56, value.getPause_reason_code());
                }
                // Last SET placeholder, 57.
                stmt.bindLong(57, value.getEnb_accept_call_from_rg());
                // Placeholder 58 fills WHERE `id` = ?. For example, with id 7 only the row whose
                // id is 7 is rewritten. With a null id the comparison is against NULL, no row
                // matches, and the call changes nothing.
                if (value.getId() == null) {
                    stmt.bindNull(58);
                } else {
                    stmt.bindLong(58, value.getId());
                }
            }
        };
        // Shared statement for deleteAll. acquire returns the cached compiled statement when no
        // other caller holds it.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // The query has no WHERE clause, so it removes every row in pseriespresence. On an
                // empty table it affects zero rows and succeeds.
                final String _query = "delete from pseriespresence";
                return _query;
            }
        };
        // Passes the database and the three entity adapters to BaseDaoSupport; the delete-all
        // statement is not passed. This call comes last because all three adapters must already be
        // assigned when it runs.
        init(db, __insertionAdapterOfPSeriesPresenceModel, __deletionAdapterOfPSeriesPresenceModel, __updateAdapterOfPSeriesPresenceModel);
    }

    // Inserts the whole list in one transaction and returns one row ID per model, in list order.
    // Because of INSERT OR REPLACE, a model that collides with an existing row replaces it instead
    // of aborting the batch. An empty list inserts nothing and returns an empty ID list.
    @Override
    public List<Long> insertAll(final List<PSeriesPresenceModel> agents) {
        // Room's guard against blocking DAO calls made from inside a suspending transaction. It
        // runs before beginTransaction, so a failed check leaves no transaction open.
        __db.assertNotSuspendingTransaction();
        // One transaction makes all the inserts commit together. If any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back the rows already
        // written in this call.
        __db.beginTransaction();
        try {
            // Runs the insert statement once per model in list order and collects the row ID
            // SQLite reports for each. So _result.get(i) belongs to agents.get(i).
            final List<Long> _result = __insertionAdapterOfPSeriesPresenceModel.insertAndReturnIdsList(agents);
            // Reached only when every insert succeeded. It marks the transaction to be committed
            // when endTransaction runs.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on both the success and the exception path. It commits when the transaction was
            // marked successful and rolls back otherwise.
            __db.endTransaction();
        }
    }

    // Reads every row into a new list of models. The returned list is non-null, and an empty table
    // gives an empty list. Row order is whatever SQLite produces, because the query has no ORDER
    // BY.
    @Override
    public List<PSeriesPresenceModel> getAll() {
        // select * returns every column, and the lookups below find columns by name. So the
        // physical column order of the table does not affect this method.
        final String _sql = "select * from pseriespresence";
        // Takes a query object with room for 0 bind arguments from Room's shared pool. The finally
        // block releases it back to that pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The same blocking-call guard as the write methods, checked before the cursor is opened.
        __db.assertNotSuspendingTransaction();
        // Passing false asks Room not to copy the cursor before returning it, and null means no
        // cancellation signal. The cursor stays open until the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved once, by name, before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException when a named column is missing, so a missing column
            // stops the read before any row is mapped.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfStatusText = CursorUtil.getColumnIndexOrThrow(_cursor, "status_text");
            final int _cursorIndexOfInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "information");
            final int _cursorIndexOfEnbInAlwaysForward = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_in_always_forward");
            final int _cursorIndexOfInAlwaysForwardDest = CursorUtil.getColumnIndexOrThrow(_cursor, "in_always_forward_dest");
            final int _cursorIndexOfInAlwaysForwardPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "in_always_forward_prefix");
            final int _cursorIndexOfInAlwaysForwardText = CursorUtil.getColumnIndexOrThrow(_cursor, "in_always_forward_text");
            final int _cursorIndexOfInAlwaysForwardValue = CursorUtil.getColumnIndexOrThrow(_cursor, "in_always_forward_value");
            final int _cursorIndexOfInAlwaysForwardNum = CursorUtil.getColumnIndexOrThrow(_cursor, "in_always_forward_num");
            final int _cursorIndexOfEnbInNoAnswerForward = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_in_no_answer_forward");
            final int _cursorIndexOfInNoAnswerForwardDest = CursorUtil.getColumnIndexOrThrow(_cursor, "in_no_answer_forward_dest");
            final int _cursorIndexOfInNoAnswerForwardPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "in_no_answer_forward_prefix");
            final int _cursorIndexOfInNoAnswerForwardText = CursorUtil.getColumnIndexOrThrow(_cursor, "in_no_answer_forward_text");
            final int _cursorIndexOfInNoAnswerForwardValue = CursorUtil.getColumnIndexOrThrow(_cursor, "in_no_answer_forward_value");
            final int _cursorIndexOfInNoAnswerForwardNum = CursorUtil.getColumnIndexOrThrow(_cursor, "in_no_answer_forward_num");
            final int _cursorIndexOfEnbInBusyForward = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_in_busy_forward");
            final int _cursorIndexOfInBusyForwardDest = CursorUtil.getColumnIndexOrThrow(_cursor, "in_busy_forward_dest");
            final int _cursorIndexOfInBusyForwardPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "in_busy_forward_prefix");
            final int _cursorIndexOfInBusyForwardText = CursorUtil.getColumnIndexOrThrow(_cursor, "in_busy_forward_text");
            final int _cursorIndexOfInBusyForwardValue = CursorUtil.getColumnIndexOrThrow(_cursor, "in_busy_forward_value");
            final int _cursorIndexOfInBusyForwardNum = CursorUtil.getColumnIndexOrThrow(_cursor, "in_busy_forward_num");
            final int _cursorIndexOfEnbExAlwaysForward = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ex_always_forward");
            final int _cursorIndexOfExAlwaysForwardDest = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_always_forward_dest");
            final int _cursorIndexOfExAlwaysForwardPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_always_forward_prefix");
            final int _cursorIndexOfExAlwaysForwardText = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_always_forward_text");
            final int _cursorIndexOfExAlwaysForwardValue = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_always_forward_value");
            final int _cursorIndexOfExAlwaysForwardNum = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_always_forward_num");
            final int _cursorIndexOfEnbExNoAnswerForward = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ex_no_answer_forward");
            final int _cursorIndexOfExNoAnswerForwardDest = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_no_answer_forward_dest");
            final int _cursorIndexOfExNoAnswerForwardPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_no_answer_forward_prefix");
            final int _cursorIndexOfExNoAnswerForwardText = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_no_answer_forward_text");
            final int _cursorIndexOfExNoAnswerForwardValue = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_no_answer_forward_value");
            final int _cursorIndexOfExNoAnswerForwardNum = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_no_answer_forward_num");
            final int _cursorIndexOfEnbExBusyForward = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ex_busy_forward");
            final int _cursorIndexOfExBusyForwardDest = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_busy_forward_dest");
            final int _cursorIndexOfExBusyForwardPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_busy_forward_prefix");
            final int _cursorIndexOfExBusyForwardText = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_busy_forward_text");
            final int _cursorIndexOfExBusyForwardValue = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_busy_forward_value");
            final int _cursorIndexOfExBusyForwardNum = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_busy_forward_num");
            final int _cursorIndexOfEnbRing1Endpoints = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ring1_endpoints");
            // These local names drop the _client suffix, but the columns looked up are still
            // enb_ring1_mobile_client and enb_ring1_desktop_client; the ring2 lookups below follow
            // the same pattern.
            final int _cursorIndexOfEnbRing1Mobile = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ring1_mobile_client");
            final int _cursorIndexOfEnbRing1Desktop = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ring1_desktop_client");
            final int _cursorIndexOfEnbRing1WebClient = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ring1_web_client");
            final int _cursorIndexOfEnbRing2Endpoints = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ring2_endpoints");
            final int _cursorIndexOfEnbRing2Mobile = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ring2_mobile_client");
            final int _cursorIndexOfEnbRing2Desktop = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ring2_desktop_client");
            final int _cursorIndexOfEnbRing2WebClient = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ring2_web_client");
            final int _cursorIndexOfEnbRingMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ring_mobile");
            final int _cursorIndexOfMobilePrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_prefix");
            final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_number");
            final int _cursorIndexOfDynamicAgentAction = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamic_agent_action");
            final int _cursorIndexOfRingTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "ring_timeout");
            final int _cursorIndexOfVmGreeting = CursorUtil.getColumnIndexOrThrow(_cursor, "vm_greeting");
            final int _cursorIndexOfClientPushNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "client_push_notify");
            final int _cursorIndexOfPauseReasonCode = CursorUtil.getColumnIndexOrThrow(_cursor, "pause_reason_code");
            // enb_accept_call_from_rg is the 57th lookup. Each column that bind writes has exactly
            // one lookup here.
            final int _cursorIndexOfEnbAcceptCallFromRg = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_accept_call_from_rg");
            // The list is sized from getCount, the number of rows the query matched, so it does
            // not need to grow while it is being filled.
            final List<PSeriesPresenceModel> _result = new ArrayList<PSeriesPresenceModel>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row 0 and
            // the loop stops after the last row. When no rows match, the loop body never runs.
            while (_cursor.moveToNext()) {
                final PSeriesPresenceModel _item;
                // A new model is created for each row and every mapped field is set through its
                // setter, so nothing carries over from one row to the next.
                _item = new PSeriesPresenceModel();
                final Long _tmpId;
                // id is read as a nullable Long. isNull chooses between null and the boxed getLong
                // value, which mirrors the bindNull on the write side.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpStatus;
                // Each String column uses the same isNull-then-getString pattern, so a stored NULL
                // comes back as null in the model.
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                _item.setStatus(_tmpStatus);
                final String _tmpStatus_text;
                if (_cursor.isNull(_cursorIndexOfStatusText)) {
                    _tmpStatus_text = null;
                } else {
                    _tmpStatus_text = _cursor.getString(_cursorIndexOfStatusText);
                }
                _item.setStatus_text(_tmpStatus_text);
                final String _tmpInformation;
                if (_cursor.isNull(_cursorIndexOfInformation)) {
                    _tmpInformation = null;
                } else {
                    _tmpInformation = _cursor.getString(_cursorIndexOfInformation);
                }
                _item.setInformation(_tmpInformation);
                // enb_ columns are read with getInt and no isNull check, which matches the write
                // side, where they are bound without one.
                _item.setEnb_in_always_forward(_cursor.getInt(_cursorIndexOfEnbInAlwaysForward));
                final String _tmpIn_always_forward_dest;
                if (_cursor.isNull(_cursorIndexOfInAlwaysForwardDest)) {
                    _tmpIn_always_forward_dest = null;
                } else {
                    _tmpIn_always_forward_dest = _cursor.getString(_cursorIndexOfInAlwaysForwardDest);
                }
                _item.setIn_always_forward_dest(_tmpIn_always_forward_dest);
                final String _tmpIn_always_forward_prefix;
                if (_cursor.isNull(_cursorIndexOfInAlwaysForwardPrefix)) {
                    _tmpIn_always_forward_prefix = null;
                } else {
                    _tmpIn_always_forward_prefix = _cursor.getString(_cursorIndexOfInAlwaysForwardPrefix);
                }
                _item.setIn_always_forward_prefix(_tmpIn_always_forward_prefix);
                final String _tmpIn_always_forward_text;
                if (_cursor.isNull(_cursorIndexOfInAlwaysForwardText)) {
                    _tmpIn_always_forward_text = null;
                } else {
                    _tmpIn_always_forward_text = _cursor.getString(_cursorIndexOfInAlwaysForwardText);
                }
                _item.setIn_always_forward_text(_tmpIn_always_forward_text);
                final String _tmpIn_always_forward_value;
                if (_cursor.isNull(_cursorIndexOfInAlwaysForwardValue)) {
                    _tmpIn_always_forward_value = null;
                } else {
                    _tmpIn_always_forward_value = _cursor.getString(_cursorIndexOfInAlwaysForwardValue);
                }
                _item.setIn_always_forward_value(_tmpIn_always_forward_value);
                final String _tmpIn_always_forward_num;
                if (_cursor.isNull(_cursorIndexOfInAlwaysForwardNum)) {
                    _tmpIn_always_forward_num = null;
                } else {
                    _tmpIn_always_forward_num = _cursor.getString(_cursorIndexOfInAlwaysForwardNum);
                }
                _item.setIn_always_forward_num(_tmpIn_always_forward_num);
                _item.setEnb_in_no_answer_forward(_cursor.getInt(_cursorIndexOfEnbInNoAnswerForward));
                final String _tmpIn_no_answer_forward_dest;
                if (_cursor.isNull(_cursorIndexOfInNoAnswerForwardDest)) {
                    _tmpIn_no_answer_forward_dest = null;
                } else {
                    _tmpIn_no_answer_forward_dest = _cursor.getString(_cursorIndexOfInNoAnswerForwardDest);
                }
                _item.setIn_no_answer_forward_dest(_tmpIn_no_answer_forward_dest);
                final String _tmpIn_no_answer_forward_prefix;
                if (_cursor.isNull(_cursorIndexOfInNoAnswerForwardPrefix)) {
                    _tmpIn_no_answer_forward_prefix = null;
                } else {
                    _tmpIn_no_answer_forward_prefix = _cursor.getString(_cursorIndexOfInNoAnswerForwardPrefix);
                }
                _item.setIn_no_answer_forward_prefix(_tmpIn_no_answer_forward_prefix);
                final String _tmpIn_no_answer_forward_text;
                if (_cursor.isNull(_cursorIndexOfInNoAnswerForwardText)) {
                    _tmpIn_no_answer_forward_text = null;
                } else {
                    _tmpIn_no_answer_forward_text = _cursor.getString(_cursorIndexOfInNoAnswerForwardText);
                }
                _item.setIn_no_answer_forward_text(_tmpIn_no_answer_forward_text);
                final String _tmpIn_no_answer_forward_value;
                if (_cursor.isNull(_cursorIndexOfInNoAnswerForwardValue)) {
                    _tmpIn_no_answer_forward_value = null;
                } else {
                    _tmpIn_no_answer_forward_value = _cursor.getString(_cursorIndexOfInNoAnswerForwardValue);
                }
                _item.setIn_no_answer_forward_value(_tmpIn_no_answer_forward_value);
                final String _tmpIn_no_answer_forward_num;
                if (_cursor.isNull(_cursorIndexOfInNoAnswerForwardNum)) {
                    _tmpIn_no_answer_forward_num = null;
                } else {
                    _tmpIn_no_answer_forward_num = _cursor.getString(_cursorIndexOfInNoAnswerForwardNum);
                }
                _item.setIn_no_answer_forward_num(_tmpIn_no_answer_forward_num);
                _item.setEnb_in_busy_forward(_cursor.getInt(_cursorIndexOfEnbInBusyForward));
                final String _tmpIn_busy_forward_dest;
                if (_cursor.isNull(_cursorIndexOfInBusyForwardDest)) {
                    _tmpIn_busy_forward_dest = null;
                } else {
                    _tmpIn_busy_forward_dest = _cursor.getString(_cursorIndexOfInBusyForwardDest);
                }
                _item.setIn_busy_forward_dest(_tmpIn_busy_forward_dest);
                final String _tmpIn_busy_forward_prefix;
                if (_cursor.isNull(_cursorIndexOfInBusyForwardPrefix)) {
                    _tmpIn_busy_forward_prefix = null;
                } else {
                    _tmpIn_busy_forward_prefix = _cursor.getString(_cursorIndexOfInBusyForwardPrefix);
                }
                _item.setIn_busy_forward_prefix(_tmpIn_busy_forward_prefix);
                final String _tmpIn_busy_forward_text;
                if (_cursor.isNull(_cursorIndexOfInBusyForwardText)) {
                    _tmpIn_busy_forward_text = null;
                } else {
                    _tmpIn_busy_forward_text = _cursor.getString(_cursorIndexOfInBusyForwardText);
                }
                _item.setIn_busy_forward_text(_tmpIn_busy_forward_text);
                final String _tmpIn_busy_forward_value;
                if (_cursor.isNull(_cursorIndexOfInBusyForwardValue)) {
                    _tmpIn_busy_forward_value = null;
                } else {
                    _tmpIn_busy_forward_value = _cursor.getString(_cursorIndexOfInBusyForwardValue);
                }
                _item.setIn_busy_forward_value(_tmpIn_busy_forward_value);
                final String _tmpIn_busy_forward_num;
                if (_cursor.isNull(_cursorIndexOfInBusyForwardNum)) {
                    _tmpIn_busy_forward_num = null;
                } else {
                    _tmpIn_busy_forward_num = _cursor.getString(_cursorIndexOfInBusyForwardNum);
                }
                _item.setIn_busy_forward_num(_tmpIn_busy_forward_num);
                _item.setEnb_ex_always_forward(_cursor.getInt(_cursorIndexOfEnbExAlwaysForward));
                final String _tmpEx_always_forward_dest;
                if (_cursor.isNull(_cursorIndexOfExAlwaysForwardDest)) {
                    _tmpEx_always_forward_dest = null;
                } else {
                    _tmpEx_always_forward_dest = _cursor.getString(_cursorIndexOfExAlwaysForwardDest);
                }
                _item.setEx_always_forward_dest(_tmpEx_always_forward_dest);
                final String _tmpEx_always_forward_prefix;
                if (_cursor.isNull(_cursorIndexOfExAlwaysForwardPrefix)) {
                    _tmpEx_always_forward_prefix = null;
                } else {
                    _tmpEx_always_forward_prefix = _cursor.getString(_cursorIndexOfExAlwaysForwardPrefix);
                }
                _item.setEx_always_forward_prefix(_tmpEx_always_forward_prefix);
                final String _tmpEx_always_forward_text;
                if (_cursor.isNull(_cursorIndexOfExAlwaysForwardText)) {
                    _tmpEx_always_forward_text = null;
                } else {
                    _tmpEx_always_forward_text = _cursor.getString(_cursorIndexOfExAlwaysForwardText);
                }
                _item.setEx_always_forward_text(_tmpEx_always_forward_text);
                final String _tmpEx_always_forward_value;
                if (_cursor.isNull(_cursorIndexOfExAlwaysForwardValue)) {
                    _tmpEx_always_forward_value = null;
                } else {
                    _tmpEx_always_forward_value = _cursor.getString(_cursorIndexOfExAlwaysForwardValue);
                }
                _item.setEx_always_forward_value(_tmpEx_always_forward_value);
                final String _tmpEx_always_forward_num;
                if (_cursor.isNull(_cursorIndexOfExAlwaysForwardNum)) {
                    _tmpEx_always_forward_num = null;
                } else {
                    _tmpEx_always_forward_num = _cursor.getString(_cursorIndexOfExAlwaysForwardNum);
                }
                _item.setEx_always_forward_num(_tmpEx_always_forward_num);
                _item.setEnb_ex_no_answer_forward(_cursor.getInt(_cursorIndexOfEnbExNoAnswerForward));
                final String _tmpEx_no_answer_forward_dest;
                if (_cursor.isNull(_cursorIndexOfExNoAnswerForwardDest)) {
                    _tmpEx_no_answer_forward_dest = null;
                } else {
                    _tmpEx_no_answer_forward_dest = _cursor.getString(_cursorIndexOfExNoAnswerForwardDest);
                }
                _item.setEx_no_answer_forward_dest(_tmpEx_no_answer_forward_dest);
                final String _tmpEx_no_answer_forward_prefix;
                if (_cursor.isNull(_cursorIndexOfExNoAnswerForwardPrefix)) {
                    _tmpEx_no_answer_forward_prefix = null;
                } else {
                    _tmpEx_no_answer_forward_prefix = _cursor.getString(_cursorIndexOfExNoAnswerForwardPrefix);
                }
                _item.setEx_no_answer_forward_prefix(_tmpEx_no_answer_forward_prefix);
                final String _tmpEx_no_answer_forward_text;
                if (_cursor.isNull(_cursorIndexOfExNoAnswerForwardText)) {
                    _tmpEx_no_answer_forward_text = null;
                } else {
                    _tmpEx_no_answer_forward_text = _cursor.getString(_cursorIndexOfExNoAnswerForwardText);
                }
                _item.setEx_no_answer_forward_text(_tmpEx_no_answer_forward_text);
                final String _tmpEx_no_answer_forward_value;
                if (_cursor.isNull(_cursorIndexOfExNoAnswerForwardValue)) {
                    _tmpEx_no_answer_forward_value = null;
                } else {
                    _tmpEx_no_answer_forward_value = _cursor.getString(_cursorIndexOfExNoAnswerForwardValue);
                }
                _item.setEx_no_answer_forward_value(_tmpEx_no_answer_forward_value);
                final String _tmpEx_no_answer_forward_num;
                if (_cursor.isNull(_cursorIndexOfExNoAnswerForwardNum)) {
                    _tmpEx_no_answer_forward_num = null;
                } else {
                    _tmpEx_no_answer_forward_num = _cursor.getString(_cursorIndexOfExNoAnswerForwardNum);
                }
                _item.setEx_no_answer_forward_num(_tmpEx_no_answer_forward_num);
                _item.setEnb_ex_busy_forward(_cursor.getInt(_cursorIndexOfEnbExBusyForward));
                final String _tmpEx_busy_forward_dest;
                if (_cursor.isNull(_cursorIndexOfExBusyForwardDest)) {
                    _tmpEx_busy_forward_dest = null;
                } else {
                    _tmpEx_busy_forward_dest = _cursor.getString(_cursorIndexOfExBusyForwardDest);
                }
                _item.setEx_busy_forward_dest(_tmpEx_busy_forward_dest);
                final String _tmpEx_busy_forward_prefix;
                if (_cursor.isNull(_cursorIndexOfExBusyForwardPrefix)) {
                    _tmpEx_busy_forward_prefix = null;
                } else {
                    _tmpEx_busy_forward_prefix = _cursor.getString(_cursorIndexOfExBusyForwardPrefix);
                }
                _item.setEx_busy_forward_prefix(_tmpEx_busy_forward_prefix);
                final String _tmpEx_busy_forward_text;
                if (_cursor.isNull(_cursorIndexOfExBusyForwardText)) {
                    _tmpEx_busy_forward_text = null;
                } else {
                    _tmpEx_busy_forward_text = _cursor.getString(_cursorIndexOfExBusyForwardText);
                }
                _item.setEx_busy_forward_text(_tmpEx_busy_forward_text);
                final String _tmpEx_busy_forward_value;
                if (_cursor.isNull(_cursorIndexOfExBusyForwardValue)) {
                    _tmpEx_busy_forward_value = null;
                } else {
                    _tmpEx_busy_forward_value = _cursor.getString(_cursorIndexOfExBusyForwardValue);
                }
                _item.setEx_busy_forward_value(_tmpEx_busy_forward_value);
                final String _tmpEx_busy_forward_num;
                if (_cursor.isNull(_cursorIndexOfExBusyForwardNum)) {
                    _tmpEx_busy_forward_num = null;
                } else {
                    _tmpEx_busy_forward_num = _cursor.getString(_cursorIndexOfExBusyForwardNum);
                }
                _item.setEx_busy_forward_num(_tmpEx_busy_forward_num);
                // The nine ring flags are read through getInt in the same order as binding indexes
                // 41 to 49.
                _item.setEnb_ring1_endpoints(_cursor.getInt(_cursorIndexOfEnbRing1Endpoints));
                _item.setEnb_ring1_mobile_client(_cursor.getInt(_cursorIndexOfEnbRing1Mobile));
                _item.setEnb_ring1_desktop_client(_cursor.getInt(_cursorIndexOfEnbRing1Desktop));
                _item.setEnb_ring1_web_client(_cursor.getInt(_cursorIndexOfEnbRing1WebClient));
                _item.setEnb_ring2_endpoints(_cursor.getInt(_cursorIndexOfEnbRing2Endpoints));
                _item.setEnb_ring2_mobile_client(_cursor.getInt(_cursorIndexOfEnbRing2Mobile));
                _item.setEnb_ring2_desktop_client(_cursor.getInt(_cursorIndexOfEnbRing2Desktop));
                _item.setEnb_ring2_web_client(_cursor.getInt(_cursorIndexOfEnbRing2WebClient));
                _item.setEnb_ring_mobile(_cursor.getInt(_cursorIndexOfEnbRingMobile));
                final String _tmpMobile_prefix;
                if (_cursor.isNull(_cursorIndexOfMobilePrefix)) {
                    _tmpMobile_prefix = null;
                } else {
                    _tmpMobile_prefix = _cursor.getString(_cursorIndexOfMobilePrefix);
                }
                _item.setMobile_prefix(_tmpMobile_prefix);
                final String _tmpMobile_number;
                if (_cursor.isNull(_cursorIndexOfMobileNumber)) {
                    _tmpMobile_number = null;
                } else {
                    _tmpMobile_number = _cursor.getString(_cursorIndexOfMobileNumber);
                }
                _item.setMobile_number(_tmpMobile_number);
                final String _tmpDynamic_agent_action;
                if (_cursor.isNull(_cursorIndexOfDynamicAgentAction)) {
                    _tmpDynamic_agent_action = null;
                } else {
                    _tmpDynamic_agent_action = _cursor.getString(_cursorIndexOfDynamicAgentAction);
                }
                _item.setDynamic_agent_action(_tmpDynamic_agent_action);
                // ring_timeout is written with bindLong and read back here through getInt.
                _item.setRing_timeout(_cursor.getInt(_cursorIndexOfRingTimeout));
                final String _tmpVm_greeting;
                if (_cursor.isNull(_cursorIndexOfVmGreeting)) {
                    _tmpVm_greeting = null;
                } else {
                    _tmpVm_greeting = _cursor.getString(_cursorIndexOfVmGreeting);
                }
                _item.setVm_greeting(_tmpVm_greeting);
                _item.setClient_push_notify(_cursor.getInt(_cursorIndexOfClientPushNotify));
                final String _tmpPause_reason_code;
                if (_cursor.isNull(_cursorIndexOfPauseReasonCode)) {
                    _tmpPause_reason_code = null;
                } else {
                    _tmpPause_reason_code = _cursor.getString(_cursorIndexOfPauseReasonCode);
                }
                _item.setPause_reason_code(_tmpPause_reason_code);
                // Last column of the mapping. A column that exists in the table but is not looked
                // up here is ignored by this method.
                _item.setEnb_accept_call_from_rg(_cursor.getInt(_cursorIndexOfEnbAcceptCallFromRg));
                // Each row adds its own model to the list, in cursor order.
                _result.add(_item);
            }
            // Returning from inside try still runs the finally, so the cursor is closed and the
            // pooled query is released after the list is built.
            return _result;
        } finally {
            // Closing the cursor in finally means that an exception from a column lookup or a
            // setter still releases it.
            _cursor.close();
            // Hands the pooled query back once the cursor is closed. After this call the object
            // may be reused for another query, so it must not be touched again here.
            _statement.release();
        }
    }

    // Returns the first row whose status column equals the argument, or null when no row does. If
    // several rows share the status, only the first row the cursor yields is mapped, and without
    // ORDER BY which row that is is not fixed.
    @Override
    public PSeriesPresenceModel getByStatus(final String status) {
        // The status is passed as a bound parameter, not joined into the SQL text, so quotes or
        // other characters in it are compared as plain text.
        final String _sql = "select * from pseriespresence where status = ?";
        // Pooled query sized for one bind argument, the ? in the WHERE clause.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Bind positions count from 1, so the only argument goes in position 1.
        int _argIndex = 1;
        // A null status is bound as NULL, and `status = NULL` is never true in SQL. So
        // getByStatus(null) returns null even when rows with a NULL status exist.
        if (status == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, status);
        }
        // The blocking-call guard runs after binding and before the query executes.
        __db.assertNotSuspendingTransaction();
        // Same cursor options as getAll: no copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The same by-name column resolution as getAll. A missing column throws before any row
            // is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfStatusText = CursorUtil.getColumnIndexOrThrow(_cursor, "status_text");
            final int _cursorIndexOfInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "information");
            final int _cursorIndexOfEnbInAlwaysForward = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_in_always_forward");
            final int _cursorIndexOfInAlwaysForwardDest = CursorUtil.getColumnIndexOrThrow(_cursor, "in_always_forward_dest");
            final int _cursorIndexOfInAlwaysForwardPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "in_always_forward_prefix");
            final int _cursorIndexOfInAlwaysForwardText = CursorUtil.getColumnIndexOrThrow(_cursor, "in_always_forward_text");
            final int _cursorIndexOfInAlwaysForwardValue = CursorUtil.getColumnIndexOrThrow(_cursor, "in_always_forward_value");
            final int _cursorIndexOfInAlwaysForwardNum = CursorUtil.getColumnIndexOrThrow(_cursor, "in_always_forward_num");
            final int _cursorIndexOfEnbInNoAnswerForward = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_in_no_answer_forward");
            final int _cursorIndexOfInNoAnswerForwardDest = CursorUtil.getColumnIndexOrThrow(_cursor, "in_no_answer_forward_dest");
            final int _cursorIndexOfInNoAnswerForwardPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "in_no_answer_forward_prefix");
            final int _cursorIndexOfInNoAnswerForwardText = CursorUtil.getColumnIndexOrThrow(_cursor, "in_no_answer_forward_text");
            final int _cursorIndexOfInNoAnswerForwardValue = CursorUtil.getColumnIndexOrThrow(_cursor, "in_no_answer_forward_value");
            final int _cursorIndexOfInNoAnswerForwardNum = CursorUtil.getColumnIndexOrThrow(_cursor, "in_no_answer_forward_num");
            final int _cursorIndexOfEnbInBusyForward = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_in_busy_forward");
            final int _cursorIndexOfInBusyForwardDest = CursorUtil.getColumnIndexOrThrow(_cursor, "in_busy_forward_dest");
            final int _cursorIndexOfInBusyForwardPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "in_busy_forward_prefix");
            final int _cursorIndexOfInBusyForwardText = CursorUtil.getColumnIndexOrThrow(_cursor, "in_busy_forward_text");
            final int _cursorIndexOfInBusyForwardValue = CursorUtil.getColumnIndexOrThrow(_cursor, "in_busy_forward_value");
            final int _cursorIndexOfInBusyForwardNum = CursorUtil.getColumnIndexOrThrow(_cursor, "in_busy_forward_num");
            final int _cursorIndexOfEnbExAlwaysForward = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ex_always_forward");
            final int _cursorIndexOfExAlwaysForwardDest = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_always_forward_dest");
            final int _cursorIndexOfExAlwaysForwardPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_always_forward_prefix");
            final int _cursorIndexOfExAlwaysForwardText = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_always_forward_text");
            final int _cursorIndexOfExAlwaysForwardValue = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_always_forward_value");
            final int _cursorIndexOfExAlwaysForwardNum = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_always_forward_num");
            final int _cursorIndexOfEnbExNoAnswerForward = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ex_no_answer_forward");
            final int _cursorIndexOfExNoAnswerForwardDest = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_no_answer_forward_dest");
            final int _cursorIndexOfExNoAnswerForwardPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_no_answer_forward_prefix");
            final int _cursorIndexOfExNoAnswerForwardText = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_no_answer_forward_text");
            final int _cursorIndexOfExNoAnswerForwardValue = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_no_answer_forward_value");
            final int _cursorIndexOfExNoAnswerForwardNum = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_no_answer_forward_num");
            final int _cursorIndexOfEnbExBusyForward = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ex_busy_forward");
            final int _cursorIndexOfExBusyForwardDest = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_busy_forward_dest");
            final int _cursorIndexOfExBusyForwardPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_busy_forward_prefix");
            final int _cursorIndexOfExBusyForwardText = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_busy_forward_text");
            final int _cursorIndexOfExBusyForwardValue = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_busy_forward_value");
            final int _cursorIndexOfExBusyForwardNum = CursorUtil.getColumnIndexOrThrow(_cursor, "ex_busy_forward_num");
            final int _cursorIndexOfEnbRing1Endpoints = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ring1_endpoints");
            final int _cursorIndexOfEnbRing1Mobile = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ring1_mobile_client");
            final int _cursorIndexOfEnbRing1Desktop = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ring1_desktop_client");
            final int _cursorIndexOfEnbRing1WebClient = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ring1_web_client");
            final int _cursorIndexOfEnbRing2Endpoints = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ring2_endpoints");
            final int _cursorIndexOfEnbRing2Mobile = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ring2_mobile_client");
            final int _cursorIndexOfEnbRing2Desktop = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ring2_desktop_client");
            final int _cursorIndexOfEnbRing2WebClient = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ring2_web_client");
            final int _cursorIndexOfEnbRingMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_ring_mobile");
            final int _cursorIndexOfMobilePrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_prefix");
            final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_number");
            final int _cursorIndexOfDynamicAgentAction = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamic_agent_action");
            final int _cursorIndexOfRingTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "ring_timeout");
            final int _cursorIndexOfVmGreeting = CursorUtil.getColumnIndexOrThrow(_cursor, "vm_greeting");
            final int _cursorIndexOfClientPushNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "client_push_notify");
            final int _cursorIndexOfPauseReasonCode = CursorUtil.getColumnIndexOrThrow(_cursor, "pause_reason_code");
            final int _cursorIndexOfEnbAcceptCallFromRg = CursorUtil.getColumnIndexOrThrow(_cursor, "enb_accept_call_from_rg");
            // Declared final and left unassigned until one of the two branches below sets it. The
            // method therefore returns either a fully filled model or null.
            final PSeriesPresenceModel _result;
            // moveToFirst returns false for an empty result, which sends control to the null
            // branch. When it returns true, only this one row is read, whatever the size of the
            // result.
            if (_cursor.moveToFirst()) {
                _result = new PSeriesPresenceModel();
                // The mapping is column-for-column the same as the loop body in getAll, with
                // _result in place of _item. A change to one must be repeated in the other.
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                _result.setStatus(_tmpStatus);
                final String _tmpStatus_text;
                if (_cursor.isNull(_cursorIndexOfStatusText)) {
                    _tmpStatus_text = null;
                } else {
                    _tmpStatus_text = _cursor.getString(_cursorIndexOfStatusText);
                }
                _result.setStatus_text(_tmpStatus_text);
                final String _tmpInformation;
                if (_cursor.isNull(_cursorIndexOfInformation)) {
                    _tmpInformation = null;
                } else {
                    _tmpInformation = _cursor.getString(_cursorIndexOfInformation);
                }
                _result.setInformation(_tmpInformation);
                // enb_ columns are read without an isNull check here too, as in getAll.
                _result.setEnb_in_always_forward(_cursor.getInt(_cursorIndexOfEnbInAlwaysForward));
                final String _tmpIn_always_forward_dest;
                if (_cursor.isNull(_cursorIndexOfInAlwaysForwardDest)) {
                    _tmpIn_always_forward_dest = null;
                } else {
                    _tmpIn_always_forward_dest = _cursor.getString(_cursorIndexOfInAlwaysForwardDest);
                }
                _result.setIn_always_forward_dest(_tmpIn_always_forward_dest);
                final String _tmpIn_always_forward_prefix;
                if (_cursor.isNull(_cursorIndexOfInAlwaysForwardPrefix)) {
                    _tmpIn_always_forward_prefix = null;
                } else {
                    _tmpIn_always_forward_prefix = _cursor.getString(_cursorIndexOfInAlwaysForwardPrefix);
                }
                _result.setIn_always_forward_prefix(_tmpIn_always_forward_prefix);
                final String _tmpIn_always_forward_text;
                if (_cursor.isNull(_cursorIndexOfInAlwaysForwardText)) {
                    _tmpIn_always_forward_text = null;
                } else {
                    _tmpIn_always_forward_text = _cursor.getString(_cursorIndexOfInAlwaysForwardText);
                }
                _result.setIn_always_forward_text(_tmpIn_always_forward_text);
                final String _tmpIn_always_forward_value;
                if (_cursor.isNull(_cursorIndexOfInAlwaysForwardValue)) {
                    _tmpIn_always_forward_value = null;
                } else {
                    _tmpIn_always_forward_value = _cursor.getString(_cursorIndexOfInAlwaysForwardValue);
                }
                _result.setIn_always_forward_value(_tmpIn_always_forward_value);
                final String _tmpIn_always_forward_num;
                if (_cursor.isNull(_cursorIndexOfInAlwaysForwardNum)) {
                    _tmpIn_always_forward_num = null;
                } else {
                    _tmpIn_always_forward_num = _cursor.getString(_cursorIndexOfInAlwaysForwardNum);
                }
                _result.setIn_always_forward_num(_tmpIn_always_forward_num);
                _result.setEnb_in_no_answer_forward(_cursor.getInt(_cursorIndexOfEnbInNoAnswerForward));
                final String _tmpIn_no_answer_forward_dest;
                if (_cursor.isNull(_cursorIndexOfInNoAnswerForwardDest)) {
                    _tmpIn_no_answer_forward_dest = null;
                } else {
                    _tmpIn_no_answer_forward_dest = _cursor.getString(_cursorIndexOfInNoAnswerForwardDest);
                }
                _result.setIn_no_answer_forward_dest(_tmpIn_no_answer_forward_dest);
                final String _tmpIn_no_answer_forward_prefix;
                if (_cursor.isNull(_cursorIndexOfInNoAnswerForwardPrefix)) {
                    _tmpIn_no_answer_forward_prefix = null;
                } else {
                    _tmpIn_no_answer_forward_prefix = _cursor.getString(_cursorIndexOfInNoAnswerForwardPrefix);
                }
                _result.setIn_no_answer_forward_prefix(_tmpIn_no_answer_forward_prefix);
                final String _tmpIn_no_answer_forward_text;
                if (_cursor.isNull(_cursorIndexOfInNoAnswerForwardText)) {
                    _tmpIn_no_answer_forward_text = null;
                } else {
                    _tmpIn_no_answer_forward_text = _cursor.getString(_cursorIndexOfInNoAnswerForwardText);
                }
                _result.setIn_no_answer_forward_text(_tmpIn_no_answer_forward_text);
                final String _tmpIn_no_answer_forward_value;
                if (_cursor.isNull(_cursorIndexOfInNoAnswerForwardValue)) {
                    _tmpIn_no_answer_forward_value = null;
                } else {
                    _tmpIn_no_answer_forward_value = _cursor.getString(_cursorIndexOfInNoAnswerForwardValue);
                }
                _result.setIn_no_answer_forward_value(_tmpIn_no_answer_forward_value);
                final String _tmpIn_no_answer_forward_num;
                if (_cursor.isNull(_cursorIndexOfInNoAnswerForwardNum)) {
                    _tmpIn_no_answer_forward_num = null;
                } else {
                    _tmpIn_no_answer_forward_num = _cursor.getString(_cursorIndexOfInNoAnswerForwardNum);
                }
                _result.setIn_no_answer_forward_num(_tmpIn_no_answer_forward_num);
                _result.setEnb_in_busy_forward(_cursor.getInt(_cursorIndexOfEnbInBusyForward));
                final String _tmpIn_busy_forward_dest;
                if (_cursor.isNull(_cursorIndexOfInBusyForwardDest)) {
                    _tmpIn_busy_forward_dest = null;
                } else {
                    _tmpIn_busy_forward_dest = _cursor.getString(_cursorIndexOfInBusyForwardDest);
                }
                _result.setIn_busy_forward_dest(_tmpIn_busy_forward_dest);
                final String _tmpIn_busy_forward_prefix;
                if (_cursor.isNull(_cursorIndexOfInBusyForwardPrefix)) {
                    _tmpIn_busy_forward_prefix = null;
                } else {
                    _tmpIn_busy_forward_prefix = _cursor.getString(_cursorIndexOfInBusyForwardPrefix);
                }
                _result.setIn_busy_forward_prefix(_tmpIn_busy_forward_prefix);
                final String _tmpIn_busy_forward_text;
                if (_cursor.isNull(_cursorIndexOfInBusyForwardText)) {
                    _tmpIn_busy_forward_text = null;
                } else {
                    _tmpIn_busy_forward_text = _cursor.getString(_cursorIndexOfInBusyForwardText);
                }
                _result.setIn_busy_forward_text(_tmpIn_busy_forward_text);
                final String _tmpIn_busy_forward_value;
                if (_cursor.isNull(_cursorIndexOfInBusyForwardValue)) {
                    _tmpIn_busy_forward_value = null;
                } else {
                    _tmpIn_busy_forward_value = _cursor.getString(_cursorIndexOfInBusyForwardValue);
                }
                _result.setIn_busy_forward_value(_tmpIn_busy_forward_value);
                final String _tmpIn_busy_forward_num;
                if (_cursor.isNull(_cursorIndexOfInBusyForwardNum)) {
                    _tmpIn_busy_forward_num = null;
                } else {
                    _tmpIn_busy_forward_num = _cursor.getString(_cursorIndexOfInBusyForwardNum);
                }
                _result.setIn_busy_forward_num(_tmpIn_busy_forward_num);
                _result.setEnb_ex_always_forward(_cursor.getInt(_cursorIndexOfEnbExAlwaysForward));
                final String _tmpEx_always_forward_dest;
                if (_cursor.isNull(_cursorIndexOfExAlwaysForwardDest)) {
                    _tmpEx_always_forward_dest = null;
                } else {
                    _tmpEx_always_forward_dest = _cursor.getString(_cursorIndexOfExAlwaysForwardDest);
                }
                _result.setEx_always_forward_dest(_tmpEx_always_forward_dest);
                final String _tmpEx_always_forward_prefix;
                if (_cursor.isNull(_cursorIndexOfExAlwaysForwardPrefix)) {
                    _tmpEx_always_forward_prefix = null;
                } else {
                    _tmpEx_always_forward_prefix = _cursor.getString(_cursorIndexOfExAlwaysForwardPrefix);
                }
                _result.setEx_always_forward_prefix(_tmpEx_always_forward_prefix);
                final String _tmpEx_always_forward_text;
                if (_cursor.isNull(_cursorIndexOfExAlwaysForwardText)) {
                    _tmpEx_always_forward_text = null;
                } else {
                    _tmpEx_always_forward_text = _cursor.getString(_cursorIndexOfExAlwaysForwardText);
                }
                _result.setEx_always_forward_text(_tmpEx_always_forward_text);
                final String _tmpEx_always_forward_value;
                if (_cursor.isNull(_cursorIndexOfExAlwaysForwardValue)) {
                    _tmpEx_always_forward_value = null;
                } else {
                    _tmpEx_always_forward_value = _cursor.getString(_cursorIndexOfExAlwaysForwardValue);
                }
                _result.setEx_always_forward_value(_tmpEx_always_forward_value);
                final String _tmpEx_always_forward_num;
                if (_cursor.isNull(_cursorIndexOfExAlwaysForwardNum)) {
                    _tmpEx_always_forward_num = null;
                } else {
                    _tmpEx_always_forward_num = _cursor.getString(_cursorIndexOfExAlwaysForwardNum);
                }
                _result.setEx_always_forward_num(_tmpEx_always_forward_num);
                _result.setEnb_ex_no_answer_forward(_cursor.getInt(_cursorIndexOfEnbExNoAnswerForward));
                final String _tmpEx_no_answer_forward_dest;
                if (_cursor.isNull(_cursorIndexOfExNoAnswerForwardDest)) {
                    _tmpEx_no_answer_forward_dest = null;
                } else {
                    _tmpEx_no_answer_forward_dest = _cursor.getString(_cursorIndexOfExNoAnswerForwardDest);
                }
                _result.setEx_no_answer_forward_dest(_tmpEx_no_answer_forward_dest);
                final String _tmpEx_no_answer_forward_prefix;
                if (_cursor.isNull(_cursorIndexOfExNoAnswerForwardPrefix)) {
                    _tmpEx_no_answer_forward_prefix = null;
                } else {
                    _tmpEx_no_answer_forward_prefix = _cursor.getString(_cursorIndexOfExNoAnswerForwardPrefix);
                }
                _result.setEx_no_answer_forward_prefix(_tmpEx_no_answer_forward_prefix);
                final String _tmpEx_no_answer_forward_text;
                if (_cursor.isNull(_cursorIndexOfExNoAnswerForwardText)) {
                    _tmpEx_no_answer_forward_text = null;
                } else {
                    _tmpEx_no_answer_forward_text = _cursor.getString(_cursorIndexOfExNoAnswerForwardText);
                }
                _result.setEx_no_answer_forward_text(_tmpEx_no_answer_forward_text);
                final String _tmpEx_no_answer_forward_value;
                if (_cursor.isNull(_cursorIndexOfExNoAnswerForwardValue)) {
                    _tmpEx_no_answer_forward_value = null;
                } else {
                    _tmpEx_no_answer_forward_value = _cursor.getString(_cursorIndexOfExNoAnswerForwardValue);
                }
                _result.setEx_no_answer_forward_value(_tmpEx_no_answer_forward_value);
                final String _tmpEx_no_answer_forward_num;
                if (_cursor.isNull(_cursorIndexOfExNoAnswerForwardNum)) {
                    _tmpEx_no_answer_forward_num = null;
                } else {
                    _tmpEx_no_answer_forward_num = _cursor.getString(_cursorIndexOfExNoAnswerForwardNum);
                }
                _result.setEx_no_answer_forward_num(_tmpEx_no_answer_forward_num);
                _result.setEnb_ex_busy_forward(_cursor.getInt(_cursorIndexOfEnbExBusyForward));
                final String _tmpEx_busy_forward_dest;
                if (_cursor.isNull(_cursorIndexOfExBusyForwardDest)) {
                    _tmpEx_busy_forward_dest = null;
                } else {
                    _tmpEx_busy_forward_dest = _cursor.getString(_cursorIndexOfExBusyForwardDest);
                }
                _result.setEx_busy_forward_dest(_tmpEx_busy_forward_dest);
                final String _tmpEx_busy_forward_prefix;
                if (_cursor.isNull(_cursorIndexOfExBusyForwardPrefix)) {
                    _tmpEx_busy_forward_prefix = null;
                } else {
                    _tmpEx_busy_forward_prefix = _cursor.getString(_cursorIndexOfExBusyForwardPrefix);
                }
                _result.setEx_busy_forward_prefix(_tmpEx_busy_forward_prefix);
                final String _tmpEx_busy_forward_text;
                if (_cursor.isNull(_cursorIndexOfExBusyForwardText)) {
                    _tmpEx_busy_forward_text = null;
                } else {
                    _tmpEx_busy_forward_text = _cursor.getString(_cursorIndexOfExBusyForwardText);
                }
                _result.setEx_busy_forward_text(_tmpEx_busy_forward_text);
                final String _tmpEx_busy_forward_value;
                if (_cursor.isNull(_cursorIndexOfExBusyForwardValue)) {
                    _tmpEx_busy_forward_value = null;
                } else {
                    _tmpEx_busy_forward_value = _cursor.getString(_cursorIndexOfExBusyForwardValue);
                }
                _result.setEx_busy_forward_value(_tmpEx_busy_forward_value);
                final String _tmpEx_busy_forward_num;
                if (_cursor.isNull(_cursorIndexOfExBusyForwardNum)) {
                    _tmpEx_busy_forward_num = null;
                } else {
                    _tmpEx_busy_forward_num = _cursor.getString(_cursorIndexOfExBusyForwardNum);
                }
                _result.setEx_busy_forward_num(_tmpEx_busy_forward_num);
                // Ring flags in the same order as binding indexes 41 to 49.
                _result.setEnb_ring1_endpoints(_cursor.getInt(_cursorIndexOfEnbRing1Endpoints));
                _result.setEnb_ring1_mobile_client(_cursor.getInt(_cursorIndexOfEnbRing1Mobile));
                _result.setEnb_ring1_desktop_client(_cursor.getInt(_cursorIndexOfEnbRing1Desktop));
                _result.setEnb_ring1_web_client(_cursor.getInt(_cursorIndexOfEnbRing1WebClient));
                _result.setEnb_ring2_endpoints(_cursor.getInt(_cursorIndexOfEnbRing2Endpoints));
                _result.setEnb_ring2_mobile_client(_cursor.getInt(_cursorIndexOfEnbRing2Mobile));
                _result.setEnb_ring2_desktop_client(_cursor.getInt(_cursorIndexOfEnbRing2Desktop));
                _result.setEnb_ring2_web_client(_cursor.getInt(_cursorIndexOfEnbRing2WebClient));
                _result.setEnb_ring_mobile(_cursor.getInt(_cursorIndexOfEnbRingMobile));
                final String _tmpMobile_prefix;
                if (_cursor.isNull(_cursorIndexOfMobilePrefix)) {
                    _tmpMobile_prefix = null;
                } else {
                    _tmpMobile_prefix = _cursor.getString(_cursorIndexOfMobilePrefix);
                }
                _result.setMobile_prefix(_tmpMobile_prefix);
                final String _tmpMobile_number;
                if (_cursor.isNull(_cursorIndexOfMobileNumber)) {
                    _tmpMobile_number = null;
                } else {
                    _tmpMobile_number = _cursor.getString(_cursorIndexOfMobileNumber);
                }
                _result.setMobile_number(_tmpMobile_number);
                final String _tmpDynamic_agent_action;
                if (_cursor.isNull(_cursorIndexOfDynamicAgentAction)) {
                    _tmpDynamic_agent_action = null;
                } else {
                    _tmpDynamic_agent_action = _cursor.getString(_cursorIndexOfDynamicAgentAction);
                }
                _result.setDynamic_agent_action(_tmpDynamic_agent_action);
                // ring_timeout is read back as an int here as well.
                _result.setRing_timeout(_cursor.getInt(_cursorIndexOfRingTimeout));
                final String _tmpVm_greeting;
                if (_cursor.isNull(_cursorIndexOfVmGreeting)) {
                    _tmpVm_greeting = null;
                } else {
                    _tmpVm_greeting = _cursor.getString(_cursorIndexOfVmGreeting);
                }
                _result.setVm_greeting(_tmpVm_greeting);
                _result.setClient_push_notify(_cursor.getInt(_cursorIndexOfClientPushNotify));
                final String _tmpPause_reason_code;
                if (_cursor.isNull(_cursorIndexOfPauseReasonCode)) {
                    _tmpPause_reason_code = null;
                } else {
                    _tmpPause_reason_code = _cursor.getString(_cursorIndexOfPauseReasonCode);
                }
                _result.setPause_reason_code(_tmpPause_reason_code);
                // Last column for the single-row result.
                _result.setEnb_accept_call_from_rg(_cursor.getInt(_cursorIndexOfEnbAcceptCallFromRg));
            } else {
                // No matching row, so callers must handle a null model.
                _result = null;
            }
            // Returning from inside try still runs the finally below.
            return _result;
        } finally {
            // The cursor is closed whether a row matched, no row matched or a column lookup threw.
            _cursor.close();
            // Releases the one-argument query back to the pool after the cursor is closed.
            _statement.release();
        }
    }

    // Rewrites the stored row that has the model's id with all of the model's values, inside its
    // own transaction. A model whose id matches no row, or whose id is null, changes nothing and
    // raises no error.
    @Override
    public void update(final PSeriesPresenceModel model) {
        // Blocking-call guard, checked before the transaction opens.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the model, runs the UPDATE and returns the number of rows changed. That
            // count is not passed back to the caller.
            __updateAdapterOfPSeriesPresenceModel.handle(model);
            // Reached only if handle did not throw, so endTransaction commits the change.
            __db.setTransactionSuccessful();
        } finally {
            // Rolls back when the update threw, and commits otherwise.
            __db.endTransaction();
        }
    }

    // Empties the table with one statement inside a transaction. Unlike insertAll and update, it
    // uses the shared statement field instead of an adapter, and it returns nothing about how many
    // rows were removed.
    @Override
    public void deleteAll() {
        // Guard checked before the shared statement is taken, so a failing check holds nothing.
        __db.assertNotSuspendingTransaction();
        // The statement is taken before the transaction opens and released in the outer finally.
        // It therefore goes back even if beginTransaction or the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
            // The transaction sits inside the acquire/release pair, so endTransaction runs before
            // release, which is the reverse of the order in which they were taken.
            __db.beginTransaction();
            try {
                // executeUpdateDelete returns the number of rows removed. On an empty table that
                // is 0 and the transaction still commits.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                // Commits if setTransactionSuccessful was reached, and rolls the delete back
                // otherwise.
                __db.endTransaction();
            }
        } finally {
            // Hands the statement back so that the next deleteAll can reuse the compiled form.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    // Lists the type-converter classes this DAO needs in order to map its columns.
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // The list is empty because each column is read and written directly as a Long, String or
        // integer value, with no converter in between.
        return Collections.emptyList();
    }
}
