// Stand-in for the Hpplay Lelink screen-cast SDK (com.hpplay, a cast device service, not served): bind result.
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {
    void onBindCallback(boolean success);
}
