/*
 * Stand-in for the Play Billing client and the Play Store behind it (see README): no billing
 * service can be reached here. Only what the SDK calls is here.
 */
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {

    final List<Product> products;

    private QueryProductDetailsParams(List<Product> products) {
        this.products = products;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<Product> mProducts;

        public Builder setProductList(List<Product> products) {
            mProducts = products;
            return this;
        }

        /**
         * Play Billing's build throws on a null or empty list or on mixed product types; this stub
         * accepts them.
         */
        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(mProducts);
        }
    }

    public static final class Product {

        final String productId;
        final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String mProductId;
            private String mProductType;

            public Builder setProductId(String productId) {
                mProductId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                mProductType = productType;
                return this;
            }

            /**
             * A null id or type is accepted here, while Play Billing throws.
             */
            public Product build() {
                return new Product(mProductId, mProductType);
            }
        }
    }
}
