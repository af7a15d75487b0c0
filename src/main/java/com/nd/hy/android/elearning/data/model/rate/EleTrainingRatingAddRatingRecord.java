package com.nd.hy.android.elearning.data.model.rate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A rating of a training to add.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleTrainingRatingAddRatingRecord {
}
