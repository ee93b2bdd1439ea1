// Stand-in for Google Maps' marker (see GoogleMap): it keeps its position, title, snippet and tag; remove()
// takes it off its map. No info window is drawn.
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker {
    private final LatLng position;
    private final List<Marker> markersOfMap;
    private String title;
    private String snippet;
    private Object tag;

    public Marker(MarkerOptions options, List<Marker> markersOfMap) {
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.markersOfMap = markersOfMap;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setInfoWindowAnchor(float anchorU, float anchorV) {
    }

    public void hideInfoWindow() {
    }

    public void remove() {
        markersOfMap.remove(this);
    }
}
