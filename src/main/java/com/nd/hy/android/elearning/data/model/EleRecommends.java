/*
 * Recommend places parsed by Jackson and stored as an ActiveAndroid row tagged with a user.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * The project's recommend places (table EleRecommends), kept per user; places without contents are dropped.
 */
@Table(name = "EleRecommends")
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleRecommends extends Model {

    /**
     * Has no JsonProperty key, and the user_id column is filled through setUserId.
     */
    @Column(name = "user_id")
    private String userId;

    /**
     * Has no Column annotation, so ActiveAndroid does not store the items with the row. They exist
     * only in the parsed object.
     */
    @JsonProperty("items")
    private List<RecommendsItem> items;

    public List<RecommendsItem> getItems() {
        return items;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
