// Stand-in for the Adjust purchase add-on's configuration (com.adjust.sdk.purchase.ADJPConfig),
// which no registry serves: it only keeps the app token and environment it is given.
package com.adjust.sdk.purchase;

public class ADJPConfig {

    final String appToken;
    final String environment;

    public ADJPConfig(String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }
}
