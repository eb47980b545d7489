package com.sylevo.cp365.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sylevo.cp365.CaiboApp;
import com.sylevo.cp365.caibodata.AccountData;
import com.sylevo.cp365.network.ErrorAction;

import rx.functions.Action1;

/**
 * A stand-in for the app's sign-in: the user enters a user id, the account fields of that id
 * come from the server, and the account is kept as the signed-in one. An empty or unknown id is
 * refused with a message.
 */
public class LoginActivity extends BaseActivity {
    EditText userIdInput;
    Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("登录");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        userIdInput = new EditText(this);
        userIdInput.setHint("请输入用户ID");
        userIdInput.setSingleLine(true);
        loginButton = new Button(this);
        loginButton.setText("登录");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(userIdInput.getText().toString().trim());
            }
        });
        layout.addView(userIdInput);
        layout.addView(loginButton);
        setContentView(layout);
    }

    void login(String userId) {
        if (TextUtils.isEmpty(userId)) {
            showToast("请输入用户ID");
            return;
        }
        showDialog("登录中...");
        bindObservable(mAppClient.getAccount(userId), new Action1<AccountData>() {
            @Override
            public void call(AccountData data) {
                if (data.isSuccess() && data.getData() != null) {
                    CaiboApp.getInstance().setCurrentAccount(data.getData());
                    finish();
                } else {
                    showToast(data.getMessage());
                }
            }
        }, new ErrorAction(this));
    }
}
