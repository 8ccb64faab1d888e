package com.ralrerix.ralrerix_base_provider;

public final class R {
    public static final class string {
        public static final int app_name = 2131492921;
    }
}
