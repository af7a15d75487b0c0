package com.nd.hy.android.elearning.compulsorynew.data.model;

/**
 * A task common to the project (table CommonTask): its id and the user it was fetched for.
 */
public class CommonTask extends TaskResourceV2 {
}
