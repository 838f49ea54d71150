// Stand-in for the easemob chat SDK's callback of an asynchronous call (login).
package com.easemob.chat;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);
}
