/*
 * Holds an int error and one InfoGroup record of public fields covering counts, ids, names, image
 * strings, status and timestamps. Both top-level fields have getters and setters.
 */
package com.galremex.app.windeliv.Events;

public class ResponeInfoGroupByLeaderId {
    private int error;
    private InfoGroup msg;

    public ResponeInfoGroupByLeaderId(int error, InfoGroup msg) {
        this.error = error;
        this.msg = msg;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public InfoGroup getMsg() {
        return msg;
    }

    public void setMsg(InfoGroup msg) {
        this.msg = msg;
    }
    /**
     * Non-static inner class whose fields are all public and default to 0 or null when unassigned.
     * Creating one in code needs an enclosing instance.
     */
    public class InfoGroup {
        public int favor_sum;
        public int total_like;
        public int total_member;
        public int id;
        public String name;
        public String description;
        public int leader_id;
        public String cover_photo;
        public String avatar;
        public String status;
        public int member_sum;
        public String created_at;
        public String updated_at;
        public int request_sum;
        public int deleted;
        public int is_liked;
    }
}
