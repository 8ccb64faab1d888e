/*
 * Default PlatFormFrameworkApi.Display.Hdr in which setting an HDR option always fails and the
 * reported option stays 0.
 */
package com.dalsaria.ralrerix.api.absframework;

import com.dalsaria.ralrerix.api.PlatFormFrameworkApi;

public class AbstractHdrApi implements PlatFormFrameworkApi.Display.Hdr {

    @Override
    public boolean setHdrOption(int option) {
        return false;
    }

    @Override
    public int getHdrOption() {
        return 0;
    }
}
