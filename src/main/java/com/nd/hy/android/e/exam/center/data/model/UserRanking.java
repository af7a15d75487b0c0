package com.nd.hy.android.e.exam.center.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The rank of a score among the others of an exam, from 1.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserRanking implements Serializable {

    private int ranking;

    public int getRanking() {
        return ranking;
    }
}
