/*
 * Acts as a 10-second timeout for AccountVerifyTask: it sleeps on its own thread, then cancels the
 * shared loading dialog if it is still showing. The request is not stopped, so a late reply is
 * still handled.
 */
package cn.draritro.commonsdk.adapter;

class VerifyTimeoutRunnable implements Runnable {
    final AccountVerifyTask task;

    VerifyTimeoutRunnable(AccountVerifyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // 超时后关闭验证对话框
        try {
            Thread.sleep(10000);
            if (task.sdk.loadingDialog != null) {
                if (task.sdk.loadingDialog.isShowing()) {
                    task.sdk.loadingDialog.cancel();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
