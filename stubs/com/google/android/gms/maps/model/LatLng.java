// Stand-in for Google Maps' LatLng (com.google.android.gms.maps.model): the Maps SDK is a renderer that no
// pre-AndroidX package serves, so a plain map keeps what the code sets (see GoogleMap).
package com.google.android.gms.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
