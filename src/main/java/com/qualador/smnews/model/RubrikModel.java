package com.qualador.smnews.model;

/**
 * Class RubrikModel untuk satu rubrik kanal, dibaca Gson dari array rubrik server
 * */
public class RubrikModel {

    private int id;
    private String name;

    public RubrikModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
