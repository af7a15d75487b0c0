package com.nd.hy.android.e.exam.center.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The exam center's settings of an exam: the reward template, which is also the group of its points ranking.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamCenterInfo implements Serializable {

    private String rewardTemplateId;

    public String getRewardTemplateId() {
        return rewardTemplateId;
    }
}
