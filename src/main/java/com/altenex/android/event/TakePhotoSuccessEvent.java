package com.altenex.android.event;

public class TakePhotoSuccessEvent {
    public int requestCode;
    public String localPicUrl;

    /**
     * Private constructor: instances can only be made inside this class.
     */
    private TakePhotoSuccessEvent(int requestCode, String localPicUrl) {
        this.requestCode = requestCode;
        this.localPicUrl = localPicUrl;
    }
}
