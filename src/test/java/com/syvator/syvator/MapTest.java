/*
 * Drives the map-of-workout-spots screen through the running app under Robolectric. While
 * Data.isFullVersion is false the screen offers a purchase; once it is set to true the map opens
 * with its predefined spots. On the map, long clicks add spots, and the test edits, shares,
 * removes, sends and reloads them. openMap reaches the GoogleMap through the screen's child
 * SupportMapFragment, marker finds a marker by its tag, and stored counts the database rows behind
 * the user's spots.
 */
package com.syvator.syvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import java.util.List;
import layout.Data;
import layout.MapOfWorkoutSpots;
import layout.MenuPackage.Menu;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @After
    public void backToUnpaid() {
        // Data.isFullVersion is a static flag that the test sets by hand, so it is put back to
        // false after each test and the next one starts as the unpaid version.
        Data.isFullVersion = false;
    }

    /**
     * Opens the screen from the drawer and returns the map that the screen's SupportMapFragment
     * hands to its async callback.
     */
    private static GoogleMap openMap(AppRun app) {
        app.drawer(R.id.nav_mapOfWorkoutSpots);
        MapOfWorkoutSpots spots = null;
        // Keeps the last MapOfWorkoutSpots among the support fragments; if there is none, spots
        // stays null and the cast-and-call below throws.
        for (Fragment screen : app.activity.getSupportFragmentManager().getFragments()) {
            if (screen instanceof MapOfWorkoutSpots) {
                spots = (MapOfWorkoutSpots) screen;
            }
        }
        // A one-slot array, because the lambda may only capture an effectively final local, so the
        // callback writes the map into the slot.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) spots.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        // Idles the app before reading the slot, so the map callback has had its turn to run.
        app.idle();
        return map[0];
    }

    /**
     * A linear scan by tag; a missing tag fails the test with an AssertionError instead of
     * returning null.
     */
    private static Marker marker(GoogleMap map, Object tag) {
        for (Marker marker : map.getMarkers()) {
            if (marker.getTag().equals(tag)) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + tag);
    }

    /**
     * Counts the rows of the map table through a fresh DatabaseHelper; try-with-resources closes
     * the cursor.
     */
    private static int stored(AppRun app) {
        try (Cursor cursor = new DatabaseHelper(app.activity).getAllRecordsFromTable(DatabaseHelper.getTableNameGooglemap())) {
            return cursor.getCount();
        }
    }

    @Test
    public void theMapOfWorkoutSpotsForTheFullVersion() {
        AppRun app = AppRun.start();
        app.drawer(R.id.nav_mapOfWorkoutSpots);
        // The purchase offer is a framework dialog fragment tagged "dialogPurchase", so it is
        // found with getFragmentManager and not the support one, and the menu stays on screen.
        assertTrue("not full: the offer to buy", app.activity.getFragmentManager().findFragmentByTag("dialogPurchase") != null);
        assertTrue(app.screen() instanceof Menu);

        Data.isFullVersion = true; // as a purchase would set it
        GoogleMap map = openMap(app);
        // Only the predefined spots are on a fresh map.
        assertEquals(2, map.getMarkers().size());
        assertEquals("the camera stays at the default position without a location fix",
                50.0267481, map.getCameraPosition().target.latitude, 1e-9);

        map.clickMarker(marker(map, "KeyMarker1"));
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.linearLayoutCustomView).getVisibility());
        assertFalse("a predefined spot is read-only", app.activity.findViewById(R.id.textViewTitle).isEnabled());
        assertEquals(View.GONE, app.activity.findViewById(R.id.buttonSave).getVisibility());

        map.longClick(new LatLng(50.01, 22.01));
        map.longClick(new LatLng(50.02, 22.02));
        assertEquals(2, stored(app));
        List<Marker> markers = map.getMarkers();
        // Indexes 2 and 3 rely on the two new markers following the two predefined ones in
        // getMarkers order.
        Marker first = markers.get(2);
        Marker second = markers.get(3);

        map.clickMarker(first);
        assertTrue(app.activity.findViewById(R.id.textViewTitle).isEnabled());
        ((EditText) app.activity.findViewById(R.id.textViewTitle)).setText("Park bars");
        app.click(R.id.buttonSave);
        app.click(R.id.buttonRequestNewMarkerOnMap);
        Intent request = shadowOf(app.activity).getNextStartedActivity();
        // The started intent carries the real share intent under EXTRA_INTENT, as a chooser does,
        // and its text holds the spot's latitude.
        assertTrue(((Intent) request.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("50.01"));

        map.clickMarker(second);
        app.click(R.id.buttonRemove);
        assertEquals(1, stored(app));
        // Two predefined markers plus the one remaining stored spot.
        assertEquals(3, map.getMarkers().size());

        app.click(R.id.buttonChangeTypeOfMap);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        app.click(R.id.buttonSend);
        Intent send = shadowOf(app.activity).getNextStartedActivity();
        String body = ((Intent) send.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains("Workout park 1") && body.contains("Park bars"));
        assertFalse("the removed spot is left out", body.contains("LatLng(50.02, 22.02)"));

        // Leaving for the menu and reopening builds the map again, so the stored spot comes back
        // from the database under tag KeyMarker0 with its saved title.
        app.drawer(R.id.nav_menu);
        map = openMap(app);
        assertEquals("reopened: the predefined spots and the stored marker", 3, map.getMarkers().size());
        assertEquals("Park bars", marker(map, "KeyMarker0").getTitle());
    }
}
