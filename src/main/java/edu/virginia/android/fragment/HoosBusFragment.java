package edu.virginia.android.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import edu.virginia.android.Datastore;
import edu.virginia.android.R;
import edu.virginia.android.api.TransLocService;
import edu.virginia.android.api.model.TransLoc.ArrivalEstimate;
import edu.virginia.android.api.model.TransLoc.BusStop;
import edu.virginia.android.api.model.TransLoc.Route;
import edu.virginia.android.api.model.TransLocResponseWrapper;
import edu.virginia.android.util.HoosBusUtil;
import edu.virginia.android.util.Utils;
import edu.virginia.android.view.FancyScrollView;
import edu.virginia.android.view.HoosBusStopItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows bus stops and routes on a map above a scrolling panel of arrival times for one selected
 * stop. Stops, routes and segments are read from the Datastore cache first and fetched from
 * TransLocService only when the cache has none.
 */
public class HoosBusFragment extends UvaFragment {
	private static final String EXTRA_ALL_STOPS_SHOWN = "EXTRA_ALL_STOPS_SHOWN";
	private static final String EXTRA_SELECTED_STOP = "EXTRA_SELECTED_STOP";
	private static final String TAG = "GroundsFragment";

	@Inject TransLocService transLocService;
	@Inject Datastore datastore;
	@Inject Gson gson;

	@InjectView(R.id.map_view) MapView mapView;
	@InjectView(R.id.stop_info_container) FrameLayout stopInfoContainer;
	@InjectView(R.id.arrivals_layout) LinearLayout arrivalsLayout;
	@InjectView(R.id.stop_name) TextView stopName;
	@InjectView(R.id.stop_distance) TextView stopDistance;
	@InjectView(R.id.scroll_view) FancyScrollView scrollView;
	@InjectView(R.id.transparent_view) View transparentView;
	@InjectView(R.id.no_maps_container) LinearLayout noMapsContainer;

	GoogleMap googleMap;
	private TransLocResponseWrapper<List<BusStop>> stops;
	private TransLocResponseWrapper<Map<Integer, List<Route>>> routes;
	private TransLocResponseWrapper<Map<Long, String>> segments;
	List<Subscription> tasks = new ArrayList<Subscription>();
	private Map<Marker, BusStop> busStopMarkers; // built off of stops when Maps attached
	private Map<String, List<Polyline>> routePolylines; // built off of segments and routes Map<Route.routeId, Polyline>
	BusStop selectedStop = null;
	boolean allStopsShown = false;
	/**
	 * Set to false after a restore so the first showStopDetails in onResume keeps the camera
	 * position that the MapView restored.
	 */
	boolean updateCameraView = true;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
		// The selected stop is stored as JSON. A null stop is written as "null" and reads back as
		// null in onCreateView.
		outState.putString(EXTRA_SELECTED_STOP, gson.toJson(selectedStop));
		outState.putBoolean(EXTRA_ALL_STOPS_SHOWN, allStopsShown);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.hoos_bus_ab_title);
		screenNameRes = R.string.tag_bus_routes;

		// Must run before any CameraUpdateFactory call in showStopDetails.
		MapsInitializer.initialize(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.hoos_bus_fragment, container, false);

		ButterKnife.inject(this, v);

		// size the transparent overlay to two thirds of the window height
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int windowHeight = size.y;
		ViewGroup.LayoutParams transparentLayoutParams = transparentView.getLayoutParams();
		// The divide happens after the multiply in integer math, so 1920 pixels gives 1280. The
		// map below gets the same height.
		transparentLayoutParams.height = windowHeight * 2 / 3;
		transparentView.setLayoutParams(transparentLayoutParams);

		// give the Map the same explicit height
		ViewGroup.LayoutParams mapParams = mapView.getLayoutParams();
		mapParams.height = windowHeight * 2 / 3;
		mapView.setLayoutParams(mapParams);

		// tell the scroll view to ignore touches when they are performed on the mapView
		scrollView.setIgnoreView(transparentView);

		// forward onCreate to the MapView
		mapView.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			selectedStop = gson.fromJson(
				savedInstanceState.getString(EXTRA_SELECTED_STOP),
				BusStop.class);
			allStopsShown = savedInstanceState.getBoolean(EXTRA_ALL_STOPS_SHOWN);
			updateCameraView = false;
		}

		setHasOptionsMenu(true);

		return v;
	}

	/**
	 * Selects the stop, shows only its marker and optionally zooms to 17. It fills in the name and
	 * distance, then fetches arrivals in the background. Clears allStopsShown because only one
	 * marker stays visible.
	 */
	private void showStopDetails(BusStop stop, boolean moveCamera) {
		selectedStop = stop;
		allStopsShown = false;

		LatLng myLocation = Utils.getLocation(getActivity());
		LatLng stopLocation = new LatLng(stop.location.lat, stop.location.lng);

		showMarker(stop);
		// googleMap stays null when Play Services are missing. In that case only the text panel is
		// filled.
		if (googleMap != null && moveCamera)
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(stopLocation, 17f));
		stopName.setText(stop.name);
		stopDistance.setText(Utils.getDistanceString(
			myLocation.latitude,
			myLocation.longitude,
			stop.location.lat,
			stop.location.lng));

		// get arrival times
		tasks.add(transLocService.getArrivalEstimates(stop.stopId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<TransLocResponseWrapper<List<ArrivalEstimate>>>() {
					@Override
					public void onCompleted() {
						// stub
					}

					@Override
					public void onError(Throwable e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
						Toast.makeText(getActivity(), R.string.hoos_bus_error, Toast.LENGTH_LONG).show();
					}

					@Override
					public void onNext(TransLocResponseWrapper<List<ArrivalEstimate>> response) {
						arrivalsLayout.removeAllViews(); // remove all existing arrivals, also for a stop without any
						// A stop without predictions comes back with an empty list.
						if (response == null || response.data == null || response.data.isEmpty()) return; // todo: show an error on the detail view

						ArrivalEstimate estimate = response.data.get(0); // only one stop is requested

						if (estimate.arrivals == null || estimate.arrivals.isEmpty()) return; // todo: show an error on the detail view

						// group the arrivals by route id, then build a list of arrival times per route
						// and push them into the arrivalsLayout

						// HashMap iteration order is not fixed, so route rows appear in no set
						// order.
						Map<String, List<ArrivalEstimate.Arrival>> arrivalsMap = new HashMap<String, List<ArrivalEstimate.Arrival>>();
						for (ArrivalEstimate.Arrival arrival : estimate.arrivals) {
							if (!arrivalsMap.containsKey(arrival.routeId)) {
								arrivalsMap.put(arrival.routeId, new ArrayList<ArrivalEstimate.Arrival>());
							}
							arrivalsMap.get(arrival.routeId).add(arrival); // sorted below
						}

						for (final Map.Entry<String, List<ArrivalEstimate.Arrival>> entry : arrivalsMap.entrySet()) {
							final String routeId = entry.getKey();
							List<ArrivalEstimate.Arrival> arrivalsList = entry.getValue();
							// Sorts ascending so the soonest arrival is listed first. For example,
							// 3 and 12 compare as -9, so 3 comes first.
							Collections.sort(arrivalsList, new Comparator<ArrivalEstimate.Arrival>() {
								@Override
								public int compare(ArrivalEstimate.Arrival lhs, ArrivalEstimate.Arrival rhs) {
									return lhs.getMinutesUntilArrival() - rhs.getMinutesUntilArrival();
								}
							});
							StringBuilder arrivalsString = new StringBuilder();

							for (ArrivalEstimate.Arrival arrival : arrivalsList) {
								// For arrivals of 3 and 12 minutes this builds "<b>3</b>
								// min\t<b>12</b> min\t".
								arrivalsString.append("<b>").append(arrival.getMinutesUntilArrival()).append("</b> min\t");
							}
							HoosBusStopItem item = (HoosBusStopItem) getActivity()
									.getLayoutInflater()
									.inflate(R.layout.hoos_bus_stop_item,
											arrivalsLayout,
											false);
							Route currentRoute = getRouteById(routeId);

							item.showData(
									Color.parseColor("#FF" + currentRoute.color), // add opacity for more contrasty
									currentRoute.longName,
									arrivalsString.toString());
							item.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Clears the highlight on every row so that only the tapped
									// row stays blue.
									for (int i = 0; i < arrivalsLayout.getChildCount(); i++) {
										arrivalsLayout.getChildAt(i).setBackgroundDrawable(null);
									}
									// setBackground exists only from API 16. Older versions need
									// setBackgroundDrawable.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
										v.setBackground(new ColorDrawable(getResources().getColor(R.color.uva_blue)));
									} else {
										v.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.uva_blue)));
									}
									setRouteVisible(routeId);
								}
							});
							// Each new row makes its own route the only visible one. After the
							// loop, the last row's route stays shown until a row is tapped.
							setRouteVisible(routeId);
							arrivalsLayout.addView(item);
						}
					}
				}));
	}

	/**
	 * Arrivals are drawn with the routes and segments, so the stop is shown only once stops,
	 * routes and segments are all loaded. On a first start they arrive in any order, and the last
	 * of them shows the stop.
	 */
	private void showStopDetailsWhenLoaded(BusStop stop, boolean moveCamera) {
		if (stops != null && routes != null && segments != null) {
			showStopDetails(stop, moveCamera);
		}
	}

	private Route getRouteById(String routeId) {
		return HoosBusUtil.getRouteById(routeId, routes);
	}

	/**
	 * Markers are created once, all hidden, and keyed by Marker so that clicks can find their
	 * stop. Needs stops and googleMap to be set.
	 */
	private Map<Marker, BusStop> getBusStopMarkers() {
		if (busStopMarkers == null) {
			busStopMarkers = new HashMap<Marker, BusStop>(stops.data.size());
			for (BusStop busStop : stops.data) {
				Marker m = googleMap.addMarker(new MarkerOptions()
								.position(new LatLng(busStop.location.lat, busStop.location.lng))
								.title(busStop.name)
								.visible(false));
				busStopMarkers.put(m, busStop);
			}
		}
		return busStopMarkers;
	}

	/**
	 * Recorded in allStopsShown so that onResume and saved state can show all markers again.
	 * Without a map (no Play Services) or before the stops are loaded there are no markers.
	 */
	private void showAllMarkers() {
		allStopsShown = true;
		if (googleMap != null && stops != null) {
			for (Map.Entry<Marker, BusStop> marker : getBusStopMarkers().entrySet()) {
				marker.getKey().setVisible(true);
			}
		}
	}

	/**
	 * Hides every marker except the one whose stop equals the given one. Uses BusStop.equals, not
	 * identity.
	 */
	private void showMarker(BusStop stop) {
		if (googleMap != null) {
			for (Map.Entry<Marker, BusStop> marker : getBusStopMarkers().entrySet()) {
				if (stop.equals(marker.getValue())) {
					marker.getKey().setVisible(true);
				} else {
					marker.getKey().setVisible(false);
				}
			}
		}
	}

	/**
	 * Function to return a Map of Route Id to the Polylines that the Route
	 * appears on. Basically it correlates the routes to their individual Segments.
	 * @return A Map of type &lt;{Route.routeId}, List&lt;Polyline&gt;&gt;
	 */
	private Map<String, List<Polyline>> getRoutePolylines() {
		// Built once and reused. The segments callback sets routePolylines to null so the next
		// call redraws with the new data. Needs routes, segments and googleMap to be set.
		if (routePolylines == null) {
			 // for each route...
			routePolylines = new HashMap<String, List<Polyline>>();
			for (Route route : routes.data.get(347)/*todo: don't assume UVa's id*/) {
				List<Polyline> lines = new ArrayList<Polyline>();
							// for each of the segment indexes for that route...
				for (String[] segment : route.segments) {
							// find the actual segment data and decode it
					String segmentPolyLine = segments.data.get(Long.parseLong(segment[0]));
					LatLng[] points = Utils.decodePolyLine(segmentPolyLine);
							// draw the line on the map (and add to our list)
					lines.add(googleMap.addPolyline(new PolylineOptions()
									.add(points)
									.color(Color.parseColor("#ff" + route.color))
									.visible(false)));
				}
						// add that list of polylines to our routes map
				routePolylines.put(route.routeId, lines);
			}
		}
		return routePolylines;
	}

	/**
	 * Shows every polyline of routeId and hides all the others. An id with no entry hides every
	 * route.
	 */
	private void setRouteVisible(String routeId) {
		if (googleMap != null) {
			for (Map.Entry<String, List<Polyline>> entry : getRoutePolylines().entrySet()) {
				if (entry.getKey().equals(routeId)) {
					for (Polyline polyline : entry.getValue()) {
						polyline.setVisible(true);
					}
				} else {
					for (Polyline polyline : entry.getValue()) {
						polyline.setVisible(false);
					}
				}
			}
		}
	}

	private BusStop getClosestStop() {
		return HoosBusUtil.findClosestStop(getActivity(), stops);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.bus_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			case R.id.show_nearest_stop:
				// Passes true so the camera always moves to the nearest stop. Before the stops,
				// routes and segments are loaded, the last of them shows it.
				showStopDetailsWhenLoaded(getClosestStop(), true);
				break;
			case R.id.show_all_stops:
				showAllMarkers();
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unsubscribes pending requests so their callbacks no longer run against views that are
		// being torn down.
		for (Subscription task : tasks) {
			if (task != null) {
				task.unsubscribe();
			}
		}
		// The view's MapView goes with it, and a new view gets a new map, on which setupMap and
		// the markers and lines are made again. Must come before reset, which sets mapView to
		// null.
		mapView.onDestroy();
		googleMap = null;
		busStopMarkers = null;
		routePolylines = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.reset(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// forward onResume to the MapView
		mapView.onResume();

		// Runs before any showStopDetails call so that markers and camera moves have a map to work
		// on.
		setupMapIfNeeded();

		routes = datastore.getRoutes(getActivity());
		segments = datastore.getSegments(getActivity());

		// showStopDetails clears allStopsShown, so a restored all-stops view is kept here.
		boolean showAllStops = allStopsShown;
		stops = datastore.getBusStops(getActivity());
		if (stops == null) {
			tasks.add(transLocService.getAllStops()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<TransLocResponseWrapper<List<BusStop>>>() {
					@Override
					public void onCompleted() {
						// stub
					}

					@Override
					public void onError(Throwable throwable) {
						Log.e(TAG, throwable.getLocalizedMessage(), throwable);
						Toast.makeText(getActivity(), R.string.hoos_bus_error, Toast.LENGTH_LONG).show();
					}

					@Override
					public void onNext(TransLocResponseWrapper<List<BusStop>> response) {
						stops = response;
						datastore.saveBusStops(getActivity(), response);
						// Runs once the stops arrive. Uses the restored selection if there is one,
						// otherwise the nearest stop, and always moves the camera.
						showStopDetailsWhenLoaded(selectedStop != null ? selectedStop : getClosestStop(),
								true);
					}
			}));
		} else {
			showStopDetailsWhenLoaded(selectedStop != null ? selectedStop : getClosestStop(),
					updateCameraView);
		}
		if (showAllStops) showAllMarkers();

		// A cached wrapper with empty data is fetched again, the same as a missing one.
		if (routes == null || routes.data.isEmpty()) {
			tasks.add(transLocService.getAllRoutes()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<TransLocResponseWrapper<Map<Integer, List<Route>>>>() {
					@Override
					public void onCompleted() {
						// stub
					}

					@Override
					public void onError(Throwable e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
						Toast.makeText(getActivity(), R.string.hoos_bus_error, Toast.LENGTH_LONG).show();
					}

					@Override
					public void onNext(
							TransLocResponseWrapper<Map<Integer, List<Route>>> response) {
						routes = response;
						// Caches the routes. Polylines are drawn later, when setRouteVisible next
						// runs.
						datastore.saveRoutes(getActivity(), routes);
						showStopDetailsWhenLoaded(selectedStop != null ? selectedStop : getClosestStop(),
								true);
					}
				}));
		}

		if (segments == null || segments.data.isEmpty()) {
			tasks.add(transLocService.getAllSegments()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<TransLocResponseWrapper<Map<Long, String>>>() {
					@Override
					public void onCompleted() {
						// stub
					}

					@Override
					public void onError(Throwable throwable) {
						Log.e(TAG, throwable.getLocalizedMessage(), throwable);
						Toast.makeText(getActivity(), R.string.hoos_bus_error, Toast.LENGTH_LONG).show();
					}

					@Override
					public void onNext(TransLocResponseWrapper<Map<Long, String>> response) {
						segments = response;
						datastore.saveSegments(getActivity(), segments);
						routePolylines = null; // reset the polylines so the new segments can be drawn
						// Redraws with the new segments and always jumps to the nearest stop, even
						// if another stop was selected.
						showStopDetailsWhenLoaded(getClosestStop(), true);
					}
				}));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// forward onPause to the MapView
		mapView.onPause();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	public void setupMapIfNeeded() {
		// Check that Google Play Services exist
		int gpsAvailableResult =
				GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
		// Without Play Services the map is hidden, the fallback panel is shown and the user is
		// asked to update.
		if (gpsAvailableResult == ConnectionResult.SUCCESS) {
			// Google Play Services are available
			if (mapView != null) {
				setupMap();
			}
		} else {
			mapView.setVisibility(View.GONE);
			noMapsContainer.setVisibility(View.VISIBLE);

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(getString(R.string.google_play_services_update))
					.setCancelable(true)
					.setPositiveButton(getString(R.string.common_google_play_services_update_button),
							Utils.updateGooglePlayServicesListener(getActivity()));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	public void setupMap() {
		if (googleMap == null) {
			// Runs once per view. Later resumes keep the same map and listeners.
			googleMap = mapView.getMap();
			googleMap.setMyLocationEnabled(true);

			// Shows the user's own location dot but hides the buttons and controls.
			googleMap.getUiSettings().setMyLocationButtonEnabled(false);
			googleMap.getUiSettings().setCompassEnabled(false);
			googleMap.getUiSettings().setZoomControlsEnabled(false);

			googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					showStopDetailsWhenLoaded(getBusStopMarkers().get(marker), false);
					// Returning false keeps the map's default marker behavior, which centers on
					// the marker and opens its info window. That is why the stop is shown without
					// moving the camera.
					return false;
				}
			});
		}
	}

	@OnClick(R.id.no_maps_update_btn)
	@Optional
	public void updateGooglePlayServicesClick() {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.google.android.gms"));
		startActivity(intent);
	}
}
