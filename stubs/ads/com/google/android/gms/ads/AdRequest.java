package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request, which is not rebuilt here: only the builder that
 * NewsAdapter calls, carrying nothing.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
