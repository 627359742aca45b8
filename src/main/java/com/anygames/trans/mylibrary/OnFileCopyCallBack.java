package com.anygames.trans.mylibrary;

/**
 * Result of copying and unpacking the bundled data.
 */
public interface OnFileCopyCallBack {

    void onSuccess();

    void onFailed();
}
