package com.quavovik.aiqiu.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.login.manager.AccountManager;

/**
 * 修改昵称
 */
public class EditorialDetailsActivity extends BaseActivity {

    EditText edEditorialNickname;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_editorial_details);
        edEditorialNickname = findViewById(R.id.ed_editorial_nickname);
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText("修改昵称");
        setRightText("保存");
    }

    @Override
    public void initView() {
        edEditorialNickname.setText(AccountManager.getInstance().getUname());
    }

    @Override
    public void dealLogicAfterInitView() {
    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId() != R.id.titleRight) {
            return;
        }
        final String uname = edEditorialNickname.getText().toString().trim();
        if (TextUtils.isEmpty(uname)) {
            showToast("请输入昵称");
            return;
        }
        if (!AccountManager.getInstance().getCanEditUname()) {
            showToast("暂时不能修改昵称");
            return;
        }
        showProgressDialog();
        EditorialMaterialsActivity.updateUser(uname, AccountManager.getInstance().getAvatarUrl(), (code, message) -> {
            dismissProgressDialog();
            if (code == Constants.CODE_OK) {
                AccountManager.getInstance().setUname(uname);
                finish();
            } else {
                showToast(message);
            }
        });
    }
}
