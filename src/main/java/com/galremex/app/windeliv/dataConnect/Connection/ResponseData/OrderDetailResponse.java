/*
 * Describes one order as a flat set of public fields with no logic. Location data comes in from_
 * and to_ groups (lat, lng, area id, name, phone, address, email); distance is a double and price
 * a long. The numeric status sits next to status_en and status_vi text, and img_1 to img_3 are
 * plain strings. Every field starts at 0, 0.0 or null until set.
 */
package com.galremex.app.windeliv.dataConnect.Connection.ResponseData;

public class OrderDetailResponse {
    public String avatar;
    public String add_date;
    public double distance;
    public double from_lat;
    public double from_lng;
    public int from_area_id;
    public double to_lat;
    public double to_lng;
    public int to_area_id;
    public String cash_on_deliv;
    public long price;
    public int deliv_time;
    public String deliv_status;
    public String from_name;
    public String to_name;
    public String from_phone;
    public String to_phone;
    public String from_address;
    public String to_address;
    public String from_email;
    public String to_email;
    public String color;
    public int id;
    public int userid;
    public String customer_note;
    public int deliv_id;
    public String deliv_note;
    public String first_name;
    public String last_name;
    public String img_1;
    public String img_2;
    public String img_3;
    public String phone;
    public int status;
    public String status_en;
    public String status_vi;
    public int deliv_code;
    public int parent_id;
    public int package_type_id;
    public float rate;
    public int duration;
    public int deliv_assign_time;
    public String cash_to_text;
    public int order_type;
    public int package_weight;
    public String created_at;
    public int handle_with_care;
    public int order_id;
    public int deleted;
    public String order_code;
    public String updated_at;
}
