/*
 * Holds one row of the location table: an Integer id and a latitude and longitude as Double, all
 * boxed so any may be null; the constants give the table and column names that LocationTable uses.
 */
package app.ad.model;

/**
 * Location table
 */
public class LocationRecord {
    public static final String TABLE_NAME = "location";
    public static final String ID = "id";
    public static final String LOCATION_LAT = "location_lat";
    public static final String LOCATION_LNG = "location_lng";

    public Integer id;
    public Double lat;
    public Double lng;

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Integer getId() {
        return id;
    }

    public Double getLat() {
        return lat;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }
}
