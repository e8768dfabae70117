// Stand-in for the Bytedance Pangle content SDK (com.bytedance.sdk.dp, a short-video content service, not
// served): a content widget, shown through its (support library) fragment.
package com.bytedance.sdk.dp;

import android.support.v4.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    void destroy();
}
