/*
 * Reads and writes the contacts table through Room and copies rows into ContactsModel objects.
 * Three entity adapters bind a model's thirty columns for insert-or-replace, delete and update.
 * Seven shared statements run fixed deletes and favorite updates, and the other methods each run
 * one query. Every write runs inside beginTransaction, setTransactionSuccessful and endTransaction
 * on the one RoomDatabase held in a field. Many reads join contacts to phonebook_contacts_ref and
 * phonebook, so a row comes back only when a linked phonebook has the required permission or, in
 * some searches, when contactsType is -1. List reads take a subset of columns by fixed position,
 * while single-model reads use SELECT * and look columns up by name.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jaltalin.linkus.model.ContactsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation for the local contacts table.
 */
public final class ContactsDaoImpl extends BaseDaoSupport<ContactsModel> implements ContactsDao {
    /**
     * The one database every member works through. The adapters and shared statements are built on
     * it, every method calls its transaction methods, and it is passed to DBUtil.query for each
     * read, so all work done by this class runs on the same connection pool and transaction state.
     */
    private final RoomDatabase database;
    /**
     * Binds all thirty columns of a model into the INSERT OR REPLACE statement. insert and
     * insertAll reuse it, and both run it inside their own transaction.
     */
    private final EntityInsertionAdapter<ContactsModel> insertAdapter;
    /**
     * Deletes by the pair id and contactsType only. The other twenty-eight columns of the model
     * passed in are never read, so a model that is out of date still removes the stored row that
     * has the same pair.
     */
    private final EntityDeletionOrUpdateAdapter<ContactsModel> deleteAdapter;
    /**
     * Rewrites all thirty columns of the row whose id and contactsType equal the model's. It binds
     * 32 parameters: thirty SET values, then the key pair again for the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter<ContactsModel> updateAdapter;
    /**
     * A SharedSQLiteStatement compiles its SQL once and returns that same statement from acquire
     * while no other caller holds it. Every method that acquires one releases it in a finally
     * block so the next call can reuse it. This field and the six below follow that rule.
     */
    private final SharedSQLiteStatement deleteAllStatement;
    /**
     * Deletes every row of one contactsType, whatever its dataType. Parameter 1 is the type.
     */
    private final SharedSQLiteStatement deleteByTypeStatement;
    /**
     * Deletes rows of one contactsType whose dataType is 0. A row whose dataType is NULL or any
     * other value survives, because only the literal 0 matches.
     */
    private final SharedSQLiteStatement deleteLocalByTypeStatement;
    /**
     * Deletes at most the one row keyed by contactsType and id. Parameter 1 is the type and
     * parameter 2 is the id, the reverse of the order the WHERE clause of the delete adapter uses.
     */
    private final SharedSQLiteStatement deleteByTypeAndIdStatement;
    /**
     * Deletes rows of dataType 1 in one contactsType whose number columns hold an exact copy of a
     * number. It has ten parameters: the type, then the same number nine times.
     */
    private final SharedSQLiteStatement deleteByPhoneStatement;
    /**
     * Writes one favorite value into one row. Its parameters run favorite, contactsType, id, and
     * updateFavorite must bind them in that order.
     */
    private final SharedSQLiteStatement updateFavoriteStatement;
    /**
     * Resets favorite to 0 on every row in the table. It takes no parameters.
     */
    private final SharedSQLiteStatement clearFavoriteStatement;

    /**
     * Builds every adapter and shared statement against the same database, then hands the database
     * and the three entity adapters to init. Only the SQL strings are fixed here. Each statement
     * is compiled the first time it is acquired, not while this constructor runs.
     */
    public ContactsDaoImpl(@NonNull final RoomDatabase __db) {
        this.database = __db;
        // Parameter positions 1 to 30 follow the column list in createQuery below. Adding,
        // removing or reordering a column means changing both the bind index here and the column
        // list there, or values land in the wrong columns.
        this.insertAdapter = new EntityInsertionAdapter<ContactsModel>(__db) {
            @Override
            protected void bind(
                    @NonNull final SupportSQLiteStatement statement,
                    final ContactsModel entity) {
                // id and contactsType come from primitive getters, so they are bound directly with
                // no null check. They form the pair that the delete and update adapters,
                // getByIdAndType and the favorite updates use to find a row.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getContactsType());
                // Each text column uses the same two-way choice. A null from the getter binds SQL
                // NULL and anything else binds the text, so the NULL or text state of each field
                // reaches the table unchanged. The read methods keep that state by checking isNull
                // before getString.
                if (entity.getFirstname() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getFirstname());
                }
                if (entity.getLastname() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getLastname());
                }
                if (entity.getSortLetters() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getSortLetters());
                }
                if (entity.getDisplayName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getDisplayName());
                }
                if (entity.getDisplayNamePinyin() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getDisplayNamePinyin());
                }
                if (entity.getDisplayNamePinyinNum() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getDisplayNamePinyinNum());
                }
                if (entity.getDisplayNameAcronym() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getDisplayNameAcronym());
                }
                if (entity.getDisplayNameAcronymNum() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getDisplayNameAcronymNum());
                }
                if (entity.getDisplayNamePinyinPosition() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getDisplayNamePinyinPosition());
                }
                if (entity.getCompany() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getCompany());
                }
                // Positions 13 to 21 hold the nine number columns, mobile through homefax.
                // deleteByNumber, the find-by-number lookups and every search compare the caller's
                // string against exactly these nine columns.
                if (entity.getMobile() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getMobile());
                }
                if (entity.getMobile2() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getMobile2());
                }
                if (entity.getBusinessnum() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getBusinessnum());
                }
                if (entity.getBusinessnum2() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getBusinessnum2());
                }
                if (entity.getHomenum() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getHomenum());
                }
                if (entity.getHomenum2() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getHomenum2());
                }
                if (entity.getOthernum() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getOthernum());
                }
                if (entity.getBusinessfax() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getBusinessfax());
                }
                if (entity.getHomefax() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getHomefax());
                }
                if (entity.getCountry() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getCountry());
                }
                if (entity.getCity() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getCity());
                }
                if (entity.getZipcode() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getZipcode());
                }
                if (entity.getState() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.getState());
                }
                if (entity.getEmail() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getEmail());
                }
                if (entity.getStreet() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getStreet());
                }
                // dataType is an Integer in the model, so a null is stored as NULL rather than 0.
                // Every query here filters on dataType = 0 or dataType = 1, and none of them
                // matches such a row, because comparing NULL with a number is never true.
                if (entity.getDataType() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, entity.getDataType().intValue());
                }
                if (entity.getRemark() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.getRemark());
                }
                // favorite is a primitive int and always bound as a number. The favorite queries
                // match only the value 1, clearFavorites writes 0, and markFavoriteByIds writes 1.
                statement.bindLong(30, entity.getFavorite());
            }

            @NonNull
            @Override
            protected String createQuery() {
                // INSERT OR REPLACE handles a conflict on a primary key or unique constraint by
                // first deleting the existing row and then inserting. Inserting a contact that is
                // already stored therefore overwrites all thirty columns instead of failing.
                return "INSERT OR REPLACE INTO `contacts` (`id`,`contactsType`,`firstname`,`lastname`,`sortLetters`,`displayName`,`displayNamePinyin`,`displayNamePinyinNum`,`displayNameAcronym`,`displayNameAcronymNum`,`displayNamePinyinPosition`,`company`,`mobile`,`mobile2`,`businessnum`,`businessnum2`,`homenum`,`homenum2`,`othernum`,`businessfax`,`homefax`,`country`,`city`,`zipcode`,`state`,`email`,`street`,`dataType`,`remark`,`favorite`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Binds only the key pair. The adapter's handle method runs the DELETE and returns the
        // number of rows it removed, which delete discards.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ContactsModel>(__db) {
            @Override
            protected void bind(
                    @NonNull final SupportSQLiteStatement statement,
                    final ContactsModel entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getContactsType());
            }

            @NonNull
            @Override
            protected String createQuery() {
                // Both terms must match. Two rows that share an id but differ in contactsType are
                // separate rows here, and this statement leaves the other one alone.
                return "DELETE FROM `contacts` WHERE `id` = ? AND `contactsType` = ?";
            }
        };
        // The first thirty parameters repeat the insert adapter's order exactly. The last two feed
        // the WHERE clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ContactsModel>(__db) {
            @Override
            protected void bind(
                    @NonNull final SupportSQLiteStatement statement,
                    final ContactsModel entity) {
                // These two SET values are the same numbers bound at positions 31 and 32, so an
                // update writes back the key it matched and cannot move a row to a new id or
                // contactsType.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getContactsType());
                if (entity.getFirstname() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getFirstname());
                }
                if (entity.getLastname() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getLastname());
                }
                if (entity.getSortLetters() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getSortLetters());
                }
                if (entity.getDisplayName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getDisplayName());
                }
                if (entity.getDisplayNamePinyin() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getDisplayNamePinyin());
                }
                if (entity.getDisplayNamePinyinNum() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getDisplayNamePinyinNum());
                }
                if (entity.getDisplayNameAcronym() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getDisplayNameAcronym());
                }
                if (entity.getDisplayNameAcronymNum() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getDisplayNameAcronymNum());
                }
                if (entity.getDisplayNamePinyinPosition() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getDisplayNamePinyinPosition());
                }
                if (entity.getCompany() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getCompany());
                }
                if (entity.getMobile() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getMobile());
                }
                if (entity.getMobile2() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getMobile2());
                }
                if (entity.getBusinessnum() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getBusinessnum());
                }
                if (entity.getBusinessnum2() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getBusinessnum2());
                }
                if (entity.getHomenum() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getHomenum());
                }
                if (entity.getHomenum2() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getHomenum2());
                }
                if (entity.getOthernum() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getOthernum());
                }
                if (entity.getBusinessfax() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getBusinessfax());
                }
                if (entity.getHomefax() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getHomefax());
                }
                if (entity.getCountry() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getCountry());
                }
                if (entity.getCity() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getCity());
                }
                if (entity.getZipcode() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getZipcode());
                }
                if (entity.getState() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.getState());
                }
                if (entity.getEmail() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getEmail());
                }
                if (entity.getStreet() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getStreet());
                }
                // dataType gets the same null handling as in the insert adapter, so an update with
                // a null dataType takes the row out of every dataType filter.
                if (entity.getDataType() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, entity.getDataType().intValue());
                }
                if (entity.getRemark() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.getRemark());
                }
                statement.bindLong(30, entity.getFavorite());
                // The WHERE pair comes from the same model as the SET values. To change a row's
                // key, a caller has to delete the old row and insert a new one.
                statement.bindLong(31, entity.getId());
                statement.bindLong(32, entity.getContactsType());
            }

            @NonNull
            @Override
            protected String createQuery() {
                // UPDATE OR REPLACE handles a unique-constraint conflict caused by the new values
                // by deleting the conflicting row instead of aborting. When no stored row has the
                // model's key, nothing changes and no row is created.
                return "UPDATE OR REPLACE `contacts` SET `id` = ?,`contactsType` = ?,`firstname` = ?,`lastname` = ?,`sortLetters` = ?,`displayName` = ?,`displayNamePinyin` = ?,`displayNamePinyinNum` = ?,`displayNameAcronym` = ?,`displayNameAcronymNum` = ?,`displayNamePinyinPosition` = ?,`company` = ?,`mobile` = ?,`mobile2` = ?,`businessnum` = ?,`businessnum2` = ?,`homenum` = ?,`homenum2` = ?,`othernum` = ?,`businessfax` = ?,`homefax` = ?,`country` = ?,`city` = ?,`zipcode` = ?,`state` = ?,`email` = ?,`street` = ?,`dataType` = ?,`remark` = ?,`favorite` = ? WHERE `id` = ? AND `contactsType` = ?";
            }
        };
        // Unconditional. It removes rows of every contactsType and dataType, including those
        // referenced from phonebook_contacts_ref, and this statement does nothing to that table.
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @NonNull
            @Override
            public String createQuery() {
                return "delete from contacts";
            }
        };
        // Deletes by type alone, so rows of that type with any dataType go.
        // deleteLocalByTypeStatement is the narrower form.
        this.deleteByTypeStatement = new SharedSQLiteStatement(__db) {
            @NonNull
            @Override
            public String createQuery() {
                return "delete from contacts where contactsType =?";
            }
        };
        // The 0 is part of the SQL text, not a parameter. Only parameter 1, the type, is bound by
        // the caller.
        this.deleteLocalByTypeStatement = new SharedSQLiteStatement(__db) {
            @NonNull
            @Override
            public String createQuery() {
                return "delete from contacts where contactsType =? and dataType =0";
            }
        };
        // The two parameters are bound as longs. contactsType is an int widened to long, and id
        // keeps its full long range.
        this.deleteByTypeAndIdStatement = new SharedSQLiteStatement(__db) {
            @NonNull
            @Override
            public String createQuery() {
                return "delete from contacts where contactsType =? and id =?";
            }
        };
        // Here dataType must be 1, while every number lookup below filters on dataType = 0. Each
        // number column is compared with =, not LIKE, so wildcard characters in the number are
        // matched literally.
        this.deleteByPhoneStatement = new SharedSQLiteStatement(__db) {
            @NonNull
            @Override
            public String createQuery() {
                return "delete from contacts where dataType =1 and contactsType =? and (mobile =? OR mobile2 =? OR businessnum =? OR businessnum2 =? OR homenum =? OR homenum2 =? OR othernum =? OR businessfax =? OR homefax =?)";
            }
        };
        // The statement order is favorite, contactsType, id. updateFavorite binds its three
        // arguments in this order, not in the order its signature lists them.
        this.updateFavoriteStatement = new SharedSQLiteStatement(__db) {
            @NonNull
            @Override
            public String createQuery() {
                return "update contacts set favorite=? where contactsType =? and id =?";
            }
        };
        // No WHERE clause. Every row, in every contactsType, ends with favorite 0 after one call.
        this.clearFavoriteStatement = new SharedSQLiteStatement(__db) {
            @NonNull
            @Override
            public String createQuery() {
                return "update contacts set favorite=0";
            }
        };
        // Called last, after all three entity adapters are assigned, so init receives fully built
        // objects. The seven shared statements are kept only in this class's fields and are not
        // passed to it.
        init(__db, insertAdapter, deleteAdapter, updateAdapter);
    }

    /**
     * Reports that this DAO needs no type converters. Every column is bound and read as a long, an
     * int or a string.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * The insert runs in its own transaction. If the calling thread already holds a transaction,
     * this one nests inside it and the row is committed only when the outer transaction ends
     * successfully.
     */
    @Override
    public Long insert(final ContactsModel contact) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the row id that the insert statement reports for this insert. The value is
            // returned from inside the try, but the finally block still ends the transaction
            // before the caller receives it.
            final Long _result = this.insertAdapter.insertAndReturnId(contact);
            // setTransactionSuccessful must follow the write and come before endTransaction. If
            // insertAndReturnId throws, this line is skipped and endTransaction in the finally
            // block rolls the insert back.
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * All contacts go in under one transaction. If any insert throws, none of them is committed.
     * On success the list holds one row id per input element, in the order the list is iterated.
     */
    @Override
    public List<Long> insertAll(final List<ContactsModel> contacts) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The insert adapter's statement is acquired once for the whole list and bound again
            // for each element, so a long list does not compile the SQL more than once.
            final List<Long> _result = this.insertAdapter.insertAndReturnIdsList(contacts);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Removes at most the one row with the model's id and contactsType. A pair with no stored row
     * deletes nothing and raises no error, and the method gives no sign of which case happened.
     */
    @Override
    public void delete(final ContactsModel contact) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle binds the key pair from the model and runs the DELETE. Its row count is
            // dropped here, so a caller that needs to know whether anything was removed has to
            // check first, for example with getByIdAndType.
            this.deleteAdapter.handle(contact);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Rewrites every column of the row keyed by the model's id and contactsType. Fields left null
     * in the model are written as NULL. A model from getAll or a search, which loads only some
     * columns, would therefore blank the columns it never loaded if passed here.
     */
    @Override
    public void update(final ContactsModel contact) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle runs the UPDATE OR REPLACE with all 32 parameters bound from this one model.
            this.updateAdapter.handle(contact);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Clears the whole table in one transaction.
     */
    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction opens and released in the outer
        // finally. It goes back to its owner even when the delete or the commit throws.
        final SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                // executeUpdateDelete returns the number of rows removed. The value is not used,
                // so deleteAll gives no count to its caller.
                stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteAllStatement.release(stmt);
        }
    }

    /**
     * Deletes every row of the given contactsType whatever its dataType. For contactsType 3, rows
     * (3, dataType 0), (3, dataType 1) and (3, dataType NULL) all go, while rows of type 0 stay.
     */
    @Override
    public void deleteByContactsType(final int contactsType) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = this.deleteByTypeStatement.acquire();
        // The type is bound to the acquired statement before the transaction opens. The binding
        // stays in place while executeUpdateDelete runs inside the transaction.
        stmt.bindLong(1, contactsType);
        try {
            this.database.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteByTypeStatement.release(stmt);
        }
    }

    /**
     * Same shape as deleteByContactsType, but only rows whose dataType is 0 are removed. In the
     * example of rows (3, 0), (3, 1) and (3, NULL), only (3, 0) goes.
     */
    @Override
    public void deleteLocalByContactsType(final int contactsType) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = this.deleteLocalByTypeStatement.acquire();
        // Parameter 1 is the only placeholder, because the dataType value is fixed in the SQL
        // text.
        stmt.bindLong(1, contactsType);
        try {
            this.database.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteLocalByTypeStatement.release(stmt);
        }
    }

    /**
     * Picks the same row that delete picks for a model, but from raw values, so callers can delete
     * without building a ContactsModel.
     */
    @Override
    public void deleteByTypeAndId(final int contactsType, final long id) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = this.deleteByTypeAndIdStatement.acquire();
        // Position 1 is contactsType and position 2 is id, matching the shared statement's WHERE
        // order. The signature also lists contactsType first.
        stmt.bindLong(1, contactsType);
        stmt.bindLong(2, id);
        try {
            this.database.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteByTypeAndIdStatement.release(stmt);
        }
    }

    /**
     * The IN list needs one placeholder per id, so the SQL is built and compiled on each call
     * instead of coming from a shared statement.
     */
    @Override
    public void deleteByTypeAndIds(final int contactsType, final List<Integer> ids) {
        this.database.assertNotSuspendingTransaction();
        final StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("delete from contacts where contactsType =");
        builder.append("?");
        builder.append(" and id in (");
        // A null list still gets one placeholder, which is bound to NULL below. id IN (NULL) is
        // never true, so nothing is deleted. An empty list gives inputSize 0 and an empty IN (),
        // which SQLite also treats as matching nothing.
        final int inputSize = (ids == null) ? 1 : ids.size();
        // appendPlaceholders writes inputSize question marks separated by commas. For contactsType
        // 2 and ids [5, 7] the text becomes delete from contacts where contactsType =? and id in
        // (?,?), with 2 bound at position 1, 5 at position 2 and 7 at position 3.
        StringUtil.appendPlaceholders(builder, inputSize);
        builder.append(")");
        // The statement is compiled straight from the database, outside the shared-statement pool,
        // with the placeholder count fixed by the text built above.
        final SupportSQLiteStatement stmt = this.database.compileStatement(builder.toString());
        stmt.bindLong(1, contactsType);
        // Id parameters start at 2 because position 1 holds contactsType.
        int argIndex = 2;
        if (ids == null) {
            stmt.bindNull(argIndex);
        } else {
            // argIndex advances once per element, null or not, so each value lands on its own
            // placeholder. Ids [5, null, 7] bind 5 at 2, NULL at 3 and 7 at 4.
            for (Integer idValue : ids) {
                // A null element binds NULL, which matches no id. The other elements still delete
                // their rows.
                if (idValue == null) {
                    stmt.bindNull(argIndex);
                } else {
                    // Each element is unboxed with intValue and bound as a long.
                    stmt.bindLong(argIndex, idValue.intValue());
                }
                argIndex++;
            }
        }
        // Compiling and binding happen before the transaction opens, and only the delete runs
        // inside it. An exception while binding therefore leaves no transaction open.
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Removes rows of the given contactsType whose dataType is 1 when any one of the nine number
     * columns equals number exactly. A row of type 4 with homefax equal to the number is removed
     * even if its mobile columns differ.
     */
    @Override
    public void deleteByNumber(final int contactsType, final String number) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = this.deleteByPhoneStatement.acquire();
        // Position 1 is the type, and positions 2 to 10 carry the number once for each number
        // column, in the order mobile, mobile2, businessnum, businessnum2, homenum, homenum2,
        // othernum, businessfax, homefax.
        stmt.bindLong(1, contactsType);
        // The same null test repeats for each of the nine positions. With a null number every
        // comparison becomes column = NULL, which is never true, so no row is deleted.
        if (number == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, number);
        }
        if (number == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, number);
        }
        if (number == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, number);
        }
        if (number == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, number);
        }
        if (number == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, number);
        }
        if (number == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, number);
        }
        if (number == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, number);
        }
        if (number == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, number);
        }
        if (number == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, number);
        }
        // The nine bindings are done before the transaction opens, and the outer finally releases
        // the shared statement even if the delete throws.
        try {
            this.database.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteByPhoneStatement.release(stmt);
        }
    }

    /**
     * Counts rows of one contactsType using COUNT(id), which leaves out rows whose id is NULL.
     * Rows written by the adapters always have a numeric id, because it comes from a primitive
     * getter.
     */
    @Override
    public int countByContactsType(final int contactsType) {
        // The pooled query object is sized for one argument. release in the finally block returns
        // it to the pool after the cursor is closed, and it must not be used after that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM contacts WHERE contactsType =?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, contactsType);
        // The check runs after binding but before any database work, so a call from inside a
        // suspending transaction fails before the query runs.
        this.database.assertNotSuspendingTransaction();
        // With maybeCopy false and a null cancellation signal, the cursor is read directly and the
        // query cannot be cancelled from outside.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // An aggregate with no GROUP BY yields exactly one row even on an empty table, so
            // moveToFirst succeeds and getInt(0) reads the count. The 0 branch covers only a
            // cursor with no rows.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts rows whose dataType is 0 across all contactsType values. Rows with dataType 1 or NULL
     * are not counted.
     */
    @Override
    public int countLocalContacts() {
        final String _sql = "SELECT COUNT(id) FROM contacts where dataType=0";
        // No placeholders, so the query is acquired with an argument count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts rows whose favorite is 1, in every contactsType and dataType, with no phonebook join.
     * getFavorites returns the same set of rows.
     */
    @Override
    public int countFavorites() {
        final String _sql = "select DISTINCT count(*) from contacts where favorite=1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // count(*) yields one row, so in practice this branch always reads the number.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts contactsType 0 favorites linked to at least one phonebook whose permission is above
     * 0. count(DISTINCT t1.id) counts each contact once: a favorite linked to phonebooks with
     * permission 1 and 2 produces two joined rows but adds 1.
     */
    @Override
    public int countFavoritePermitted() {
        // A contact with no link row gets NULL for t3.permission after the two left joins. NULL >
        // 0 is not true, so unlinked contacts never count here.
        final String _sql = "select DISTINCT count(DISTINCT t1.id) from contacts t1 left join phonebook_contacts_ref t2 on t1.id=t2.cid left join phonebook t3 on t2.pid=t3.id where t3.permission>0 and t1.favorite=1 and t1.contactsType=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts favorites whose contactsType is -1. The permission-filtered searches let these rows
     * through without any phonebook link.
     */
    @Override
    public int countSpecialFavorites() {
        // Both filters are literals in the SQL, so no argument is bound.
        final String _sql = "SELECT COUNT(id) FROM contacts WHERE contactsType =-1 and favorite=1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Loads every row but only seven columns. All other fields of each returned model stay as a
     * new ContactsModel leaves them, so these models suit a list display and not a call to update.
     */
    @Override
    public List<ContactsModel> getAll() {
        final String _sql = "select id,contactsType,displayName,displayNameAcronym,sortLetters,favorite,company from contacts";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The list is sized to the cursor's row count before the loop, so it does not grow
            // while rows are added.
            final List<ContactsModel> _result = new ArrayList<ContactsModel>(_cursor.getCount());
            // Columns are read by position 0 to 6 in select-list order: id, contactsType,
            // displayName, displayNameAcronym, sortLetters, favorite, company. Reordering the
            // select list without changing these indexes would put values into the wrong setters.
            while (_cursor.moveToNext()) {
                final ContactsModel _item;
                _item = new ContactsModel();
                final long _tmpId;
                _tmpId = _cursor.getLong(0);
                _item.setId(_tmpId);
                final int _tmpContactsType;
                _tmpContactsType = _cursor.getInt(1);
                _item.setContactsType(_tmpContactsType);
                final String _tmpDisplayName;
                // A NULL column is copied as a null String, never read through getString, so the
                // model keeps the column's NULL state.
                if (_cursor.isNull(2)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(2);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpDisplayNameAcronym;
                if (_cursor.isNull(3)) {
                    _tmpDisplayNameAcronym = null;
                } else {
                    _tmpDisplayNameAcronym = _cursor.getString(3);
                }
                _item.setDisplayNameAcronym(_tmpDisplayNameAcronym);
                final String _tmpSortLetters;
                if (_cursor.isNull(4)) {
                    _tmpSortLetters = null;
                } else {
                    _tmpSortLetters = _cursor.getString(4);
                }
                _item.setSortLetters(_tmpSortLetters);
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(5);
                _item.setFavorite(_tmpFavorite);
                final String _tmpCompany;
                if (_cursor.isNull(6)) {
                    _tmpCompany = null;
                } else {
                    _tmpCompany = _cursor.getString(6);
                }
                _item.setCompany(_tmpCompany);
                // Rows are added in cursor order. The SQL has no ORDER BY, so the order is
                // whatever SQLite returns and callers that need sorting must sort the list
                // themselves.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same seven columns as getAll, restricted to one contactsType and with no dataType filter, so
     * rows of that type with any dataType come back.
     */
    @Override
    public List<ContactsModel> getByContactsType(final int contactsType) {
        final String _sql = "select id,contactsType,displayName,displayNameAcronym,sortLetters,favorite,company from contacts where contactsType = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The type is the single bound argument. A type that no row has gives an empty list, not
        // null.
        _statement.bindLong(_argIndex, contactsType);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The same fixed positions as in getAll apply, because the select list is identical.
            final List<ContactsModel> _result = new ArrayList<ContactsModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactsModel _item;
                _item = new ContactsModel();
                final long _tmpId;
                _tmpId = _cursor.getLong(0);
                _item.setId(_tmpId);
                final int _tmpContactsType;
                _tmpContactsType = _cursor.getInt(1);
                _item.setContactsType(_tmpContactsType);
                final String _tmpDisplayName;
                if (_cursor.isNull(2)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(2);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpDisplayNameAcronym;
                if (_cursor.isNull(3)) {
                    _tmpDisplayNameAcronym = null;
                } else {
                    _tmpDisplayNameAcronym = _cursor.getString(3);
                }
                _item.setDisplayNameAcronym(_tmpDisplayNameAcronym);
                final String _tmpSortLetters;
                if (_cursor.isNull(4)) {
                    _tmpSortLetters = null;
                } else {
                    _tmpSortLetters = _cursor.getString(4);
                }
                _item.setSortLetters(_tmpSortLetters);
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(5);
                _item.setFavorite(_tmpFavorite);
                final String _tmpCompany;
                if (_cursor.isNull(6)) {
                    _tmpCompany = null;
                } else {
                    _tmpCompany = _cursor.getString(6);
                }
                _item.setCompany(_tmpCompany);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns contacts linked through phonebook_contacts_ref to a phonebook whose permission is
     * above 0, in any contactsType. A contact with no link has NULL for t3.permission after the
     * left joins, and NULL > 0 is not true, so it is dropped.
     */
    @Override
    public List<ContactsModel> getPermittedContacts() {
        // The join matches t1.id to t2.cid without comparing contactsType, so a link row for an id
        // applies to every contactsType row that shares that id. DISTINCT collapses a contact
        // linked to several qualifying phonebooks into one row.
        final String _sql = "select DISTINCT t1.id,t1.contactsType,t1.displayName,t1.displayNameAcronym,t1.sortLetters ,t1.favorite,t1.company from contacts t1 left join phonebook_contacts_ref t2 on t1.id=t2.cid left join phonebook t3 on t2.pid=t3.id where t3.permission>0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Positions 0 to 6 follow the t1 select list, in the same order as getAll.
            final List<ContactsModel> _result = new ArrayList<ContactsModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactsModel _item;
                _item = new ContactsModel();
                final long _tmpId;
                _tmpId = _cursor.getLong(0);
                _item.setId(_tmpId);
                final int _tmpContactsType;
                _tmpContactsType = _cursor.getInt(1);
                _item.setContactsType(_tmpContactsType);
                final String _tmpDisplayName;
                if (_cursor.isNull(2)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(2);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpDisplayNameAcronym;
                if (_cursor.isNull(3)) {
                    _tmpDisplayNameAcronym = null;
                } else {
                    _tmpDisplayNameAcronym = _cursor.getString(3);
                }
                _item.setDisplayNameAcronym(_tmpDisplayNameAcronym);
                final String _tmpSortLetters;
                if (_cursor.isNull(4)) {
                    _tmpSortLetters = null;
                } else {
                    _tmpSortLetters = _cursor.getString(4);
                }
                _item.setSortLetters(_tmpSortLetters);
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(5);
                _item.setFavorite(_tmpFavorite);
                final String _tmpCompany;
                if (_cursor.isNull(6)) {
                    _tmpCompany = null;
                } else {
                    _tmpCompany = _cursor.getString(6);
                }
                _item.setCompany(_tmpCompany);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The parameter named cid is compared with t3.id, the phonebook's id, not a contact id. Only
     * contactsType 0, dataType 0 rows linked to that phonebook are returned, and only while that
     * phonebook's permission is above 0. With permission 0 the list is empty.
     */
    @Override
    public List<ContactsModel> getContactsByPhoneBook(final int cid) {
        final String _sql = "select DISTINCT t1.id,t1.contactsType,t1.displayName,t1.displayNameAcronym,t1.sortLetters,t1.favorite,t1.company from contacts t1 left join phonebook_contacts_ref t2 on t1.id=t2.cid left join phonebook t3 on t2.pid=t3.id where t3.permission>0 and t3.id=? and t1.contactsType=0 and t1.dataType=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The single argument is bound as a long from the int.
        _statement.bindLong(_argIndex, cid);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // A phonebook id with no linked rows, or one whose permission fails the test, gives an
            // empty list.
            final List<ContactsModel> _result = new ArrayList<ContactsModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactsModel _item;
                _item = new ContactsModel();
                final long _tmpId;
                _tmpId = _cursor.getLong(0);
                _item.setId(_tmpId);
                final int _tmpContactsType;
                _tmpContactsType = _cursor.getInt(1);
                _item.setContactsType(_tmpContactsType);
                final String _tmpDisplayName;
                if (_cursor.isNull(2)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(2);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpDisplayNameAcronym;
                if (_cursor.isNull(3)) {
                    _tmpDisplayNameAcronym = null;
                } else {
                    _tmpDisplayNameAcronym = _cursor.getString(3);
                }
                _item.setDisplayNameAcronym(_tmpDisplayNameAcronym);
                final String _tmpSortLetters;
                if (_cursor.isNull(4)) {
                    _tmpSortLetters = null;
                } else {
                    _tmpSortLetters = _cursor.getString(4);
                }
                _item.setSortLetters(_tmpSortLetters);
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(5);
                _item.setFavorite(_tmpFavorite);
                final String _tmpCompany;
                if (_cursor.isNull(6)) {
                    _tmpCompany = null;
                } else {
                    _tmpCompany = _cursor.getString(6);
                }
                _item.setCompany(_tmpCompany);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Favorites from every contactsType and dataType, read from contacts alone with no phonebook
     * join. getPermittedFavorites applies the permission test to the same rows.
     */
    @Override
    public List<ContactsModel> getFavorites() {
        // With no join, no row can repeat, so DISTINCT here leaves the result unchanged.
        final String _sql = "select DISTINCT t1.id,t1.contactsType,t1.displayName,t1.displayNameAcronym,t1.sortLetters,t1.favorite,t1.company from contacts t1 where t1.favorite=1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The same seven fixed positions as the other list reads.
            final List<ContactsModel> _result = new ArrayList<ContactsModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactsModel _item;
                _item = new ContactsModel();
                final long _tmpId;
                _tmpId = _cursor.getLong(0);
                _item.setId(_tmpId);
                final int _tmpContactsType;
                _tmpContactsType = _cursor.getInt(1);
                _item.setContactsType(_tmpContactsType);
                final String _tmpDisplayName;
                if (_cursor.isNull(2)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(2);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpDisplayNameAcronym;
                if (_cursor.isNull(3)) {
                    _tmpDisplayNameAcronym = null;
                } else {
                    _tmpDisplayNameAcronym = _cursor.getString(3);
                }
                _item.setDisplayNameAcronym(_tmpDisplayNameAcronym);
                final String _tmpSortLetters;
                if (_cursor.isNull(4)) {
                    _tmpSortLetters = null;
                } else {
                    _tmpSortLetters = _cursor.getString(4);
                }
                _item.setSortLetters(_tmpSortLetters);
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(5);
                _item.setFavorite(_tmpFavorite);
                final String _tmpCompany;
                if (_cursor.isNull(6)) {
                    _tmpCompany = null;
                } else {
                    _tmpCompany = _cursor.getString(6);
                }
                _item.setCompany(_tmpCompany);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * contactsType 0 favorites linked to a phonebook with permission above 0. It returns the rows
     * that countFavoritePermitted counts, and DISTINCT keeps a contact linked to several such
     * phonebooks to one row.
     */
    @Override
    public List<ContactsModel> getPermittedFavorites() {
        final String _sql = "select DISTINCT t1.id,t1.contactsType,t1.displayName,t1.displayNameAcronym,t1.sortLetters,t1.favorite,t1.company from contacts t1 left join phonebook_contacts_ref t2 on t1.id=t2.cid left join phonebook t3 on t2.pid=t3.id where t3.permission>0 and t1.favorite=1 and t1.contactsType=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The select list matches getFavorites, so positions 0 to 6 are read the same way.
            final List<ContactsModel> _result = new ArrayList<ContactsModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactsModel _item;
                _item = new ContactsModel();
                final long _tmpId;
                _tmpId = _cursor.getLong(0);
                _item.setId(_tmpId);
                final int _tmpContactsType;
                _tmpContactsType = _cursor.getInt(1);
                _item.setContactsType(_tmpContactsType);
                final String _tmpDisplayName;
                if (_cursor.isNull(2)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(2);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpDisplayNameAcronym;
                if (_cursor.isNull(3)) {
                    _tmpDisplayNameAcronym = null;
                } else {
                    _tmpDisplayNameAcronym = _cursor.getString(3);
                }
                _item.setDisplayNameAcronym(_tmpDisplayNameAcronym);
                final String _tmpSortLetters;
                if (_cursor.isNull(4)) {
                    _tmpSortLetters = null;
                } else {
                    _tmpSortLetters = _cursor.getString(4);
                }
                _item.setSortLetters(_tmpSortLetters);
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(5);
                _item.setFavorite(_tmpFavorite);
                final String _tmpCompany;
                if (_cursor.isNull(6)) {
                    _tmpCompany = null;
                } else {
                    _tmpCompany = _cursor.getString(6);
                }
                _item.setCompany(_tmpCompany);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Favorites whose contactsType is -1, without a join. These are the rows that
     * countSpecialFavorites counts.
     */
    @Override
    public List<ContactsModel> getSpecialFavorites() {
        final String _sql = "SELECT t1.id,t1.contactsType,t1.displayName,t1.displayNameAcronym,t1.sortLetters,t1.favorite,t1.company FROM contacts t1 WHERE t1.contactsType =-1 and t1.favorite=1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // No DISTINCT is needed, because rows come from contacts alone.
            final List<ContactsModel> _result = new ArrayList<ContactsModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactsModel _item;
                _item = new ContactsModel();
                final long _tmpId;
                _tmpId = _cursor.getLong(0);
                _item.setId(_tmpId);
                final int _tmpContactsType;
                _tmpContactsType = _cursor.getInt(1);
                _item.setContactsType(_tmpContactsType);
                final String _tmpDisplayName;
                if (_cursor.isNull(2)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(2);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpDisplayNameAcronym;
                if (_cursor.isNull(3)) {
                    _tmpDisplayNameAcronym = null;
                } else {
                    _tmpDisplayNameAcronym = _cursor.getString(3);
                }
                _item.setDisplayNameAcronym(_tmpDisplayNameAcronym);
                final String _tmpSortLetters;
                if (_cursor.isNull(4)) {
                    _tmpSortLetters = null;
                } else {
                    _tmpSortLetters = _cursor.getString(4);
                }
                _item.setSortLetters(_tmpSortLetters);
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(5);
                _item.setFavorite(_tmpFavorite);
                final String _tmpCompany;
                if (_cursor.isNull(6)) {
                    _tmpCompany = null;
                } else {
                    _tmpCompany = _cursor.getString(6);
                }
                _item.setCompany(_tmpCompany);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Compares numStr with LIKE against the nine number columns of dataType 0 rows and returns the
     * match with the highest contactsType, or null when none matches. The argument is the whole
     * pattern, so the caller chooses between an exact match and a partial one by adding % or _
     * itself.
     */
    @Override
    public ContactsModel findLatestByNumber(final String numStr) {
        // The ORDER BY contactsType desc with LIMIT 1 is what picks the single row. Rows with
        // equal contactsType come back in an order SQLite does not fix, so the choice among them
        // can vary.
        final String _sql = "SELECT * FROM contacts WHERE (mobile LIKE ? OR mobile2 LIKE ? OR businessnum LIKE ? OR businessnum2 LIKE ? OR homenum LIKE ? OR homenum2 LIKE ? OR othernum LIKE ? OR businessfax LIKE ? OR homefax LIKE ? ) and dataType = 0 order by contactsType desc limit 1";
        // Nine arguments, one per LIKE. The count passed to acquire must equal the number of
        // placeholders in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
        int _argIndex = 1;
        // The same null test repeats for all nine slots. A null numStr binds NULL in each, LIKE
        // NULL is never true, and the method returns null.
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 2;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 3;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 4;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 5;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 6;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 7;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 8;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 9;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // SELECT * returns columns in table order, so each index is looked up by name.
            // getColumnIndexOrThrow throws when a name is missing, so any of the thirty columns
            // being absent from the table stops the read here.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfContactsType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactsType");
            final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
            final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
            final int _cursorIndexOfSortLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "sortLetters");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfDisplayNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyin");
            final int _cursorIndexOfDisplayNamePinyinNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinNum");
            final int _cursorIndexOfDisplayNameAcronym = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronym");
            final int _cursorIndexOfDisplayNameAcronymNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronymNum");
            final int _cursorIndexOfDisplayNamePinyinPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinPosition");
            final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
            final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
            final int _cursorIndexOfMobile2 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile2");
            final int _cursorIndexOfBusinessnum = CursorUtil.getColumnIndexOrThrow(_cursor, "businessnum");
            final int _cursorIndexOfBusinessnum2 = CursorUtil.getColumnIndexOrThrow(_cursor, "businessnum2");
            final int _cursorIndexOfHomenum = CursorUtil.getColumnIndexOrThrow(_cursor, "homenum");
            final int _cursorIndexOfHomenum2 = CursorUtil.getColumnIndexOrThrow(_cursor, "homenum2");
            final int _cursorIndexOfOthernum = CursorUtil.getColumnIndexOrThrow(_cursor, "othernum");
            final int _cursorIndexOfBusinessfax = CursorUtil.getColumnIndexOrThrow(_cursor, "businessfax");
            final int _cursorIndexOfHomefax = CursorUtil.getColumnIndexOrThrow(_cursor, "homefax");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfZipcode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipcode");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
            final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
            final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final ContactsModel _result;
            // LIMIT 1 gives at most one row. With none, the method returns null rather than an
            // empty model.
            if (_cursor.moveToFirst()) {
                _result = new ContactsModel();
                final long _tmpId;
                // id is read with getLong and contactsType with getInt, matching the primitive
                // types the adapters bind.
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpContactsType;
                _tmpContactsType = _cursor.getInt(_cursorIndexOfContactsType);
                _result.setContactsType(_tmpContactsType);
                final String _tmpFirstname;
                if (_cursor.isNull(_cursorIndexOfFirstname)) {
                    _tmpFirstname = null;
                } else {
                    _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
                }
                _result.setFirstname(_tmpFirstname);
                final String _tmpLastname;
                if (_cursor.isNull(_cursorIndexOfLastname)) {
                    _tmpLastname = null;
                } else {
                    _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
                }
                _result.setLastname(_tmpLastname);
                final String _tmpSortLetters;
                if (_cursor.isNull(_cursorIndexOfSortLetters)) {
                    _tmpSortLetters = null;
                } else {
                    _tmpSortLetters = _cursor.getString(_cursorIndexOfSortLetters);
                }
                _result.setSortLetters(_tmpSortLetters);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _result.setDisplayName(_tmpDisplayName);
                final String _tmpDisplayNamePinyin;
                if (_cursor.isNull(_cursorIndexOfDisplayNamePinyin)) {
                    _tmpDisplayNamePinyin = null;
                } else {
                    _tmpDisplayNamePinyin = _cursor.getString(_cursorIndexOfDisplayNamePinyin);
                }
                _result.setDisplayNamePinyin(_tmpDisplayNamePinyin);
                final String _tmpDisplayNamePinyinNum;
                if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinNum)) {
                    _tmpDisplayNamePinyinNum = null;
                } else {
                    _tmpDisplayNamePinyinNum = _cursor.getString(_cursorIndexOfDisplayNamePinyinNum);
                }
                _result.setDisplayNamePinyinNum(_tmpDisplayNamePinyinNum);
                final String _tmpDisplayNameAcronym;
                if (_cursor.isNull(_cursorIndexOfDisplayNameAcronym)) {
                    _tmpDisplayNameAcronym = null;
                } else {
                    _tmpDisplayNameAcronym = _cursor.getString(_cursorIndexOfDisplayNameAcronym);
                }
                _result.setDisplayNameAcronym(_tmpDisplayNameAcronym);
                final String _tmpDisplayNameAcronymNum;
                if (_cursor.isNull(_cursorIndexOfDisplayNameAcronymNum)) {
                    _tmpDisplayNameAcronymNum = null;
                } else {
                    _tmpDisplayNameAcronymNum = _cursor.getString(_cursorIndexOfDisplayNameAcronymNum);
                }
                _result.setDisplayNameAcronymNum(_tmpDisplayNameAcronymNum);
                final String _tmpDisplayNamePinyinPosition;
                if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinPosition)) {
                    _tmpDisplayNamePinyinPosition = null;
                } else {
                    _tmpDisplayNamePinyinPosition = _cursor.getString(_cursorIndexOfDisplayNamePinyinPosition);
                }
                _result.setDisplayNamePinyinPosition(_tmpDisplayNamePinyinPosition);
                final String _tmpCompany;
                if (_cursor.isNull(_cursorIndexOfCompany)) {
                    _tmpCompany = null;
                } else {
                    _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
                }
                _result.setCompany(_tmpCompany);
                final String _tmpMobile;
                if (_cursor.isNull(_cursorIndexOfMobile)) {
                    _tmpMobile = null;
                } else {
                    _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                }
                _result.setMobile(_tmpMobile);
                final String _tmpMobile2;
                if (_cursor.isNull(_cursorIndexOfMobile2)) {
                    _tmpMobile2 = null;
                } else {
                    _tmpMobile2 = _cursor.getString(_cursorIndexOfMobile2);
                }
                _result.setMobile2(_tmpMobile2);
                final String _tmpBusinessnum;
                if (_cursor.isNull(_cursorIndexOfBusinessnum)) {
                    _tmpBusinessnum = null;
                } else {
                    _tmpBusinessnum = _cursor.getString(_cursorIndexOfBusinessnum);
                }
                _result.setBusinessnum(_tmpBusinessnum);
                final String _tmpBusinessnum2;
                if (_cursor.isNull(_cursorIndexOfBusinessnum2)) {
                    _tmpBusinessnum2 = null;
                } else {
                    _tmpBusinessnum2 = _cursor.getString(_cursorIndexOfBusinessnum2);
                }
                _result.setBusinessnum2(_tmpBusinessnum2);
                final String _tmpHomenum;
                if (_cursor.isNull(_cursorIndexOfHomenum)) {
                    _tmpHomenum = null;
                } else {
                    _tmpHomenum = _cursor.getString(_cursorIndexOfHomenum);
                }
                _result.setHomenum(_tmpHomenum);
                final String _tmpHomenum2;
                if (_cursor.isNull(_cursorIndexOfHomenum2)) {
                    _tmpHomenum2 = null;
                } else {
                    _tmpHomenum2 = _cursor.getString(_cursorIndexOfHomenum2);
                }
                _result.setHomenum2(_tmpHomenum2);
                final String _tmpOthernum;
                if (_cursor.isNull(_cursorIndexOfOthernum)) {
                    _tmpOthernum = null;
                } else {
                    _tmpOthernum = _cursor.getString(_cursorIndexOfOthernum);
                }
                _result.setOthernum(_tmpOthernum);
                final String _tmpBusinessfax;
                if (_cursor.isNull(_cursorIndexOfBusinessfax)) {
                    _tmpBusinessfax = null;
                } else {
                    _tmpBusinessfax = _cursor.getString(_cursorIndexOfBusinessfax);
                }
                _result.setBusinessfax(_tmpBusinessfax);
                final String _tmpHomefax;
                if (_cursor.isNull(_cursorIndexOfHomefax)) {
                    _tmpHomefax = null;
                } else {
                    _tmpHomefax = _cursor.getString(_cursorIndexOfHomefax);
                }
                _result.setHomefax(_tmpHomefax);
                final String _tmpCountry;
                if (_cursor.isNull(_cursorIndexOfCountry)) {
                    _tmpCountry = null;
                } else {
                    _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                }
                _result.setCountry(_tmpCountry);
                final String _tmpCity;
                if (_cursor.isNull(_cursorIndexOfCity)) {
                    _tmpCity = null;
                } else {
                    _tmpCity = _cursor.getString(_cursorIndexOfCity);
                }
                _result.setCity(_tmpCity);
                final String _tmpZipcode;
                if (_cursor.isNull(_cursorIndexOfZipcode)) {
                    _tmpZipcode = null;
                } else {
                    _tmpZipcode = _cursor.getString(_cursorIndexOfZipcode);
                }
                _result.setZipcode(_tmpZipcode);
                final String _tmpState;
                if (_cursor.isNull(_cursorIndexOfState)) {
                    _tmpState = null;
                } else {
                    _tmpState = _cursor.getString(_cursorIndexOfState);
                }
                _result.setState(_tmpState);
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                _result.setEmail(_tmpEmail);
                final String _tmpStreet;
                if (_cursor.isNull(_cursorIndexOfStreet)) {
                    _tmpStreet = null;
                } else {
                    _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
                }
                _result.setStreet(_tmpStreet);
                // dataType is copied into an Integer, so a NULL column stays null in the model,
                // the same way the insert adapter writes it.
                final Integer _tmpDataType;
                if (_cursor.isNull(_cursorIndexOfDataType)) {
                    _tmpDataType = null;
                } else {
                    _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
                }
                _result.setDataType(_tmpDataType);
                final String _tmpRemark;
                if (_cursor.isNull(_cursorIndexOfRemark)) {
                    _tmpRemark = null;
                } else {
                    _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                }
                _result.setRemark(_tmpRemark);
                // favorite is read as a plain int with no isNull check, because the model holds it
                // as a primitive.
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
                _result.setFavorite(_tmpFavorite);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same nine-column LIKE match as findLatestByNumber, but with no dataType filter and sorted by
     * contactsType ascending, so it returns the matching row with the lowest contactsType. Matches
     * of types -1, 0 and 3 return the -1 row, while findLatestByNumber on the same dataType 0 rows
     * returns the 3 row.
     */
    @Override
    public ContactsModel findFirstByNumber(final String numStr) {
        final String _sql = "SELECT * FROM contacts WHERE (mobile LIKE ? OR mobile2 LIKE ? OR businessnum LIKE ? OR businessnum2 LIKE ? OR homenum LIKE ? OR homenum2 LIKE ? OR othernum LIKE ? OR businessfax LIKE ? OR homefax LIKE ? ) order by contactsType asc limit 1";
        // Nine placeholders, all filled with numStr in the order the number columns appear in the
        // WHERE clause.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
        int _argIndex = 1;
        // With a null numStr every slot binds NULL, no row matches and the method returns null.
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 2;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 3;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 4;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 5;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 6;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 7;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 8;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 9;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The column lookups are done once, before moveToFirst, and reused for the single row
            // read below.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfContactsType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactsType");
            final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
            final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
            final int _cursorIndexOfSortLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "sortLetters");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfDisplayNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyin");
            final int _cursorIndexOfDisplayNamePinyinNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinNum");
            final int _cursorIndexOfDisplayNameAcronym = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronym");
            final int _cursorIndexOfDisplayNameAcronymNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronymNum");
            final int _cursorIndexOfDisplayNamePinyinPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinPosition");
            final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
            final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
            final int _cursorIndexOfMobile2 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile2");
            final int _cursorIndexOfBusinessnum = CursorUtil.getColumnIndexOrThrow(_cursor, "businessnum");
            final int _cursorIndexOfBusinessnum2 = CursorUtil.getColumnIndexOrThrow(_cursor, "businessnum2");
            final int _cursorIndexOfHomenum = CursorUtil.getColumnIndexOrThrow(_cursor, "homenum");
            final int _cursorIndexOfHomenum2 = CursorUtil.getColumnIndexOrThrow(_cursor, "homenum2");
            final int _cursorIndexOfOthernum = CursorUtil.getColumnIndexOrThrow(_cursor, "othernum");
            final int _cursorIndexOfBusinessfax = CursorUtil.getColumnIndexOrThrow(_cursor, "businessfax");
            final int _cursorIndexOfHomefax = CursorUtil.getColumnIndexOrThrow(_cursor, "homefax");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfZipcode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipcode");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
            final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
            final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final ContactsModel _result;
            // Only the first row after ordering is read. Any matches of higher contactsType are
            // not returned.
            if (_cursor.moveToFirst()) {
                _result = new ContactsModel();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpContactsType;
                _tmpContactsType = _cursor.getInt(_cursorIndexOfContactsType);
                _result.setContactsType(_tmpContactsType);
                final String _tmpFirstname;
                if (_cursor.isNull(_cursorIndexOfFirstname)) {
                    _tmpFirstname = null;
                } else {
                    _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
                }
                _result.setFirstname(_tmpFirstname);
                final String _tmpLastname;
                if (_cursor.isNull(_cursorIndexOfLastname)) {
                    _tmpLastname = null;
                } else {
                    _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
                }
                _result.setLastname(_tmpLastname);
                final String _tmpSortLetters;
                if (_cursor.isNull(_cursorIndexOfSortLetters)) {
                    _tmpSortLetters = null;
                } else {
                    _tmpSortLetters = _cursor.getString(_cursorIndexOfSortLetters);
                }
                _result.setSortLetters(_tmpSortLetters);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _result.setDisplayName(_tmpDisplayName);
                final String _tmpDisplayNamePinyin;
                if (_cursor.isNull(_cursorIndexOfDisplayNamePinyin)) {
                    _tmpDisplayNamePinyin = null;
                } else {
                    _tmpDisplayNamePinyin = _cursor.getString(_cursorIndexOfDisplayNamePinyin);
                }
                _result.setDisplayNamePinyin(_tmpDisplayNamePinyin);
                final String _tmpDisplayNamePinyinNum;
                if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinNum)) {
                    _tmpDisplayNamePinyinNum = null;
                } else {
                    _tmpDisplayNamePinyinNum = _cursor.getString(_cursorIndexOfDisplayNamePinyinNum);
                }
                _result.setDisplayNamePinyinNum(_tmpDisplayNamePinyinNum);
                final String _tmpDisplayNameAcronym;
                if (_cursor.isNull(_cursorIndexOfDisplayNameAcronym)) {
                    _tmpDisplayNameAcronym = null;
                } else {
                    _tmpDisplayNameAcronym = _cursor.getString(_cursorIndexOfDisplayNameAcronym);
                }
                _result.setDisplayNameAcronym(_tmpDisplayNameAcronym);
                final String _tmpDisplayNameAcronymNum;
                if (_cursor.isNull(_cursorIndexOfDisplayNameAcronymNum)) {
                    _tmpDisplayNameAcronymNum = null;
                } else {
                    _tmpDisplayNameAcronymNum = _cursor.getString(_cursorIndexOfDisplayNameAcronymNum);
                }
                _result.setDisplayNameAcronymNum(_tmpDisplayNameAcronymNum);
                final String _tmpDisplayNamePinyinPosition;
                if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinPosition)) {
                    _tmpDisplayNamePinyinPosition = null;
                } else {
                    _tmpDisplayNamePinyinPosition = _cursor.getString(_cursorIndexOfDisplayNamePinyinPosition);
                }
                _result.setDisplayNamePinyinPosition(_tmpDisplayNamePinyinPosition);
                final String _tmpCompany;
                if (_cursor.isNull(_cursorIndexOfCompany)) {
                    _tmpCompany = null;
                } else {
                    _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
                }
                _result.setCompany(_tmpCompany);
                final String _tmpMobile;
                if (_cursor.isNull(_cursorIndexOfMobile)) {
                    _tmpMobile = null;
                } else {
                    _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                }
                _result.setMobile(_tmpMobile);
                final String _tmpMobile2;
                if (_cursor.isNull(_cursorIndexOfMobile2)) {
                    _tmpMobile2 = null;
                } else {
                    _tmpMobile2 = _cursor.getString(_cursorIndexOfMobile2);
                }
                _result.setMobile2(_tmpMobile2);
                final String _tmpBusinessnum;
                if (_cursor.isNull(_cursorIndexOfBusinessnum)) {
                    _tmpBusinessnum = null;
                } else {
                    _tmpBusinessnum = _cursor.getString(_cursorIndexOfBusinessnum);
                }
                _result.setBusinessnum(_tmpBusinessnum);
                final String _tmpBusinessnum2;
                if (_cursor.isNull(_cursorIndexOfBusinessnum2)) {
                    _tmpBusinessnum2 = null;
                } else {
                    _tmpBusinessnum2 = _cursor.getString(_cursorIndexOfBusinessnum2);
                }
                _result.setBusinessnum2(_tmpBusinessnum2);
                final String _tmpHomenum;
                if (_cursor.isNull(_cursorIndexOfHomenum)) {
                    _tmpHomenum = null;
                } else {
                    _tmpHomenum = _cursor.getString(_cursorIndexOfHomenum);
                }
                _result.setHomenum(_tmpHomenum);
                final String _tmpHomenum2;
                if (_cursor.isNull(_cursorIndexOfHomenum2)) {
                    _tmpHomenum2 = null;
                } else {
                    _tmpHomenum2 = _cursor.getString(_cursorIndexOfHomenum2);
                }
                _result.setHomenum2(_tmpHomenum2);
                final String _tmpOthernum;
                if (_cursor.isNull(_cursorIndexOfOthernum)) {
                    _tmpOthernum = null;
                } else {
                    _tmpOthernum = _cursor.getString(_cursorIndexOfOthernum);
                }
                _result.setOthernum(_tmpOthernum);
                final String _tmpBusinessfax;
                if (_cursor.isNull(_cursorIndexOfBusinessfax)) {
                    _tmpBusinessfax = null;
                } else {
                    _tmpBusinessfax = _cursor.getString(_cursorIndexOfBusinessfax);
                }
                _result.setBusinessfax(_tmpBusinessfax);
                final String _tmpHomefax;
                if (_cursor.isNull(_cursorIndexOfHomefax)) {
                    _tmpHomefax = null;
                } else {
                    _tmpHomefax = _cursor.getString(_cursorIndexOfHomefax);
                }
                _result.setHomefax(_tmpHomefax);
                final String _tmpCountry;
                if (_cursor.isNull(_cursorIndexOfCountry)) {
                    _tmpCountry = null;
                } else {
                    _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                }
                _result.setCountry(_tmpCountry);
                final String _tmpCity;
                if (_cursor.isNull(_cursorIndexOfCity)) {
                    _tmpCity = null;
                } else {
                    _tmpCity = _cursor.getString(_cursorIndexOfCity);
                }
                _result.setCity(_tmpCity);
                final String _tmpZipcode;
                if (_cursor.isNull(_cursorIndexOfZipcode)) {
                    _tmpZipcode = null;
                } else {
                    _tmpZipcode = _cursor.getString(_cursorIndexOfZipcode);
                }
                _result.setZipcode(_tmpZipcode);
                final String _tmpState;
                if (_cursor.isNull(_cursorIndexOfState)) {
                    _tmpState = null;
                } else {
                    _tmpState = _cursor.getString(_cursorIndexOfState);
                }
                _result.setState(_tmpState);
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                _result.setEmail(_tmpEmail);
                final String _tmpStreet;
                if (_cursor.isNull(_cursorIndexOfStreet)) {
                    _tmpStreet = null;
                } else {
                    _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
                }
                _result.setStreet(_tmpStreet);
                // Because this lookup has no dataType filter, a row with dataType 1 or NULL can be
                // returned, and its dataType comes back as 1 or null in the model.
                final Integer _tmpDataType;
                if (_cursor.isNull(_cursorIndexOfDataType)) {
                    _tmpDataType = null;
                } else {
                    _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
                }
                _result.setDataType(_tmpDataType);
                final String _tmpRemark;
                if (_cursor.isNull(_cursorIndexOfRemark)) {
                    _tmpRemark = null;
                } else {
                    _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                }
                _result.setRemark(_tmpRemark);
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
                _result.setFavorite(_tmpFavorite);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Like findFirstLocalByNumber, but a row qualifies only when a linked phonebook has permission
     * above 0 or its contactsType is -1. A -1 row needs no phonebook link at all, and sorting
     * ascending puts -1 rows ahead of type 0 rows.
     */
    @Override
    public ContactsModel findFirstPermitted(final String numStr) {
        // t1.* limits the columns to the contacts table, so the name lookups below do not meet
        // phonebook columns. There is no DISTINCT, because LIMIT 1 keeps only one joined row
        // anyway.
        final String _sql = "SELECT t1.* FROM contacts t1 left join phonebook_contacts_ref t2 on t1.id=t2.cid left join phonebook t3 on t2.pid=t3.id WHERE (t1.mobile LIKE ? OR t1.mobile2 LIKE ? OR t1.businessnum LIKE ? OR t1.businessnum2 LIKE ? OR t1.homenum LIKE ? OR t1.homenum2 LIKE ? OR t1.othernum LIKE ? OR t1.businessfax LIKE ? OR t1.homefax LIKE ? ) and t1.dataType = 0 and (t3.permission>0 or t1.contactsType=-1) order by t1.contactsType asc limit 1";
        // Nine arguments, all numStr, one per LIKE term on t1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
        int _argIndex = 1;
        // A null numStr binds NULL in every slot, so the method returns null.
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 2;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 3;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 4;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 5;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 6;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 7;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 8;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 9;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column names resolve against t1.* only. The joined tables add no columns to this
            // result, so the same thirty names as the other single-row reads apply.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfContactsType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactsType");
            final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
            final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
            final int _cursorIndexOfSortLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "sortLetters");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfDisplayNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyin");
            final int _cursorIndexOfDisplayNamePinyinNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinNum");
            final int _cursorIndexOfDisplayNameAcronym = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronym");
            final int _cursorIndexOfDisplayNameAcronymNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronymNum");
            final int _cursorIndexOfDisplayNamePinyinPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinPosition");
            final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
            final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
            final int _cursorIndexOfMobile2 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile2");
            final int _cursorIndexOfBusinessnum = CursorUtil.getColumnIndexOrThrow(_cursor, "businessnum");
            final int _cursorIndexOfBusinessnum2 = CursorUtil.getColumnIndexOrThrow(_cursor, "businessnum2");
            final int _cursorIndexOfHomenum = CursorUtil.getColumnIndexOrThrow(_cursor, "homenum");
            final int _cursorIndexOfHomenum2 = CursorUtil.getColumnIndexOrThrow(_cursor, "homenum2");
            final int _cursorIndexOfOthernum = CursorUtil.getColumnIndexOrThrow(_cursor, "othernum");
            final int _cursorIndexOfBusinessfax = CursorUtil.getColumnIndexOrThrow(_cursor, "businessfax");
            final int _cursorIndexOfHomefax = CursorUtil.getColumnIndexOrThrow(_cursor, "homefax");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfZipcode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipcode");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
            final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
            final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final ContactsModel _result;
            // When several phonebook links qualify the same contact, the joined rows are identical
            // in t1's columns, so whichever one LIMIT 1 keeps gives the same model.
            if (_cursor.moveToFirst()) {
                _result = new ContactsModel();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpContactsType;
                _tmpContactsType = _cursor.getInt(_cursorIndexOfContactsType);
                _result.setContactsType(_tmpContactsType);
                final String _tmpFirstname;
                if (_cursor.isNull(_cursorIndexOfFirstname)) {
                    _tmpFirstname = null;
                } else {
                    _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
                }
                _result.setFirstname(_tmpFirstname);
                final String _tmpLastname;
                if (_cursor.isNull(_cursorIndexOfLastname)) {
                    _tmpLastname = null;
                } else {
                    _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
                }
                _result.setLastname(_tmpLastname);
                final String _tmpSortLetters;
                if (_cursor.isNull(_cursorIndexOfSortLetters)) {
                    _tmpSortLetters = null;
                } else {
                    _tmpSortLetters = _cursor.getString(_cursorIndexOfSortLetters);
                }
                _result.setSortLetters(_tmpSortLetters);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _result.setDisplayName(_tmpDisplayName);
                final String _tmpDisplayNamePinyin;
                if (_cursor.isNull(_cursorIndexOfDisplayNamePinyin)) {
                    _tmpDisplayNamePinyin = null;
                } else {
                    _tmpDisplayNamePinyin = _cursor.getString(_cursorIndexOfDisplayNamePinyin);
                }
                _result.setDisplayNamePinyin(_tmpDisplayNamePinyin);
                final String _tmpDisplayNamePinyinNum;
                if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinNum)) {
                    _tmpDisplayNamePinyinNum = null;
                } else {
                    _tmpDisplayNamePinyinNum = _cursor.getString(_cursorIndexOfDisplayNamePinyinNum);
                }
                _result.setDisplayNamePinyinNum(_tmpDisplayNamePinyinNum);
                final String _tmpDisplayNameAcronym;
                if (_cursor.isNull(_cursorIndexOfDisplayNameAcronym)) {
                    _tmpDisplayNameAcronym = null;
                } else {
                    _tmpDisplayNameAcronym = _cursor.getString(_cursorIndexOfDisplayNameAcronym);
                }
                _result.setDisplayNameAcronym(_tmpDisplayNameAcronym);
                final String _tmpDisplayNameAcronymNum;
                if (_cursor.isNull(_cursorIndexOfDisplayNameAcronymNum)) {
                    _tmpDisplayNameAcronymNum = null;
                } else {
                    _tmpDisplayNameAcronymNum = _cursor.getString(_cursorIndexOfDisplayNameAcronymNum);
                }
                _result.setDisplayNameAcronymNum(_tmpDisplayNameAcronymNum);
                final String _tmpDisplayNamePinyinPosition;
                if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinPosition)) {
                    _tmpDisplayNamePinyinPosition = null;
                } else {
                    _tmpDisplayNamePinyinPosition = _cursor.getString(_cursorIndexOfDisplayNamePinyinPosition);
                }
                _result.setDisplayNamePinyinPosition(_tmpDisplayNamePinyinPosition);
                final String _tmpCompany;
                if (_cursor.isNull(_cursorIndexOfCompany)) {
                    _tmpCompany = null;
                } else {
                    _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
                }
                _result.setCompany(_tmpCompany);
                final String _tmpMobile;
                if (_cursor.isNull(_cursorIndexOfMobile)) {
                    _tmpMobile = null;
                } else {
                    _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                }
                _result.setMobile(_tmpMobile);
                final String _tmpMobile2;
                if (_cursor.isNull(_cursorIndexOfMobile2)) {
                    _tmpMobile2 = null;
                } else {
                    _tmpMobile2 = _cursor.getString(_cursorIndexOfMobile2);
                }
                _result.setMobile2(_tmpMobile2);
                final String _tmpBusinessnum;
                if (_cursor.isNull(_cursorIndexOfBusinessnum)) {
                    _tmpBusinessnum = null;
                } else {
                    _tmpBusinessnum = _cursor.getString(_cursorIndexOfBusinessnum);
                }
                _result.setBusinessnum(_tmpBusinessnum);
                final String _tmpBusinessnum2;
                if (_cursor.isNull(_cursorIndexOfBusinessnum2)) {
                    _tmpBusinessnum2 = null;
                } else {
                    _tmpBusinessnum2 = _cursor.getString(_cursorIndexOfBusinessnum2);
                }
                _result.setBusinessnum2(_tmpBusinessnum2);
                final String _tmpHomenum;
                if (_cursor.isNull(_cursorIndexOfHomenum)) {
                    _tmpHomenum = null;
                } else {
                    _tmpHomenum = _cursor.getString(_cursorIndexOfHomenum);
                }
                _result.setHomenum(_tmpHomenum);
                final String _tmpHomenum2;
                if (_cursor.isNull(_cursorIndexOfHomenum2)) {
                    _tmpHomenum2 = null;
                } else {
                    _tmpHomenum2 = _cursor.getString(_cursorIndexOfHomenum2);
                }
                _result.setHomenum2(_tmpHomenum2);
                final String _tmpOthernum;
                if (_cursor.isNull(_cursorIndexOfOthernum)) {
                    _tmpOthernum = null;
                } else {
                    _tmpOthernum = _cursor.getString(_cursorIndexOfOthernum);
                }
                _result.setOthernum(_tmpOthernum);
                final String _tmpBusinessfax;
                if (_cursor.isNull(_cursorIndexOfBusinessfax)) {
                    _tmpBusinessfax = null;
                } else {
                    _tmpBusinessfax = _cursor.getString(_cursorIndexOfBusinessfax);
                }
                _result.setBusinessfax(_tmpBusinessfax);
                final String _tmpHomefax;
                if (_cursor.isNull(_cursorIndexOfHomefax)) {
                    _tmpHomefax = null;
                } else {
                    _tmpHomefax = _cursor.getString(_cursorIndexOfHomefax);
                }
                _result.setHomefax(_tmpHomefax);
                final String _tmpCountry;
                if (_cursor.isNull(_cursorIndexOfCountry)) {
                    _tmpCountry = null;
                } else {
                    _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                }
                _result.setCountry(_tmpCountry);
                final String _tmpCity;
                if (_cursor.isNull(_cursorIndexOfCity)) {
                    _tmpCity = null;
                } else {
                    _tmpCity = _cursor.getString(_cursorIndexOfCity);
                }
                _result.setCity(_tmpCity);
                final String _tmpZipcode;
                if (_cursor.isNull(_cursorIndexOfZipcode)) {
                    _tmpZipcode = null;
                } else {
                    _tmpZipcode = _cursor.getString(_cursorIndexOfZipcode);
                }
                _result.setZipcode(_tmpZipcode);
                final String _tmpState;
                if (_cursor.isNull(_cursorIndexOfState)) {
                    _tmpState = null;
                } else {
                    _tmpState = _cursor.getString(_cursorIndexOfState);
                }
                _result.setState(_tmpState);
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                _result.setEmail(_tmpEmail);
                final String _tmpStreet;
                if (_cursor.isNull(_cursorIndexOfStreet)) {
                    _tmpStreet = null;
                } else {
                    _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
                }
                _result.setStreet(_tmpStreet);
                final Integer _tmpDataType;
                if (_cursor.isNull(_cursorIndexOfDataType)) {
                    _tmpDataType = null;
                } else {
                    _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
                }
                _result.setDataType(_tmpDataType);
                final String _tmpRemark;
                if (_cursor.isNull(_cursorIndexOfRemark)) {
                    _tmpRemark = null;
                } else {
                    _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                }
                _result.setRemark(_tmpRemark);
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
                _result.setFavorite(_tmpFavorite);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same as findFirstByNumber but restricted to dataType 0. Apart from the sort direction it
     * runs the same SQL as findLatestByNumber, so for one input the two return the lowest and
     * highest matching contactsType.
     */
    @Override
    public ContactsModel findFirstLocalByNumber(final String numStr) {
        final String _sql = "SELECT * FROM contacts WHERE (mobile LIKE ? OR mobile2 LIKE ? OR businessnum LIKE ? OR businessnum2 LIKE ? OR homenum LIKE ? OR homenum2 LIKE ? OR othernum LIKE ? OR businessfax LIKE ? OR homefax LIKE ? ) and dataType = 0 order by contactsType asc limit 1";
        // Nine arguments, all numStr.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
        int _argIndex = 1;
        // A null numStr binds NULL in all nine slots and gives a null result.
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 2;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 3;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 4;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 5;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 6;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 7;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 8;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        _argIndex = 9;
        if (numStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, numStr);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Each of the thirty columns is looked up by name, so the table's column order does
            // not matter to this read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfContactsType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactsType");
            final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
            final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
            final int _cursorIndexOfSortLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "sortLetters");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfDisplayNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyin");
            final int _cursorIndexOfDisplayNamePinyinNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinNum");
            final int _cursorIndexOfDisplayNameAcronym = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronym");
            final int _cursorIndexOfDisplayNameAcronymNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronymNum");
            final int _cursorIndexOfDisplayNamePinyinPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinPosition");
            final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
            final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
            final int _cursorIndexOfMobile2 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile2");
            final int _cursorIndexOfBusinessnum = CursorUtil.getColumnIndexOrThrow(_cursor, "businessnum");
            final int _cursorIndexOfBusinessnum2 = CursorUtil.getColumnIndexOrThrow(_cursor, "businessnum2");
            final int _cursorIndexOfHomenum = CursorUtil.getColumnIndexOrThrow(_cursor, "homenum");
            final int _cursorIndexOfHomenum2 = CursorUtil.getColumnIndexOrThrow(_cursor, "homenum2");
            final int _cursorIndexOfOthernum = CursorUtil.getColumnIndexOrThrow(_cursor, "othernum");
            final int _cursorIndexOfBusinessfax = CursorUtil.getColumnIndexOrThrow(_cursor, "businessfax");
            final int _cursorIndexOfHomefax = CursorUtil.getColumnIndexOrThrow(_cursor, "homefax");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfZipcode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipcode");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
            final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
            final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final ContactsModel _result;
            // Returns null when no dataType 0 row matches, even if a row with another dataType
            // does. findFirstByNumber would return that row.
            if (_cursor.moveToFirst()) {
                _result = new ContactsModel();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpContactsType;
                _tmpContactsType = _cursor.getInt(_cursorIndexOfContactsType);
                _result.setContactsType(_tmpContactsType);
                final String _tmpFirstname;
                if (_cursor.isNull(_cursorIndexOfFirstname)) {
                    _tmpFirstname = null;
                } else {
                    _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
                }
                _result.setFirstname(_tmpFirstname);
                final String _tmpLastname;
                if (_cursor.isNull(_cursorIndexOfLastname)) {
                    _tmpLastname = null;
                } else {
                    _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
                }
                _result.setLastname(_tmpLastname);
                final String _tmpSortLetters;
                if (_cursor.isNull(_cursorIndexOfSortLetters)) {
                    _tmpSortLetters = null;
                } else {
                    _tmpSortLetters = _cursor.getString(_cursorIndexOfSortLetters);
                }
                _result.setSortLetters(_tmpSortLetters);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _result.setDisplayName(_tmpDisplayName);
                final String _tmpDisplayNamePinyin;
                if (_cursor.isNull(_cursorIndexOfDisplayNamePinyin)) {
                    _tmpDisplayNamePinyin = null;
                } else {
                    _tmpDisplayNamePinyin = _cursor.getString(_cursorIndexOfDisplayNamePinyin);
                }
                _result.setDisplayNamePinyin(_tmpDisplayNamePinyin);
                final String _tmpDisplayNamePinyinNum;
                if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinNum)) {
                    _tmpDisplayNamePinyinNum = null;
                } else {
                    _tmpDisplayNamePinyinNum = _cursor.getString(_cursorIndexOfDisplayNamePinyinNum);
                }
                _result.setDisplayNamePinyinNum(_tmpDisplayNamePinyinNum);
                final String _tmpDisplayNameAcronym;
                if (_cursor.isNull(_cursorIndexOfDisplayNameAcronym)) {
                    _tmpDisplayNameAcronym = null;
                } else {
                    _tmpDisplayNameAcronym = _cursor.getString(_cursorIndexOfDisplayNameAcronym);
                }
                _result.setDisplayNameAcronym(_tmpDisplayNameAcronym);
                final String _tmpDisplayNameAcronymNum;
                if (_cursor.isNull(_cursorIndexOfDisplayNameAcronymNum)) {
                    _tmpDisplayNameAcronymNum = null;
                } else {
                    _tmpDisplayNameAcronymNum = _cursor.getString(_cursorIndexOfDisplayNameAcronymNum);
                }
                _result.setDisplayNameAcronymNum(_tmpDisplayNameAcronymNum);
                final String _tmpDisplayNamePinyinPosition;
                if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinPosition)) {
                    _tmpDisplayNamePinyinPosition = null;
                } else {
                    _tmpDisplayNamePinyinPosition = _cursor.getString(_cursorIndexOfDisplayNamePinyinPosition);
                }
                _result.setDisplayNamePinyinPosition(_tmpDisplayNamePinyinPosition);
                final String _tmpCompany;
                if (_cursor.isNull(_cursorIndexOfCompany)) {
                    _tmpCompany = null;
                } else {
                    _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
                }
                _result.setCompany(_tmpCompany);
                final String _tmpMobile;
                if (_cursor.isNull(_cursorIndexOfMobile)) {
                    _tmpMobile = null;
                } else {
                    _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                }
                _result.setMobile(_tmpMobile);
                final String _tmpMobile2;
                if (_cursor.isNull(_cursorIndexOfMobile2)) {
                    _tmpMobile2 = null;
                } else {
                    _tmpMobile2 = _cursor.getString(_cursorIndexOfMobile2);
                }
                _result.setMobile2(_tmpMobile2);
                final String _tmpBusinessnum;
                if (_cursor.isNull(_cursorIndexOfBusinessnum)) {
                    _tmpBusinessnum = null;
                } else {
                    _tmpBusinessnum = _cursor.getString(_cursorIndexOfBusinessnum);
                }
                _result.setBusinessnum(_tmpBusinessnum);
                final String _tmpBusinessnum2;
                if (_cursor.isNull(_cursorIndexOfBusinessnum2)) {
                    _tmpBusinessnum2 = null;
                } else {
                    _tmpBusinessnum2 = _cursor.getString(_cursorIndexOfBusinessnum2);
                }
                _result.setBusinessnum2(_tmpBusinessnum2);
                final String _tmpHomenum;
                if (_cursor.isNull(_cursorIndexOfHomenum)) {
                    _tmpHomenum = null;
                } else {
                    _tmpHomenum = _cursor.getString(_cursorIndexOfHomenum);
                }
                _result.setHomenum(_tmpHomenum);
                final String _tmpHomenum2;
                if (_cursor.isNull(_cursorIndexOfHomenum2)) {
                    _tmpHomenum2 = null;
                } else {
                    _tmpHomenum2 = _cursor.getString(_cursorIndexOfHomenum2);
                }
                _result.setHomenum2(_tmpHomenum2);
                final String _tmpOthernum;
                if (_cursor.isNull(_cursorIndexOfOthernum)) {
                    _tmpOthernum = null;
                } else {
                    _tmpOthernum = _cursor.getString(_cursorIndexOfOthernum);
                }
                _result.setOthernum(_tmpOthernum);
                final String _tmpBusinessfax;
                if (_cursor.isNull(_cursorIndexOfBusinessfax)) {
                    _tmpBusinessfax = null;
                } else {
                    _tmpBusinessfax = _cursor.getString(_cursorIndexOfBusinessfax);
                }
                _result.setBusinessfax(_tmpBusinessfax);
                final String _tmpHomefax;
                if (_cursor.isNull(_cursorIndexOfHomefax)) {
                    _tmpHomefax = null;
                } else {
                    _tmpHomefax = _cursor.getString(_cursorIndexOfHomefax);
                }
                _result.setHomefax(_tmpHomefax);
                final String _tmpCountry;
                if (_cursor.isNull(_cursorIndexOfCountry)) {
                    _tmpCountry = null;
                } else {
                    _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                }
                _result.setCountry(_tmpCountry);
                final String _tmpCity;
                if (_cursor.isNull(_cursorIndexOfCity)) {
                    _tmpCity = null;
                } else {
                    _tmpCity = _cursor.getString(_cursorIndexOfCity);
                }
                _result.setCity(_tmpCity);
                final String _tmpZipcode;
                if (_cursor.isNull(_cursorIndexOfZipcode)) {
                    _tmpZipcode = null;
                } else {
                    _tmpZipcode = _cursor.getString(_cursorIndexOfZipcode);
                }
                _result.setZipcode(_tmpZipcode);
                final String _tmpState;
                if (_cursor.isNull(_cursorIndexOfState)) {
                    _tmpState = null;
                } else {
                    _tmpState = _cursor.getString(_cursorIndexOfState);
                }
                _result.setState(_tmpState);
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                _result.setEmail(_tmpEmail);
                final String _tmpStreet;
                if (_cursor.isNull(_cursorIndexOfStreet)) {
                    _tmpStreet = null;
                } else {
                    _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
                }
                _result.setStreet(_tmpStreet);
                final Integer _tmpDataType;
                if (_cursor.isNull(_cursorIndexOfDataType)) {
                    _tmpDataType = null;
                } else {
                    _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
                }
                _result.setDataType(_tmpDataType);
                final String _tmpRemark;
                if (_cursor.isNull(_cursorIndexOfRemark)) {
                    _tmpRemark = null;
                } else {
                    _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                }
                _result.setRemark(_tmpRemark);
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
                _result.setFavorite(_tmpFavorite);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Fetches the full row for a key pair, the same pair that delete, update and deleteByTypeAndId
     * match on. Returns null when no row has both values.
     */
    @Override
    public ContactsModel getByIdAndType(final long id, final int contactsType) {
        final String _sql = "select * from contacts where id=? and contactsType =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Position 1 is id and position 2 is contactsType, the order of the WHERE clause and of
        // this method's signature.
        _statement.bindLong(_argIndex, id);
        _argIndex = 2;
        _statement.bindLong(_argIndex, contactsType);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // SELECT * again, so the thirty name lookups stand in for fixed positions.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfContactsType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactsType");
            final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
            final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
            final int _cursorIndexOfSortLetters = CursorUtil.getColumnIndexOrThrow(_cursor, "sortLetters");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfDisplayNamePinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyin");
            final int _cursorIndexOfDisplayNamePinyinNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinNum");
            final int _cursorIndexOfDisplayNameAcronym = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronym");
            final int _cursorIndexOfDisplayNameAcronymNum = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameAcronymNum");
            final int _cursorIndexOfDisplayNamePinyinPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNamePinyinPosition");
            final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
            final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
            final int _cursorIndexOfMobile2 = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile2");
            final int _cursorIndexOfBusinessnum = CursorUtil.getColumnIndexOrThrow(_cursor, "businessnum");
            final int _cursorIndexOfBusinessnum2 = CursorUtil.getColumnIndexOrThrow(_cursor, "businessnum2");
            final int _cursorIndexOfHomenum = CursorUtil.getColumnIndexOrThrow(_cursor, "homenum");
            final int _cursorIndexOfHomenum2 = CursorUtil.getColumnIndexOrThrow(_cursor, "homenum2");
            final int _cursorIndexOfOthernum = CursorUtil.getColumnIndexOrThrow(_cursor, "othernum");
            final int _cursorIndexOfBusinessfax = CursorUtil.getColumnIndexOrThrow(_cursor, "businessfax");
            final int _cursorIndexOfHomefax = CursorUtil.getColumnIndexOrThrow(_cursor, "homefax");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfZipcode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipcode");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
            final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
            final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final ContactsModel _result;
            // At most one row is expected for a key pair. Only the first row is read in any case.
            if (_cursor.moveToFirst()) {
                _result = new ContactsModel();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final int _tmpContactsType;
                _tmpContactsType = _cursor.getInt(_cursorIndexOfContactsType);
                _result.setContactsType(_tmpContactsType);
                final String _tmpFirstname;
                if (_cursor.isNull(_cursorIndexOfFirstname)) {
                    _tmpFirstname = null;
                } else {
                    _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
                }
                _result.setFirstname(_tmpFirstname);
                final String _tmpLastname;
                if (_cursor.isNull(_cursorIndexOfLastname)) {
                    _tmpLastname = null;
                } else {
                    _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
                }
                _result.setLastname(_tmpLastname);
                final String _tmpSortLetters;
                if (_cursor.isNull(_cursorIndexOfSortLetters)) {
                    _tmpSortLetters = null;
                } else {
                    _tmpSortLetters = _cursor.getString(_cursorIndexOfSortLetters);
                }
                _result.setSortLetters(_tmpSortLetters);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _result.setDisplayName(_tmpDisplayName);
                final String _tmpDisplayNamePinyin;
                if (_cursor.isNull(_cursorIndexOfDisplayNamePinyin)) {
                    _tmpDisplayNamePinyin = null;
                } else {
                    _tmpDisplayNamePinyin = _cursor.getString(_cursorIndexOfDisplayNamePinyin);
                }
                _result.setDisplayNamePinyin(_tmpDisplayNamePinyin);
                final String _tmpDisplayNamePinyinNum;
                if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinNum)) {
                    _tmpDisplayNamePinyinNum = null;
                } else {
                    _tmpDisplayNamePinyinNum = _cursor.getString(_cursorIndexOfDisplayNamePinyinNum);
                }
                _result.setDisplayNamePinyinNum(_tmpDisplayNamePinyinNum);
                final String _tmpDisplayNameAcronym;
                if (_cursor.isNull(_cursorIndexOfDisplayNameAcronym)) {
                    _tmpDisplayNameAcronym = null;
                } else {
                    _tmpDisplayNameAcronym = _cursor.getString(_cursorIndexOfDisplayNameAcronym);
                }
                _result.setDisplayNameAcronym(_tmpDisplayNameAcronym);
                final String _tmpDisplayNameAcronymNum;
                if (_cursor.isNull(_cursorIndexOfDisplayNameAcronymNum)) {
                    _tmpDisplayNameAcronymNum = null;
                } else {
                    _tmpDisplayNameAcronymNum = _cursor.getString(_cursorIndexOfDisplayNameAcronymNum);
                }
                _result.setDisplayNameAcronymNum(_tmpDisplayNameAcronymNum);
                final String _tmpDisplayNamePinyinPosition;
                if (_cursor.isNull(_cursorIndexOfDisplayNamePinyinPosition)) {
                    _tmpDisplayNamePinyinPosition = null;
                } else {
                    _tmpDisplayNamePinyinPosition = _cursor.getString(_cursorIndexOfDisplayNamePinyinPosition);
                }
                _result.setDisplayNamePinyinPosition(_tmpDisplayNamePinyinPosition);
                final String _tmpCompany;
                if (_cursor.isNull(_cursorIndexOfCompany)) {
                    _tmpCompany = null;
                } else {
                    _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
                }
                _result.setCompany(_tmpCompany);
                final String _tmpMobile;
                if (_cursor.isNull(_cursorIndexOfMobile)) {
                    _tmpMobile = null;
                } else {
                    _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                }
                _result.setMobile(_tmpMobile);
                final String _tmpMobile2;
                if (_cursor.isNull(_cursorIndexOfMobile2)) {
                    _tmpMobile2 = null;
                } else {
                    _tmpMobile2 = _cursor.getString(_cursorIndexOfMobile2);
                }
                _result.setMobile2(_tmpMobile2);
                final String _tmpBusinessnum;
                if (_cursor.isNull(_cursorIndexOfBusinessnum)) {
                    _tmpBusinessnum = null;
                } else {
                    _tmpBusinessnum = _cursor.getString(_cursorIndexOfBusinessnum);
                }
                _result.setBusinessnum(_tmpBusinessnum);
                final String _tmpBusinessnum2;
                if (_cursor.isNull(_cursorIndexOfBusinessnum2)) {
                    _tmpBusinessnum2 = null;
                } else {
                    _tmpBusinessnum2 = _cursor.getString(_cursorIndexOfBusinessnum2);
                }
                _result.setBusinessnum2(_tmpBusinessnum2);
                final String _tmpHomenum;
                if (_cursor.isNull(_cursorIndexOfHomenum)) {
                    _tmpHomenum = null;
                } else {
                    _tmpHomenum = _cursor.getString(_cursorIndexOfHomenum);
                }
                _result.setHomenum(_tmpHomenum);
                final String _tmpHomenum2;
                if (_cursor.isNull(_cursorIndexOfHomenum2)) {
                    _tmpHomenum2 = null;
                } else {
                    _tmpHomenum2 = _cursor.getString(_cursorIndexOfHomenum2);
                }
                _result.setHomenum2(_tmpHomenum2);
                final String _tmpOthernum;
                if (_cursor.isNull(_cursorIndexOfOthernum)) {
                    _tmpOthernum = null;
                } else {
                    _tmpOthernum = _cursor.getString(_cursorIndexOfOthernum);
                }
                _result.setOthernum(_tmpOthernum);
                final String _tmpBusinessfax;
                if (_cursor.isNull(_cursorIndexOfBusinessfax)) {
                    _tmpBusinessfax = null;
                } else {
                    _tmpBusinessfax = _cursor.getString(_cursorIndexOfBusinessfax);
                }
                _result.setBusinessfax(_tmpBusinessfax);
                final String _tmpHomefax;
                if (_cursor.isNull(_cursorIndexOfHomefax)) {
                    _tmpHomefax = null;
                } else {
                    _tmpHomefax = _cursor.getString(_cursorIndexOfHomefax);
                }
                _result.setHomefax(_tmpHomefax);
                final String _tmpCountry;
                if (_cursor.isNull(_cursorIndexOfCountry)) {
                    _tmpCountry = null;
                } else {
                    _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                }
                _result.setCountry(_tmpCountry);
                final String _tmpCity;
                if (_cursor.isNull(_cursorIndexOfCity)) {
                    _tmpCity = null;
                } else {
                    _tmpCity = _cursor.getString(_cursorIndexOfCity);
                }
                _result.setCity(_tmpCity);
                final String _tmpZipcode;
                if (_cursor.isNull(_cursorIndexOfZipcode)) {
                    _tmpZipcode = null;
                } else {
                    _tmpZipcode = _cursor.getString(_cursorIndexOfZipcode);
                }
                _result.setZipcode(_tmpZipcode);
                final String _tmpState;
                if (_cursor.isNull(_cursorIndexOfState)) {
                    _tmpState = null;
                } else {
                    _tmpState = _cursor.getString(_cursorIndexOfState);
                }
                _result.setState(_tmpState);
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                }
                _result.setEmail(_tmpEmail);
                final String _tmpStreet;
                if (_cursor.isNull(_cursorIndexOfStreet)) {
                    _tmpStreet = null;
                } else {
                    _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
                }
                _result.setStreet(_tmpStreet);
                final Integer _tmpDataType;
                if (_cursor.isNull(_cursorIndexOfDataType)) {
                    _tmpDataType = null;
                } else {
                    _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
                }
                _result.setDataType(_tmpDataType);
                final String _tmpRemark;
                if (_cursor.isNull(_cursorIndexOfRemark)) {
                    _tmpRemark = null;
                } else {
                    _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                }
                _result.setRemark(_tmpRemark);
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(_cursorIndexOfFavorite);
                _result.setFavorite(_tmpFavorite);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Matches key with LIKE against the nine number columns, against displayNamePinyin and
     * displayNameAcronym as stored, and against displayName, company, email and remark after
     * UPPER. Only dataType 0 rows pass, and only when a linked phonebook has permission above 0 or
     * contactsType is -1. At most 200 rows come back.
     */
    @Override
    public List<ContactsModel> searchContact(final String key) {
        // UPPER is applied to the four text columns but not to key, so the caller decides the form
        // of key compared with those columns. DISTINCT collapses a contact that reaches the result
        // through several qualifying phonebooks, and it is applied before the 200-row limit.
        final String _sql = "SELECT DISTINCT t1.id, t1.contactsType, t1.displayname, t1.sortLetters, t1.displayNamePinyin, t1.displayNameAcronym, t1.displayNamePinyinPosition, t1.mobile, t1.mobile2, t1.businessnum, t1.businessnum2, t1.homenum, t1.homenum2, t1.othernum, t1.businessfax, t1.homefax, t1.company, t1.email, t1.remark, t1.favorite FROM contacts t1 left join phonebook_contacts_ref t2 on t1.id=t2.cid left join phonebook t3 on t2.pid=t3.id WHERE (t1.mobile LIKE ? OR t1.mobile2 LIKE ? OR t1.businessnum LIKE ? OR t1.businessnum2 LIKE ? OR t1.homenum LIKE ? OR t1.homenum2 LIKE ? OR t1.othernum LIKE ? OR t1.businessfax LIKE ? OR t1.homefax LIKE ? OR t1.displayNamePinyin LIKE ? OR t1.displayNameAcronym LIKE ? OR UPPER(t1.displayName) LIKE ? OR UPPER(t1.company) LIKE ? OR UPPER(t1.email) LIKE ? OR UPPER(t1.remark) LIKE ?) and t1.dataType = 0 and (t3.permission>0 or t1.contactsType=-1) limit 200";
        // Fifteen parameters, all key, in the order the LIKE terms appear.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 15);
        int _argIndex = 1;
        // A null key binds NULL in all fifteen slots, no term can be true, and the list comes back
        // empty.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 2;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 3;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 4;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 5;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 6;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 7;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 8;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 9;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 10;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 11;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 12;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 13;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 14;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 15;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Positions 0 to 19 follow this query's select list: email at 17, remark at 18 and
            // favorite at 19, an order that differs from searchContactsByType.
            final List<ContactsModel> _result = new ArrayList<ContactsModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactsModel _item;
                _item = new ContactsModel();
                final long _tmpId;
                _tmpId = _cursor.getLong(0);
                _item.setId(_tmpId);
                final int _tmpContactsType;
                _tmpContactsType = _cursor.getInt(1);
                _item.setContactsType(_tmpContactsType);
                // Column 2 is selected as t1.displayname. SQLite column names ignore case, and the
                // value is read by position anyway.
                final String _tmpDisplayName;
                if (_cursor.isNull(2)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(2);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpSortLetters;
                if (_cursor.isNull(3)) {
                    _tmpSortLetters = null;
                } else {
                    _tmpSortLetters = _cursor.getString(3);
                }
                _item.setSortLetters(_tmpSortLetters);
                final String _tmpDisplayNamePinyin;
                if (_cursor.isNull(4)) {
                    _tmpDisplayNamePinyin = null;
                } else {
                    _tmpDisplayNamePinyin = _cursor.getString(4);
                }
                _item.setDisplayNamePinyin(_tmpDisplayNamePinyin);
                final String _tmpDisplayNameAcronym;
                if (_cursor.isNull(5)) {
                    _tmpDisplayNameAcronym = null;
                } else {
                    _tmpDisplayNameAcronym = _cursor.getString(5);
                }
                _item.setDisplayNameAcronym(_tmpDisplayNameAcronym);
                final String _tmpDisplayNamePinyinPosition;
                if (_cursor.isNull(6)) {
                    _tmpDisplayNamePinyinPosition = null;
                } else {
                    _tmpDisplayNamePinyinPosition = _cursor.getString(6);
                }
                _item.setDisplayNamePinyinPosition(_tmpDisplayNamePinyinPosition);
                final String _tmpMobile;
                if (_cursor.isNull(7)) {
                    _tmpMobile = null;
                } else {
                    _tmpMobile = _cursor.getString(7);
                }
                _item.setMobile(_tmpMobile);
                final String _tmpMobile2;
                if (_cursor.isNull(8)) {
                    _tmpMobile2 = null;
                } else {
                    _tmpMobile2 = _cursor.getString(8);
                }
                _item.setMobile2(_tmpMobile2);
                final String _tmpBusinessnum;
                if (_cursor.isNull(9)) {
                    _tmpBusinessnum = null;
                } else {
                    _tmpBusinessnum = _cursor.getString(9);
                }
                _item.setBusinessnum(_tmpBusinessnum);
                final String _tmpBusinessnum2;
                if (_cursor.isNull(10)) {
                    _tmpBusinessnum2 = null;
                } else {
                    _tmpBusinessnum2 = _cursor.getString(10);
                }
                _item.setBusinessnum2(_tmpBusinessnum2);
                final String _tmpHomenum;
                if (_cursor.isNull(11)) {
                    _tmpHomenum = null;
                } else {
                    _tmpHomenum = _cursor.getString(11);
                }
                _item.setHomenum(_tmpHomenum);
                final String _tmpHomenum2;
                if (_cursor.isNull(12)) {
                    _tmpHomenum2 = null;
                } else {
                    _tmpHomenum2 = _cursor.getString(12);
                }
                _item.setHomenum2(_tmpHomenum2);
                final String _tmpOthernum;
                if (_cursor.isNull(13)) {
                    _tmpOthernum = null;
                } else {
                    _tmpOthernum = _cursor.getString(13);
                }
                _item.setOthernum(_tmpOthernum);
                final String _tmpBusinessfax;
                if (_cursor.isNull(14)) {
                    _tmpBusinessfax = null;
                } else {
                    _tmpBusinessfax = _cursor.getString(14);
                }
                _item.setBusinessfax(_tmpBusinessfax);
                final String _tmpHomefax;
                if (_cursor.isNull(15)) {
                    _tmpHomefax = null;
                } else {
                    _tmpHomefax = _cursor.getString(15);
                }
                _item.setHomefax(_tmpHomefax);
                // company, email and remark are filled here because this search selects them.
                // displayNamePinyinNum and the address fields stay unset.
                final String _tmpCompany;
                if (_cursor.isNull(16)) {
                    _tmpCompany = null;
                } else {
                    _tmpCompany = _cursor.getString(16);
                }
                _item.setCompany(_tmpCompany);
                final String _tmpEmail;
                if (_cursor.isNull(17)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(17);
                }
                _item.setEmail(_tmpEmail);
                final String _tmpRemark;
                if (_cursor.isNull(18)) {
                    _tmpRemark = null;
                } else {
                    _tmpRemark = _cursor.getString(18);
                }
                _item.setRemark(_tmpRemark);
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(19);
                _item.setFavorite(_tmpFavorite);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Thirteen LIKE terms: the nine numbers, pinyin, acronym, displayName and remark, with no
     * company or email. Only dataType 0 is tested. There is no phonebook join, so rows of any
     * contactsType and any permission can be returned, up to 200.
     */
    @Override
    public List<ContactsModel> searchContactsLimited(final String key) {
        final String _sql = "SELECT id, contactsType, displayName, sortLetters, displayNamePinyin, displayNameAcronym, displayNamePinyinPosition, mobile, mobile2, businessnum, businessnum2, homenum, homenum2, othernum, businessfax, homefax, favorite, remark FROM contacts WHERE (mobile LIKE ? OR mobile2 LIKE ? OR businessnum LIKE ? OR businessnum2 LIKE ?  OR homenum LIKE ? OR homenum2 LIKE ? OR othernum LIKE ? OR businessfax LIKE ?  OR homefax LIKE ? OR displayNamePinyin LIKE ? OR displayNameAcronym LIKE ?  OR UPPER(displayName) LIKE ? OR UPPER(remark) LIKE ?) and dataType = 0 limit 200";
        // Thirteen arguments, all key.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 13);
        int _argIndex = 1;
        // A null key binds NULL in every slot and returns an empty list.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 2;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 3;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 4;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 5;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 6;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 7;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 8;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 9;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 10;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 11;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 12;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 13;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // No join means no duplicate rows, so the query has no DISTINCT.
            final List<ContactsModel> _result = new ArrayList<ContactsModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactsModel _item;
                _item = new ContactsModel();
                final long _tmpId;
                _tmpId = _cursor.getLong(0);
                _item.setId(_tmpId);
                final int _tmpContactsType;
                _tmpContactsType = _cursor.getInt(1);
                _item.setContactsType(_tmpContactsType);
                final String _tmpDisplayName;
                if (_cursor.isNull(2)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(2);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpSortLetters;
                if (_cursor.isNull(3)) {
                    _tmpSortLetters = null;
                } else {
                    _tmpSortLetters = _cursor.getString(3);
                }
                _item.setSortLetters(_tmpSortLetters);
                final String _tmpDisplayNamePinyin;
                if (_cursor.isNull(4)) {
                    _tmpDisplayNamePinyin = null;
                } else {
                    _tmpDisplayNamePinyin = _cursor.getString(4);
                }
                _item.setDisplayNamePinyin(_tmpDisplayNamePinyin);
                final String _tmpDisplayNameAcronym;
                if (_cursor.isNull(5)) {
                    _tmpDisplayNameAcronym = null;
                } else {
                    _tmpDisplayNameAcronym = _cursor.getString(5);
                }
                _item.setDisplayNameAcronym(_tmpDisplayNameAcronym);
                final String _tmpDisplayNamePinyinPosition;
                if (_cursor.isNull(6)) {
                    _tmpDisplayNamePinyinPosition = null;
                } else {
                    _tmpDisplayNamePinyinPosition = _cursor.getString(6);
                }
                _item.setDisplayNamePinyinPosition(_tmpDisplayNamePinyinPosition);
                final String _tmpMobile;
                if (_cursor.isNull(7)) {
                    _tmpMobile = null;
                } else {
                    _tmpMobile = _cursor.getString(7);
                }
                _item.setMobile(_tmpMobile);
                final String _tmpMobile2;
                if (_cursor.isNull(8)) {
                    _tmpMobile2 = null;
                } else {
                    _tmpMobile2 = _cursor.getString(8);
                }
                _item.setMobile2(_tmpMobile2);
                final String _tmpBusinessnum;
                if (_cursor.isNull(9)) {
                    _tmpBusinessnum = null;
                } else {
                    _tmpBusinessnum = _cursor.getString(9);
                }
                _item.setBusinessnum(_tmpBusinessnum);
                final String _tmpBusinessnum2;
                if (_cursor.isNull(10)) {
                    _tmpBusinessnum2 = null;
                } else {
                    _tmpBusinessnum2 = _cursor.getString(10);
                }
                _item.setBusinessnum2(_tmpBusinessnum2);
                final String _tmpHomenum;
                if (_cursor.isNull(11)) {
                    _tmpHomenum = null;
                } else {
                    _tmpHomenum = _cursor.getString(11);
                }
                _item.setHomenum(_tmpHomenum);
                final String _tmpHomenum2;
                if (_cursor.isNull(12)) {
                    _tmpHomenum2 = null;
                } else {
                    _tmpHomenum2 = _cursor.getString(12);
                }
                _item.setHomenum2(_tmpHomenum2);
                final String _tmpOthernum;
                if (_cursor.isNull(13)) {
                    _tmpOthernum = null;
                } else {
                    _tmpOthernum = _cursor.getString(13);
                }
                _item.setOthernum(_tmpOthernum);
                final String _tmpBusinessfax;
                if (_cursor.isNull(14)) {
                    _tmpBusinessfax = null;
                } else {
                    _tmpBusinessfax = _cursor.getString(14);
                }
                _item.setBusinessfax(_tmpBusinessfax);
                final String _tmpHomefax;
                if (_cursor.isNull(15)) {
                    _tmpHomefax = null;
                } else {
                    _tmpHomefax = _cursor.getString(15);
                }
                _item.setHomefax(_tmpHomefax);
                // favorite is at 16 and remark at 17. company and email are not selected and stay
                // unset on these models.
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(16);
                _item.setFavorite(_tmpFavorite);
                final String _tmpRemark;
                if (_cursor.isNull(17)) {
                    _tmpRemark = null;
                } else {
                    _tmpRemark = _cursor.getString(17);
                }
                _item.setRemark(_tmpRemark);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same fifteen terms as searchContact but without the phonebook join or the contactsType -1
     * exception. Every dataType 0 row is searched, up to 200, and no join can duplicate rows.
     */
    @Override
    public List<ContactsModel> searchAllFields(final String key) {
        final String _sql = "SELECT id, contactsType, displayname, sortLetters, displayNamePinyin, displayNameAcronym, displayNamePinyinPosition, mobile, mobile2, businessnum, businessnum2, homenum, homenum2, othernum, businessfax, homefax, company, email, remark, favorite FROM contacts WHERE (mobile LIKE ? OR mobile2 LIKE ? OR businessnum LIKE ? OR businessnum2 LIKE ? OR homenum LIKE ? OR homenum2 LIKE ? OR othernum LIKE ? OR businessfax LIKE ? OR homefax LIKE ? OR displayNamePinyin LIKE ? OR displayNameAcronym LIKE ?  OR UPPER(displayName) LIKE ? OR UPPER(company) LIKE ? OR UPPER(email) LIKE ? OR UPPER(remark) LIKE ?) and dataType = 0 limit 200";
        // Fifteen arguments in the order of the LIKE terms, all key.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 15);
        int _argIndex = 1;
        // A null key binds NULL everywhere and yields an empty list.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 2;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 3;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 4;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 5;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 6;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 7;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 8;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 9;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 10;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 11;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 12;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 13;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 14;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 15;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The select list matches searchContact's, so positions 0 to 19 map to the same
            // setters: email 17, remark 18, favorite 19.
            final List<ContactsModel> _result = new ArrayList<ContactsModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactsModel _item;
                _item = new ContactsModel();
                final long _tmpId;
                _tmpId = _cursor.getLong(0);
                _item.setId(_tmpId);
                final int _tmpContactsType;
                _tmpContactsType = _cursor.getInt(1);
                _item.setContactsType(_tmpContactsType);
                final String _tmpDisplayName;
                if (_cursor.isNull(2)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(2);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpSortLetters;
                if (_cursor.isNull(3)) {
                    _tmpSortLetters = null;
                } else {
                    _tmpSortLetters = _cursor.getString(3);
                }
                _item.setSortLetters(_tmpSortLetters);
                final String _tmpDisplayNamePinyin;
                if (_cursor.isNull(4)) {
                    _tmpDisplayNamePinyin = null;
                } else {
                    _tmpDisplayNamePinyin = _cursor.getString(4);
                }
                _item.setDisplayNamePinyin(_tmpDisplayNamePinyin);
                final String _tmpDisplayNameAcronym;
                if (_cursor.isNull(5)) {
                    _tmpDisplayNameAcronym = null;
                } else {
                    _tmpDisplayNameAcronym = _cursor.getString(5);
                }
                _item.setDisplayNameAcronym(_tmpDisplayNameAcronym);
                final String _tmpDisplayNamePinyinPosition;
                if (_cursor.isNull(6)) {
                    _tmpDisplayNamePinyinPosition = null;
                } else {
                    _tmpDisplayNamePinyinPosition = _cursor.getString(6);
                }
                _item.setDisplayNamePinyinPosition(_tmpDisplayNamePinyinPosition);
                final String _tmpMobile;
                if (_cursor.isNull(7)) {
                    _tmpMobile = null;
                } else {
                    _tmpMobile = _cursor.getString(7);
                }
                _item.setMobile(_tmpMobile);
                final String _tmpMobile2;
                if (_cursor.isNull(8)) {
                    _tmpMobile2 = null;
                } else {
                    _tmpMobile2 = _cursor.getString(8);
                }
                _item.setMobile2(_tmpMobile2);
                final String _tmpBusinessnum;
                if (_cursor.isNull(9)) {
                    _tmpBusinessnum = null;
                } else {
                    _tmpBusinessnum = _cursor.getString(9);
                }
                _item.setBusinessnum(_tmpBusinessnum);
                final String _tmpBusinessnum2;
                if (_cursor.isNull(10)) {
                    _tmpBusinessnum2 = null;
                } else {
                    _tmpBusinessnum2 = _cursor.getString(10);
                }
                _item.setBusinessnum2(_tmpBusinessnum2);
                final String _tmpHomenum;
                if (_cursor.isNull(11)) {
                    _tmpHomenum = null;
                } else {
                    _tmpHomenum = _cursor.getString(11);
                }
                _item.setHomenum(_tmpHomenum);
                final String _tmpHomenum2;
                if (_cursor.isNull(12)) {
                    _tmpHomenum2 = null;
                } else {
                    _tmpHomenum2 = _cursor.getString(12);
                }
                _item.setHomenum2(_tmpHomenum2);
                final String _tmpOthernum;
                if (_cursor.isNull(13)) {
                    _tmpOthernum = null;
                } else {
                    _tmpOthernum = _cursor.getString(13);
                }
                _item.setOthernum(_tmpOthernum);
                final String _tmpBusinessfax;
                if (_cursor.isNull(14)) {
                    _tmpBusinessfax = null;
                } else {
                    _tmpBusinessfax = _cursor.getString(14);
                }
                _item.setBusinessfax(_tmpBusinessfax);
                final String _tmpHomefax;
                if (_cursor.isNull(15)) {
                    _tmpHomefax = null;
                } else {
                    _tmpHomefax = _cursor.getString(15);
                }
                _item.setHomefax(_tmpHomefax);
                final String _tmpCompany;
                if (_cursor.isNull(16)) {
                    _tmpCompany = null;
                } else {
                    _tmpCompany = _cursor.getString(16);
                }
                _item.setCompany(_tmpCompany);
                final String _tmpEmail;
                if (_cursor.isNull(17)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(17);
                }
                _item.setEmail(_tmpEmail);
                final String _tmpRemark;
                if (_cursor.isNull(18)) {
                    _tmpRemark = null;
                } else {
                    _tmpRemark = _cursor.getString(18);
                }
                _item.setRemark(_tmpRemark);
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(19);
                _item.setFavorite(_tmpFavorite);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The fifteen-term search of searchAllFields, restricted to one contactsType and to dataType
     * 0, up to 200 rows, with no phonebook join.
     */
    @Override
    public List<ContactsModel> searchContactsByType(final String key, final int type) {
        final String _sql = "SELECT id, contactsType, displayname, sortLetters, displayNamePinyin, displayNameAcronym, displayNamePinyinPosition, mobile, mobile2, businessnum, businessnum2, homenum, homenum2, othernum, businessfax, homefax, company, email, favorite, remark FROM contacts  WHERE contactsType = ? and dataType = 0 and (mobile LIKE ? OR mobile2 LIKE ? OR businessnum LIKE ? OR businessnum2 LIKE ? OR homenum LIKE ? OR homenum2 LIKE ? OR othernum LIKE ?  OR businessfax LIKE ? OR homefax LIKE ? OR displayNamePinyin LIKE ? OR displayNameAcronym LIKE ? OR UPPER(displayName) LIKE ? OR UPPER(company) LIKE ? OR UPPER(email) LIKE ? OR UPPER(remark) LIKE ?) limit 200";
        // Sixteen placeholders: the type first, then fifteen copies of key. The count passed to
        // acquire covers both.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 16);
        int _argIndex = 1;
        // The type goes in position 1 because contactsType = ? is the first placeholder in the
        // SQL. The key slots therefore run from 2 to 16.
        _statement.bindLong(_argIndex, type);
        _argIndex = 2;
        // A null key makes every LIKE term fail, so the list is empty even when rows of that type
        // exist.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 3;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 4;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 5;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 6;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 7;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 8;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 9;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 10;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 11;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 12;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 13;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 14;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 15;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 16;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Positions 0 to 19 follow this select list, which ends with favorite then remark.
            final List<ContactsModel> _result = new ArrayList<ContactsModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactsModel _item;
                _item = new ContactsModel();
                final long _tmpId;
                _tmpId = _cursor.getLong(0);
                _item.setId(_tmpId);
                final int _tmpContactsType;
                _tmpContactsType = _cursor.getInt(1);
                _item.setContactsType(_tmpContactsType);
                final String _tmpDisplayName;
                if (_cursor.isNull(2)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(2);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpSortLetters;
                if (_cursor.isNull(3)) {
                    _tmpSortLetters = null;
                } else {
                    _tmpSortLetters = _cursor.getString(3);
                }
                _item.setSortLetters(_tmpSortLetters);
                final String _tmpDisplayNamePinyin;
                if (_cursor.isNull(4)) {
                    _tmpDisplayNamePinyin = null;
                } else {
                    _tmpDisplayNamePinyin = _cursor.getString(4);
                }
                _item.setDisplayNamePinyin(_tmpDisplayNamePinyin);
                final String _tmpDisplayNameAcronym;
                if (_cursor.isNull(5)) {
                    _tmpDisplayNameAcronym = null;
                } else {
                    _tmpDisplayNameAcronym = _cursor.getString(5);
                }
                _item.setDisplayNameAcronym(_tmpDisplayNameAcronym);
                final String _tmpDisplayNamePinyinPosition;
                if (_cursor.isNull(6)) {
                    _tmpDisplayNamePinyinPosition = null;
                } else {
                    _tmpDisplayNamePinyinPosition = _cursor.getString(6);
                }
                _item.setDisplayNamePinyinPosition(_tmpDisplayNamePinyinPosition);
                final String _tmpMobile;
                if (_cursor.isNull(7)) {
                    _tmpMobile = null;
                } else {
                    _tmpMobile = _cursor.getString(7);
                }
                _item.setMobile(_tmpMobile);
                final String _tmpMobile2;
                if (_cursor.isNull(8)) {
                    _tmpMobile2 = null;
                } else {
                    _tmpMobile2 = _cursor.getString(8);
                }
                _item.setMobile2(_tmpMobile2);
                final String _tmpBusinessnum;
                if (_cursor.isNull(9)) {
                    _tmpBusinessnum = null;
                } else {
                    _tmpBusinessnum = _cursor.getString(9);
                }
                _item.setBusinessnum(_tmpBusinessnum);
                final String _tmpBusinessnum2;
                if (_cursor.isNull(10)) {
                    _tmpBusinessnum2 = null;
                } else {
                    _tmpBusinessnum2 = _cursor.getString(10);
                }
                _item.setBusinessnum2(_tmpBusinessnum2);
                final String _tmpHomenum;
                if (_cursor.isNull(11)) {
                    _tmpHomenum = null;
                } else {
                    _tmpHomenum = _cursor.getString(11);
                }
                _item.setHomenum(_tmpHomenum);
                final String _tmpHomenum2;
                if (_cursor.isNull(12)) {
                    _tmpHomenum2 = null;
                } else {
                    _tmpHomenum2 = _cursor.getString(12);
                }
                _item.setHomenum2(_tmpHomenum2);
                final String _tmpOthernum;
                if (_cursor.isNull(13)) {
                    _tmpOthernum = null;
                } else {
                    _tmpOthernum = _cursor.getString(13);
                }
                _item.setOthernum(_tmpOthernum);
                final String _tmpBusinessfax;
                if (_cursor.isNull(14)) {
                    _tmpBusinessfax = null;
                } else {
                    _tmpBusinessfax = _cursor.getString(14);
                }
                _item.setBusinessfax(_tmpBusinessfax);
                final String _tmpHomefax;
                if (_cursor.isNull(15)) {
                    _tmpHomefax = null;
                } else {
                    _tmpHomefax = _cursor.getString(15);
                }
                _item.setHomefax(_tmpHomefax);
                final String _tmpCompany;
                if (_cursor.isNull(16)) {
                    _tmpCompany = null;
                } else {
                    _tmpCompany = _cursor.getString(16);
                }
                _item.setCompany(_tmpCompany);
                final String _tmpEmail;
                if (_cursor.isNull(17)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(17);
                }
                _item.setEmail(_tmpEmail);
                // Here favorite sits at 18 and remark at 19, the reverse of searchAllFields.
                // Copying a read block between the two methods without changing the indexes would
                // swap the values.
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(18);
                _item.setFavorite(_tmpFavorite);
                final String _tmpRemark;
                if (_cursor.isNull(19)) {
                    _tmpRemark = null;
                } else {
                    _tmpRemark = _cursor.getString(19);
                }
                _item.setRemark(_tmpRemark);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Thirteen terms, like searchContactsLimited, but with the phonebook join: dataType 0 rows
     * pass only when a linked phonebook has permission above 0 or contactsType is -1. DISTINCT
     * collapses repeated joins, and at most 200 rows come back.
     */
    @Override
    public List<ContactsModel> searchContactsShort(final String key) {
        // company and email are neither searched nor selected. The permission test after the
        // dataType filter is the same as in searchContact.
        final String _sql = "SELECT DISTINCT t1.id, t1.contactsType, t1.displayName, t1.sortLetters, t1.displayNamePinyin, t1.displayNameAcronym, t1.displayNamePinyinPosition, t1.mobile, t1.mobile2, t1.businessnum, t1.businessnum2, t1.homenum, t1.homenum2, t1.othernum, t1.businessfax, t1.homefax, t1.favorite, t1.remark FROM contacts t1 left join phonebook_contacts_ref t2 on t1.id=t2.cid left join phonebook t3 on t2.pid=t3.id WHERE (t1.mobile LIKE ? OR t1.mobile2 LIKE ? OR t1.businessnum LIKE ? OR t1.businessnum2 LIKE ? OR t1.homenum LIKE ? OR t1.homenum2 LIKE ? OR t1.othernum LIKE ? OR t1.businessfax LIKE ? OR t1.homefax LIKE ? OR t1.displayNamePinyin LIKE ? OR t1.displayNameAcronym LIKE ?  OR UPPER(t1.displayName) LIKE ? OR UPPER(t1.remark) LIKE ?) and t1.dataType = 0 and(t3.permission>0 or t1.contactsType=-1) limit 200";
        // Thirteen arguments, all key.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 13);
        int _argIndex = 1;
        // A null key binds NULL in all slots, so no row qualifies.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 2;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 3;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 4;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 5;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 6;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 7;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 8;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 9;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 10;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 11;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 12;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 13;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Positions 0 to 17 follow this select list: favorite at 16 and remark at 17, as in
            // searchContactsLimited.
            final List<ContactsModel> _result = new ArrayList<ContactsModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactsModel _item;
                _item = new ContactsModel();
                final long _tmpId;
                _tmpId = _cursor.getLong(0);
                _item.setId(_tmpId);
                final int _tmpContactsType;
                _tmpContactsType = _cursor.getInt(1);
                _item.setContactsType(_tmpContactsType);
                final String _tmpDisplayName;
                if (_cursor.isNull(2)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(2);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpSortLetters;
                if (_cursor.isNull(3)) {
                    _tmpSortLetters = null;
                } else {
                    _tmpSortLetters = _cursor.getString(3);
                }
                _item.setSortLetters(_tmpSortLetters);
                final String _tmpDisplayNamePinyin;
                if (_cursor.isNull(4)) {
                    _tmpDisplayNamePinyin = null;
                } else {
                    _tmpDisplayNamePinyin = _cursor.getString(4);
                }
                _item.setDisplayNamePinyin(_tmpDisplayNamePinyin);
                final String _tmpDisplayNameAcronym;
                if (_cursor.isNull(5)) {
                    _tmpDisplayNameAcronym = null;
                } else {
                    _tmpDisplayNameAcronym = _cursor.getString(5);
                }
                _item.setDisplayNameAcronym(_tmpDisplayNameAcronym);
                final String _tmpDisplayNamePinyinPosition;
                if (_cursor.isNull(6)) {
                    _tmpDisplayNamePinyinPosition = null;
                } else {
                    _tmpDisplayNamePinyinPosition = _cursor.getString(6);
                }
                _item.setDisplayNamePinyinPosition(_tmpDisplayNamePinyinPosition);
                final String _tmpMobile;
                if (_cursor.isNull(7)) {
                    _tmpMobile = null;
                } else {
                    _tmpMobile = _cursor.getString(7);
                }
                _item.setMobile(_tmpMobile);
                final String _tmpMobile2;
                if (_cursor.isNull(8)) {
                    _tmpMobile2 = null;
                } else {
                    _tmpMobile2 = _cursor.getString(8);
                }
                _item.setMobile2(_tmpMobile2);
                final String _tmpBusinessnum;
                if (_cursor.isNull(9)) {
                    _tmpBusinessnum = null;
                } else {
                    _tmpBusinessnum = _cursor.getString(9);
                }
                _item.setBusinessnum(_tmpBusinessnum);
                final String _tmpBusinessnum2;
                if (_cursor.isNull(10)) {
                    _tmpBusinessnum2 = null;
                } else {
                    _tmpBusinessnum2 = _cursor.getString(10);
                }
                _item.setBusinessnum2(_tmpBusinessnum2);
                final String _tmpHomenum;
                if (_cursor.isNull(11)) {
                    _tmpHomenum = null;
                } else {
                    _tmpHomenum = _cursor.getString(11);
                }
                _item.setHomenum(_tmpHomenum);
                final String _tmpHomenum2;
                if (_cursor.isNull(12)) {
                    _tmpHomenum2 = null;
                } else {
                    _tmpHomenum2 = _cursor.getString(12);
                }
                _item.setHomenum2(_tmpHomenum2);
                final String _tmpOthernum;
                if (_cursor.isNull(13)) {
                    _tmpOthernum = null;
                } else {
                    _tmpOthernum = _cursor.getString(13);
                }
                _item.setOthernum(_tmpOthernum);
                final String _tmpBusinessfax;
                if (_cursor.isNull(14)) {
                    _tmpBusinessfax = null;
                } else {
                    _tmpBusinessfax = _cursor.getString(14);
                }
                _item.setBusinessfax(_tmpBusinessfax);
                final String _tmpHomefax;
                if (_cursor.isNull(15)) {
                    _tmpHomefax = null;
                } else {
                    _tmpHomefax = _cursor.getString(15);
                }
                _item.setHomefax(_tmpHomefax);
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(16);
                _item.setFavorite(_tmpFavorite);
                final String _tmpRemark;
                if (_cursor.isNull(17)) {
                    _tmpRemark = null;
                } else {
                    _tmpRemark = _cursor.getString(17);
                }
                _item.setRemark(_tmpRemark);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Requires a linked phonebook with permission exactly 2, or contactsType -1. That is stricter
     * than the permission > 0 used by the other joined searches, and there is no dataType filter.
     * Fourteen terms: remark is neither searched nor selected.
     */
    @Override
    public List<ContactsModel> searchWithFullPermission(final String key) {
        // Without a dataType filter, rows of any dataType that pass the permission test can
        // appear. DISTINCT merges rows repeated through several links before the 200-row limit
        // applies.
        final String _sql = "select DISTINCT t1.id, t1.contactsType, t1.displayName, t1.sortLetters, t1.displayNamePinyin, t1.displayNameAcronym, t1.displayNamePinyinPosition, t1.mobile, t1.mobile2, t1.businessnum, t1.businessnum2, t1.homenum, t1.homenum2, t1.othernum, t1.businessfax, t1.homefax, t1.company, t1.favorite, t1.email from contacts t1 left join phonebook_contacts_ref t2 on t1.id=t2.cid left join phonebook t3 on t2.pid=t3.id where (t1.mobile LIKE ? OR t1.mobile2 LIKE ? OR t1.businessnum LIKE ? OR t1.businessnum2 LIKE ? OR t1.homenum LIKE ? OR t1.homenum2 LIKE ? OR t1.othernum LIKE ? OR t1.businessfax LIKE ? OR t1.homefax LIKE ? OR t1.displayNamePinyin LIKE ? OR t1.displayNameAcronym LIKE ? OR UPPER(t1.displayName) LIKE ? OR UPPER(t1.company) LIKE ? OR UPPER(t1.email) LIKE ?) and (t3.permission=2 OR t1.contactsType=-1) limit 200";
        // Fourteen arguments, all key.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 14);
        int _argIndex = 1;
        // A null key binds NULL in every slot and returns an empty list.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 2;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 3;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 4;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 5;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 6;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 7;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 8;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 9;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 10;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 11;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 12;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 13;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 14;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final List<ContactsModel> _result = new ArrayList<ContactsModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactsModel _item;
                _item = new ContactsModel();
                final long _tmpId;
                _tmpId = _cursor.getLong(0);
                _item.setId(_tmpId);
                final int _tmpContactsType;
                _tmpContactsType = _cursor.getInt(1);
                _item.setContactsType(_tmpContactsType);
                final String _tmpDisplayName;
                if (_cursor.isNull(2)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(2);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpSortLetters;
                if (_cursor.isNull(3)) {
                    _tmpSortLetters = null;
                } else {
                    _tmpSortLetters = _cursor.getString(3);
                }
                _item.setSortLetters(_tmpSortLetters);
                final String _tmpDisplayNamePinyin;
                if (_cursor.isNull(4)) {
                    _tmpDisplayNamePinyin = null;
                } else {
                    _tmpDisplayNamePinyin = _cursor.getString(4);
                }
                _item.setDisplayNamePinyin(_tmpDisplayNamePinyin);
                final String _tmpDisplayNameAcronym;
                if (_cursor.isNull(5)) {
                    _tmpDisplayNameAcronym = null;
                } else {
                    _tmpDisplayNameAcronym = _cursor.getString(5);
                }
                _item.setDisplayNameAcronym(_tmpDisplayNameAcronym);
                final String _tmpDisplayNamePinyinPosition;
                if (_cursor.isNull(6)) {
                    _tmpDisplayNamePinyinPosition = null;
                } else {
                    _tmpDisplayNamePinyinPosition = _cursor.getString(6);
                }
                _item.setDisplayNamePinyinPosition(_tmpDisplayNamePinyinPosition);
                final String _tmpMobile;
                if (_cursor.isNull(7)) {
                    _tmpMobile = null;
                } else {
                    _tmpMobile = _cursor.getString(7);
                }
                _item.setMobile(_tmpMobile);
                final String _tmpMobile2;
                if (_cursor.isNull(8)) {
                    _tmpMobile2 = null;
                } else {
                    _tmpMobile2 = _cursor.getString(8);
                }
                _item.setMobile2(_tmpMobile2);
                final String _tmpBusinessnum;
                if (_cursor.isNull(9)) {
                    _tmpBusinessnum = null;
                } else {
                    _tmpBusinessnum = _cursor.getString(9);
                }
                _item.setBusinessnum(_tmpBusinessnum);
                final String _tmpBusinessnum2;
                if (_cursor.isNull(10)) {
                    _tmpBusinessnum2 = null;
                } else {
                    _tmpBusinessnum2 = _cursor.getString(10);
                }
                _item.setBusinessnum2(_tmpBusinessnum2);
                final String _tmpHomenum;
                if (_cursor.isNull(11)) {
                    _tmpHomenum = null;
                } else {
                    _tmpHomenum = _cursor.getString(11);
                }
                _item.setHomenum(_tmpHomenum);
                final String _tmpHomenum2;
                if (_cursor.isNull(12)) {
                    _tmpHomenum2 = null;
                } else {
                    _tmpHomenum2 = _cursor.getString(12);
                }
                _item.setHomenum2(_tmpHomenum2);
                final String _tmpOthernum;
                if (_cursor.isNull(13)) {
                    _tmpOthernum = null;
                } else {
                    _tmpOthernum = _cursor.getString(13);
                }
                _item.setOthernum(_tmpOthernum);
                final String _tmpBusinessfax;
                if (_cursor.isNull(14)) {
                    _tmpBusinessfax = null;
                } else {
                    _tmpBusinessfax = _cursor.getString(14);
                }
                _item.setBusinessfax(_tmpBusinessfax);
                final String _tmpHomefax;
                if (_cursor.isNull(15)) {
                    _tmpHomefax = null;
                } else {
                    _tmpHomefax = _cursor.getString(15);
                }
                _item.setHomefax(_tmpHomefax);
                final String _tmpCompany;
                if (_cursor.isNull(16)) {
                    _tmpCompany = null;
                } else {
                    _tmpCompany = _cursor.getString(16);
                }
                _item.setCompany(_tmpCompany);
                final int _tmpFavorite;
                // favorite is at 17 and email at 18. remark stays unset on these models.
                _tmpFavorite = _cursor.getInt(17);
                _item.setFavorite(_tmpFavorite);
                final String _tmpEmail;
                if (_cursor.isNull(18)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(18);
                }
                _item.setEmail(_tmpEmail);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Matches the argument against the nine number columns and against displayNamePinyinNum and
     * displayNameAcronymNum, not the text pinyin and acronym columns. It returns displayNamePinyin
     * and displayNameAcronym, not the Num columns it searched. The permission filter is the same
     * as in searchContact.
     */
    @Override
    public List<ContactsModel> searchByPinyinNum(final String pinyin) {
        final String _sql = "SELECT DISTINCT t1.id, t1.contactsType, t1.displayName, t1.sortLetters, t1.displayNamePinyin, t1.displayNameAcronym, t1.displayNamePinyinPosition, t1.mobile, t1.mobile2, t1.businessnum, t1.businessnum2, t1.homenum, t1.homenum2, t1.othernum, t1.businessfax, t1.homefax ,t1.favorite FROM contacts t1 left join phonebook_contacts_ref t2 on t1.id=t2.cid left join phonebook t3 on t2.pid=t3.id WHERE (t1.mobile LIKE ? OR t1.mobile2 LIKE ? OR t1.businessnum LIKE ? OR t1.businessnum2 LIKE ? OR t1.homenum LIKE ? OR t1.homenum2 LIKE ? OR t1.othernum LIKE ? OR t1.businessfax LIKE ? OR t1.homefax LIKE ? OR t1.displayNamePinyinNum LIKE ? OR t1.displayNameAcronymNum LIKE ?) and t1.dataType = 0 and (t1.contactsType=-1 or t3.permission>0) limit 200";
        // Eleven arguments: nine number terms and two Num-column terms, all bound to the same
        // string.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 11);
        int _argIndex = 1;
        // A null argument binds NULL in each slot, so the result is empty.
        if (pinyin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pinyin);
        }
        _argIndex = 2;
        if (pinyin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pinyin);
        }
        _argIndex = 3;
        if (pinyin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pinyin);
        }
        _argIndex = 4;
        if (pinyin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pinyin);
        }
        _argIndex = 5;
        if (pinyin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pinyin);
        }
        _argIndex = 6;
        if (pinyin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pinyin);
        }
        _argIndex = 7;
        if (pinyin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pinyin);
        }
        _argIndex = 8;
        if (pinyin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pinyin);
        }
        _argIndex = 9;
        if (pinyin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pinyin);
        }
        _argIndex = 10;
        if (pinyin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pinyin);
        }
        _argIndex = 11;
        if (pinyin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pinyin);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Positions 0 to 16: the pinyin and acronym text at 4 and 5, favorite at 16. company,
            // email and remark are not selected.
            final List<ContactsModel> _result = new ArrayList<ContactsModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactsModel _item;
                _item = new ContactsModel();
                final long _tmpId;
                _tmpId = _cursor.getLong(0);
                _item.setId(_tmpId);
                final int _tmpContactsType;
                _tmpContactsType = _cursor.getInt(1);
                _item.setContactsType(_tmpContactsType);
                final String _tmpDisplayName;
                if (_cursor.isNull(2)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(2);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpSortLetters;
                if (_cursor.isNull(3)) {
                    _tmpSortLetters = null;
                } else {
                    _tmpSortLetters = _cursor.getString(3);
                }
                _item.setSortLetters(_tmpSortLetters);
                final String _tmpDisplayNamePinyin;
                if (_cursor.isNull(4)) {
                    _tmpDisplayNamePinyin = null;
                } else {
                    _tmpDisplayNamePinyin = _cursor.getString(4);
                }
                _item.setDisplayNamePinyin(_tmpDisplayNamePinyin);
                final String _tmpDisplayNameAcronym;
                if (_cursor.isNull(5)) {
                    _tmpDisplayNameAcronym = null;
                } else {
                    _tmpDisplayNameAcronym = _cursor.getString(5);
                }
                _item.setDisplayNameAcronym(_tmpDisplayNameAcronym);
                final String _tmpDisplayNamePinyinPosition;
                if (_cursor.isNull(6)) {
                    _tmpDisplayNamePinyinPosition = null;
                } else {
                    _tmpDisplayNamePinyinPosition = _cursor.getString(6);
                }
                _item.setDisplayNamePinyinPosition(_tmpDisplayNamePinyinPosition);
                final String _tmpMobile;
                if (_cursor.isNull(7)) {
                    _tmpMobile = null;
                } else {
                    _tmpMobile = _cursor.getString(7);
                }
                _item.setMobile(_tmpMobile);
                final String _tmpMobile2;
                if (_cursor.isNull(8)) {
                    _tmpMobile2 = null;
                } else {
                    _tmpMobile2 = _cursor.getString(8);
                }
                _item.setMobile2(_tmpMobile2);
                final String _tmpBusinessnum;
                if (_cursor.isNull(9)) {
                    _tmpBusinessnum = null;
                } else {
                    _tmpBusinessnum = _cursor.getString(9);
                }
                _item.setBusinessnum(_tmpBusinessnum);
                final String _tmpBusinessnum2;
                if (_cursor.isNull(10)) {
                    _tmpBusinessnum2 = null;
                } else {
                    _tmpBusinessnum2 = _cursor.getString(10);
                }
                _item.setBusinessnum2(_tmpBusinessnum2);
                final String _tmpHomenum;
                if (_cursor.isNull(11)) {
                    _tmpHomenum = null;
                } else {
                    _tmpHomenum = _cursor.getString(11);
                }
                _item.setHomenum(_tmpHomenum);
                final String _tmpHomenum2;
                if (_cursor.isNull(12)) {
                    _tmpHomenum2 = null;
                } else {
                    _tmpHomenum2 = _cursor.getString(12);
                }
                _item.setHomenum2(_tmpHomenum2);
                final String _tmpOthernum;
                if (_cursor.isNull(13)) {
                    _tmpOthernum = null;
                } else {
                    _tmpOthernum = _cursor.getString(13);
                }
                _item.setOthernum(_tmpOthernum);
                final String _tmpBusinessfax;
                if (_cursor.isNull(14)) {
                    _tmpBusinessfax = null;
                } else {
                    _tmpBusinessfax = _cursor.getString(14);
                }
                _item.setBusinessfax(_tmpBusinessfax);
                final String _tmpHomefax;
                if (_cursor.isNull(15)) {
                    _tmpHomefax = null;
                } else {
                    _tmpHomefax = _cursor.getString(15);
                }
                _item.setHomefax(_tmpHomefax);
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(16);
                _item.setFavorite(_tmpFavorite);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The same eleven terms without the phonebook join or permission test, searching every
     * dataType 0 row. Unlike searchByPinyinNum it returns the Num columns at positions 4 and 5 and
     * fills displayNamePinyinNum and displayNameAcronymNum, leaving displayNamePinyin and
     * displayNameAcronym unset.
     */
    @Override
    public List<ContactsModel> searchByPinyinNumAll(final String pinyin) {
        final String _sql = "SELECT id, contactsType, displayName, sortLetters,displayNamePinyinNum, displayNameAcronymNum, displayNamePinyinPosition, mobile, mobile2, businessnum, businessnum2, homenum, homenum2, othernum,businessfax,homefax,favorite FROM contacts  WHERE (mobile LIKE ? OR mobile2 LIKE ? OR businessnum LIKE ? OR businessnum2 LIKE ?  OR homenum LIKE ? OR homenum2 LIKE ? OR othernum LIKE ? OR businessfax LIKE ?  OR homefax LIKE ? OR displayNamePinyinNum LIKE ? OR displayNameAcronymNum LIKE ?) and dataType = 0 limit 200";
        // Eleven arguments, all the same string.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 11);
        int _argIndex = 1;
        // A null argument binds NULL throughout and returns an empty list.
        if (pinyin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pinyin);
        }
        _argIndex = 2;
        if (pinyin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pinyin);
        }
        _argIndex = 3;
        if (pinyin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pinyin);
        }
        _argIndex = 4;
        if (pinyin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pinyin);
        }
        _argIndex = 5;
        if (pinyin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pinyin);
        }
        _argIndex = 6;
        if (pinyin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pinyin);
        }
        _argIndex = 7;
        if (pinyin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pinyin);
        }
        _argIndex = 8;
        if (pinyin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pinyin);
        }
        _argIndex = 9;
        if (pinyin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pinyin);
        }
        _argIndex = 10;
        if (pinyin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pinyin);
        }
        _argIndex = 11;
        if (pinyin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pinyin);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final List<ContactsModel> _result = new ArrayList<ContactsModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactsModel _item;
                _item = new ContactsModel();
                final long _tmpId;
                _tmpId = _cursor.getLong(0);
                _item.setId(_tmpId);
                final int _tmpContactsType;
                _tmpContactsType = _cursor.getInt(1);
                _item.setContactsType(_tmpContactsType);
                final String _tmpDisplayName;
                if (_cursor.isNull(2)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(2);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpSortLetters;
                if (_cursor.isNull(3)) {
                    _tmpSortLetters = null;
                } else {
                    _tmpSortLetters = _cursor.getString(3);
                }
                _item.setSortLetters(_tmpSortLetters);
                // Position 4 holds displayNamePinyinNum here, not displayNamePinyin, so it goes to
                // setDisplayNamePinyinNum.
                final String _tmpDisplayNamePinyinNum;
                if (_cursor.isNull(4)) {
                    _tmpDisplayNamePinyinNum = null;
                } else {
                    _tmpDisplayNamePinyinNum = _cursor.getString(4);
                }
                _item.setDisplayNamePinyinNum(_tmpDisplayNamePinyinNum);
                final String _tmpDisplayNameAcronymNum;
                if (_cursor.isNull(5)) {
                    _tmpDisplayNameAcronymNum = null;
                } else {
                    _tmpDisplayNameAcronymNum = _cursor.getString(5);
                }
                _item.setDisplayNameAcronymNum(_tmpDisplayNameAcronymNum);
                final String _tmpDisplayNamePinyinPosition;
                if (_cursor.isNull(6)) {
                    _tmpDisplayNamePinyinPosition = null;
                } else {
                    _tmpDisplayNamePinyinPosition = _cursor.getString(6);
                }
                _item.setDisplayNamePinyinPosition(_tmpDisplayNamePinyinPosition);
                final String _tmpMobile;
                if (_cursor.isNull(7)) {
                    _tmpMobile = null;
                } else {
                    _tmpMobile = _cursor.getString(7);
                }
                _item.setMobile(_tmpMobile);
                final String _tmpMobile2;
                if (_cursor.isNull(8)) {
                    _tmpMobile2 = null;
                } else {
                    _tmpMobile2 = _cursor.getString(8);
                }
                _item.setMobile2(_tmpMobile2);
                final String _tmpBusinessnum;
                if (_cursor.isNull(9)) {
                    _tmpBusinessnum = null;
                } else {
                    _tmpBusinessnum = _cursor.getString(9);
                }
                _item.setBusinessnum(_tmpBusinessnum);
                final String _tmpBusinessnum2;
                if (_cursor.isNull(10)) {
                    _tmpBusinessnum2 = null;
                } else {
                    _tmpBusinessnum2 = _cursor.getString(10);
                }
                _item.setBusinessnum2(_tmpBusinessnum2);
                final String _tmpHomenum;
                if (_cursor.isNull(11)) {
                    _tmpHomenum = null;
                } else {
                    _tmpHomenum = _cursor.getString(11);
                }
                _item.setHomenum(_tmpHomenum);
                final String _tmpHomenum2;
                if (_cursor.isNull(12)) {
                    _tmpHomenum2 = null;
                } else {
                    _tmpHomenum2 = _cursor.getString(12);
                }
                _item.setHomenum2(_tmpHomenum2);
                final String _tmpOthernum;
                if (_cursor.isNull(13)) {
                    _tmpOthernum = null;
                } else {
                    _tmpOthernum = _cursor.getString(13);
                }
                _item.setOthernum(_tmpOthernum);
                final String _tmpBusinessfax;
                if (_cursor.isNull(14)) {
                    _tmpBusinessfax = null;
                } else {
                    _tmpBusinessfax = _cursor.getString(14);
                }
                _item.setBusinessfax(_tmpBusinessfax);
                final String _tmpHomefax;
                if (_cursor.isNull(15)) {
                    _tmpHomefax = null;
                } else {
                    _tmpHomefax = _cursor.getString(15);
                }
                _item.setHomefax(_tmpHomefax);
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(16);
                _item.setFavorite(_tmpFavorite);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns contacts linked to at least one phonebook with permission exactly 2, with the same
     * seven columns as getAll. Unlike the searches, there is no contactsType -1 exception, so an
     * unlinked -1 row is not returned.
     */
    @Override
    public List<ContactsModel> getContactsWithFullPermission() {
        // A contact linked to phonebooks with permission 1 and 2 appears once, through the
        // permission 2 link, because DISTINCT merges the joined rows that pass.
        final String _sql = "select DISTINCT t1.id,t1.contactsType,t1.displayName,t1.displayNameAcronym,t1.sortLetters,t1.favorite,t1.company from contacts t1 left join phonebook_contacts_ref t2 on t1.id=t2.cid left join phonebook t3 on t2.pid=t3.id where t3.permission=2";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Positions 0 to 6 follow the t1 select list, in the same order as
            // getPermittedContacts.
            final List<ContactsModel> _result = new ArrayList<ContactsModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContactsModel _item;
                _item = new ContactsModel();
                final long _tmpId;
                _tmpId = _cursor.getLong(0);
                _item.setId(_tmpId);
                final int _tmpContactsType;
                _tmpContactsType = _cursor.getInt(1);
                _item.setContactsType(_tmpContactsType);
                final String _tmpDisplayName;
                if (_cursor.isNull(2)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(2);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpDisplayNameAcronym;
                if (_cursor.isNull(3)) {
                    _tmpDisplayNameAcronym = null;
                } else {
                    _tmpDisplayNameAcronym = _cursor.getString(3);
                }
                _item.setDisplayNameAcronym(_tmpDisplayNameAcronym);
                final String _tmpSortLetters;
                if (_cursor.isNull(4)) {
                    _tmpSortLetters = null;
                } else {
                    _tmpSortLetters = _cursor.getString(4);
                }
                _item.setSortLetters(_tmpSortLetters);
                final int _tmpFavorite;
                _tmpFavorite = _cursor.getInt(5);
                _item.setFavorite(_tmpFavorite);
                final String _tmpCompany;
                if (_cursor.isNull(6)) {
                    _tmpCompany = null;
                } else {
                    _tmpCompany = _cursor.getString(6);
                }
                _item.setCompany(_tmpCompany);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Resets every favorite in one transaction. Afterwards countFavorites returns 0 and the
     * favorite lists are empty.
     */
    @Override
    public void clearFavorites() {
        this.database.assertNotSuspendingTransaction();
        // The shared statement has no parameters, so nothing is bound between acquire and the
        // transaction.
        final SupportSQLiteStatement stmt = this.clearFavoriteStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.clearFavoriteStatement.release(stmt);
        }
    }

    /**
     * Sets favorite to isFav on the row keyed by cid and contactsType. Any int is written, not
     * only 0 or 1, but the favorite queries match only 1. A pair with no stored row changes
     * nothing.
     */
    @Override
    public void updateFavorite(final int cid, final int contactsType, final int isFav) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = this.updateFavoriteStatement.acquire();
        // Bind order follows the SQL (favorite, contactsType, id), so the call updateFavorite(12,
        // 0, 1) binds 1, 0 and 12 at positions 1, 2 and 3.
        stmt.bindLong(1, isFav);
        stmt.bindLong(2, contactsType);
        stmt.bindLong(3, cid);
        try {
            this.database.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.updateFavoriteStatement.release(stmt);
        }
    }

    /**
     * Sets favorite to 1 for the listed ids of one contactsType in a single statement. Ids outside
     * the list keep their current favorite value, so a call adds favorites and never removes any.
     */
    @Override
    public void markFavoriteByIds(final List<Integer> ids,
            final int contactsType) {
        this.database.assertNotSuspendingTransaction();
        final StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("update contacts set favorite=1 where contactsType =");
        builder.append("?");
        builder.append(" and id in(");
        // A null list gives one placeholder bound to NULL, which matches no row. An empty list
        // gives in(), which matches nothing. For ids [3, null, 9] and type 0 the SQL ends id
        // in(?,?,?), the binds are 0, 3, NULL and 9, and rows 3 and 9 of type 0 are updated.
        final int inputSize = (ids == null) ? 1 : ids.size();
        StringUtil.appendPlaceholders(builder, inputSize);
        builder.append(")");
        final String _sql = builder.toString();
        // As in deleteByTypeAndIds, the statement is compiled for this call's placeholder count
        // instead of coming from a shared statement.
        final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        // contactsType takes position 1, so id values start at 2.
        _stmt.bindLong(_argIndex, contactsType);
        _argIndex = 2;
        if (ids == null) {
            _stmt.bindNull(_argIndex);
        } else {
            // argIndex advances for each element, including nulls, to keep values aligned with the
            // placeholders.
            for (Integer idValue : ids) {
                if (idValue == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, idValue.intValue());
                }
                _argIndex++;
            }
        }
        // Only the update runs inside the transaction. Compiling and binding were done before it
        // opened.
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Narrows the given ids to those that are favorites of the given contactsType. Each such id
     * appears once, in the order SQLite returns it, which need not match the input order. An id
     * that is absent or not a favorite is left out.
     */
    @Override
    public List<Long> getFavoriteIdsByType(final List<Long> ids,
            final int contactsType) {
        final StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("select DISTINCT t1.id from contacts t1 where t1.favorite=1 and t1.contactsType =");
        builder.append("?");
        builder.append(" and t1.id in (");
        // A null list gives one NULL placeholder and an empty result. An empty list gives an empty
        // IN (), which also returns nothing.
        final int inputSize = (ids == null) ? 1 : ids.size();
        StringUtil.appendPlaceholders(builder, inputSize);
        builder.append(")");
        final String _sql = builder.toString();
        // The total argument count is one for contactsType plus one per placeholder. Ids [10, 11,
        // 12] give 4, so the query is acquired with room for exactly those bindings.
        final int _totalArgCount = 1 + inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _totalArgCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, contactsType);
        _argIndex = 2;
        if (ids == null) {
            _statement.bindNull(_argIndex);
        } else {
            for (Long idValue : ids) {
                if (idValue == null) {
                    _statement.bindNull(_argIndex);
                } else {
                    // idValue is unboxed to long, so these ids keep their full 64-bit range,
                    // unlike the Integer lists of deleteByTypeAndIds and markFavoriteByIds.
                    _statement.bindLong(_argIndex, idValue);
                }
                _argIndex++;
            }
        }
        // The check comes after the SQL is built and bound, but still before the query runs.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Long _item;
                // A NULL id would be added as a null element rather than skipped, so the list size
                // always equals the number of result rows.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
