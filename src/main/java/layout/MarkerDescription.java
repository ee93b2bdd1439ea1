package layout;

import com.google.android.gms.maps.model.LatLng;

/**
 * A predefined workout spot of the map: its title and where it is.
 */
public class MarkerDescription {
    private final String title;
    private final LatLng coordinates;

    public MarkerDescription(String title, LatLng coordinates) {
        this.title = title;
        this.coordinates = coordinates;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getCoordinates() {
        return coordinates;
    }
}
