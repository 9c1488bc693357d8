package com.galremex.app.windeliv.dataConnect.Connection.Global;

/**
 * One rating of a user, element of the /get_rate_list_by_user list: who rated (name, avatar), the
 * stars and text sent by /add_rating_by_user (rate, feedback) and when. Read by ListRatingAdapter.
 */
public class RatingData {
    /**
     * Read-only: the fields hold what parsing filled in, or null and 0 when a key is absent.
     */
    private String first_name;
    private String last_name;
    private String avatar;
    /**
     * A float, so a rating such as 3.5 keeps its fraction.
     */
    private float rate;
    private String feedback;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    private String add_time;

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public float getRate() {
        return rate;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getAdd_time() {
        return add_time;
    }
}
