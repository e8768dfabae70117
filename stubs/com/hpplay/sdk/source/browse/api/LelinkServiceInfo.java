// Stand-in for the Hpplay Lelink screen-cast SDK (com.hpplay, a cast device service, not served): a cast receiver.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {

    private final String name;

    public LelinkServiceInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
