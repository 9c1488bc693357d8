/*
 * Holds one account profile as a mutable bean and fills it from three sources: the long
 * constructor, another UserData through setDataFromUserData, and an ActiveCodeResponse through
 * SetDataFromResponse. Each source writes a different subset of fields, and anything it skips
 * keeps its earlier value or the Java default (null, 0, 0f, false), except last_name, which starts
 * as an empty string. The display name is not kept in step automatically: only SetDataFromResponse
 * rebuilds it, by calling setName() after first and last name are copied. No field is transient,
 * so Java serialization covers every field, including token and the referenced groupData.
 */
package com.galremex.app.windeliv.dataConnect.Connection.Global;

import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.ActiveCodeResponse;

import java.io.Serializable;

public class WinderData implements Serializable
{
    private int id;
    private String first_name;
    private String password;
    private String email;
    private String phone;
    /**
     * Distinct from group_id below: setDataFromUserData and SetDataFromResponse write this field,
     * while group_id is set only by the long constructor and setGroup_id, so the two can hold
     * different values.
     */
    private int groud_id;
    private String add_time;
    private String vehicle_types;
    private String status;
    private int account_type;
    private int active_code;
    private String deliv_deposit;
    private int backup_code;
    private String deliv_deposit_avai;
    private String address;
    private int city;
    private int country;
    private int activated;
    private int locked;
    private String name;
    private String token;
    private String avatar;
    /**
     * rating_sum and users_rated are stored as received; average_rate is a separate int and is
     * never computed from them here.
     */
    private float rating_sum;
    private float users_rated;
    private String cover_photo;
    private String gcm_id;
    private String updated_at;
    private String created_at;
    private int group_id;
    private String last_feed;
    private int average_rate;
    private int mana_meter;
    private int orders_delievered;
    private int total_orders;
    private String group_name;
    private String user_deposit;
    private String distance_accumulation;
    private String referal;

    /**
     * No constructor or copy method touches header, so it stays false until setHeader is called,
     * and copying from a response or a UserData never resets it.
     */
    private boolean header;

    /**
     * Set only through setGroupData; both constructors and both copy methods leave it null on a
     * new instance.
     */
    private GroupData groupData;

    public String getUser_deposit() {
        return user_deposit;
    }

    public void setUser_deposit(String user_deposit) {
        this.user_deposit = user_deposit;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public int getTotal_orders() {
        return total_orders;
    }

    public void setTotal_orders(int total_orders) {
        this.total_orders = total_orders;
    }

    public GroupData getGroupData() {
        return groupData;
    }

    public void setGroupData(GroupData groupData) {
        this.groupData = groupData;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public String getReferal() {
        return referal;
    }

    public void setReferal(String referal) {
        this.referal = referal;
    }

    public String getDistance_accumulation() {
        return distance_accumulation;
    }

    public void setDistance_accumulation(String distance_accumulation) {
        this.distance_accumulation = distance_accumulation;
    }

    /**
     * The initializer runs before either constructor body, so a no-arg instance has an empty
     * string here rather than null, while the long constructor overwrites it with whatever
     * argument it gets, null included.
     */
    private String last_name = "";
    /**
     * Leaves every field except last_name at its Java default; callers then fill it through
     * setters or one of the copy methods.
     */
    public  WinderData()
    {

    }
    /**
     * Sets 34 fields in parameter order, which differs from declaration order: last_name comes
     * third and orders_delievered sits before updated_at, so callers must follow this signature,
     * not the field list. Many neighbouring parameters share a type, so swapped arguments still
     * compile. user_deposit, group_name, total_orders, distance_accumulation, referal, header and
     * groupData are not parameters and keep their defaults; name is taken as given, not joined
     * from the names.
     */
    public WinderData(int id, String first_name, String last_name, String password, String email, String phone, int groud_id, String add_time, String vehicle_types, String status, int account_type, int active_code, String deliv_deposit, int backup_code, String deliv_deposit_avai, String address, int city, int country, int activated, int locked, String name, String token, String avatar, float rating_sum, float users_rated, String cover_photo, String gcm_id, int orders_delievered,String updated_at, String created_at, int group_id, String last_feed, int average_rate, int mana_meter) {
        this.id = id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.password = password;
        this.email = email;
        this.phone = phone;
        this.groud_id = groud_id;
        this.add_time = add_time;
        this.vehicle_types = vehicle_types;
        this.status = status;
        this.account_type = account_type;
        this.active_code = active_code;
        this.deliv_deposit = deliv_deposit;
        this.backup_code = backup_code;
        this.deliv_deposit_avai = deliv_deposit_avai;
        this.address = address;
        this.city = city;
        this.country = country;
        this.activated = activated;
        this.locked = locked;
        this.name = name;
        this.token = token;
        this.avatar = avatar;
        this.rating_sum = rating_sum;
        this.users_rated = users_rated;
        this.cover_photo = cover_photo;
        this.gcm_id = gcm_id;
        this.orders_delievered = orders_delievered;
        this.updated_at = updated_at;
        this.created_at = created_at;
        this.group_id = group_id;
        this.last_feed = last_feed;
        this.average_rate = average_rate;
        this.mana_meter = mana_meter;

    }
    /**
     * Copies 24 fields from another UserData through its getters, overwriting current values even
     * when the source holds null or 0. A null userData throws NullPointerException on the first
     * getter call, before any field changes. It does not call setName(), so name keeps its
     * previous value while first_name and last_name change; a caller that wants name to follow
     * them has to call setName() afterwards. password, status, group_id and header are left
     * untouched.
     */
    public void setDataFromUserData(UserData userData)
    {
        this.setActive_code(userData.getActive_code());
        this.setAddress(userData.getAddress());
        this.setCountry(userData.getCountry());
        this.setEmail(userData.getEmail());
        this.setFirst_name(userData.getFirst_name());
        this.setLast_name(userData.getLast_name());
        this.setId(userData.getId());
        this.setPhone(userData.getPhone());
        this.setToken(userData.getToken());
        this.setAccount_type(userData.getAccount_type());
        this.setAvatar(userData.getAvatar());
        this.setrating_sum(userData.getrating_sum());
        this.setUsers_rated(userData.getUsers_rated());
        this.setGroud_id(userData.getGroud_id());
        this.setLocked(userData.getLocked());
        this.setCity(userData.getCity());
        this.setCover_photo(userData.getCover_photo());
        this.setOrders_delievered(userData.getOrders_delievered());
        this.setDistance_accumulation(userData.getDistance_accumulation());
        this.setReferal(userData.getReferal());
        this.setTotal_orders(userData.getTotal_orders());
        this.setUser_deposit(userData.getUser_deposit());
        this.setGroup_name(userData.getGroup_name());
        this.setLast_feed(userData.getLast_feed());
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
     * Joins first_name and last_name with one space, e.g. "Ann" and "Lee" give "Ann Lee"; Java
     * string concatenation writes a null part as the text "null", so this has to run after both
     * names are set.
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
     * Reads the public fields of an ActiveCodeResponse and copies 18 of them, rebuilding name
     * partway through. Response fields such as total_orders, user_deposit, distance_accumulation,
     * group_name, status and password are not copied, so the matching fields here keep their
     * earlier values. A null response throws NullPointerException at the first field read, before
     * anything changes.
     */
    public void SetDataFromResponse(ActiveCodeResponse response)
    {
        this.setActive_code(response.active_code);
        this.setAddress(response.address);
        this.setCountry(response.country);
        this.setEmail(response.email);
        this.setFirst_name(response.first_name);
        this.setLast_name(response.last_name);
        this.setId(response.id);
        this.setPhone(response.phone);
        // Comes after setFirst_name and setLast_name so name is built from the response's names;
        // moved earlier, it would join the values held before this call.
        this.setName();
        this.setToken(response.token);
        this.setAccount_type(response.account_type);
        this.setAvatar(response.avatar);
        this.setrating_sum(response.rating_sum);
        this.setUsers_rated(response.users_rated);
        // The response's group_id lands in groud_id; the group_id field here is left unchanged.
        this.setGroud_id(response.group_id);
        this.setLocked(response.locked);
        this.setCity(response.city);
        this.setCover_photo(response.cover_photo);
        // Spelling differs on each side: the response field is orders_delivered, the target here
        // is orders_delievered.
        this.setOrders_delievered(response.orders_delivered);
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getVehicle_types() {
        return vehicle_types;
    }

    public void setVehicle_types(String vehicle_types) {
        this.vehicle_types = vehicle_types;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDeliv_deposit() {
        return deliv_deposit;
    }

    public void setDeliv_deposit(String deliv_deposit) {
        this.deliv_deposit = deliv_deposit;
    }

    public int getBackup_code() {
        return backup_code;
    }

    public void setBackup_code(int backup_code) {
        this.backup_code = backup_code;
    }

    public String getDeliv_deposit_avai() {
        return deliv_deposit_avai;
    }

    public void setDeliv_deposit_avai(String deliv_deposit_avai) {
        this.deliv_deposit_avai = deliv_deposit_avai;
    }

    public int getActivated() {
        return activated;
    }

    public void setActivated(int activated) {
        this.activated = activated;
    }



    /**
     * Overload that stores the given text as-is, bypassing the join done by setName(); a later
     * setName() call replaces it.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getGcm_id() {
        return gcm_id;
    }

    public void setGcm_id(String gcm_id) {
        this.gcm_id = gcm_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getLast_feed() {
        return last_feed;
    }

    public void setLast_feed(String last_feed) {
        this.last_feed = last_feed;
    }

    public int getAverage_rate() {
        return average_rate;
    }

    public void setAverage_rate(int average_rate) {
        this.average_rate = average_rate;
    }

    public int getMana_meter() {
        return mana_meter;
    }

    public void setMana_meter(int mana_meter) {
        this.mana_meter = mana_meter;
    }
}
