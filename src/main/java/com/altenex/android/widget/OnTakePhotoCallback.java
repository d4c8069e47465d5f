/*
 * Lets views receive a photo listener and be told of captured photos.
 */
package com.altenex.android.widget;

public interface OnTakePhotoCallback {
    public void setOnTakePhotoListener(TakePhotoView.OnTakePhotoListener handler);

    public void onTakePhotoSuccess(int requestCode, String localPicUri);
}
