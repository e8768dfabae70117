// Stand-in for Bytedance's novel SDK (com.bytedance.novel.pangolin, a content service, not served): its page
// says the novel service is not available here (the page class is shared with the DP content stand-in).
package com.bytedance.novel.pangolin;

import android.support.v4.app.Fragment;

import com.bytedance.sdk.dp.ContentUnavailableFragment;

public final class NovelSDK {

    public static final NovelSDK INSTANCE = new NovelSDK();

    private NovelSDK() {
    }

    public Fragment getNovelFragment() {
        return ContentUnavailableFragment.newInstance("小说内容服务在此不可用");
    }
}
