package com.galremex.app.windeliv.Events;

import java.util.List;

/**
 * Reply of /get_group_request_list_by_leader: the users asking to join the leader's group.
 */
public class ResponeListRequestGroup {
    private int error;
    private List<ListRequest> msg;

    /**
     * There is no constructor, so error and msg keep their defaults (0 and null) unless the reply
     * fills them. msg can be null, so check it before iterating.
     */
    public int getError() {
        return error;
    }

    public List<ListRequest> getMsg() {
        return msg;
    }

    /**
     * One join request: the asking user.
     */
    public static class ListRequest {
        public int id;
        public String first_name;
        public String last_name;
        public String avatar;
        public float rating_sum;
    }
}
