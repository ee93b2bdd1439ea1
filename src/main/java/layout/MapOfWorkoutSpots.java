/*
 * Shows a Google map inside a fragment, drawing two kinds of markers: fixed ones from
 * Data.getMapOfMarkersOnGoogleMap() and user-added ones stored in a SQLite table through
 * DatabaseHelper. All map work waits for the getMapAsync callback, which places the markers, asks
 * for fine location permission, checks location settings and moves the camera to the device's last
 * location or to a fixed default. A long press adds a reverse-geocoded marker and saves it, while
 * tapping a marker opens an in-layout panel in place of the default info window. On that panel
 * user markers can be renamed or removed, but fixed ones are read-only. Every added marker is also
 * kept in mMarkerArray, which feeds the send-email button, and an accepted settings dialog
 * schedules delayed location retries that onDestroy cancels.
 */
package layout;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.syvator.syvator.DatabaseHelper;
import com.syvator.syvator.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapOfWorkoutSpots extends Fragment {

    private static final String TAG = "MapOfWorkoutSpots";
    /**
     * Zoom level used both for the starting camera and for the camera moved to the device
     * location.
     */
    private static final int DEFAULT_ZOOM = 15;

    /**
     * Bundle keys read back in onCreateView when the view is recreated with saved state.
     */
    private static final String KEY_LOCATION = "location";
    private static final String KEY_CAMERA_POSITION = "camera_position";

    // Anchor far outside the marker so the default info window is never visible
    private static final float ANCHOR_WINDOWS_U = -9999;
    private static final float ANCHOR_WINDOWS_V = -9999;
    /**
     * Both request codes are 1, but they arrive on separate callbacks (onRequestPermissionsResult
     * versus onActivityResult), so they do not collide.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    private GoogleMap map;
    FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Set true when the user accepts the location settings dialog and cleared once a device
     * location is found, so the 12 second fallback retry runs only if the earlier attempts got no
     * location.
     */
    boolean canCheckDeviceLocation;
    private boolean mLocationPermissionGranted;
    final int REQUEST_CHECK_SETTINGS = 1;
    View myView;
    private CameraPosition mCameraPosition;
    /**
     * Camera target used before a device location is known and whenever the last location is null
     * or the lookup fails.
     */
    private final LatLng mDefaultLocation = new LatLng(50.0267481, 21.9994473);
    private Location mLastKnownLocation;
    TextView textViewTitle, textViewSnippet;
    LinearLayout linearLayoutCustomView;
    Button buttonChangeTypeOfMap;
    /**
     * Every marker passed through addMarkerOnMap, fixed and user-added alike; pressButtonSend
     * reads it and marker removal takes entries out.
     */
    private ArrayList<Marker> mMarkerArray;
    DatabaseHelper dataBaseHelper;
    Runnable runnable, runnableFallback;
    Handler handler, handlerFallback;
    Button buttonSend, buttonRequestNewMarkerOnMap;
    /**
     * Text describing the last tapped marker, appended to the new-marker request email; it is
     * empty until a marker is tapped.
     */
    String addressOfSelectedMarker;
    private Bundle savedState = null;

    public MapOfWorkoutSpots() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(getString(R.string.mapOfWorkoutSpots));
        myView = inflater.inflate(R.layout.fragment_map_of_workout_spots, container, false);
        linearLayoutCustomView = myView.findViewById(R.id.linearLayoutCustomView);
        // Gives access to the marker table used for loading, the existence check, insert, update
        // and delete.
        dataBaseHelper = new DatabaseHelper(getActivity());
        // Hide LinearLayout who contain all layout for custom informaiton window
        linearLayoutCustomView.setVisibility(View.GONE);

        // Client used by getDeviceLocation to read the last known location.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
        mMarkerArray = new ArrayList<>();

        buttonSend = myView.findViewById(R.id.buttonSend);
        buttonSend.setOnClickListener((View v) -> {
            pressButtonSend();
        });

        if (savedInstanceState != null && savedState == null) {
            mLastKnownLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            mCameraPosition = savedInstanceState.getParcelable(KEY_CAMERA_POSITION);
        }

        // Restores the last location and camera position from the saved bundle when the view is
        // recreated.
        if (savedInstanceState != null) {
            mLastKnownLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            mCameraPosition = savedInstanceState.getParcelable(KEY_CAMERA_POSITION);
        }
        // The map is looked up in the child fragment manager and prepared asynchronously, so the
        // map field stays null until onMapReady runs; changeTypeOfMap and updateLocationUI check
        // for that.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @SuppressLint("MissingPermission")
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                map = googleMap;
                Map<String, MarkerDescription> mapOfMarkersOnGoogleMap = Data.getMapOfMarkersOnGoogleMap();
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                // Removes anything left on the map before markers are added again, because
                // mMarkerArray was just recreated empty for this view.
                googleMap.clear();
                // Start with the camera at the default location.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mDefaultLocation, DEFAULT_ZOOM));
                // Zoom in, animating the camera.
                googleMap.animateCamera(CameraUpdateFactory.zoomIn());
                // Zoom to the default level, animating with a duration of 2 seconds.
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM), 2000, null);

                // Fixed markers are added first, then the stored user markers via
                // getMarkersFromDataBase.
                prepareMarkersForMap(mapOfMarkersOnGoogleMap, googleMap);

                // Get the current location of the device and set the position of the map.
                getLocationPermission();
                updateLocationUI();
                getDeviceLocation();


                googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
                    @Override
                    public void onMapLongClick(LatLng latLng) {
                        // Every long-press marker gets this tag, so its panel is editable as long
                        // as the string is not a key of the fixed marker map.
                        String tag = "KeyMarker0";
                        String markerTitle = getString(R.string.title);
                        String markerSnippet = "Snippet";
                        Geocoder geocoder = new Geocoder(getContext());
                        List<Address> addresses = null;
                        try {
                            // Asks for at most one address. An IOException leaves addresses null,
                            // and the marker then falls back to the plain "Snippet" text.
                            addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        String address = (addresses != null && addresses.size() != 0) ? addresses.get(0).getAddressLine(0) : markerSnippet;
                        Marker marker = addMarkerOnMap(markerTitle, address, latLng, googleMap, tag);
                        // Saved at once, keyed by the marker's exact coordinates, so it is
                        // reloaded by getMarkersFromDataBase the next time the view is created.
                        saveOrUpdateMarkerInDataBase(marker);
                    }
                });

                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // Pushes the default info window far off the marker so it does not appear;
                        // the custom panel shown next takes its place.
                        marker.setInfoWindowAnchor(ANCHOR_WINDOWS_U, ANCHOR_WINDOWS_V);
                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                        displayCustomInfoWindow(marker, mapOfMarkersOnGoogleMap);

                        // Builds a multi-line description (latitude, longitude, title and snippet,
                        // with localized labels) for the request email.
                        addressOfSelectedMarker = getString(R.string.latitude) + ": " + marker.getPosition().latitude + "\n"
                                + getString(R.string.longitude) + ": " + marker.getPosition().longitude + "\n"
                                + getString(R.string.title) + ": " + marker.getTitle() + "\n"
                                + getString(R.string.snippet) + ": " + marker.getSnippet();

                        // Returning false keeps the map's default marker handling, so the default
                        // info window is still opened, just anchored out of sight.
                        return false;
                    }
                });

                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng pos) {
                        // A tap on empty map closes the custom marker panel.
                        linearLayoutCustomView.setVisibility(View.GONE);
                    }
                });

                map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                    @Override
                    public boolean onMyLocationButtonClick() {
                        // Re-checks location settings, which can show the enable-location dialog.
                        // Returning false lets the map still move the camera to the user's
                        // location.
                        createLocationRequest();
                        return false;
                    }
                });
            }
        });
        // The button swaps between normal and satellite map types.
        buttonChangeTypeOfMap = myView.findViewById(R.id.buttonChangeTypeOfMap);
        buttonChangeTypeOfMap.setOnClickListener((View v) -> {
            changeTypeOfMap();
        });

        buttonRequestNewMarkerOnMap = myView.findViewById(R.id.buttonRequestNewMarkerOnMap);
        buttonRequestNewMarkerOnMap.setOnClickListener((View v) -> {
            pressButtonRequestNewMarkerOnMap();
        });

        // Starts empty so a request email sent before any marker tap carries no marker details.
        addressOfSelectedMarker = Tools.getEmptyString();

        return myView;
    }

    /**
     * Collects every marker in mMarkerArray, fixed ones included, into one email body. For each
     * marker it writes the title, the snippet and a line in Java put form. For example, a marker
     * at 50.1, 22.0 yields mapOfMarkersOnGoogleMap.put("", new LatLng(50.1, 22.0)); with an empty
     * key.
     */
    private void pressButtonSend() {
        String message = Tools.getEmptyString();
        for (int i = 0; i < mMarkerArray.size(); i++) {
            String latitude = String.valueOf(mMarkerArray.get(i).getPosition().latitude);
            String longitude = String.valueOf(mMarkerArray.get(i).getPosition().longitude);

            message += "\n" + mMarkerArray.get(i).getTitle() + "\n" + mMarkerArray.get(i).getSnippet() + "\n"
                    + "mapOfMarkersOnGoogleMap.put(\"\", new LatLng(" + latitude + ", " + longitude + "));";
        }
        Tools.sendEmail(getContext(), "markers@mail.example", getString(R.string.emailTitleNewMarker), message);

    }

    /**
     * Emails a new-marker request with the description of the last tapped marker appended.
     */
    public void pressButtonRequestNewMarkerOnMap() {
        Tools.sendEmail(getContext(), "markers@mail.example", getString(R.string.emailTitleNewMarker), getString(R.string.emailMessageNewMarker) + "\n" + addressOfSelectedMarker);
    }

    /**
     * Toggles only between normal and satellite; any other map type is left as is, and nothing
     * happens before the map is ready. The button background is set to the type a further tap
     * would switch to.
     */
    public void changeTypeOfMap() {
        if (map != null) {
            if (map.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                buttonChangeTypeOfMap.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.normal_map));
            } else if (map.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                buttonChangeTypeOfMap.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.satellite));
            }
        }
    }

    /**
     * For each fixed entry, reverse-geocodes its coordinates to one address line for the snippet.
     * If no address is found, it uses "Snippet: " plus the key at position i of
     * keySet().toArray(), with i counting loop passes. The entry's key becomes the marker tag,
     * which displayCustomInfoWindow uses to recognize fixed markers.
     */
    public void prepareMarkersForMap(Map<String, MarkerDescription> mapOfMarkersOnGoogleMap, GoogleMap googleMap) {
        String markerTitle, markerSnippet;
        int i = 0;
        for (String key : mapOfMarkersOnGoogleMap.keySet()) {
            MarkerDescription markerDescription = mapOfMarkersOnGoogleMap.get(key);
            List<Address> addresses = null;
            Geocoder geocoder = new Geocoder(getContext());
            try {
                addresses = geocoder.getFromLocation(markerDescription.getCoordinates().latitude, markerDescription.getCoordinates().longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            markerTitle = markerDescription.getTitle();
            markerSnippet = (addresses != null && addresses.size() != 0) ? addresses.get(0).getAddressLine(0) : "Snippet: " + mapOfMarkersOnGoogleMap.keySet().toArray()[i];
            addMarkerOnMap(markerTitle, markerSnippet, markerDescription.getCoordinates(), googleMap, key);
            i++;
        }
        getMarkersFromDataBase(googleMap);
    }

    /**
     * Sets the tag and appends the marker to mMarkerArray. This is the only place markers enter
     * the list, so every marker on the map must be added through here to be included in the send
     * email.
     */
    public Marker addMarkerOnMap(String markerTitle, String markerSnippet, LatLng coordinates, GoogleMap googleMap, String tag) {
        Marker marker = googleMap.addMarker(new MarkerOptions()
                .position(coordinates)
                .title(markerTitle)
                .snippet(markerSnippet));
        marker.setTag(tag);
        mMarkerArray.add(marker);
        return marker;
    }

    /**
     * Reads every row of the marker table by column index: 1 title, 2 snippet, 3 latitude, 4
     * longitude and 5 tag. A null tag becomes "KeyMarker0", the same tag long-press markers get.
     * An empty table adds nothing, and the cursor is closed whenever it is non-null.
     */
    public void getMarkersFromDataBase(GoogleMap googleMap) {
        Cursor data = dataBaseHelper.getAllRecordsFromTable(DatabaseHelper.getTableNameGooglemap());
        String markerTitle, markerSnippet;
        LatLng coordinates;
        String id;
        String key;
        if ((data != null) && (data.getCount() >= 1)) {
            while (data.moveToNext()) {
                markerTitle = data.getString(1);
                markerSnippet = data.getString(2);
                coordinates = new LatLng(data.getDouble(3), data.getDouble(4));
                id = data.getString(5);
                key = (id == null) ? "KeyMarker0" : id;
                addMarkerOnMap(markerTitle,
                        markerSnippet,
                        coordinates,
                        googleMap, key);
            }
        }
        if (data != null) data.close();
    }

    /**
     * Fills the panel from the marker. When the tag is a key of the fixed map, it hides the save,
     * remove and request buttons and disables the text views, making the panel read-only. The save
     * and remove listeners are replaced on every tap, so they always act on the most recently
     * tapped marker.
     */
    private void displayCustomInfoWindow(Marker marker, Map<String, MarkerDescription> mapOfCorrectMarkers) {
        Button buttonSave = myView.findViewById(R.id.buttonSave);
        Button buttonRemove = myView.findViewById(R.id.buttonRemove);
        String key = (String) marker.getTag();

        linearLayoutCustomView.setVisibility(View.VISIBLE);
        textViewTitle = myView.findViewById(R.id.textViewTitle);
        textViewSnippet = myView.findViewById(R.id.textViewOtherDetails);
        textViewTitle.setText(marker.getTitle());
        textViewSnippet.setText(marker.getSnippet());
        if (mapOfCorrectMarkers.get(key) != null) {
            buttonSave.setVisibility(View.GONE);
            buttonRemove.setVisibility(View.GONE);
            buttonRequestNewMarkerOnMap.setVisibility(View.GONE);
            textViewTitle.setEnabled(false);
            textViewSnippet.setEnabled(false);
        } else {
            buttonSave.setVisibility(View.VISIBLE);
            buttonRemove.setVisibility(View.VISIBLE);
            buttonRequestNewMarkerOnMap.setVisibility(View.VISIBLE);
            textViewTitle.setEnabled(true);
            textViewSnippet.setEnabled(true);
        }
        myView.findViewById(R.id.buttonSave).setOnClickListener((View v) -> {
            pressButtonSaveInfoForMarker(marker);
        });
        myView.findViewById(R.id.buttonRemove).setOnClickListener((View v) -> {
            pressButtonRemoveInfoForMarker(marker);
        });
    }

    /**
     * Takes the marker off the map and out of mMarkerArray, closes the panel, then deletes the
     * stored row matched by the marker's latitude and longitude.
     */
    public void pressButtonRemoveInfoForMarker(Marker marker) {
        marker.remove();
        mMarkerArray.remove(marker);
        linearLayoutCustomView.setVisibility(View.GONE);
        marker.hideInfoWindow();
        dataBaseHelper.deleteMarkerData(DatabaseHelper.getTableNameGooglemap(), marker.getPosition().latitude, marker.getPosition().longitude);
    }

    /**
     * Empty title or snippet text falls back to the title and snippet resource strings. The marker
     * is then upserted by position, so editing an already saved marker updates its row rather than
     * adding one.
     */
    public void pressButtonSaveInfoForMarker(Marker marker) {
        String markerTitle = (textViewTitle.getText() != null && !textViewTitle.getText().toString().isEmpty()) ? textViewTitle.getText().toString() : getString(R.string.title);
        String markerSnippet = (textViewSnippet.getText() != null && !textViewSnippet.getText().toString().isEmpty()) ? textViewSnippet.getText().toString() : getString(R.string.snippet);
        marker.setTitle(markerTitle);
        marker.setSnippet(markerSnippet);
        linearLayoutCustomView.setVisibility(View.GONE);
        marker.hideInfoWindow();
        saveOrUpdateMarkerInDataBase(marker);
    }

    /**
     * Matches rows whose latitude and longitude columns equal the given strings, passed as bound
     * arguments. Returns true if at least one row exists.
     */
    public boolean isMarkerExistInDataBase(String latitude, String longitude) {
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        boolean recordExist = false;
        String queryString = "SELECT * FROM " + DatabaseHelper.getTableNameGooglemap() + " WHERE " + DatabaseHelper.getLATITUDE() + "=? AND " + DatabaseHelper.getLONGITUDE() + "=?";
        Cursor crs = db.rawQuery(queryString, new String[]{latitude, longitude});
        if (crs != null) {
            if (crs.moveToFirst()) {
                recordExist = true;
            }
        }
        crs.close();
        return recordExist;
    }

    /**
     * Upserts by coordinates. Each coordinate is turned into a string with String.valueOf, for
     * example 50.0267481 becomes "50.0267481", and an update or an insert is chosen depending on
     * whether a row with those values exists.
     */
    public void saveOrUpdateMarkerInDataBase(Marker marker) {
        String tag = (String) marker.getTag();
        if (isMarkerExistInDataBase(String.valueOf(marker.getPosition().latitude), String.valueOf(marker.getPosition().longitude))) {
            dataBaseHelper.updateMarkerData(DatabaseHelper.getTableNameGooglemap(), marker.getTitle(), marker.getSnippet(), marker.getPosition().latitude, marker.getPosition().longitude, tag);
        } else {
            dataBaseHelper.addMarkerToDb(DatabaseHelper.getTableNameGooglemap(), marker.getTitle(), marker.getSnippet(), marker.getPosition().latitude, marker.getPosition().longitude, tag);
        }
    }

    /**
     * When already granted, sets the flag and checks location settings right away. Otherwise it
     * shows the system permission prompt, whose answer arrives in onRequestPermissionsResult.
     */
    private void getLocationPermission() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
            createLocationRequest();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Cleared first, so a denial, a cancelled prompt (empty arrays) or any other request code
        // leaves location disabled.
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                    createLocationRequest();
                }
            }
        }
        // Runs for every result so the my-location layer and button follow the final flag value.
        updateLocationUI();
    }

    @SuppressLint("MissingPermission")
    private void updateLocationUI() {
        if (map == null) {
            return;
        }
        try {
            if (mLocationPermissionGranted) {
                map.setMyLocationEnabled(true);
                map.getUiSettings().setMyLocationButtonEnabled(true);
            } else {
                map.setMyLocationEnabled(false);
                map.getUiSettings().setMyLocationButtonEnabled(false);
                mLastKnownLocation = null;
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    @SuppressLint("MissingPermission")
    private void getDeviceLocation() {
        try {
            if (mLocationPermissionGranted) {
                Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
                locationResult.addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful()) {
                            // Set the map's camera position to the current location of the device.
                            mLastKnownLocation = task.getResult();
                            if (mLastKnownLocation != null) {
                                map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                        new LatLng(mLastKnownLocation.getLatitude(),
                                                mLastKnownLocation.getLongitude()), DEFAULT_ZOOM));
                                map.animateCamera(CameraUpdateFactory.zoomIn());
                                // Zoom to the default level, animating with a duration of 2 seconds.
                                map.animateCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM), 2000, null);
                                canCheckDeviceLocation = false;
                            } else {
                                map.moveCamera(CameraUpdateFactory.newLatLngZoom(mDefaultLocation, DEFAULT_ZOOM));
                            }
                        } else {
                            Log.d(TAG, "Current location is null. Using defaults.");
                            Log.e(TAG, "Exception: %s", task.getException());
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(mDefaultLocation, DEFAULT_ZOOM));
                            map.getUiSettings().setMyLocationButtonEnabled(false);
                        }
                    }
                });
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Checks whether device settings allow high-accuracy updates every 10 seconds (5 seconds
     * fastest). It only checks settings and starts no updates. If the check fails with a
     * resolvable error, the system dialog is started through the fragment, so its answer comes
     * back to this fragment's onActivityResult with REQUEST_CHECK_SETTINGS.
     */
    protected void createLocationRequest() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        SettingsClient client = LocationServices.getSettingsClient(getContext());
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // All location settings are satisfied; nothing to do.
            }
        });
        task.addOnFailureListener(getActivity(), new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e instanceof ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        // Show the dialog and check the result in onActivityResult().
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        startIntentSenderForResult(resolvable.getResolution().getIntentSender(),
                                REQUEST_CHECK_SETTINGS, null, 0, 0, 0, null);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                canCheckDeviceLocation = true;
                // All required changes were successfully made
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        getDeviceLocation();
                    }
                };
                handler = new Handler();
                handler.postDelayed(runnable, 4000);
                runnableFallback = new Runnable() {
                    @Override
                    public void run() {
                        if (canCheckDeviceLocation) {
                            getDeviceLocation();
                        }
                    }
                };
                handlerFallback = new Handler();
                handlerFallback.postDelayed(runnableFallback, 12000);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All four are assigned together in onActivityResult, so after any accepted settings
        // dialog both pending retries are cancelled here; if the dialog never succeeded, they are
        // all null and nothing is scheduled.
        if (handler != null && handlerFallback != null && runnable != null && runnableFallback != null) {
            handler.removeCallbacks(runnable);
            handlerFallback.removeCallbacks(runnableFallback);
        }
    }
}
