// Stand-in for the Adjust purchase add-on's configuration (com.adjust.sdk.purchase.ADJPConfig),
// which no registry serves: it only keeps the environment it is given.
package com.adjust.sdk.purchase;

public class ADJPConfig {

    final String environment;

    public ADJPConfig(String appToken, String environment) {
        this.environment = environment;
    }
}
