package com.qualador.smnews.config;

/**
 * Class AppConfig untuk alamat API berita
 * */
public class AppConfig {

    /**
     * Alamat server API, diakhiri "/". Setting: system property smnews.server, defaultnya server
     * pengganti di mesin ini.
     */
    public static final String SERVER_URL = System.getProperty("smnews.server", "http://localhost:8089/");

    // berita terbaru, per kanal: NEWS + "/" + slug
    public static final String NEWS = SERVER_URL + "api/news";
    public static final String NEWS_LOCAL = NEWS + "/lokal";
    public static final String NEWS_NATIONAL = NEWS + "/nasional";
    // berita per rubrik: NEWS_BY_RUBRIK + "/" + kanal + "/" + rubrik id
    public static final String NEWS_BY_RUBRIK = SERVER_URL + "api/news-rubrik";
    // daftar rubrik: RUBRIK + "/" + kanal
    public static final String RUBRIK = SERVER_URL + "api/rubrik";
    public static final String SEARCH = SERVER_URL + "api/search";

    // link artikel: SM_URL + "/" + kanal + "/" + SM_DETAIL + "/" + id
    public static final String SM_URL = SERVER_URL + "read";
    public static final String SM_DETAIL = "detail";
}
