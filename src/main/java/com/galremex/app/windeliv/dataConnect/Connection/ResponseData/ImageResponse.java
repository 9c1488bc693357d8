/*
 * Public fields for one image tied to an order_id and user_id, with type, url, description and
 * add_time text.
 */
package com.galremex.app.windeliv.dataConnect.Connection.ResponseData;

public class ImageResponse {
    public int id;
    public int order_id;
    public int user_id;
    public String type;
    public String url;
    public String description;
    public String add_time;

    public ImageResponse() {
    }
}
