package com.nd.hy.android.elearning.data.model;

/**
 * The study home's float icon, as the study home reads it.
 */
public class EleFloatIconInfo extends com.nd.sdp.android.module.mutual.model.EleFloatIconInfo {
}
