/* Stand-in for the Zhiyou channel SDK's result listener (outside code, not had here): login, resume, exit and pay. */
package com.zhiyou.common;

public interface OmnListener {
    int SUCCESS = 1;
    int FAILED = 3;

    void onFinished(int status);
}
