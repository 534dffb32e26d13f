// Stand-in for the Qiyu customer-service SDK's UiConfig (com.qiyukf.unicorn; not served): the service's page
// colour and whether it is on; the defaults, as no service sends another.
package com.qiyukf.unicorn.model;

public class UiConfig {

    public String getColor() {
        return "#337EFF";
    }

    public int getEnableState() {
        return 0;
    }
}
