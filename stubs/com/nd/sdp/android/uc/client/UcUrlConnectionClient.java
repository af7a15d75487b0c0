// Stand-in for the ND UC client library com.nd.sdp.android.uc.client (not served): the Retrofit client of the
// UC-signed requests; sign-in is not rebuilt, so requests go out over HttpURLConnection as they are.
package com.nd.sdp.android.uc.client;

import retrofit.client.UrlConnectionClient;

public class UcUrlConnectionClient extends UrlConnectionClient {
}
