/*
 * Stores order and notification records in one local SQLite table whose columns are fixed in
 * onCreate. addData inserts a record; updateOrder and deleteOrderData find rows by the id_order
 * column; checkExistOrder tests whether one exists; getData and getListItem read rows back into
 * OrderItemData. Both readers take values by column position rather than by name, so the column
 * order in onCreate, the index lists in the two readers and the put lists in the writers must
 * change together. The id column is never written, so SQLite assigns it, and getListItem pages
 * over it in descending order.
 */
package com.galremex.app.windeliv.dataConnect.Connection.SQLiteData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper calls onCreate the first time the database is opened and onUpgrade when
 * DATABASE_VERSION exceeds the stored version, so the table appears only after a public method
 * makes its first get*Database call.
 */
public class NotificationDatabaseHandler extends SQLiteOpenHelper {

    /**
     * File name of the database; changing it makes the helper start a new, empty database and
     * leaves the old file untouched.
     */
    public static final String DATABASE_NAME = "order_data";

    private String TAG = NotificationDatabaseHandler.class.getSimpleName();
    /**
     * Raising this makes onUpgrade run on existing installs, which drops the table and every
     * stored row.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_ORDER_BASIC_INFO = "order_info_sql";

    /**
     * Declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid and fills it on insert; it is
     * the only column that is not copied into OrderItemData.
     */
    private static final String KEY_ID = "id";
    /**
     * Holds OrderItemData.getId(); the column has no UNIQUE constraint, so the same order can
     * appear in several rows.
     */
    private static final String KEY_ID_ORDER = "id_order";
    private static final String KEY_price = "price";
    private static final String KEY_userid = "userid";
    private static final String KEY_from_address = "from_address";
    private static final String KEY_to_address = "to_address";
    private static final String KEY_from_name = "from_name";
    private static final String KEY_to_name = "to_name";
    private static final String KEY_from_phone = "from_phone";
    private static final String KEY_to_phone = "to_phone";
    private static final String KEY_from_email = "from_email";
    private static final String KEY_to_email = "to_email";
    private static final String KEY_distance = "distance";
    private static final String KEY_add_date = "add_date";
    private static final String KEY_from_area_id = "from_area_id";
    private static final String KEY_to_area_id = "to_area_id";
    private static final String KEY_deliv_status = "deliv_status";
    private static final String KEY_deliv_id = "deliv_id";
    private static final String KEY_parent_id = "parent_id";
    private static final String KEY_deliv_code = "deliv_code";
    private static final String KEY_order_type = "order_type";
    private static final String KEY_deliv_assign_time = "deliv_assign_time";
    private static final String KEY_cash_on_deliv = "cash_on_deliv";
    private static final String KEY_cash_to_text = "cash_to_text";
    private static final String KEY_handle_with_care = "handle_with_care";
    private static final String KEY_customer_note = "customer_note";
    private static final String KEY_deliv_note = "deliv_note";
    private static final String KEY_status_vi = "status_vi";
    private static final String KEY_status_en = "status_en";
    private static final String KEY_color = "color";
    private static final String KEY_from_lat = "from_lat";
    /**
     * The column itself is named from_lon; code here refers to it only through this constant.
     */
    private static final String KEY_from_lng = "from_lon";
    private static final String KEY_to_lat = "to_lat";
    private static final String KEY_to_lng = "to_lng";
    private static final String KEY_package_weight = "package_weight";
    private static final String KEY_first_name = "first_name";
    private static final String KEY_last_name = "last_name";
    private static final String KEY_avatar = "avatar";
    private static final String KEY_phone = "phone";
    private static final String KEY_order_code = "order_code";
    private static final String KEY_img_1 = "img_1";
    private static final String KEY_img_2 = "img_2";
    private static final String KEY_img_3 = "img_3";
    private static final String KEY_package_type_id = "package_type_id";
    private static final String KEY_status = "status";
    private static final String KEY_type_notification = "type_notification";
    private static final String KEY_TITLE="title";
    private static final String KEY_MESSAGES="messages";
    private static final String KEY_NOTIFI_TIME="notifi_time";

    /**
     * Passing null as the cursor factory gives the default cursors; the file is not opened until
     * the first get*Database call.
     */
    public NotificationDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e(TAG,"onCreate");
        // Position in this list is the index the readers use: id 0, id_order 1, price 2, on to
        // notifi_time 48, with status_en at 27 before status_vi at 28. Adding or moving a column
        // shifts every later index, so new columns belong at the end with matching reads in both
        // readers. onCreate runs only for a new database, so a column change here also needs a
        // DATABASE_VERSION increase to reach existing installs.
        String CREATE_ORDER_INFO_TABLE = "CREATE TABLE " + TABLE_ORDER_BASIC_INFO
                + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_ID_ORDER + " INTEGER,"
                + KEY_price + " INTEGER,"
                + KEY_userid + " INTEGER,"
                + KEY_from_address + " TEXT,"
                + KEY_to_address + " TEXT,"
                + KEY_from_name + " TEXT,"
                + KEY_to_name + " TEXT,"
                + KEY_from_phone + " TEXT,"
                + KEY_to_phone + " TEXT,"
                + KEY_from_email + " TEXT,"
                + KEY_to_email + " TEXT,"
                + KEY_distance+ " DOUBLE,"
                + KEY_add_date + " TEXT,"
                + KEY_from_area_id+ " INTEGER,"
                + KEY_to_area_id+ " INTEGER,"
                + KEY_deliv_status + " TEXT,"
                + KEY_deliv_id + " INTEGER,"
                + KEY_parent_id + " INTEGER,"
                + KEY_deliv_code + " INTEGER,"
                + KEY_order_type + " INTEGER,"
                + KEY_deliv_assign_time + " INTEGER,"
                + KEY_cash_on_deliv + " TEXT,"
                + KEY_cash_to_text + " TEXT,"
                + KEY_handle_with_care + " INTEGER,"
                + KEY_customer_note + " TEXT,"
                + KEY_deliv_note + " TEXT,"
                + KEY_status_en + " TEXT,"
                + KEY_status_vi + " TEXT,"
                + KEY_color + " TEXT,"
                + KEY_from_lat + " DOUBLE,"
                + KEY_from_lng + " DOUBLE,"
                + KEY_to_lat + " DOUBLE,"
                + KEY_to_lng + " DOUBLE,"
                + KEY_package_weight + " INTEGER,"
                + KEY_first_name + " TEXT,"
                + KEY_last_name + " TEXT,"
                + KEY_avatar + " TEXT,"
                + KEY_phone + " TEXT,"
                + KEY_package_type_id + " INTEGER,"
                + KEY_status + " INTEGER,"
                + KEY_type_notification + " INTEGER,"
                + KEY_order_code + " TEXT,"
                + KEY_img_1 + " TEXT,"
                + KEY_img_2 + " TEXT,"
                + KEY_img_3 + " TEXT,"
                +KEY_TITLE+ " TEXT,"
                +KEY_MESSAGES+ " TEXT,"
                +KEY_NOTIFI_TIME+ " TEXT"+ ")";

        db.execSQL(CREATE_ORDER_INFO_TABLE);
    }

    /**
     * Runs only when DATABASE_VERSION is higher than the version recorded in the file; no rows
     * survive, since the table is rebuilt empty by onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Drop older table if existed
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_ORDER_BASIC_INFO);
        // Create tables again
        onCreate(sqLiteDatabase);
    }

    /**
     * Empties the table but keeps its structure. New rows then get ids from 1 again, because
     * without AUTOINCREMENT SQLite gives one more than the largest id present.
     */
    public void deleteTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM "+TABLE_ORDER_BASIC_INFO);
        // Closes the helper's database; the next get*Database call in any method opens it again.
        db.close();
    }

    /**
     * Always inserts a new row, even when a row with the same id_order exists; checkExistOrder can
     * be used first to choose between this and updateOrder.
     */
    public void addData(OrderItemData orderItemData) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        Log.e(TAG,"data order id"+orderItemData.getId());
        // Every stored field except the id column is written; the order of these puts does not
        // matter, since ContentValues pairs each value with its column name.
        values.put(KEY_ID_ORDER, orderItemData.getId());
        values.put(KEY_price, orderItemData.getPrice());
        values.put(KEY_userid, orderItemData.getUserid());
        values.put(KEY_from_address, orderItemData.getFrom_address());
        values.put(KEY_to_address, orderItemData.getTo_address());
        values.put(KEY_from_name, orderItemData.getFrom_name());
        values.put(KEY_to_name, orderItemData.getTo_name());
        values.put(KEY_from_phone, orderItemData.getFrom_phone());
        values.put(KEY_to_phone, orderItemData.getTo_phone());
        values.put(KEY_from_email, orderItemData.getFrom_email());
        values.put(KEY_to_email , orderItemData.getTo_email());
        values.put(KEY_distance , orderItemData.getDistance());
        values.put(KEY_add_date , orderItemData.getAdd_date());
        values.put(KEY_from_area_id , orderItemData.getFrom_area_id());
        values.put(KEY_to_area_id , orderItemData.getTo_area_id());
        values.put(KEY_deliv_status , orderItemData.getDeliv_status());
        values.put(KEY_deliv_id , orderItemData.getDeliv_id());
        values.put(KEY_parent_id , orderItemData.getParent_id());
        values.put(KEY_deliv_code , orderItemData.getDeliv_code());
        values.put(KEY_order_type , orderItemData.getOrder_type());
        values.put(KEY_deliv_assign_time , orderItemData.getDeliv_assign_time());
        values.put(KEY_cash_on_deliv , orderItemData.getCash_on_deliv());
        values.put(KEY_cash_to_text , orderItemData.getCash_to_text());
        values.put(KEY_handle_with_care , orderItemData.getHandle_with_care());
        values.put(KEY_customer_note , orderItemData.getCustomer_note());
        values.put(KEY_deliv_note , orderItemData.getDeliv_note());
        values.put(KEY_status_en , orderItemData.getStatus_en());
        values.put(KEY_status_vi , orderItemData.getStatus_vi());
        values.put(KEY_color , orderItemData.getColor());
        values.put(KEY_from_lat , orderItemData.getFrom_lat());
        values.put(KEY_from_lng , orderItemData.getFrom_lng());
        values.put(KEY_to_lat , orderItemData.getTo_lat());
        values.put(KEY_to_lng , orderItemData.getTo_lng());
        values.put(KEY_package_weight , orderItemData.getPackage_weight());
        values.put(KEY_first_name , orderItemData.getFirst_name());
        values.put(KEY_last_name , orderItemData.getLast_name());
        values.put(KEY_avatar , orderItemData.getAvatar());
        values.put(KEY_phone , orderItemData.getPhone());
        values.put(KEY_package_type_id , orderItemData.getPackage_type_id());
        values.put(KEY_status , orderItemData.getStatus());
        values.put(KEY_type_notification , orderItemData.getType_notification());
        values.put(KEY_order_code , orderItemData.getOrder_code());
        values.put(KEY_img_1 , orderItemData.getImg_1());
        values.put(KEY_img_2 , orderItemData.getImg_2());
        values.put(KEY_img_3 , orderItemData.getImg_3());
        values.put(KEY_TITLE,orderItemData.getTitle());
        values.put(KEY_MESSAGES,orderItemData.getMessages());
        // The row id that insert returns, which is -1 when the row was not stored, is not passed
        // back to the caller, and the database stays open.
        values.put(KEY_NOTIFI_TIME,orderItemData.getNotifcaition_time());
        // Inserting Row
        db.insert(TABLE_ORDER_BASIC_INFO, null, values);
    }
    /**
     * Returns the first row whose id_order equals id, or null when there is none or the query
     * throws SQLiteException.
     */
    public OrderItemData getData(int id) {
        OrderItemData orderItemData;
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            // The projection "*" returns columns in onCreate order. The id is bound as text, and
            // the INTEGER affinity of id_order converts it, so id 42 matches rows whose id_order
            // is 42.
            Cursor cursor = db.query(TABLE_ORDER_BASIC_INFO,
                    new String[]{"*"}, KEY_ID_ORDER + "=?",
                    new String[]{String.valueOf(id)}, null, null, null, null);
            // moveToFirst is false when nothing matches. With duplicates only the first returned
            // row is read, and with no ORDER BY which duplicate that is is not fixed.
            if (cursor != null && cursor.moveToFirst()) {
                System.out.print(cursor.getString(1));
                orderItemData = new OrderItemData();
                // Reads start at index 1 because index 0 is the SQLite id, which OrderItemData
                // does not hold; setId receives the id_order value.
                orderItemData.setId(cursor.getInt(1));
                orderItemData.setPrice(cursor.getInt(2));
                orderItemData.setUserid(cursor.getInt(3));
                orderItemData.setFrom_address(cursor.getString(4));
                orderItemData.setTo_address(cursor.getString(5));
                orderItemData.setFrom_name(cursor.getString(6));
                orderItemData.setTo_name(cursor.getString(7));
                orderItemData.setFrom_phone(cursor.getString(8));
                orderItemData.setTo_phone(cursor.getString(9));
                orderItemData.setFrom_email(cursor.getString(10));
                orderItemData.setTo_email(cursor.getString(11));
                orderItemData.setDistance(cursor.getDouble(12));
                orderItemData.setAdd_date(cursor.getString(13));
                orderItemData.setFrom_area_id(cursor.getInt(14));
                orderItemData.setTo_area_id(cursor.getInt(15));
                orderItemData.setDeliv_status(cursor.getString(16));
                orderItemData.setDeliv_id(cursor.getInt(17));
                orderItemData.setParent_id(cursor.getInt(18));
                orderItemData.setDeliv_code(cursor.getInt(19));
                orderItemData.setOrder_type(cursor.getInt(20));
                orderItemData.setDeliv_assign_time(cursor.getInt(21));
                orderItemData.setCash_on_deliv(cursor.getString(22));
                orderItemData.setCash_to_text(cursor.getString(23));
                orderItemData.setHandle_with_care(cursor.getInt(24));
                orderItemData.setCustomer_note(cursor.getString(25));
                orderItemData.setDeliv_note(cursor.getString(26));
                // Index 28 is status_vi and 27 is status_en, matching the column order in onCreate
                // rather than the order the constants are declared in.
                orderItemData.setStatus_vi(cursor.getString(28));
                orderItemData.setStatus_en(cursor.getString(27));
                orderItemData.setColor(cursor.getString(29));
                orderItemData.setFrom_lat(cursor.getDouble(30));
                orderItemData.setFrom_lng(cursor.getDouble(31));
                orderItemData.setTo_lat(cursor.getDouble(32));
                orderItemData.setTo_lng(cursor.getDouble(33));
                orderItemData.setPackage_weight(cursor.getInt(34));
                orderItemData.setFirst_name(cursor.getString(35));
                orderItemData.setLast_name(cursor.getString(36));
                orderItemData.setAvatar(cursor.getString(37));
                orderItemData.setPhone(cursor.getString(38));
                orderItemData.setPackage_type_id(cursor.getInt(39));
                orderItemData.setStatus(cursor.getInt(40));
                orderItemData.setType_notification(cursor.getInt(41));
                orderItemData.setOrder_code(cursor.getString(42));
                orderItemData.setImg_1(cursor.getString(43));
                orderItemData.setImg_2(cursor.getString(44));
                orderItemData.setImg_3(cursor.getString(45));
                orderItemData.setTitle(cursor.getString(46));
                orderItemData.setMessages(cursor.getString(47));
                // Index 48 is the last column, notifi_time; a column appended to onCreate would be
                // read at 49.
                orderItemData.setNotifcaition_time(cursor.getString(48));
            } else {
                orderItemData = null;
            }
            // Reached on both branches, so the cursor is closed whether or not a row was found;
            // the database itself stays open.
            cursor.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
            orderItemData = null;
        }
        return orderItemData;
    }
    /**
     * Rewrites every column except id and id_order in all rows whose id_order equals the record's
     * getId(), and returns how many rows changed; 0 means no row had that order id, and nothing is
     * inserted.
     */
    public int updateOrder(OrderItemData orderItemData) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_price, orderItemData.getPrice());
        values.put(KEY_userid, orderItemData.getUserid());
        values.put(KEY_from_address, orderItemData.getFrom_address());
        values.put(KEY_to_address, orderItemData.getTo_address());
        values.put(KEY_from_name, orderItemData.getFrom_name());
        values.put(KEY_to_name, orderItemData.getTo_name());
        values.put(KEY_from_phone, orderItemData.getFrom_phone());
        values.put(KEY_to_phone, orderItemData.getTo_phone());
        values.put(KEY_from_email, orderItemData.getFrom_email());
        values.put(KEY_to_email , orderItemData.getTo_email());
        values.put(KEY_distance , orderItemData.getDistance());
        values.put(KEY_add_date , orderItemData.getAdd_date());
        values.put(KEY_from_area_id , orderItemData.getFrom_area_id());
        values.put(KEY_to_area_id , orderItemData.getTo_area_id());
        values.put(KEY_deliv_status , orderItemData.getDeliv_status());
        values.put(KEY_deliv_id , orderItemData.getDeliv_id());
        values.put(KEY_parent_id , orderItemData.getParent_id());
        values.put(KEY_deliv_code , orderItemData.getDeliv_code());
        values.put(KEY_order_type , orderItemData.getOrder_type());
        values.put(KEY_deliv_assign_time , orderItemData.getDeliv_assign_time());
        values.put(KEY_cash_on_deliv , orderItemData.getCash_on_deliv());
        values.put(KEY_cash_to_text , orderItemData.getCash_to_text());
        values.put(KEY_handle_with_care , orderItemData.getHandle_with_care());
        values.put(KEY_customer_note , orderItemData.getCustomer_note());
        values.put(KEY_deliv_note , orderItemData.getDeliv_note());
        values.put(KEY_status_en , orderItemData.getStatus_en());
        values.put(KEY_status_vi , orderItemData.getStatus_vi());
        values.put(KEY_color , orderItemData.getColor());
        values.put(KEY_from_lat , orderItemData.getFrom_lat());
        values.put(KEY_from_lng , orderItemData.getFrom_lng());
        values.put(KEY_to_lat , orderItemData.getTo_lat());
        values.put(KEY_to_lng , orderItemData.getTo_lng());
        values.put(KEY_package_weight , orderItemData.getPackage_weight());
        values.put(KEY_first_name , orderItemData.getFirst_name());
        values.put(KEY_last_name , orderItemData.getLast_name());
        values.put(KEY_avatar , orderItemData.getAvatar());
        values.put(KEY_phone , orderItemData.getPhone());
        values.put(KEY_package_type_id , orderItemData.getPackage_type_id());
        values.put(KEY_status , orderItemData.getStatus());
        values.put(KEY_type_notification , orderItemData.getType_notification());
        values.put(KEY_order_code , orderItemData.getOrder_code());
        values.put(KEY_img_1 , orderItemData.getImg_1());
        values.put(KEY_img_2 , orderItemData.getImg_2());
        values.put(KEY_img_3 , orderItemData.getImg_3());
        values.put(KEY_TITLE,orderItemData.getTitle());
        values.put(KEY_MESSAGES,orderItemData.getMessages());
        values.put(KEY_NOTIFI_TIME,orderItemData.getNotifcaition_time());

  return db.update(TABLE_ORDER_BASIC_INFO, values, KEY_ID_ORDER + "=?", new String[]{String.valueOf(orderItemData.getId())});
    }
    public void deleteOrderData(OrderItemData orderItemData) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row with that order id, duplicates included; only getId() of the argument
        // is read.
        db.delete(TABLE_ORDER_BASIC_INFO, KEY_ID_ORDER + "=?", new String[]{String.valueOf(orderItemData.getId())});
    }
    /**
     * True when at least one row has this order id. The id is concatenated into the SQL, which is
     * fine only because it is an int.
     */
    public boolean checkExistOrder(int order_id) {
        // Loads every matching row only to count them, so the result is the same for one row or
        // several duplicates.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_ORDER_BASIC_INFO + " where " + KEY_ID_ORDER + " =" + order_id, null);
        Log.e(TAG,"checkExistOrder:"+cursor.getCount());
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * index is a row offset, not a page number; the list is empty when index is at or past the row
     * count and holds at most 10 records otherwise.
     */
    public List<OrderItemData> getListItem(int index) {
        List<OrderItemData> listData = new ArrayList<>();
        // Select a page of 10 rows, newest first
        SQLiteDatabase db = this.getReadableDatabase();

        // In SQLite, LIMIT a, b skips a rows and returns at most b, so index 0 gives the ten
        // highest ids and index 10 the next ten; a caller must add 10 per page. Rows inserted
        // between calls shift the offsets, so a later page can repeat a record already returned.
        String selectQuery = "SELECT * FROM " + TABLE_ORDER_BASIC_INFO + " ORDER BY " + KEY_ID + " DESC" + " LIMIT " + index + " ,10";

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // The loop is entered only after moveToFirst succeeds, so an empty page skips it and
            // returns the empty list.
            do {
                OrderItemData orderItemData = new OrderItemData();
                // Same index mapping as getData; the two must be edited together whenever the
                // columns change.
                orderItemData.setId(cursor.getInt(1));
                orderItemData.setPrice(cursor.getInt(2));
                orderItemData.setUserid(cursor.getInt(3));
                orderItemData.setFrom_address(cursor.getString(4));
                orderItemData.setTo_address(cursor.getString(5));
                orderItemData.setFrom_name(cursor.getString(6));
                orderItemData.setTo_name(cursor.getString(7));
                orderItemData.setFrom_phone(cursor.getString(8));
                orderItemData.setTo_phone(cursor.getString(9));
                orderItemData.setFrom_email(cursor.getString(10));
                orderItemData.setTo_email(cursor.getString(11));
                orderItemData.setDistance(cursor.getDouble(12));
                orderItemData.setAdd_date(cursor.getString(13));
                orderItemData.setFrom_area_id(cursor.getInt(14));
                orderItemData.setTo_area_id(cursor.getInt(15));
                orderItemData.setDeliv_status(cursor.getString(16));
                orderItemData.setDeliv_id(cursor.getInt(17));
                orderItemData.setParent_id(cursor.getInt(18));
                orderItemData.setDeliv_code(cursor.getInt(19));
                orderItemData.setOrder_type(cursor.getInt(20));
                orderItemData.setDeliv_assign_time(cursor.getInt(21));
                orderItemData.setCash_on_deliv(cursor.getString(22));
                orderItemData.setCash_to_text(cursor.getString(23));
                orderItemData.setHandle_with_care(cursor.getInt(24));
                orderItemData.setCustomer_note(cursor.getString(25));
                orderItemData.setDeliv_note(cursor.getString(26));
                // status_vi is again read from 28 and status_en from 27, following onCreate.
                orderItemData.setStatus_vi(cursor.getString(28));
                orderItemData.setStatus_en(cursor.getString(27));
                orderItemData.setColor(cursor.getString(29));
                orderItemData.setFrom_lat(cursor.getDouble(30));
                orderItemData.setFrom_lng(cursor.getDouble(31));
                orderItemData.setTo_lat(cursor.getDouble(32));
                orderItemData.setTo_lng(cursor.getDouble(33));
                orderItemData.setPackage_weight(cursor.getInt(34));
                orderItemData.setFirst_name(cursor.getString(35));
                orderItemData.setLast_name(cursor.getString(36));
                orderItemData.setAvatar(cursor.getString(37));
                orderItemData.setPhone(cursor.getString(38));
                orderItemData.setPackage_type_id(cursor.getInt(39));
                orderItemData.setStatus(cursor.getInt(40));
                orderItemData.setType_notification(cursor.getInt(41));
                orderItemData.setOrder_code(cursor.getString(42));
                orderItemData.setImg_1(cursor.getString(43));
                orderItemData.setImg_2(cursor.getString(44));
                orderItemData.setImg_3(cursor.getString(45));
                orderItemData.setTitle(cursor.getString(46));
                orderItemData.setMessages(cursor.getString(47));
                orderItemData.setNotifcaition_time(cursor.getString(48));
                // Adding order to list
                listData.add(orderItemData);
            } while (cursor.moveToNext());
        }
        // The cursor is closed after the last row, but the database stays open for later calls.
        cursor.close();
        return listData;
    }
}
