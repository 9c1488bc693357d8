/*
 * Holds a user's profile, account and delivery-count data. SetDataFromResponse fills it from an
 * ActiveCodeResponse in one pass: it copies most fields through their setters, derives name from
 * first_name and last_name, and parses activate1click from text to int. SetDataFromResponse does
 * not touch password, referal, last_feed or any deposit field other than user_deposit; these
 * change only through their own setters where they exist. Setters store what they are given with
 * no checks.
 */
package com.galremex.app.windeliv.dataConnect.Connection.Global;

import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.ActiveCodeResponse;

public class UserData {
    private int id;
    private int groud_id;
    private String token;
    private String password;
    private String first_name;
    private int account_type;
    private String last_name="";
    private String phone;
    private String email;
    private String address;
    private int country;
    private int active_code;
    private String name;
    private String avatar;
    private float rating_sum;
    private float users_rated;
    private int locked;
    private int city;
    /**
     * cover_photo and orders_delievered are public, so code elsewhere can write them directly
     * without going through setCover_photo or setOrders_delievered.
     */
    public String cover_photo;
    public int orders_delievered;
    private String distance_accumulation;
    private String role_id;
    private int activated;
    private String vehicle_types;
    private String referal;
    private int backup_code;
    private String status;
    private String last_feed;
    private String user_deposit;
    private int activate1click;
    private String deliv_deposit;
    private String deliv_deposit_avai;
    private int total_orders;

    /**
     * Reads available, declared just below. SetDataFromResponse sets it from the response's
     * available through setAvailable.
     */
    public int getAvailable() {
        return available;
    }

    private int available;

    public int getTotal_orders() {
        return total_orders;
    }

    public void setTotal_orders(int total_orders) {
        this.total_orders = total_orders;
    }

    public String getReferal() {
        return referal;
    }

    public void setReferal(String referal) {
        this.referal = referal;
    }

    public int getActivated() {
        return activated;
    }

    public void setActivated(int activated) {
        this.activated = activated;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getDistance_accumulation() {
        return distance_accumulation;
    }

    public void setDistance_accumulation(String distance_accumulation) {
        this.distance_accumulation = distance_accumulation;
    }

    public void setCover_photo(String cover_photo) {
        this.cover_photo = cover_photo;
    }

    public void setOrders_delievered(int orders_delievered) {
        this.orders_delievered = orders_delievered;
    }

    public String getCover_photo() {
        return cover_photo;
    }

    public int getOrders_delievered() {
        return orders_delievered;
    }
    public int getActivate1click() {
        return activate1click;
    }

    public void setActivate1click(int activate1click) {
        this.activate1click = activate1click;
    }
    public String getUser_deposit() {
        return user_deposit;
    }

    public void setUser_deposit(String user_deposit) {
        this.user_deposit = user_deposit;
    }


    public void setCity(int city) {
        this.city = city;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGroud_id(int groud_id) {
        this.groud_id = groud_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public void setActive_code(int active_code) {
        this.active_code = active_code;
    }

    /**
     * Builds name from the current first_name and last_name joined by one space; for "A" and "B"
     * it gives "A B". It takes no argument and reads the fields, so it must run after both are
     * set. Java string concatenation turns a null part into the text "null".
     */
    public void setName() {
        this.name = first_name + " " + last_name;
    }


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setrating_sum(float rating_sum) {
        this.rating_sum = rating_sum;
    }

    public void setUsers_rated(float users_rated) {
        this.users_rated = users_rated;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }


    /**
     * Overwrites this object with the values from an ActiveCodeResponse. Most steps are
     * independent single-field setters. If the response is null, a NullPointerException is thrown
     * on the first line, before any field changes.
     */
    public void SetDataFromResponse(ActiveCodeResponse activeCodeResponse) {
        setActive_code(activeCodeResponse.active_code);
        setAddress(activeCodeResponse.address);
        setCountry(activeCodeResponse.country);
        setEmail(activeCodeResponse.email);
        setFirst_name(activeCodeResponse.first_name);
        setLast_name(activeCodeResponse.last_name);
        setId(activeCodeResponse.id);
        setPhone(activeCodeResponse.phone);
        // Must stay after setFirst_name and setLast_name, because setName reads those fields.
        // Moving it earlier would build name from the previous values.
        setName();
        setToken(activeCodeResponse.token);
        setAccount_type(activeCodeResponse.account_type);
        setAvatar(activeCodeResponse.avatar);
        setrating_sum(activeCodeResponse.rating_sum);
        setUsers_rated(activeCodeResponse.users_rated);
        // The response's group_id lands in the field read by getGroud_id, so the link between them
        // rests on this line, not on matching names.
        setGroud_id(activeCodeResponse.group_id);
        setLocked(activeCodeResponse.locked);
        setCity(activeCodeResponse.city);
        //thong tin don hang
        setCover_photo(activeCodeResponse.cover_photo);
        // The response field is orders_delivered while this class uses orders_delievered. This
        // line is the only link between the two.
        setOrders_delievered(activeCodeResponse.orders_delivered);
        setDistance_accumulation(activeCodeResponse.distance_accumulation);
        setRole_id(activeCodeResponse.role_id);
        setActivated(activeCodeResponse.activated);
        setUser_deposit(activeCodeResponse.user_deposit);
        setGroup_name(activeCodeResponse.group_name);
        setTotal_orders(activeCodeResponse.total_orders);
        setAvailable(activeCodeResponse.available);
        // activate1click arrives as text and is parsed to an int. A null or non-numeric value
        // makes Integer.parseInt throw NumberFormatException, and because this is the last step,
        // every other field has already been overwritten when that happens.
        setActivate1click(Integer.parseInt(activeCodeResponse.activate1click));
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    /**
     * group_name is filled only by setGroup_name, which SetDataFromResponse calls with the
     * response's group_name.
     */
    private String group_name;

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }


    public String getLast_feed() {
        return last_feed;
    }

    public void setLast_feed(String last_feed) {
        this.last_feed = last_feed;
    }

    public int getLocked() {
        return locked;
    }

    public int getGroud_id() {
        return groud_id;
    }

    public String getAddress() {
        return address;
    }

    public int getCity() {
        return city;
    }

    public int getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public int getAccount_type() {
        return account_type;
    }


    public float getUsers_rated() {
        return users_rated;
    }

    public float getrating_sum() {
        return rating_sum;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getToken() {
        return token;
    }

    public int getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getPhone() {
        return phone;
    }

    public int getActive_code() {
        return active_code;
    }
}
