/*
 * Stand-in for the app's repackaged Glide (com.bumptech.glidezf), which no registry serves: it
 * hands each load on to Glide 3.8.0 (com.github.bumptech.glide:glide).
 */
package com.bumptech.glidezf;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glidezf.request.RequestOptions;

public class Glide {

    private final Context context;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    public Load load(String url) {
        return new Load(com.bumptech.glide.Glide.with(context).load(url));
    }

    /** One load, handed on to Glide 3.8.0. */
    public static class Load {
        private final DrawableTypeRequest<String> request;

        Load(DrawableTypeRequest<String> request) {
            this.request = request;
        }

        public Load apply(RequestOptions options) {
            if (options.getPlaceholder() != 0) {
                request.placeholder(options.getPlaceholder());
            }
            return this;
        }

        public void into(ImageView view) {
            request.into(view);
        }
    }
}
