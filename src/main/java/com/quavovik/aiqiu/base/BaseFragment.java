package com.quavovik.aiqiu.base;

import android.support.v4.app.Fragment;

/**
 * baseFragment
 */
public class BaseFragment extends Fragment {

    private LoadingDialog mProgressDialog;

    /**
     * 加载中弹窗
     */
    public void showProgressDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(getActivity());
        }
        mProgressDialog.showOnce();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismissQuietly();
        }
    }

    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        mProgressDialog = null;
        super.onDestroyView();
    }
}
