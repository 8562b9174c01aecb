// Stand-in for the Yandex Mobile Ads ad request.
package com.yandex.mobile.ads;

public class AdRequest {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        public Builder withAge(String age) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
