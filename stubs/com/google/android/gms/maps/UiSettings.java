// Stand-in for Google Maps' UI settings (see GoogleMap): there are no map controls to show.
package com.google.android.gms.maps;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
