package com.bokecc.sskt.net;

import java.util.Map;

/* Stand-in for the CC classroom SDK's OKHttpOptions: url, parameters and method (0 GET, 1 POST form) of a request. */
public class OKHttpOptions {
    final String url;
    final Map<String, Object> params;
    final int method;

    private OKHttpOptions(OKHttpOptionsBuilder builder) {
        this.url = builder.url;
        this.params = builder.params;
        this.method = builder.method;
    }

    public static class OKHttpOptionsBuilder {
        private String url;
        private Map<String, Object> params;
        private int method;

        public OKHttpOptionsBuilder url(String url) {
            this.url = url;
            return this;
        }

        public OKHttpOptionsBuilder params(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public OKHttpOptionsBuilder method(int method) {
            this.method = method;
            return this;
        }

        public OKHttpOptions build() {
            return new OKHttpOptions(this);
        }
    }
}
