/*
 * Checks that CordovaClientCertRequest passes the host, port and key types through from a
 * ClientCertRequest, and forwards proceed, ignore and cancel in the order they are called. An
 * anonymous request records each answer in a list.
 */
package com.nd.org.apache.cordova;

import android.webkit.ClientCertRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The client-certificate wrapper answers the web view's request and reports where it came from.
 */
@RunWith(RobolectricTestRunner.class)
public class CordovaClientCertRequestTest {

    @Test
    public void answersAndDetailsReachTheWebViewsRequest() {
        // Filled by the wrapped request in the order its answer methods run.
        final List<String> answers = new ArrayList<>();
        ClientCertRequest request = new ClientCertRequest() {
            @Override
            public String[] getKeyTypes() {
                return new String[]{"RSA"};
            }

            @Override
            public Principal[] getPrincipals() {
                return new Principal[0];
            }

            @Override
            public String getHost() {
                return "intranet.local";
            }

            @Override
            public int getPort() {
                return 8443;
            }

            @Override
            public void proceed(PrivateKey privateKey, X509Certificate[] chain) {
                // Records the chain length; the call below passes a null key and an empty chain,
                // which gives "proceed 0".
                answers.add("proceed " + chain.length);
            }

            @Override
            public void ignore() {
                answers.add("ignore");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        ICordovaClientCertRequest wrapper = new CordovaClientCertRequest(request);
        assertEquals("intranet.local:8443 RSA", wrapper.getHost() + ":" + wrapper.getPort() + " " + wrapper.getKeyTypes()[0]);
        wrapper.proceed(null, new X509Certificate[0]);
        wrapper.ignore();
        wrapper.cancel();
        // Three entries in call order, so each wrapper call reached the request exactly once.
        assertEquals("[proceed 0, ignore, cancel]", answers.toString());
    }
}
