package com.dradera.mobile.CKtpybx.bean.pay;

import android.content.Context;

import com.dradera.mobile.CKtpybx.utils.UserManager;

/**
 * Who an order or payment is made for: the signed-in user.
 */
public class User {
    public int userId;
    public String userName;

    public User(Context context) {
        UserManager manager = UserManager.getInstance(context);
        userId = manager.getUserId();
        userName = manager.getUserName();
    }
}
