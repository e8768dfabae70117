/*
 * Loads the anchor's task list and task info from two server endpoints and passes each outcome to
 * the view given at construction. Both methods send an async GET, and each callback makes exactly
 * one view call: the parsed object on success, or null with a message otherwise. Besides the view
 * reference no state is kept, and neither request depends on the other having run first.
 */
package com.quavovik.aiqiu.mine.anchor.center.mvp;

import android.text.TextUtils;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.mine.anchor.bean.AnchorTaskInfo;
import com.quavovik.aiqiu.mine.anchor.bean.AnchorTaskList;

public class AnchorTaskPresenter extends AnchorTaskContract.IAnchorTaskPresenter {
    /**
     * Receiver of every result. It is set once in the constructor and never cleared here, so it
     * must still accept calls when a late response arrives.
     */
    private AnchorTaskContract.IAnchorTaskView anchorTaskView;


    public AnchorTaskPresenter(AnchorTaskContract.IAnchorTaskView view) {
        this.anchorTaskView = view;
    }


    @Override
    public void getAnchorTaskList() {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/aiqiu/v1/live/task/list"))
                .build()
                .getAsync(new ICallback<AnchorTaskList>() {
                    @Override
                    public void onSuccess(AnchorTaskList response) {
                        // A null body and a non-OK code are handled differently: a non-OK code
                        // passes the server's msg through, while a null body gets the generic
                        // network-error string.
                        if(response != null){
                            if(response.code == Constants.CODE_OK){
                                anchorTaskView.getAnchorTaskList(response,response.msg);
                            }else {
                                anchorTaskView.getAnchorTaskList(null,response.msg);
                            }
                        }else {
                            anchorTaskView.getAnchorTaskList(null,SoftApplication.mContext.getString(R.string.network_error_available));
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // A null or empty errMsg becomes the generic network-error string, so the
                        // view never gets a blank message; errCode is not passed on.
                        anchorTaskView.getAnchorTaskList(null,TextUtils.isEmpty(errMsg)?SoftApplication.mContext.getString(R.string.network_error_available):errMsg);
                    }
                });
    }


    @Override
    public void getAnchorTaskInfo() {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/aiqiu/v1/live/task/info"))
                .build()
                .getAsync(new ICallback<AnchorTaskInfo>() {
                    @Override
                    public void onSuccess(AnchorTaskInfo response) {
                        // Same three outcomes as the list request, reported through
                        // getAnchorTaskInfo instead.
                        if(response != null){
                            if(response.code == Constants.CODE_OK){
                                anchorTaskView.getAnchorTaskInfo(response,response.msg);
                            }else {
                                anchorTaskView.getAnchorTaskInfo(null,response.msg);
                            }
                        }else {
                            anchorTaskView.getAnchorTaskInfo(null,SoftApplication.mContext.getString(R.string.network_error_available));
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        anchorTaskView.getAnchorTaskInfo(null,TextUtils.isEmpty(errMsg)?SoftApplication.mContext.getString(R.string.network_error_available):errMsg);
                    }
                });
    }
}
