package com.qualador.smnews.fragment.tab;

import com.qualador.smnews.config.AppConfig;

/**
 * Tab Local: the paged feed of the "lokal" channel.
 */
public class LocalFragment extends FeedFragment {

    public static LocalFragment newInstance() {
        return new LocalFragment();
    }

    @Override
    protected String getUrl() {
        return AppConfig.NEWS_LOCAL;
    }
}
