/*
 * Holds one place: id, name, coordinates, two int values, a number string and a second name. The
 * three constructors fill different subsets. An unset Double stays null, an unset int stays 0 and
 * an unset String stays null. DatabaseWebPlaces persists everything except placeNo and secondName.
 */
package com.zenrato.earthcam.livewebcams.utils;

public class PlacesModel {
    /**
     * DatabaseWebPlaces writes placeImages to the image column and drawable to the fave column,
     * both as text.
     */
    private int placeImages;
    private String placeId;
    private String placeName;
    /**
     * Boxed, so they stay null unless set. getAllContacts always sets them, but the four-argument
     * constructor does not.
     */
    private Double latitude;
    private Double longitude;
    private int drawable;
    private String placeNo;
    private String secondName;

    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }



    public PlacesModel(String placeId) {
        this.placeId = placeId;
    }


    /**
     * Takes the name before the id, the reverse of the seven-argument constructor. Both are
     * Strings, so swapping them compiles and silently stores the name as the id.
     */
    public PlacesModel(int placeImages, String placeName, String placeId, int drawable) {
        this.placeImages = placeImages;
        this.placeName = placeName;
        this.placeId = placeId;
        this.drawable = drawable;

    }

    /**
     * Sets every field except secondName.
     */
    public PlacesModel(int placeImages, String placeId, String placeName, Double latitude, Double longitude, int drawable, String placeNo) {
        this.placeImages = placeImages;
        this.placeId = placeId;
        this.placeName = placeName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.drawable = drawable;
        this.placeNo = placeNo;
    }

    /**
     * getAllContacts uses this and fills the fields through setters, leaving placeNo and
     * secondName null.
     */
    public PlacesModel() {
    }

    public String getPlaceNo() {
        return placeNo;
    }

    public void setPlaceNo(String placeNo) {
        this.placeNo = placeNo;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public int getPlaceImages() {
        return placeImages;
    }

    public void setPlaceImages(int placeImages) {
        this.placeImages = placeImages;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }
}
