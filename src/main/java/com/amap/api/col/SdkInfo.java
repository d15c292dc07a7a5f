/*
 * Immutable SDK description built only through SdkInfoBuilder. The builder takes name, version and
 * product up front and the extra info optionally. build refuses to create an SdkInfo when any of
 * the three required values is null. After that, only the needUpdate flag can change.
 */
package com.amap.api.col;

/**
 * SDK 的名称、版本、产品标识和附加信息，鉴权和错误记录时使用。
 */
public class SdkInfo {
    private final String name;
    private final String version;
    private final String product;
    private final String extraInfo;
    private boolean needUpdate;

    private SdkInfo(SdkInfoBuilder builder) {
        name = builder.name;
        version = builder.version;
        product = builder.product;
        extraInfo = builder.extraInfo;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getProduct() {
        return product;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public static class SdkInfoBuilder {
        private final String name;
        private final String version;
        private final String product;
        /**
         * Optional; stays null unless setExtraInfo is called.
         */
        private String extraInfo;

        public SdkInfoBuilder(String name, String version, String product) {
            this.name = name;
            this.version = version;
            this.product = product;
        }

        /**
         * Returns the builder so calls can be chained before build.
         */
        public SdkInfoBuilder setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public SdkInfo build() throws AuthException {
            // Empty strings pass, because only null counts as missing, and the failure is reported
            // as an AuthException.
            if (name == null || version == null || product == null) {
                throw new AuthException("incomplete sdk info");
            }
            return new SdkInfo(this);
        }
    }
}
