/*
 * Keeps one signed-in user's profile in a local SQLite table as a single row whose local id is 0.
 * createUser clears the table and inserts that row, the update methods rewrite it by matching id
 * 0, and getUserData rebuilds a UserData from the first row found. Reads take columns by cursor
 * position, so the query projection and the indexes in getUserData must stay in step. Raising the
 * version drops the table, so the stored profile does not survive a schema change.
 */
package com.galremex.app.windeliv.dataConnect.Connection.SQLiteData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galremex.app.windeliv.dataConnect.Connection.Global.UserData;

public class UserDatabaseHandler extends SQLiteOpenHelper {
    private String TAG = UserDatabaseHandler.class.getSimpleName();

    /**
     * Any increase makes SQLiteOpenHelper call onUpgrade on existing installs, which wipes the
     * stored user.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "user_data";
    /**
     * These strings are the names stored on disk; renaming one needs a version bump, or an
     * existing table will lack the renamed column.
     */
    private static final String TABLE_USER_BASIC_INFO = "user_info";

    /**
     * Declared INTEGER PRIMARY KEY, so it aliases the SQLite rowid; the code pins it to 0 so
     * updates can find the row without knowing the user id.
     */
    private static final String KEY_ID = "id";
    /**
     * The server user id, kept apart from KEY_ID; deleteUserData matches on this column instead.
     */
    private static final String KEY_USER_ID = "userid";
    private static final String KEY_FIRSTNAME = "firstname";
    private static final String KEY_LASTNAME = "latsname";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_REFERAL = "referal";
    private static final String KEY_GROUP_ID = "group_id";
    private static final String KEY_status = "status";
    private static final String KEY_account_type = "account_type";
    private static final String KEY_address = "address";
    private static final String KEY_city = "city";
    private static final String KEY_country = "country";
    private static final String KEY_activated = "activated";
    private static final String KEY_locked = "locked";
    private static final String KEY_name = "name";
    private static final String KEY_avatar = "avatar";
    private static final String KEY_rating_sum = "KEY_rating_sum";
    private static final String KEY_users_rated = "users_rated";
    private static final String KEY_COVER = "cover_photo";
    private static final String KEY_ORDERS_DELIVERED = "orders_delivered";
    private static final String KEY_LAST_FEED = "last_feed";
    private static final String KEY_DISTANCE_ACCUMULATION = "distance_accumulation";
    private static final String KEY_ROLE_ID = "role_id";
    private static final String KEY_USER_DEPOSIT = "user_deposit";
    private static final String KEY_GROUP_NAME = "group_name";
    private static final String KEY_TOTAL_ORDERS = "total_orders";

    public UserDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getUserData names its columns in the query projection, so its cursor indexes follow that
        // projection, not the order in this statement.
        String CREATE_USER_TABLE = "CREATE TABLE " + TABLE_USER_BASIC_INFO + "(" +
                KEY_ID + " INTEGER PRIMARY KEY," +
                KEY_USER_ID + " INTEGER," +
                KEY_FIRSTNAME + " TEXT," +
                KEY_LASTNAME + " TEXT," +
                KEY_EMAIL + " TEXT," +
                KEY_PHONE + " TEXT," +
                KEY_REFERAL + " TEXT," +
                KEY_GROUP_ID + " INTEGER," +
                KEY_status + " TEXT," +
                KEY_account_type + " INTEGER," +
                KEY_address + " TEXT," +
                KEY_city + " INTEGER," +
                KEY_country + " INTEGER," +
                KEY_activated + " INTEGER," +
                KEY_locked + " INTEGER," +
                KEY_name + " TEXT," +
                KEY_avatar + " TEXT," +
                KEY_rating_sum + " DOUBLE," +
                KEY_users_rated + " DOUBLE," +
                KEY_COVER + " TEXT," +
                KEY_ORDERS_DELIVERED + " INTEGER," +
                KEY_LAST_FEED + " TEXT," +
                KEY_DISTANCE_ACCUMULATION + " TEXT," +
                KEY_ROLE_ID + " TEXT," +
                KEY_USER_DEPOSIT + " TEXT," +
                KEY_GROUP_NAME + " TEXT," +
                KEY_TOTAL_ORDERS + " TEXT" + ")";
        db.execSQL(CREATE_USER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops rather than migrates: after a version change getUserData returns null until
        // createUser stores the user again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_BASIC_INFO);
        onCreate(db);
    }

    /**
     * Empties the table but keeps its schema; later calls still work after the close because
     * getWritableDatabase reopens a closed database.
     */
    public void deleteTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_USER_BASIC_INFO);
        db.close();
    }

    /**
     * Replaces whatever row exists with this user at id 0; KEY_status is always written empty
     * rather than taken from the user.
     */
    public void createUser(UserData user) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        Log.e(TAG, "db user.getProfilePictureURL()" + user.getAvatar());
        // Fixed id 0 is the key every update method matches on.
        values.put(KEY_ID, 0);
        values.put(KEY_USER_ID, user.getId());
        values.put(KEY_FIRSTNAME, user.getFirst_name());
        values.put(KEY_LASTNAME, user.getLast_name());
        values.put(KEY_EMAIL, user.getEmail());
        values.put(KEY_PHONE, user.getPhone());
        values.put(KEY_REFERAL, user.getReferal());
        values.put(KEY_GROUP_ID, user.getGroud_id());
        values.put(KEY_status, "");
        values.put(KEY_account_type, user.getAccount_type());
        values.put(KEY_address, user.getAddress());
        values.put(KEY_city, user.getCity());
        values.put(KEY_country, user.getCountry());
        values.put(KEY_activated, user.getActive_code());
        values.put(KEY_locked, user.getLocked());
        values.put(KEY_name, user.getName());
        values.put(KEY_avatar, user.getAvatar());
        values.put(KEY_rating_sum, user.getrating_sum());
        values.put(KEY_users_rated, user.getUsers_rated());
        values.put(KEY_COVER, user.getCover_photo());
        values.put(KEY_ORDERS_DELIVERED, user.getOrders_delievered());
        values.put(KEY_LAST_FEED, user.getLast_feed());
        values.put(KEY_DISTANCE_ACCUMULATION, user.getDistance_accumulation());
        values.put(KEY_ROLE_ID, user.getRole_id());
        values.put(KEY_USER_DEPOSIT, user.getUser_deposit());
        values.put(KEY_GROUP_NAME, user.getGroup_name());
        values.put(KEY_TOTAL_ORDERS, user.getTotal_orders());
        // Clearing first is what lets the insert succeed: a second row with id 0 would break the
        // primary key, and SQLiteDatabase.insert reports that by returning -1 rather than
        // throwing.
        db.execSQL("delete from " + TABLE_USER_BASIC_INFO);
        db.insert(TABLE_USER_BASIC_INFO, null, values);
    }

    /**
     * Returns the first row as a UserData, or null when the table is empty or the query throws
     * SQLiteException. Index 0 (id) and 8 (status) are queried but not copied, and setName is
     * called without a stored value.
     */
    public UserData getUserData() {
        UserData user = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // Cursor indexes below count from this projection: 0 is KEY_ID, 1 KEY_USER_ID, up to
            // 26 for KEY_TOTAL_ORDERS; adding or moving a column here shifts every later index.
            Cursor cursor = db.query(TABLE_USER_BASIC_INFO, new String[]{KEY_ID,
                            KEY_USER_ID, KEY_FIRSTNAME, KEY_LASTNAME, KEY_EMAIL, KEY_PHONE, KEY_REFERAL, KEY_GROUP_ID,
                            KEY_status, KEY_account_type, KEY_address, KEY_city, KEY_country, KEY_activated, KEY_locked, KEY_name,
                            KEY_avatar, KEY_rating_sum, KEY_users_rated, KEY_COVER, KEY_ORDERS_DELIVERED, KEY_LAST_FEED, KEY_DISTANCE_ACCUMULATION,
                            KEY_ROLE_ID, KEY_USER_DEPOSIT, KEY_GROUP_NAME, KEY_TOTAL_ORDERS},
                    null, null, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                System.out.print(cursor.getString(1));
                user = new UserData();
                // Index 1 is the server user id, not the local id 0 at index 0.
                user.setId(cursor.getInt(1));
                user.setFirst_name(cursor.getString(2));
                user.setLast_name(cursor.getString(3));
                user.setEmail(cursor.getString(4));
                user.setPhone(cursor.getString(5));
                user.setReferal(cursor.getString(6));
                user.setGroud_id(cursor.getInt(7));
                user.setAccount_type(cursor.getInt(9));
                user.setAddress(cursor.getString(10));
                user.setCity(cursor.getInt(11));
                user.setCountry(cursor.getInt(12));
                user.setActive_code(cursor.getInt(13));
                user.setLocked(cursor.getInt(14));
                user.setName();
                user.setAvatar(cursor.getString(16));
                // Rating values are stored as DOUBLE and narrowed to float for UserData.
                user.setrating_sum((float) cursor.getDouble(17));
                user.setUsers_rated((float) cursor.getDouble(18));
                user.setCover_photo(cursor.getString(19));
                user.setOrders_delievered(cursor.getInt(20));
                user.setLast_feed(cursor.getString(21));
                user.setDistance_accumulation(cursor.getString(22));
                user.setRole_id(cursor.getString(23));
                user.setUser_deposit(cursor.getString(24));
                user.setGroup_name(cursor.getString(25));
                // KEY_TOTAL_ORDERS is a TEXT column; getInt relies on SQLite converting the stored
                // text to a number.
                user.setTotal_orders(cursor.getInt(26));
            }
            cursor.close();

        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Writes only the avatar column of the id-0 row and returns the number of rows changed: 1
     * after createUser has run, 0 on an empty table.
     */
    public int updateAvatar(UserData userData) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_avatar, userData.getAvatar());
        // updating row
        return db.update(TABLE_USER_BASIC_INFO, values, KEY_ID + " = ?",
                new String[]{String.valueOf(0)});
    }

    /**
     * Same pattern as updateAvatar, for the cover photo column.
     */
    public int updateCover(UserData userData) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_COVER, userData.getCover_photo());
        // updating row
        return db.update(TABLE_USER_BASIC_INFO, values, KEY_ID + " = ?",
                new String[]{String.valueOf(0)});
    }

    /**
     * Deletes by the server user id in KEY_USER_ID rather than the fixed local id, so it removes
     * nothing if the stored row holds a different user.
     */
    public void deleteUserData(UserData user)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_USER_BASIC_INFO, KEY_USER_ID + " = ?",
                new String[] { String.valueOf(user.getId()) });
    }

    /**
     * Counts by loading every row into a cursor; since createUser clears before inserting and is
     * the only insert here, the result is 0 or 1.
     */
    public int getUserDataCount() {
        String countQuery = "SELECT  * FROM " + TABLE_USER_BASIC_INFO;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Rewrites every column except KEY_ID in the id-0 row and returns 0 when no row exists; it
     * never inserts, so createUser has to run first.
     */
    public int updateUserData(UserData user) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_USER_ID, user.getId());
        values.put(KEY_FIRSTNAME, user.getFirst_name());
        values.put(KEY_LASTNAME, user.getLast_name());
        values.put(KEY_EMAIL, user.getEmail());
        values.put(KEY_PHONE, user.getPhone());
        values.put(KEY_REFERAL, user.getReferal());
        values.put(KEY_GROUP_ID, user.getGroud_id());
        values.put(KEY_status, "");
        values.put(KEY_account_type, user.getAccount_type());
        values.put(KEY_address, user.getAddress());
        values.put(KEY_city, user.getCity());
        values.put(KEY_country, user.getCountry());
        values.put(KEY_activated, user.getActive_code());
        values.put(KEY_locked, user.getLocked());
        values.put(KEY_name, user.getName());
        values.put(KEY_avatar, user.getAvatar());
        values.put(KEY_rating_sum, user.getrating_sum());
        values.put(KEY_users_rated, user.getUsers_rated());
        values.put(KEY_COVER, user.getCover_photo());
        values.put(KEY_ORDERS_DELIVERED, user.getOrders_delievered());
        values.put(KEY_LAST_FEED, user.getLast_feed());
        values.put(KEY_DISTANCE_ACCUMULATION, user.getDistance_accumulation());
        values.put(KEY_ROLE_ID, user.getRole_id());
        values.put(KEY_USER_DEPOSIT, user.getUser_deposit());
        values.put(KEY_GROUP_NAME, user.getGroup_name());
        values.put(KEY_TOTAL_ORDERS, user.getTotal_orders());
        // updating row
        return db.update(TABLE_USER_BASIC_INFO, values, KEY_ID + " = ?",
                new String[]{String.valueOf(0)});
    }
}
