/*
 * Pairs a general places list, typed Object so it can carry items other than PlacesModel, with a
 * list of favourite PlacesModel entries. Both lists are held by reference, so changes made through
 * either side show in the other.
 */
package com.zenrato.earthcam.livewebcams.utils;

import java.util.ArrayList;

public class DataPlace {
    public ArrayList<Object> placesList;
    public ArrayList<PlacesModel> placesFavList;

    /**
     * Stores the given references without copying them; null lists are accepted and returned as
     * null.
     */
    public DataPlace(ArrayList<Object> placesList, ArrayList<PlacesModel> placesFavList) {
        this.placesList = placesList;
        this.placesFavList = placesFavList;
    }

    public ArrayList<Object> getPlacesList() {
        return placesList;
    }

    public void setPlacesList(ArrayList<Object> placesList) {
        this.placesList = placesList;
    }

    public ArrayList<PlacesModel> getPlacesFavList() {
        return placesFavList;
    }

    public void setPlacesFavList(ArrayList<PlacesModel> placesFavList) {
        this.placesFavList = placesFavList;
    }
}
