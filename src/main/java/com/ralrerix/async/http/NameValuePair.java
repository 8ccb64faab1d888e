package com.ralrerix.async.http;

import com.koushikdutta.async.http.BasicNameValuePair;

/**
 * One query or form parameter: androidasync's BasicNameValuePair.
 */
public class NameValuePair extends BasicNameValuePair {

    public NameValuePair(String name, String value) {
        super(name, value);
    }
}
