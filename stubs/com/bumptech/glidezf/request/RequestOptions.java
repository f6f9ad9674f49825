/*
 * Stand-in for the app's repackaged Glide (com.bumptech.glidezf): the options of a load, handed
 * on to Glide 3.8.0.
 */
package com.bumptech.glidezf.request;

public class RequestOptions {

    private int placeholder;

    public RequestOptions placeholder(int resourceId) {
        this.placeholder = resourceId;
        return this;
    }

    public int getPlaceholder() {
        return placeholder;
    }
}
