/*
 * Holds one news channel as a plain bean. The five-argument constructor fills id, name, slug,
 * table and drawableId, while idServer and sync stay 0 until their setters run.
 */
package com.qualador.smnews.model;

/**
 * Class CategoryModel untuk satu kanal berita
 * */
public class CategoryModel {

    private int id;
    /**
     * Not set by either constructor; only setIdServer writes it.
     */
    private int idServer;
    private String name;
    private String slug;
    private String table;
    private int drawableId;
    /**
     * Like idServer, stays 0 unless setSync is called.
     */
    private int sync;

    /**
     * Leaves every field at its default: 0 for the ints, null for the strings.
     */
    public CategoryModel() {
    }

    public CategoryModel(int id, String name, String slug, String table, int drawableId) {
        this.id = id;
        this.name = name;
        this.slug = slug;
        this.table = table;
        this.drawableId = drawableId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }
}
