/*
 * Holds a gid and uri pair, plus grade, note and add type, mapped from JSON and carried across a
 * Parcel. Two members are equal when gid and uri match, and hashCode uses the same two fields.
 * GroupMemberCreator, exposed as CREATOR, rebuilds instances through setters in the field order
 * writeToParcel uses; the derived id is not parceled.
 */
package com.nd.module_cloudalbum.sdk.bean.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings({ "unused", "ConstantConditions" })
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class GroupMember implements Parcelable, Comparable<GroupMember> {

    // grade is a plain int, and nothing here limits it to these three values.
    public static final int MEMBER_GRADE_NORMAL = 1;
    public static final int MEMBER_GRADE_ADMIN = 2;
    public static final int MEMBER_GRADE_OWNER = 3;

    @JsonProperty("gid")
    long gid;
    @JsonProperty("uri")
    String uri;
    @JsonProperty("grade")
    int grade;
    @JsonProperty("note")
    String note;
    @JsonProperty("add_type")
    int addType;

    // Excluded from JSON and not parceled, so it stays null until createId is called.
    @JsonIgnore
    private String id;

    // Builds the id by string concatenation, stores it and returns it; for example, gid 12 and uri
    // "ab" give "12ab".
    public String createId() {
        id = gid + uri;
        return id;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.gid);
        dest.writeString(this.uri);
        dest.writeInt(this.grade);
        dest.writeString(this.note);
        dest.writeInt(this.addType);
    }

    public static final Creator<GroupMember> CREATOR = new GroupMemberCreator();

    @Override
    public boolean equals(Object o) {
        // If the object is compared with itself then return true
        if (o == this) {
            return true;
        }
        /* Check if o is an instance of GroupMember or not
          "null instanceof [type]" also returns false */
        if (!(o instanceof GroupMember)) {
            return false;
        }

        GroupMember groupMember = (GroupMember) o;

        // The id value is derived from gid and uri here, so createId need not be called first.
        return this.gid == groupMember.gid && (this.gid + this.uri).equals(groupMember.gid + groupMember.uri) && this.uri.equals(groupMember.uri);
    }

    @Override
    public int hashCode() {
        // Built only from gid and uri, the fields that equals compares, so equal members share a
        // hash.
        int result = (gid + uri).hashCode();
        result = 31 * result + (int) (gid ^ (gid >>> 32));
        result = 31 * result + uri.hashCode();

        return result;
    }

    @Override
    public int compareTo(GroupMember o) {
        // gid plays no part here, so members with equal uri in different gids compare as 0.
        return this.getUri().compareTo(o.getUri());
    }
}
