package com.nd.hy.android.elearning.compulsory.initial;

/**
 * The v1 compulsory study's settings: those of the compulsory study (project, service host).
 */
public class Config extends com.nd.hy.android.elearning.compulsorynew.initial.Config {
}
