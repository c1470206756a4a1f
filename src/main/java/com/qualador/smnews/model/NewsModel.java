/*
 * Holds one article as a bean that ParsingHelper.getNews fills through the thirteen-argument
 * constructor. That constructor leaves idServer, sync and layoutType at 0, and only their setters
 * change them. FeedFragment sets layoutType on each article before it reaches the list.
 */
package com.qualador.smnews.model;

/**
 * Class NewsModel untuk satu berita, juga baris judul (0) dan "Berita lainnya" (4) di feed
 * */
public class NewsModel {

    /**
     * Parsed with Integer.parseInt from the server's "id" string, and also used as the last
     * segment of source.
     */
    private int id;
    private int idServer;
    private String title;
    private String content;
    /**
     * The display date from ParsingHelper.convert (day, month name, year, hh:mm), or the raw
     * server text when that text did not parse.
     */
    private String time;
    /**
     * Article link built as SM_URL/kanal/SM_DETAIL/id.
     */
    private String source;
    /**
     * The server's "foto" value as given.
     */
    private String thumb;
    /**
     * thumb with "&size=original" appended to it.
     */
    private String sourceImages;
    /**
     * The server's "time" field, unchanged; unlike time, it is not passed through convert.
     */
    private String humanTime;
    /**
     * Up to three reporter names joined with ", ", with blank ones skipped; "" when all three are
     * blank.
     */
    private String reporter;
    private String editor;
    private String kanal;
    /**
     * Kept as the raw string from "rubrik_id".
     */
    private String rubrikId;
    private String video;
    private int sync;
    /**
     * Stays 0 until set. FeedFragment sets it from the article's index within its own page, so the
     * same article can get a different type on a different page.
     */
    private int layoutType;

    public NewsModel() {
    }

    public NewsModel(int id, String title, String content, String time, String source, String thumb, String sourceImages, String humanTime, String reporter, String editor, String kanal, String rubrikId, String video) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.time = time;
        this.source = source;
        this.thumb = thumb;
        this.sourceImages = sourceImages;
        this.humanTime = humanTime;
        this.reporter = reporter;
        this.editor = editor;
        this.kanal = kanal;
        this.rubrikId = rubrikId;
        this.video = video;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdServer() {
        return idServer;
    }

    public void setIdServer(int idServer) {
        this.idServer = idServer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getSourceImages() {
        return sourceImages;
    }

    public void setSourceImages(String sourceImages) {
        this.sourceImages = sourceImages;
    }

    public String getHumanTime() {
        return humanTime;
    }

    public void setHumanTime(String humanTime) {
        this.humanTime = humanTime;
    }

    public String getReporter() {
        return reporter;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public String getKanal() {
        return kanal;
    }

    public void setKanal(String kanal) {
        this.kanal = kanal;
    }

    public String getRubrikId() {
        return rubrikId;
    }

    public void setRubrikId(String rubrikId) {
        this.rubrikId = rubrikId;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }
}
