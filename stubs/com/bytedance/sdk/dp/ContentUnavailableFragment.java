// Stand-in for the fragments of Bytedance's content SDKs (Pangle short video com.bytedance.sdk.dp and the novel
// SDK com.bytedance.novel.pangolin; content services not served): a page saying the content service is not
// available here.
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ContentUnavailableFragment extends Fragment {

    private static final String KEY_TEXT = "text";

    /** 页面显示时要做的事（由创建它的 SDK 设置） */
    Runnable onShown;

    public static ContentUnavailableFragment newInstance(String text) {
        ContentUnavailableFragment fragment = new ContentUnavailableFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(inflater.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(getArguments() == null ? null : getArguments().getString(KEY_TEXT));
        if (onShown != null) {
            onShown.run();
        }
        return textView;
    }
}
