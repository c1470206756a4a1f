package com.qualador.smnews.helper;

import com.qualador.smnews.config.AppConfig;
import com.qualador.smnews.model.NewsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Class ParsingHelper untuk mengubah data dari server ke bentuk yang ditampilkan
 * */
public class ParsingHelper {

    private static final String[] BULAN = {"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli",
            "Agustus", "September", "Oktober", "November", "Desember"};

    /**
     * The server's "yyyy-MM-dd HH:mm:ss" becomes "17 Desember 2026 08:15". A date that does not
     * parse is shown as it came.
     */
    public static String convert(String tanggal) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(tanggal));
        } catch (ParseException e) {
            return tanggal;
        }
        return String.format(Locale.US, "%d %s %d %02d:%02d", calendar.get(Calendar.DAY_OF_MONTH),
                BULAN[calendar.get(Calendar.MONTH)], calendar.get(Calendar.YEAR),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * Adds one reporter to the ones folded so far, comma-separated; an empty one is skipped.
     */
    public static String getReporter(String all, String one) {
        if (one == null || one.trim().isEmpty()) {
            return all;
        }
        return all.isEmpty() ? one : all + ", " + one;
    }

    /**
     * The articles of a feed answer ("data" of "data"), parsed as the feeds parse them.
     */
    public static List<NewsModel> getNews(JSONObject response) throws JSONException {
        List<NewsModel> list = new ArrayList<>();
        JSONArray array = response.getJSONObject("data").getJSONArray("data");
        for (int i = 0; i < array.length(); i++) {
            JSONObject news = array.getJSONObject(i);
            int id = Integer.parseInt(news.getString("id"));
            String kanal = news.getString("kanal");
            String foto = news.getString("foto");
            String link = String.format("%s/%s/%s/%s", AppConfig.SM_URL, kanal, AppConfig.SM_DETAIL, id);

            String reporter = "";
            reporter = getReporter(reporter, news.getString("reporter_1"));
            reporter = getReporter(reporter, news.getString("reporter_2"));
            reporter = getReporter(reporter, news.getString("reporter_3"));

            list.add(new NewsModel(id, news.getString("judul"), news.getString("isi"), convert(news.getString("tanggal")),
                    link, foto, String.format("%s&size=original", foto), news.getString("time"), reporter,
                    news.getString("editor_name"), kanal, news.getString("rubrik_id"), news.getString("video")));
        }
        return list;
    }
}
