/*
 * Holds the detail fields of one record as plain strings with getters and setters and no checks,
 * so unset fields stay null.
 */
package com.app.classera.database.bc;

/**
 * Fields are package-private, readable and writable by any class in this package.
 */
public class PrepDetails
{
    String description;
    String prepId;
    String id;
    String actionandassesments;
    String weeklystudyplan;
    String taxonmy;
    String standared;
    /**
     * Unlike the other fields, viewType has only a setter here; inside this package it can still
     * be read through the field itself.
     */
    String viewType;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrepId() {
        return prepId;
    }

    public void setPrepId(String prepId) {
        this.prepId = prepId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActionandassesments() {
        return actionandassesments;
    }

    public void setActionandassesments(String actionandassesments) {
        this.actionandassesments = actionandassesments;
    }

    public String getWeeklystudyplan() {
        return weeklystudyplan;
    }

    public void setWeeklystudyplan(String weeklystudyplan) {
        this.weeklystudyplan = weeklystudyplan;
    }

    public String getTaxonmy() {
        return taxonmy;
    }

    public void setTaxonmy(String taxonmy) {
        this.taxonmy = taxonmy;
    }

    public String getStandared() {
        return standared;
    }

    public void setStandared(String standared) {
        this.standared = standared;
    }

    /**
     * Stores the text as given, with no check against a set of known values.
     */
    public void setViewType(String viewType) {
        this.viewType = viewType;
    }
}
