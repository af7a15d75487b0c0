/*
 * Holds a base URL and a CSConfig, built through Builder; build does no checks, so any field not
 * set stays null.
 */
package com.nd.sdp.android.webstorm;

import com.nd.sdp.android.webstorm.model.CSConfig;

public class WebStormConfig {

    private String baseUrl;
    private CSConfig cSConfig;

    /**
     * Package-private, so code outside this package must go through Builder.
     */
    WebStormConfig(String baseUrl, CSConfig cSConfig) {
        this.baseUrl = baseUrl;
        this.cSConfig = cSConfig;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public CSConfig cSConfig() {
        return cSConfig;
    }

    public static class Builder {

        private String baseUrl;
        private CSConfig cSConfig;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * Calling it again replaces the earlier CSConfig rather than adding a second one.
         */
        public Builder addCSConfig(CSConfig cSConfig) {
            this.cSConfig = cSConfig;
            return this;
        }

        public WebStormConfig build() {
            return new WebStormConfig(baseUrl, cSConfig);
        }
    }

}
