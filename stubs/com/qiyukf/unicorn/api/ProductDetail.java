// Stand-in for the Qiyu customer-service SDK's ProductDetail (com.qiyukf.unicorn; not served): a product to
// show the agent.
package com.qiyukf.unicorn.api;

public class ProductDetail {

    private ProductDetail() {
    }

    public static class Builder {

        public Builder setTitle(String title) {
            return this;
        }

        public Builder setAlwaysSend(boolean alwaysSend) {
            return this;
        }

        public ProductDetail build() {
            return new ProductDetail();
        }
    }
}
