/*
 * Plain object, not a framework Event subclass, pairing a request code with a local picture URL.
 */
package com.altenex.android.event;

public class TakePhotoSuccessEvent {
    public int requestCode;
    public String localPicUrl;

    public TakePhotoSuccessEvent(int requestCode, String localPicUrl) {
        this.requestCode = requestCode;
        this.localPicUrl = localPicUrl;
    }
}
