/*
 * Displays job search results as markers on a Google map inside a panel built in code, and
 * forwards map events to the hosting activity through JobBrowserCallbacks. onCreateView builds the
 * view tree with an empty map container. onActivityCreated then places a SupportMapFragment into
 * it, and the asynchronous map-ready callback stores the map, wires the click, camera and
 * long-press listeners and asks the host to refresh the search. setResults groups the headers into
 * one pin per coordinate and draws one marker for each pin. A marker tap looks up the shared
 * SearchState results to tell the host whether one job or several sit at that point.
 */
package com.dranetro.common.location.picker;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.marker.MarkerFactory;
import com.dranetro.common.services.geography.model.MapJobPin;
import com.dranetro.common.services.geography.model.MapPin;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * Shows job search results as pins on a map
 *
 */
public class SearchResultMapFragment extends BaseFragment
{
    // Logging tag
    private static final String TAG = "SRMFG";

    /**
     * Set only by the map-ready callback; every map operation here checks it for null first, so
     * calls made before the map is ready do nothing.
     */
    private GoogleMap           googleMap = null;
    /**
     * Set in onAttach from the host context and used for every outgoing event; each call site
     * checks it for null.
     */
    protected JobBrowserCallbacks listener = null;

    /**
     * Assigns search result summary headers to display pins by coordinates
     *
     * @param headers search result headers to group
     * @return ArrayList<MapJobPin>, or null when no pin could be built
     */
    private ArrayList<MapJobPin> buildPins(ArrayList<VosJobSearchHeader> headers)
    {
        // Runs two passes: the first creates one empty pin per distinct coordinate key, and the
        // second files every qualifying header under the pin with its key. For example, headers A
        // and B at 51.5,-0.1 and C at 48.8,2.3 give two pins: "51.5,-0.1" holding [A, B] and
        // "48.8,2.3" holding [C]. headersAdded then ends at 3.
        AppLogger.getInstance().i(TAG, "getPins --- start, headers:" + (headers != null ? headers.toString() : ""));
        if (headers == null || headers.size() == 0) return null;
        ArrayList<MapJobPin> pins = new ArrayList<MapJobPin>();
        MapJobPin pin = null;
        for(VosJobSearchHeader header : headers)
        {
            // Null and suppressed headers are skipped in both passes, so they never reach a pin.
            if(header != null && !header.isSuppressed())
            {
                // A header whose latitude or longitude is exactly zero is left out; the second
                // pass repeats the same test so both passes see the same set of headers.
                if(header.getLatitude() != 0 && header.getLongitude() != 0)
                {
                    boolean isNew = true;
                    if(pins.size() > 0)
                    {
                        // A linear search over the pins built so far keeps keys unique, so this
                        // pass grows with the square of the number of distinct coordinates.
                        for(MapPin knownPin : pins)
                        {
                            if(knownPin != null && knownPin.getKey() != null && !"".equals(knownPin.getKey().trim()))
                            {
                                // The key is the string form of latitude and longitude joined by a
                                // comma; handleMarkerSelection builds the same format from a
                                // marker position to match headers.
                                if(knownPin.getKey().equals(header.getLatitude() + "," + header.getLongitude()))
                                {
                                    isNew = false;
                                    break;
                                }
                            }
                        }
                    }

                    if(isNew)
                    {
                        // The pin starts with an empty job list, and jobs are added only in the
                        // second pass.
                        pins.add(pin = new MapJobPin());
                        pin.setKey(header.getLatitude() + "," + header.getLongitude());
                        pin.setJobs(new ArrayList<VosJobSearchHeader>());
                    }
                }
            }
        }
        // Returns null rather than an empty list; callers check for both.
        if(pins.size() == 0)
            return null;

        AppLogger.getInstance().i(TAG, "getPins --- pins:" + pins.toString());

        int headersAdded = 0;
        for(VosJobSearchHeader header : headers)
        {
            if(header != null && !header.isSuppressed())
            {
                if (header.getLatitude() != 0 && header.getLongitude() != 0)
                {
                    // Because keys are unique, a header matches at most one pin, though the loop
                    // still scans every pin instead of stopping at the first match.
                    for(int index=0; index<pins.size(); index++)
                    {
                        if(pins.get(index) != null && pins.get(index).getKey() != null && !"".equals(pins.get(index).getKey().trim()))
                        {
                            if (pins.get(index).getKey().equals(header.getLatitude() + "," + header.getLongitude()))
                            {
                                // Pins created in the first pass always start with a list, so the
                                // else branch only covers a pin whose list was cleared to null.
                                if(pins.get(index).getJobs() != null)
                                {
                                    pins.get(index).getJobs().add(header);
                                }
                                else
                                {
                                    ArrayList<VosJobSearchHeader> newJobs = new ArrayList<VosJobSearchHeader>();
                                    newJobs.add(header);
                                    pins.get(index).setJobs(newJobs);
                                }
                                headersAdded++;
                            }
                        }
                    }
                }
            }
        }
        // headersAdded equals the number of headers that passed the filters above.
        AppLogger.getInstance().i(TAG, "getPins --- added headers count:" + headersAdded);
        return pins;
    }
    /**
     * Resolves a tapped marker to job headers from the shared SearchState response. A header
     * matches when its display id equals the marker snippet or its coordinate key equals the
     * marker position. One match reports the marker coordinates to the host through
     * onContentUpdated with code 7. Several matches are regrouped with buildPins and passed to
     * onMapPinsLoaded. No match only logs.
     */
    private void handleMarkerSelection(Marker marker)
    {
        if(marker != null && marker.getPosition() != null)
        {
            AppLogger.getInstance().i("SRMF",
                            "HME --- marker ->" + (marker.getPosition() != null ? marker.getPosition().toString() : "") +
                            ", title:" + (marker.getTitle() != null ? marker.getTitle() : "") + ", snippet:" + (marker.getSnippet() != null ? marker.getSnippet() : "") +
                            ", id:" + (marker.getId() != null ? marker.getId() : ""));
            ArrayList<VosJobSearchHeader> headers = new ArrayList<VosJobSearchHeader>();
            String key = marker.getPosition().latitude + "," + marker.getPosition().longitude;
            // setResults stores a display id in the snippet only for single-job markers; group
            // markers have no snippet, so id is empty and only the coordinate key can match them.
            String id = marker.getSnippet() != null ? marker.getSnippet().trim() : "";
            if("".equals(key))
                return;

            if(SearchState.getInstance().getJobSearchResponse() != null)
            {
                AppLogger.getInstance().i("SRMF", "HME ---- search results have been assigned to key data");
                if(SearchState.getInstance().getJobSearchResponse().getResults() != null && SearchState.getInstance().getJobSearchResponse().getResults().size() > 0)
                {
                    AppLogger.getInstance().i("SRMF", "HME --- search results are valid");
                    for(VosJobSearchHeader header : SearchState.getInstance().getJobSearchResponse().getResults())
                    {
                        // Headers without a display id, or with a zero coordinate, are skipped
                        // even when their position would match the key.
                        if(header != null && header.getLatitude() != 0 && header.getLongitude() != 0 && header.getDisplayId() != null && !"".equals(header.getDisplayId().trim()))
                        {
                            // The id test comes first and the key test is an else branch, so a
                            // header matching both ways is still added once.
                            if(id.equals(header.getDisplayId().trim()))
                            {
                                AppLogger.getInstance().i("SRMF", "HME --- ids match");
                                headers.add(header);
                            }
                            else if(key.equals(header.getLatitude() + "," + header.getLongitude()))
                            {
                                AppLogger.getInstance().i("SRMF", "HME --- lat lng key matches");
                                headers.add(header);
                            }
                        }
                    }
                }
            }

            // Unlike buildPins, this scan does not skip suppressed headers, so the pins built
            // below can hold fewer jobs than the headers counted here.
            if(headers.size() == 1)
            {
                AppLogger.getInstance().i("SRMF", "HME --- headers.size()==1");
                if(listener != null)
                    listener.onContentUpdated(7, marker.getPosition().latitude + "," + marker.getPosition().longitude);
            }
            else if(headers.size() > 1)
            {
                AppLogger.getInstance().i("SRMF", "HME --- headers.size() greater than 1");
                // Headers matched by key share one position and form one pin; a header matched
                // only by id at other coordinates forms a pin of its own.
                ArrayList<MapJobPin> pins = buildPins(headers);
                if(pins != null && pins.size() != 0)
                {
                    if (listener != null)
                        listener.onMapPinsLoaded(pins);
                }
            }
            else
            {
                AppLogger.getInstance().i("SRMF", "HME ---- headers collection invalid --- END");
            }
        }
        else
        {
            AppLogger.getInstance().i("SRMF", "HME --- START AND END");
        }
    }
    /**
     * Must run after onCreateView, because the map fragment is added into the mapView container
     * created there. It does nothing when the fragment has no activity.
     */
    private void setupMapUI()
    {
        AppLogger.getInstance().i(TAG, "setupMapUI --- START");
        SupportMapFragment mapFrag = null;
        if(getActivity()!= null)
        {
            // The child fragment is looked up by tag first so that a recreated view reuses the
            // existing map fragment instead of adding a second one into mapView.
            if(getChildFragmentManager().findFragmentByTag("SupportMapFragment") == null)
            {
                // The commit is asynchronous, but getMapAsync can be called on the new fragment
                // right away; the callback fires once the map is ready.
                getChildFragmentManager().beginTransaction().add(ViewIds.mapView, mapFrag = new SupportMapFragment(), "SupportMapFragment").commit();
            }
            else
            {
                mapFrag = (SupportMapFragment) getChildFragmentManager().findFragmentByTag("SupportMapFragment");
            }
        }
        if(mapFrag == null)
            return;

        mapFrag.getMapAsync(new OnMapReadyCallback()
        {
            @Override
            public void onMapReady(GoogleMap googleMap)
            {
                AppLogger.getInstance().i(TAG, "onMapReady --- START, googleMap:" + (googleMap != null));

                // The field is assigned before the null test, so a null map leaves the fragment
                // without a map and makes every later map call a no-op.
                SearchResultMapFragment.this.googleMap = googleMap;

                if(SearchResultMapFragment.this.googleMap == null)
                    return;

                SearchResultMapFragment.this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                // The Maps SDK throws a SecurityException here unless a location permission has
                // been granted at runtime.
                SearchResultMapFragment.this.googleMap.setMyLocationEnabled(true);

                SearchResultMapFragment.this.googleMap.getUiSettings().setCompassEnabled(false);
                SearchResultMapFragment.this.googleMap.getUiSettings().setIndoorLevelPickerEnabled(false);
                SearchResultMapFragment.this.googleMap.getUiSettings().setMapToolbarEnabled(true);
                SearchResultMapFragment.this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                SearchResultMapFragment.this.googleMap.getUiSettings().setRotateGesturesEnabled(false);
                SearchResultMapFragment.this.googleMap.getUiSettings().setZoomControlsEnabled(true);
                // With zoom gestures off, zooming happens only through the zoom controls, the
                // long-press toggle and moveCamera.
                SearchResultMapFragment.this.googleMap.getUiSettings().setZoomGesturesEnabled(false);

                // This is the second step of selection when accessibility is on. onMarkerClick
                // only opens the info window in that case, and tapping the window performs the
                // selection. With accessibility off, this click does nothing.
                SearchResultMapFragment.this.googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
                {
                    @Override
                    public void onInfoWindowClick(Marker marker)
                    {
                        SearchResultMapFragment.this.addTrace("|InfoWindowClick");
                        AppLogger.getInstance().i(TAG, "onInfoWindowClick --- START");
                        if (SearchResultMapFragment.this.getActivity() != null)
                        {
                            if (DeviceUtils.isAccessibilityEnabled(SearchResultMapFragment.this.getActivity()))
                                SearchResultMapFragment.this.handleMarkerSelection(marker);
                        }
                    }
                });

                // Turns back on the rotate gestures disabled above, so the final setting allows
                // rotation.
                SearchResultMapFragment.this.googleMap.getUiSettings().setRotateGesturesEnabled(true);
                SearchResultMapFragment.this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener()
                {
                    @Override
                    public void onMapClick(LatLng latLng)
                    {
                        SearchResultMapFragment.this.addTrace("|onMapClick");
                        AppLogger.getInstance().i(TAG, "MCD --- START --- Ll:" + (latLng == null ? "" : latLng));

                        // A tap on an empty map area sends progress code 3 to the host only while
                        // the SearchState view state is 0 or 3; in other states the tap is
                        // ignored.
                        if(SearchState.getInstance().getViewState() == 3 ||
                           SearchState.getInstance().getViewState() == 0)
                        {
                            if(listener != null)
                                listener.onProgress(3);
                        }
                    }
                });

                SearchResultMapFragment.this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener()
                {
                    @Override
                    public boolean onMarkerClick(Marker marker)
                    {
                        AppLogger.getInstance().i(TAG, "onMarkerClick --- START --- marker:" + (marker != null ? marker.toString() : ""));
                        SearchResultMapFragment.this.addTrace("|onMarkerClick");
                        // Returning true consumes the click, so the map's default marker behaviour
                        // is skipped; the info window is opened here and selection is left to the
                        // info window click. Returning
                        // false keeps the default behaviour and also handles the selection
                        // directly.
                        if(SearchResultMapFragment.this.getActivity() != null && DeviceUtils.isAccessibilityEnabled(SearchResultMapFragment.this.getActivity()))
                        {
                            AppLogger.getInstance().i(TAG, "onMarkerClick --- isAccessible and listener consumed the event");
                            marker.showInfoWindow();
                            return true;
                        }
                        AppLogger.getInstance().i(TAG, "onMarkerClick --- is not accessible");
                        // The non-accessible path selects on the first tap; returning false also
                        // lets the map center on the marker and open its info window.
                        handleMarkerSelection(marker);
                        return false;
                    }
                });

                // Reports the camera target with code 4 each time the camera settles after a pan,
                // a zoom or a move made by moveCamera.
                SearchResultMapFragment.this.googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener()
                {
                    @Override
                    public void onCameraIdle()
                    {
                        if(SearchResultMapFragment.this.googleMap != null && SearchResultMapFragment.this.googleMap.getCameraPosition() != null)
                        {
                            CameraPosition cp = SearchResultMapFragment.this.googleMap.getCameraPosition();
                            AppLogger.getInstance().i(TAG, "onCameraIdle --- START, cameraPosition:" + (cp != null ? cp.toString() : ""));
                            if(cp != null && cp.target != null && listener != null)
                            {
                                listener.onCoordinatesChanged(4, new GeoCoordinates(cp.target.latitude, cp.target.longitude));
                            }
                        }
                    }
                });

                // long press zooms out to 7 when zoomed in further, otherwise zooms in to 16
                SearchResultMapFragment.this.googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener()
                {
                    @Override
                    public void onMapLongClick(LatLng latLng)
                    {
                        SearchResultMapFragment.this.addTrace("|onMapLongPress");
                        // At zoom 12 the target is 7; at zoom 7 or below the target becomes 16.
                        // The move goes through moveCamera mode 1, which animates and clamps the
                        // level.
                        float zoom = SearchResultMapFragment.this.googleMap.getCameraPosition().zoom;
                        float targetZoom = 7;
                        if(!(zoom > 7))
                        {
                            targetZoom = 16;
                            if(!(SearchResultMapFragment.this.googleMap.getCameraPosition().zoom < 16))
                                return;
                        }
                        moveCamera(1, null, true, targetZoom);
                    }
                });

                // When the initial camera has no target or sits at zero latitude or longitude,
                // mode 0 moves it to the default coordinates from string resources.
                if(googleMap.getCameraPosition() == null || googleMap.getCameraPosition().target == null || googleMap.getCameraPosition().target.latitude == 0 || googleMap.getCameraPosition().target.longitude == 0)
                {
                    AppLogger.getInstance().i(TAG, "onMapReady --- condition 0, default lat lng pair");
                    moveCamera(0, null, false, -1);
                }
                // The host is asked to refresh only after the map is stored and configured, so any
                // setResults call made in response finds googleMap set.
                if(listener != null)
                    listener.onSearchRefresh();
            }
        });
    }

    @Override
    public void onStart()
    {
        AppLogger.getInstance().i(TAG, "onStart --- START");
        super.onStart();
    }
    /**
     * Moves the map camera.
     * Modes: 0 default location, 1 zoom only, 2 center on coordinates,
     * 3 camera position with zoom, 4 coordinates at zoom 10.
     * The zoom level is kept between 7 and 16.
     */
    public void moveCamera(int moveMode, GeoCoordinates coordinatePair, boolean enableAnimation, float zoomLevel)
    {
        // Until onMapReady has stored a map, every mode is a no-op.
        if(googleMap == null)
            return;

        // Clamps the level to 7..16: -1 becomes 7, 20 becomes 16, and 10 stays 10. Only modes 1
        // and 3 use the clamped value; mode 0 always uses 16 and mode 4 always uses 10.
        zoomLevel = zoomLevel > 16 ? 16 : zoomLevel < 7 ? 7 : zoomLevel;

        // A mode value outside 0 to 4 matches no case and does nothing.
        switch (moveMode)
        {
            case 0:
                // The default coordinates come from string resources, and a blank value cancels
                // the move.
                String sLat = AppUtils.getString2(getActivity(), StringIds.default_latitude);
                String sLng = AppUtils.getString2(getActivity(), StringIds.default_longitude);
                if("".equals(sLat.trim()) || "".equals(sLng.trim()))
                    return;

                AppLogger.getInstance().i(TAG, "changeMapDisplay display map --- lat:" + sLat + ", lng:" + sLng);
                // Double.valueOf throws NumberFormatException if the resource text is not a
                // number.
                double lat = Double.valueOf(sLat);
                double lng = Double.valueOf(sLng);

                AppLogger.getInstance().i(TAG, "changeMapDisplay display map --- lat:" + lat + ", lng:" + lng);
                // Always animated, whatever enableAnimation says.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16));
                return;
            case 1:
                float level = zoomLevel;
                if(enableAnimation)
                {
                    googleMap.animateCamera(CameraUpdateFactory.zoomTo(level));
                }
                else
                {
                    googleMap.moveCamera(CameraUpdateFactory.zoomTo(level));
                }
                return;
            // Centers on the coordinates and keeps the current zoom.
            case 2:
                // Coordinates with a zero latitude or longitude are ignored, the same rule used
                // for pins; the same test guards modes 3 and 4.
                if(coordinatePair != null && coordinatePair.getLat() != 0 && coordinatePair.getLng() != 0)
                {
                    if(enableAnimation)
                    {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(coordinatePair.getLat(), coordinatePair.getLng())));
                    }
                    else
                    {
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(coordinatePair.getLat(), coordinatePair.getLng())));
                    }
                }
                return;
            case 3:
                if(coordinatePair != null && coordinatePair.getLat() != 0 && coordinatePair.getLng() != 0)
                {
                    if(enableAnimation)
                    {
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().zoom(zoomLevel).target(new LatLng(coordinatePair.getLat(), coordinatePair.getLng())).build()));
                    }
                    else
                    {
                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().zoom(zoomLevel).target(new LatLng(coordinatePair.getLat(), coordinatePair.getLng())).build()));
                    }
                }
                return;
            case 4:
                if(coordinatePair != null && coordinatePair.getLat() != 0 && coordinatePair.getLng() != 0)
                {
                    if(enableAnimation)
                    {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(coordinatePair.getLat(), coordinatePair.getLng()), 10));
                    }
                    else
                    {
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(coordinatePair.getLat(), coordinatePair.getLng()), 10));
                    }
                }
        }
    }
    /**
     * Replaces all markers with one marker per coordinate group from buildPins. Nothing is stored,
     * so a call made before the map is ready neither clears nor draws anything.
     */
    public void setResults(ArrayList<VosJobSearchHeader> headers)
    {
        AppLogger.getInstance().i(TAG, "setResults --- START");
        if(googleMap != null)
        {
            // Clearing first makes each call a replacement rather than an addition; a null or
            // empty header list leaves the map empty.
            googleMap.clear();
        }

        MapJobPin pin = null;
        MarkerOptions markerOpts = null;
        ArrayList<MapJobPin> pins = buildPins(headers);

        if(googleMap != null && pins != null && pins.size() != 0)
        {
            AppLogger.getInstance().i(TAG, "setResults --- GoogleMap is initialized, pins collection is not null and has a size greater than 0");
            for(int i=0; i<pins.size(); i++)
            {
                pin = pins.get(i);
                if (pin != null && pin.getJobs() != null && pin.getJobs().size() != 0)
                {
                    markerOpts = new MarkerOptions();
                    // A single-job marker carries the job title, plus the display id in the
                    // snippet that handleMarkerSelection compares against. A group marker gets the
                    // shared multiple_jobs title and no snippet.
                    if (pin.getJobs().size() == 1)
                    {
                        // The position is taken from the first job, and all jobs in a pin share
                        // its coordinate key. The String.valueOf and Double.valueOf round trip
                        // turns each coordinate into a double, whatever its declared type.
                        markerOpts.icon(MarkerFactory.createMarker(getActivity(), pin.getJobs(), null)).title(pin.getJobs().get(0).getJobTitle() != null ?
                                pin.getJobs().get(0).getJobTitle() : "").snippet(pin.getJobs().get(0).getDisplayId() != null ?
                                pin.getJobs().get(0).getDisplayId() : "").position(new LatLng(Double.valueOf(String.valueOf(pin.getJobs().get(0).getLatitude())), Double.valueOf(String.valueOf(pin.getJobs().get(0).getLongitude()))));
                    }
                    else
                    {
                        markerOpts.icon(MarkerFactory.createMarker(getActivity(), pin.getJobs(), null)).title(AppUtils.getString2(getActivity(), StringIds.multiple_jobs))
                                  .position(new LatLng(Double.valueOf(String.valueOf(pin.getJobs().get(0).getLatitude())), Double.valueOf(String.valueOf(pin.getJobs().get(0).getLongitude()))));
                    }
                    googleMap.addMarker(markerOpts);
                }
            }
        }
    }
    @Override
    public void onActivityCreated(Bundle b)
    {
        super.onActivityCreated(b);
        // Map setup runs here, after the view from onCreateView exists, because the map fragment
        // is placed into mapView.
        setupMapUI();
    }
    /* BASE FRAGMENT CALLBACK METHODS */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement JobBrowserCallbacks, so the
        // fragment can only be attached to such a host.
        listener = (JobBrowserCallbacks) context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Builds the whole view tree in code: a bottom-aligned panel holding the map container, a
        // divider strip, a translucent strip below the divider, a notice at the top right and a
        // centered icon. Children are added in that order, so later ones draw over the map.
        RelativeLayout relMapLayer = new RelativeLayout(getActivity());
        // setupMapUI places the SupportMapFragment into the view with this id, so the id must stay
        // unique within the layout.
        relMapLayer.setId(ViewIds.mapView);
        RelativeLayout.LayoutParams llpMap = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        llpMap.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        relMapLayer.setLayoutParams(llpMap);

        TextView text = new TextView(getActivity());
        text.setText(AppUtils.getString2(getActivity(), StringIds.map_notice));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setTextColor(ViewUtils.getColor(getActivity(), ColorRes.map_text));
        RelativeLayout.LayoutParams llp4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llp4.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        llp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // The margins are scaled from 10 by the stored screen density rather than set in raw
        // pixels.
        llp4.topMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getScreenDensity());
        llp4.rightMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getScreenDensity());
        text.setLayoutParams(llp4);

        RelativeLayout.LayoutParams llp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llp3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        llp3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        ImageView imgCenter = new ImageView(getActivity())
        {
            @Override
            public boolean performClick()
            {
                return super.performClick();
            }
        };
        imgCenter.setId(ViewIds.img_center);
        imgCenter.setScaleType(ImageView.ScaleType.CENTER);
        imgCenter.setLayoutParams(llp3);
        imgCenter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                AppLogger.getInstance().i("SRMPFG", "onClick --- imgCenter");
            }
        });
        // performClick runs on each touch event, including every move, and returns true because a
        // click listener is set, so the icon consumes all touches on its area.
        imgCenter.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return v.performClick();
            }
        });
        // Hides the icon and its descendants from accessibility services.
        imgCenter.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        ViewUtils.setBackgroundSafe(imgCenter, ViewUtils.createTintedDrawable(getActivity(), DrawableIds.center_icon, ColorRes.center_icon_tint, true));

        int extraPadding = ViewUtils.scaleDimension(2, AppSettings.getInstance().getScreenDensity());

        RelativeLayout relLogoDivider = new RelativeLayout(getActivity());
        relLogoDivider.setId(ViewIds.logo_divider);
        relLogoDivider.setBackgroundColor(0xFFE6C477);
        relLogoDivider.setPadding(0, extraPadding, 0, extraPadding);
        // The height is a fixed 10 pixels, not scaled by density, while the padding is scaled.
        RelativeLayout.LayoutParams llpDiv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 10);
        relLogoDivider.setLayoutParams(llpDiv);

        RelativeLayout relSmoke = new RelativeLayout(getActivity());
        relSmoke.setBackgroundColor(0x44000000);
        relSmoke.setPadding(0, extraPadding, 0, extraPadding);
        RelativeLayout.LayoutParams llp6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 10);
        // relSmoke is placed below the divider by the divider's id, which is why the divider needs
        // an id.
        llp6.addRule(RelativeLayout.BELOW, relLogoDivider.getId());
        relSmoke.setLayoutParams(llp6);

        RelativeLayout relMainMapLayer = new RelativeLayout(getActivity())
        {
            @Override
            public boolean performClick()
            {
                return super.performClick();
            }
        };
        relMainMapLayer.setId(ViewIds.mapPanel);
        RelativeLayout.LayoutParams llp5 = null;
        if(getActivity() != null && getActivity().getWindowManager() != null && getActivity().getWindowManager().getDefaultDisplay() != null)
        {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // The panel height is half the shorter screen side: a 1080 by 1920 screen gives 540
            // pixels in portrait, and 540 again in landscape.
            if (metrics.heightPixels > metrics.widthPixels)
            {
                llp5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, metrics.widthPixels / 2);
            }
            else
            {
                llp5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, metrics.heightPixels / 2);
            }
            relMainMapLayer.setVisibility(RelativeLayout.VISIBLE);
        }
        // Without window metrics, the panel falls back to filling its parent.
        if (llp5 == null)
            llp5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        llp5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        relMainMapLayer.setLayoutParams(llp5);

        relMainMapLayer.addView(relMapLayer);

        relMainMapLayer.addView(relLogoDivider);
        relMainMapLayer.addView(relSmoke);

        relMainMapLayer.addView(text);
        relMainMapLayer.addView(imgCenter);
        relMainMapLayer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                AppLogger.getInstance().i("SRMPFG", "onClick --- relMainMapLayer");
            }
        });
        // Same pattern as the icon: any touch reaching the panel itself triggers performClick and
        // is consumed.
        relMainMapLayer.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return v.performClick();
            }
        });
        relMainMapLayer.setTag("SearchResultMapFG");
        return relMainMapLayer;
    }
}
