package com.qualador.smnews.config;

import com.bumptech.glide.request.RequestOptions;

/**
 * Class GlideOptions, RequestOptions yang dipegang GlideRequests
 * */
public final class GlideOptions extends RequestOptions {
}
