package com.qualador.smnews.fragment.tab;

import com.qualador.smnews.config.AppConfig;

/**
 * Tab National: the paged feed of the "nasional" channel.
 */
public class NationalFragment extends FeedFragment {

    public static NationalFragment newInstance() {
        return new NationalFragment();
    }

    @Override
    protected String getUrl() {
        return AppConfig.NEWS_NATIONAL;
    }
}
