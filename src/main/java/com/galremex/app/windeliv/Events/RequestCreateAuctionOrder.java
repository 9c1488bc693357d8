/*
 * Collects the inputs for creating an auction order: user id and token, three image files as
 * Retrofit TypedFile, pickup and drop-off address, coordinates and phone, an assign time and a
 * care value, a cash amount, a note, and delivery id, group id, distance and duration. All fields
 * are private, and only the single constructor sets them. Getters read them back, so an instance
 * does not change after it is built.
 */
package com.galremex.app.windeliv.Events;

import retrofit.mime.TypedFile;

public class RequestCreateAuctionOrder {
    private int userid;
    private String token;
    private TypedFile img_1;
	private TypedFile img_2;
	private TypedFile img_3;
	private String from_address;
	/**
	 * Coordinates are kept as strings rather than numbers, so they pass through exactly as given.
	 */
	private String from_lat;
	private String from_lng;
	private String from_phone;
	private String to_address;
	private String to_lat;
	private String to_lng;
	private String to_phone;
	private int deliv_assign_time;
	/**
	 * handle_with_care is an int rather than a boolean, and nothing here checks which values are
	 * allowed.
	 */
	private int handle_with_care;
	/**
	 * cash_on_deliv is the only long field; every other numeric field is an int.
	 */
	private long cash_on_deliv;
	private String customer_note;
	private int deliv_id;
	private int group_id;
    private int distance;
    private int duration;

    /**
     * Arguments must follow this exact order. Many neighbours share a type (Strings for the
     * addresses, coordinates and phones; ints for ids, distance and duration), so a swapped pair
     * still compiles.
     */
    public RequestCreateAuctionOrder(int userid, String token, TypedFile img_1, TypedFile img_2, TypedFile img_3, String from_address, String from_lat, String from_lng, String from_phone, String to_address, String to_lat, String to_lng, String to_phone, int deliv_assign_time, int handle_with_care, long cash_on_deliv, String customer_note, int deliv_id, int group_id, int distance, int duration) {
        this.userid = userid;
        this.token = token;
        this.img_1 = img_1;
        this.img_2 = img_2;
        this.img_3 = img_3;
        this.from_address = from_address;
        this.from_lat = from_lat;
        this.from_lng = from_lng;
        this.from_phone = from_phone;
        this.to_address = to_address;
        this.to_lat = to_lat;
        this.to_lng = to_lng;
        this.to_phone = to_phone;
        this.deliv_assign_time = deliv_assign_time;
        this.handle_with_care = handle_with_care;
        this.cash_on_deliv = cash_on_deliv;
        this.customer_note = customer_note;
        this.deliv_id = deliv_id;
        this.group_id = group_id;
        this.distance = distance;
        this.duration = duration;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public int getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns whatever was passed in, including null, because the constructor does not check the
     * image arguments.
     */
    public TypedFile getImg_1() {
        return img_1;
    }

    public TypedFile getImg_2() {
        return img_2;
    }

    public TypedFile getImg_3() {
        return img_3;
    }

    public String getFrom_address() {
        return from_address;
    }

    public String getFrom_lat() {
        return from_lat;
    }

    public String getFrom_lng() {
        return from_lng;
    }

    public String getFrom_phone() {
        return from_phone;
    }

    public String getTo_address() {
        return to_address;
    }

    public String getTo_lat() {
        return to_lat;
    }

    public String getTo_lng() {
        return to_lng;
    }

    public String getTo_phone() {
        return to_phone;
    }

    public int getDeliv_assign_time() {
        return deliv_assign_time;
    }

    public int getHandle_with_care() {
        return handle_with_care;
    }

    public long getCash_on_deliv() {
        return cash_on_deliv;
    }

    public String getCustomer_note() {
        return customer_note;
    }

    public int getDeliv_id() {
        return deliv_id;
    }

    public int getGroup_id() {
        return group_id;
    }
}
