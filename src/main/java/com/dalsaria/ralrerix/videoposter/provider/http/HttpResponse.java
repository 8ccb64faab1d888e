package com.dalsaria.ralrerix.videoposter.provider.http;

import java.io.Serializable;

/**
 * Base of the reply bodies that {@link HttpRequest} parses; each subclass declares the fields of
 * its JSON.
 */
public class HttpResponse implements Serializable {
}
