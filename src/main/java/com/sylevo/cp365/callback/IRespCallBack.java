package com.sylevo.cp365.callback;

/**
 * A dialog's answer: onResp gets the value entered, onResult the button pressed.
 */
public abstract class IRespCallBack {
    protected void onResp(Object data) {
    }

    public boolean onResult(int which) {
        return false;
    }

    /**
     * Lets a dialog in another package hand over the value entered.
     */
    public final void deliver(Object data) {
        onResp(data);
    }
}
