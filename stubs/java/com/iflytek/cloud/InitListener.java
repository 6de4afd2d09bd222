// Stand-in for the iFlytek MSC SDK (not served): engine start-up result.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
