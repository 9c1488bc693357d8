/*
 * Holds one delivery order as a flat set of private fields, each with its own getter and setter,
 * so that screens can read sender, recipient, route, pricing, status and notification details from
 * a single object. setDataFromResponse is the bulk path: it copies an OrderDetailResponse field by
 * field through the setters, so an item is typically created empty and then filled from a detail
 * response. The notification group (title, messages, type_notification, notifcaition_time) is
 * outside that copy and changes only through its own setters. Because Serializable is implemented
 * and every field is a primitive or a String, Java serialization can write an instance out whole.
 */
package com.galremex.app.windeliv.dataConnect.Connection.Global;

import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.OrderDetailResponse;

import java.io.Serializable;

/**
 * Setters assign directly with no checks, so nulls, negative numbers and zeros are stored exactly
 * as given, and readers must handle them.
 */
public class OrderItemData implements Serializable {
    private int id;
    /**
     * price is a long, as are the parameter of setPrice and the return of getPrice, so amounts
     * beyond the int range still fit. setDataFromResponse passes the response price straight in.
     */
    private long price;
    private int userid;
    private String from_address;
    private String to_address;
    private String from_name;
    private String to_name;
    private String from_phone;
    private String to_phone;
    private String from_email;
    private String to_email;
    private double distance;
    /**
     * created_at is read and written through getAdd_date and setAdd_date, not through accessors
     * named after the field, so look for those names when tracing where the creation time is used.
     */
    private String created_at;
    private int from_area_id;
    private int to_area_id;
    /**
     * status keeps 0 until setStatus or setDataFromResponse assigns it.
     */
    private int status=0;
    private String deliv_status;
    private int deliv_code;
    private int deliv_id;
    private int parent_id;
    private int order_type;
    private int deliv_assign_time;
    private String cash_on_deliv;
    private int handle_with_care;
    private String cash_to_text;
    private String customer_note;
    private String deliv_note;
    private int package_type_id;
    private int package_weight;
    /**
     * Latitude and longitude are separate doubles with separate setters, so code that moves a
     * point must set both halves. Otherwise the pair mixes an old value with a new one.
     */
    private double from_lng;
    private double from_lat;
    private double to_lng;
    private double to_lat;
    private String avatar;
    private float rate;
    private String first_name;
    /**
     * phone is its own field, apart from from_phone and to_phone, and each is copied from its own
     * response field.
     */
    private String phone;
    private String last_name;
    /**
     * status_en, status_vi and color are copied from the response together with the numeric
     * status, so they stay in step only when all are set through setDataFromResponse.
     */
    private String status_en;
    private String status_vi;
    private String color;
    private int deliv_time;
    /**
     * title, messages, type_notification and notifcaition_time are never touched by
     * setDataFromResponse. An item filled only from an order detail response keeps null or 0 in
     * them unless their setters are called.
     */
    private String title;
    private String messages;
    private int type_notification;
    private String img_3;
    private String img_1;
    private String img_2;
    private String order_code;

    /**
     * The field this returns is declared a few lines below. Java allows a member to be used before
     * its declaration in a class body, so this placement has no effect.
     */
    public String getNotifcaition_time() {
        return notifcaition_time;
    }

    public void setNotifcaition_time(String notifcaition_time) {
        this.notifcaition_time = notifcaition_time;
    }

    private String notifcaition_time;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessages() {
        return messages;
    }

    public void setMessages(String messages) {
        this.messages = messages;
    }

    public int getType_notification() {
        return type_notification;
    }

    public void setType_notification(int type_notification) {
        this.type_notification = type_notification;
    }

    public String getImg_3() {
        return img_3;
    }

    public void setImg_3(String img_3) {
        this.img_3 = img_3;
    }

    public String getImg_1() {
        return img_1;
    }

    public void setImg_1(String img_1) {
        this.img_1 = img_1;
    }

    public String getImg_2() {
        return img_2;
    }

    public void setImg_2(String img_2) {
        this.img_2 = img_2;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getStatus_en() {
        return status_en;
    }

    public String getStatus_vi() {
        return status_vi;
    }

    public String getColor() {
        return color;
    }

    public void setStatus_en(String status_en) {
        this.status_en = status_en;
    }

    public void setStatus_vi(String status_vi) {
        this.status_vi = status_vi;
    }

    public void setColor(String color) {
        this.color = color;
    }
    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public int getId() {
        return id;
    }

    public long getPrice() {
        return price;
    }

    public int getUserid() {
        return userid;
    }

    public String getFrom_address() {
        return from_address;
    }

    public String getTo_address() {
        return to_address;
    }

    public String getFrom_name() {
        return from_name;
    }

    public String getTo_name() {
        return to_name;
    }

    public String getFrom_phone() {
        return from_phone;
    }

    public String getTo_phone() {
        return to_phone;
    }

    public String getFrom_email() {
        return from_email;
    }

    public String getTo_email() {
        return to_email;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Returns created_at. The matching setter is setAdd_date, which setDataFromResponse calls with
     * the response's created_at.
     */
    public String getAdd_date() {
        return created_at;
    }

    public int getFrom_area_id() {
        return from_area_id;
    }

    public int getTo_area_id() {
        return to_area_id;
    }

    public int getStatus() {
        return status;
    }

    public String getDeliv_status() {
        return deliv_status;
    }

    public int getDeliv_id() {
        return deliv_id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public int getDeliv_code() {
        return deliv_code;
    }

    public int getOrder_type() {
        return order_type;
    }

    public int getDeliv_assign_time() {
        return deliv_assign_time;
    }

    public String getCash_on_deliv() {
        return cash_on_deliv;
    }

    public String getCash_to_text() {
        return cash_to_text;
    }

    public int getHandle_with_care() {
        return handle_with_care;
    }

    public String getCustomer_note() {
        return customer_note;
    }

    public String getDeliv_note() {
        return deliv_note;
    }

    public int getPackage_type_id() {
        return package_type_id;
    }

    public double getFrom_lng() {
        return from_lng;
    }

    public double getFrom_lat() {
        return from_lat;
    }

    public double getTo_lat() {
        return to_lat;
    }

    public double getTo_lng() {
        return to_lng;
    }

    public int getPackage_weight() {
        return package_weight;
    }

    public float getRate() {
        return rate;
    }

    public int getDeliv_time() {
        return deliv_time;
    }

    /**
     * Copies the order fields of an OrderDetailResponse into this item by calling the matching
     * setter for each one, overwriting earlier values. Each setter assigns a single field and none
     * reads another, so the order of the calls does not matter. If r is null, a
     * NullPointerException is thrown on the first line, before any field changes. Fields the
     * response does not cover keep their current values, so reusing an item that once held
     * notification text keeps that text after the copy.
     */
    public void setDataFromResponse(OrderDetailResponse r){
        // The response's created_at goes into the field exposed as getAdd_date.
        setAdd_date(r.created_at);
        setCash_on_deliv(r.cash_on_deliv);
        setCash_to_text(r.cash_to_text);
        setCustomer_note(r.customer_note);
        setDeliv_assign_time(r.deliv_assign_time);
        setDeliv_code(r.deliv_code);
        setDeliv_id(r.deliv_id);
        setDeliv_note(r.deliv_note);
        setDeliv_status(r.deliv_status);
        setDistance(r.distance);
        setFrom_address(r.from_address);
        setFrom_area_id(r.from_area_id);
        setFrom_email(r.from_email);
        setFrom_lat(r.from_lat);
        setFrom_lng(r.from_lng);
        setFrom_name(r.from_name);
        setFrom_phone(r.from_phone);
        setHandle_with_care(r.handle_with_care);
        setId(r.id);
        setOrder_type(r.order_type);
        setPackage_type_id(r.package_type_id);
        setPackage_weight(r.package_weight);
        setParent_id(r.parent_id);
        setPrice(r.price);
        setStatus(r.status);
        setTo_address(r.to_address);
        setTo_area_id(r.to_area_id);
        setTo_email(r.to_email);
        setTo_lat(r.to_lat);
        setTo_lng(r.to_lng);
        setTo_name(r.to_name);
        setTo_phone(r.to_phone);
        setUserid(r.userid);
        setAvatar(r.avatar);
        setFirst_name(r.first_name);
        setPhone(r.phone);
        setLast_name(r.last_name);
        setStatus_en(r.status_en);
        setStatus_vi(r.status_vi);
        setColor(r.color);
        setRate(r.rate);
        setDeliv_time(r.deliv_time);
        setOrder_code(r.order_code);
        setImg_1(r.img_1);
        setImg_2(r.img_2);
        setImg_3(r.img_3);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setFrom_address(String from_address) {
        this.from_address = from_address;
    }

    public void setTo_address(String to_address) {
        this.to_address = to_address;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public void setFrom_phone(String from_phone) {
        this.from_phone = from_phone;
    }

    public void setTo_phone(String to_phone) {
        this.to_phone = to_phone;
    }

    public void setFrom_email(String from_email) {
        this.from_email = from_email;
    }

    public void setTo_email(String to_email) {
        this.to_email = to_email;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Stores into created_at. The parameter is named after the field, not after the method.
     */
    public void setAdd_date(String created_at) {
        this.created_at = created_at;
    }

    public void setFrom_area_id(int from_area_id) {
        this.from_area_id = from_area_id;
    }

    public void setTo_area_id(int to_area_id) {
        this.to_area_id = to_area_id;
    }

    /**
     * Changes only the numeric code. status_en, status_vi and color are left as they were, so
     * setting status alone leaves the text and color describing the earlier state.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setDeliv_status(String deliv_status) {
        this.deliv_status = deliv_status;
    }

    public void setDeliv_id(int deliv_id) {
        this.deliv_id = deliv_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setDeliv_code(int deliv_code) {
        this.deliv_code = deliv_code;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public void setDeliv_assign_time(int deliv_assign_time) {
        this.deliv_assign_time = deliv_assign_time;
    }

    public void setCash_on_deliv(String cash_on_deliv) {
        this.cash_on_deliv = cash_on_deliv;
    }

    public void setHandle_with_care(int handle_with_care) {
        this.handle_with_care = handle_with_care;
    }

    public void setCash_to_text(String cash_to_text) {
        this.cash_to_text = cash_to_text;
    }

    public void setCustomer_note(String customer_note) {
        this.customer_note = customer_note;
    }

    public void setDeliv_note(String deliv_note) {
        this.deliv_note = deliv_note;
    }

    public void setPackage_type_id(int package_type_id) {
        this.package_type_id = package_type_id;
    }

    public void setFrom_lat(double from_lat) {
        this.from_lat = from_lat;
    }

    public void setFrom_lng(double from_lng) {
        this.from_lng = from_lng;
    }

    public void setTo_lat(double to_lat) {
        this.to_lat = to_lat;
    }

    public void setTo_lng(double to_lng) {
        this.to_lng = to_lng;
    }

    public void setPackage_weight(int package_weight) {
        this.package_weight = package_weight;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setDeliv_time(int deliv_time) {
        this.deliv_time = deliv_time;
    }
}
