package com.rendalor.cn.components.yogahttp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The backend setting: one address, given before ApiUrls loads, stands for every host it names. */
public class ApiUrlsTest {

    @Test
    public void theBackendSettingPointsEveryAddressAtThatHost() {
        // Read when ApiUrls loads: this plain test is the first to load it in its class loader.
        System.setProperty("yoga.backend", "http://127.0.0.1:8099");
        try {
            assertEquals(3, ApiUrls.getEnvType());
            assertEquals("http://127.0.0.1:8099/620/", ApiUrls.getBaseUrl());
            assertEquals("http://127.0.0.1:8099/api/", ApiUrls.getApiUrl());
            assertEquals("http://127.0.0.1:8099/", ApiUrls.getWebUrl());
            assertEquals("http://127.0.0.1:8099/api/", ApiUrls.getServerApiUrl());
            assertEquals("http://127.0.0.1:8099/api/", ApiUrls.getStApiUrl());
            assertEquals("http://127.0.0.1:8099/620/", ApiUrls.getO2oApiUrl());
            assertEquals("http://127.0.0.1:8099/620/base/clientconfig/download?", ApiUrls.clientConfigUrl);
            assertEquals("http://127.0.0.1:8099/agreement.html", ApiUrls.agreementUrl);
        } finally {
            System.clearProperty("yoga.backend");
        }
    }
}
