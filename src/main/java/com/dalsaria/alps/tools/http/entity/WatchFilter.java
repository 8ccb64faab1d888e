package com.dalsaria.alps.tools.http.entity;

/**
 * The models (comma separated) whose events are not recorded while the SDK talks to a domain.
 */
public class WatchFilter {

    private String domain;
    private String filter;

    public String getDomain() {
        return domain;
    }

    public String getFilter() {
        return filter;
    }

    @Override
    public String toString() {
        return "WatchFilter{domain='" + domain + "', filter='" + filter + "'}";
    }
}
