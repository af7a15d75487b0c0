package com.nd.hy.android.elearning.compulsory.data.protocol;

/**
 * The e-learning project service as the v1 compulsory study reaches it (the v1 calls go through
 * {@link ClientApi}).
 */
public interface EleClientApi {
}
