/*
 * Two no-argument hooks, one for confirming and one for cancelling.
 */
package cn.syvivik.hua.manager.upload.inter;

public interface OnUploadViewCallBack {
    void onConfirm();

    void onCancel();
}
