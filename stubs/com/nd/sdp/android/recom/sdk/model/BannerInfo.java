// Stand-in for the ND recommend SDK com.nd.sdp.android.recom.sdk (not served): a recommend-service item, kept as the
// properties the service sent (the app copies it into its own model through JSON).
package com.nd.sdp.android.recom.sdk.model;

public class BannerInfo extends PropertyBag {
}
