// Stand-in for the chat service SDK's EMCallBack: the callback of its sign-in, sign-out and send calls.
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
