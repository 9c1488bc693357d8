package com.galremex.app.windeliv.dataConnect.Connection.Global;

import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.ImageResponse;

/**
 * One album image, copied from a /files_list row; it has the same fields, so it extends
 * ImageResponse.
 */
public class ImageData extends ImageResponse {

    /**
     * Copies every field of the row. A field added to ImageResponse must also be copied here, or
     * it keeps its default value.
     */
    public void setDataFromResponse(ImageResponse imageResponse) {
        id = imageResponse.id;
        order_id = imageResponse.order_id;
        user_id = imageResponse.user_id;
        type = imageResponse.type;
        url = imageResponse.url;
        description = imageResponse.description;
        add_time = imageResponse.add_time;
    }

    public String getUrl() {
        return url;
    }
}
