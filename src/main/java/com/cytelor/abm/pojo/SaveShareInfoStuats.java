/*
 * Gathers the choices for one share action into one Serializable object: a type, a recording time,
 * photo and video links, a source code, a description, a list of chosen photos and punshIndustry.
 * All of its fields are primitives, Strings or an ArrayList of Strings, so the whole object can
 * pass through Java serialization.
 */
package com.cytelor.abm.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class SaveShareInfoStuats implements Serializable{
    private byte type;
    private int recordTime;
    private String photoUrl;
    private String videoUrl;
    private int from;
    private String description;
    private ArrayList<String> selectedPhotos;
    private byte punshIndustry;

    public byte getPunshIndustry() {
        return punshIndustry;
    }

    public void setPunshIndustry(byte punshIndustry) {
        this.punshIndustry = punshIndustry;
    }

    /**
     * Keeps the given list reference rather than a copy, so later edits to that list change what
     * getSelectedPhotos returns.
     */
    public SaveShareInfoStuats(byte type, int recordTime, String photoUrl,
                               String videoUrl, int from, String description, ArrayList<String> selectedPhotos, byte punshIndustry) {
        this.type = type;
        this.recordTime = recordTime;
        this.photoUrl = photoUrl;
        this.videoUrl = videoUrl;
        this.from = from;
        this.description = description;
        this.selectedPhotos = selectedPhotos;
        this.punshIndustry = punshIndustry;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSelectedPhotos(ArrayList<String> selectedPhotos) {
        this.selectedPhotos = selectedPhotos;
    }

    /**
     * Leaves the byte and int fields at 0 and the reference fields null until the setters fill
     * them.
     */
    public SaveShareInfoStuats() {

    }


    public byte getType() {
        return type;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getFrom() {
        return from;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored list itself, so a caller that adds to it changes this object.
     */
    public ArrayList<String> getSelectedPhotos() {
        return selectedPhotos;
    }
}
