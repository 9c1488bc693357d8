/*
 * Holds one group's fields as Gson fills them from server JSON, with plain getters and setters and
 * no logic. Fields without @SerializedName take their JSON key from the field name itself, such as
 * leader_id or request_sum. deleted, created_at and updated_at have setters but no getters, so
 * their values are stored but never read back through this class.
 */
package com.galremex.app.windeliv.dataConnect.Connection.Global;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One group, as listed by /get_list_group and /get_available_group_list and as returned by
 * /group_info_update. Serializable, since it travels in Bundles and inside WinderData. Where an
 * accessor name differs from the JSON key, @SerializedName gives the key.
 */
public class GroupData implements Serializable {
    /**
     * The group id, matched by JSON key "id".
     */
    private int id;
    private String name;
    private String description;
    /**
     * The user id of the group's leader, kept as an int.
     */
    private int leader_id;
    /**
     * The misspelled field and its getAvarta/setAvarta pair are linked by name, while the JSON key
     * stays "avatar", so renaming the field needs no change to the annotation.
     */
    @SerializedName("avatar")
    private String avarta;
    @SerializedName("cover_photo")
    private String cover;
    /**
     * Camel-case fields like this need the annotation because the server keys use underscores, as
     * in "total_like".
     */
    @SerializedName("total_like")
    private int totalLike;
    @SerializedName("total_member")
    private int totalMember;
    /**
     * No annotation, so the JSON key must be exactly request_sum.
     */
    private int request_sum;
    /**
     * Kept as an int, not a boolean, so Gson reads a numeric flag from the JSON.
     */
    private int is_liked;
    /**
     * -1 = the user is not a member, 0 = leaving is pending, other = member.
     */
    private int is_left_group;
    private int deleted;
    /**
     * Both timestamps stay as raw strings, with no date parsing here.
     */
    private String created_at;
    private String updated_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLeader_id() {
        return leader_id;
    }

    public void setLeader_id(int leader_id) {
        this.leader_id = leader_id;
    }

    public String getAvarta() {
        return avarta;
    }

    public void setAvarta(String avarta) {
        this.avarta = avarta;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getTotalLike() {
        return totalLike;
    }

    public void setTotalLike(int totalLike) {
        this.totalLike = totalLike;
    }

    public int getTotalMember() {
        return totalMember;
    }

    public void setTotalMember(int totalMember) {
        this.totalMember = totalMember;
    }

    public int getRequest_sum() {
        return request_sum;
    }

    public void setRequest_sum(int request_sum) {
        this.request_sum = request_sum;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public int getIs_left_group() {
        return is_left_group;
    }

    public void setIs_left_group(int is_left_group) {
        this.is_left_group = is_left_group;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
