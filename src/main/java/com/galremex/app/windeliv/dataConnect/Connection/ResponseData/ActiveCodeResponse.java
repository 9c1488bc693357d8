/*
 * Groups an account's profile data with an error code and msg text, all as public fields that
 * start at null or 0 until filled. WinderData.SetDataFromResponse reads 18 of these fields;
 * role_id, activate1click, available, user_deposit, total_orders, distance_accumulation and others
 * are not read by that method.
 */
package com.galremex.app.windeliv.dataConnect.Connection.ResponseData;

public class ActiveCodeResponse {
    public String token;
    public String password;
    public String status;
    public String first_name;
    public String last_name;
    public String address;
    public String email;
    public String avatar;
    public String add_time;
    public String group_name;
    public String phone;
    public String cover_photo;
    public String vehicle_types;
    public String deliv_deposit;
    public String deliv_deposit_avai;
    public String role_id;
    public String activate1click;
    public int backup_code;
    public int id;
    public int active_code;
    public int account_type;
    public int available;
    public int locked;
    public int activated;
    public int city;
    public int country;
    public int group_id;
    public int orders_delivered;
    public float rating_sum;
    public float users_rated;
    public String user_deposit;
    public int total_orders;
    public String distance_accumulation;
    public int error;
    public String msg;
    public ActiveCodeResponse()
    {

    }
}
