package com.qualador.smnews.config;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Class GlideApp, pintu masuk Glide yang mengembalikan GlideRequests
 * */
public final class GlideApp {

    private GlideApp() {
    }

    /**
     * Glide builds its RequestManager through GeneratedAppGlideModuleImpl's factory, which makes
     * GlideRequests, so the cast holds.
     */
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
