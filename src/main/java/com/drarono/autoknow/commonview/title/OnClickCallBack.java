/*
 * Two-event callback: onClick for a press, onCancel for clearing or cancelling.
 */
package com.drarono.autoknow.commonview.title;

public interface OnClickCallBack {
    public void onClick();
    public void onCancel();
}
