/*
 * Shows campus buildings on a map and in a list laid over it, with a search box that filters both
 * and opens a detail screen for a chosen building. onCreateView inflates the layout, settles a
 * current location and loads nearby Instagram images. onResume sets up the map when Play Services
 * is available, then fetches buildings or reuses a restored list and hands them to
 * handleNewBuildingResponse. That method fills the adapter and the markers and installs the search
 * watcher. markerMap links markers back to buildings, and MapView gets each lifecycle call
 * forwarded.
 */
package edu.virginia.android.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.phrase.Phrase;
import com.welsavel.trailmarker.TrailMarker;

import edu.virginia.android.Datastore;
import edu.virginia.android.R;
import edu.virginia.android.activity.BuildingDetailActivity;
import edu.virginia.android.adapter.InstagramGalleryAdapter;
import edu.virginia.android.api.InstagramService;
import edu.virginia.android.api.UvaService;
import edu.virginia.android.api.model.Building;
import edu.virginia.android.api.model.BuildingResponse;
import edu.virginia.android.api.model.instagram.InstagramResponse;
import edu.virginia.android.util.Utils;
import edu.virginia.android.util.UvaLocationUtil;
import edu.virginia.android.view.BuildingItemView;
import edu.virginia.android.view.BuildingListHeaderView;
import edu.virginia.android.view.FancyListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.util.functions.Action0;
import rx.util.functions.Action1;
import rx.util.functions.Func1;

public class GroundsFragment extends UvaFragment {

	private static final String TAG = GroundsFragment.class.getSimpleName();
	/**
	 * Gson needs this full generic type to read a saved JSON array back as a List of Building
	 * rather than a list of untyped maps.
	 */
	private static final Type BUILDINGS_LIST_TYPE = new TypeToken<List<Building>>() {
	}.getType();
	private static final String EXTRA_BUILDING_LIST = "EXTRA_BUILDINGS_LIST";

	@Inject
	UvaService uvaService;

	@Inject
	Datastore mDatastore;

	View emptyListHeader;
	BuildingListHeaderView buildingListHeader;
	View buildingListFooter;
	BuildingsListAdapter adapter;
	InstagramGalleryAdapter galleryAdapter;

	@Inject
	InstagramService instagramService;

	@InjectView(R.id.map_listview)
	FancyListView listView;

	@InjectView(R.id.map_background)
	View mapBackground;

	@InjectView(R.id.map_search_container)
	EditText searchContainer;

	@InjectView(R.id.no_maps_container)
	LinearLayout noMapsContainer;

	@Inject
	Gson gson;

	GoogleMap googleMap;
	MapView mapView;

	LatLng myLocation;
	/**
	 * Stays null until buildings are loaded or restored; onResume treats null as the signal to
	 * fetch them from UvaService.
	 */
	List<Building> buildingList = null;
	/**
	 * Reused by every search: it is cleared and refilled on each text change and is handed to the
	 * adapter by reference.
	 */
	List<Building> filteredList = new ArrayList<Building>();
	/**
	 * True only for a fresh creation, so that setupMap moves the camera just once.
	 */
	boolean shouldMoveMap = true;

	HashMap<Marker, Building> markerMap;

	Subscription task = null;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
		// A null list is written as JSON null, which reads back as null in onCreate, so a fragment
		// saved before loading fetches the buildings again.
		outState.putString(EXTRA_BUILDING_LIST, gson.toJson(buildingList));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.grounds_ab_title);
		screenNameRes = R.string.tag_grounds;
		if (savedInstanceState != null) {
			buildingList = gson.fromJson(savedInstanceState.getString(EXTRA_BUILDING_LIST), BUILDINGS_LIST_TYPE);
		}

		// Prepares the maps library so that factories such as BitmapDescriptorFactory and
		// CameraUpdateFactory can be used before the map is shown.
		MapsInitializer.initialize(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(R.layout.grounds_fragment, container, false);

		emptyListHeader = getActivity().getLayoutInflater().inflate(R.layout.lh_empty, listView, false);
		buildingListHeader = (BuildingListHeaderView) getActivity().getLayoutInflater().inflate(
				R.layout.lh_building_list, listView, false);
		buildingListFooter = getActivity().getLayoutInflater().inflate(R.layout.lf_building_list, listView, false);
		ButterKnife.inject(this, v);

		mapView = ButterKnife.findById(v, R.id.map_view);
		// MapView needs onCreate forwarded before any other use, and the saved state lets it
		// restore its own camera.
		mapView.onCreate(savedInstanceState);

		shouldMoveMap = savedInstanceState == null;

		LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

		// Uses the last known fix from the best provider, whether or not that provider is enabled;
		// if there is no fix, Utils.getRotundaLatLng() is used so that distances and the image
		// search still have a point.
		Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(new Criteria(), false));
		if (location == null) {
			myLocation = Utils.getRotundaLatLng();
		} else {
			myLocation = new LatLng(location.getLatitude(), location.getLongitude());
		}

		galleryAdapter = new InstagramGalleryAdapter(inflater, getActivity());
		
		// Images near myLocation are loaded into the gallery adapter; because the error callback
		// is empty, a failed request leaves the gallery unchanged.
		instagramService.getImagesNearLocationByAccessToken(
				(float) myLocation.latitude, (float) myLocation.longitude, 60, mDatastore.getInstagramToken())
				.subscribe(new Action1<InstagramResponse>() {
					@Override
					public void call(InstagramResponse instagramResponse) {
						galleryAdapter.setGalleryImageList(instagramResponse.data);
						galleryAdapter.notifyDataSetChanged();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
					}
				});

		return v;
	}

	public void openBuilding(Building buildingToOpen) {

		HashMap<String, String> segmentation = new HashMap<String, String>();
		// The current search text is logged along with the opening, so an empty string is recorded
		// when the building was picked from the unfiltered list or from a marker.
		segmentation.put(getString(R.string.tag_grounds_search_term), searchContainer.getText().toString());
		TrailMarker.markEvent(R.string.tag_grounds_location_search, segmentation);

		Intent i = BuildingDetailActivity.getIntent(getActivity(), gson, buildingToOpen);
		startActivity(i);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.inject(this, getActivity());

		// Header order sets the layout: the spacer sits above the count header, and the footer
		// follows the rows.
		listView.addHeaderView(emptyListHeader);
		listView.addHeaderView(buildingListHeader);
		listView.addFooterView(buildingListFooter);
		listView.setIgnoreView(emptyListHeader);
		adapter = new BuildingsListAdapter();
		// The adapter must hold a list before setAdapter is called, because getCount reads its
		// size.
		adapter.setNearbyBuildings(new ArrayList<Building>());
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		final Display display = getActivity().getWindowManager().getDefaultDisplay();
		final Point size = new Point();
		display.getSize(size);
		final int windowHeight = size.y;
		// The spacer header takes two thirds of the screen height, so the list starts low over the
		// map; for example, a 1920 px screen gives a 1280 px header.
		final ViewGroup.LayoutParams transparentLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				windowHeight * 2 / 3);
		emptyListHeader.setLayoutParams(transparentLayoutParams);
	}

	public void handleNewBuildingResponse() {

		adapter.setNearbyBuildings(buildingList);
		adapter.notifyDataSetChanged();

		// Clearing first stops repeated calls, one per resume, from stacking markers on the map.
		if (googleMap != null) {
			googleMap.clear();
		}

		// Phrase fills the count placeholder of the string resource with the number of buildings.
		buildingListHeader.buildingCount.setText(Phrase.from(getActivity(), R.string.building_header_location_count)
				.put("count", buildingList.size()).format());

		setupMapMarkers(buildingList);

		searchContainer.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, final int start, int before, final int count) {

				// Each change starts from an empty result, so typing "hal" after "ha" does not
				// keep the older matches.
				filteredList.clear();
				if (googleMap != null) {
					// Markers are shown or hidden in place rather than rebuilt; an empty query
					// matches every name, so all markers become visible again.
					Observable.from(markerMap.keySet()).subscribe(new Action1<Marker>() {
						@Override
						public void call(Marker marker) {
							Building buildingForMarker = markerMap.get(marker);
							boolean containsString = buildingForMarker.name.toLowerCase().contains(s.toString().toLowerCase());
							marker.setVisible(containsString);
						}
					});
				}

				// With no scheduler given, this stream runs synchronously, so the completion
				// callback sees the complete filteredList.
				Observable.from(buildingList).filter(new Func1<Building, Boolean>() {
					@Override
					public Boolean call(Building building) {
						return building.name.toLowerCase().contains(s.toString().toLowerCase());
					}
				}).subscribe(new Action1<Building>() {
					@Override
					public void call(Building building) {
						filteredList.add(building);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
					}
				}, new Action0() {
					@Override
					public void call() {
						// Names where the match appears earlier sort first, and ties are broken
						// alphabetically: for "hall", "Hall Madison" (index 0) comes before "Clark
						// Hall" (index 6). Every building here contains the query, so indexOf
						// never returns -1.
						Collections.sort(filteredList, new Comparator<Building>() {
							@Override
							public int compare(Building lhs, Building rhs) {
								String matchString = s.toString().toLowerCase();
								String lhsName = lhs.name.toLowerCase();
								String rhsName = rhs.name.toLowerCase();
								int positionComparison = lhsName.indexOf(matchString) - rhsName.indexOf(matchString);
								if (positionComparison == 0) {
									positionComparison = lhsName.compareToIgnoreCase(rhsName);
								}
								return positionComparison;
							}
						});
						// The adapter now reads filteredList itself, so the next clear empties the
						// displayed rows as well.
						adapter.setNearbyBuildings(filteredList);
						adapter.notifyDataSetChanged();
						buildingListHeader.buildingCount.setText(Phrase.from(getActivity(), R.string.building_header_location_count)
								.put("count", filteredList.size()).format());
					}
				});
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	public void setupMapMarkers(List<Building> buildingsToShow) {

		// Expects a non-null list; with an empty one, no markers are added.
		for (int i = 0; i != buildingsToShow.size(); i++) {

			Building newBuilding = buildingsToShow.get(i);
			addMarkerForBuilding(newBuilding);
		}
	}

	public void addMarkerForBuilding(Building newBuilding) {
		// Without a map, no marker is made and markerMap is left untouched; setupMap creates
		// markerMap at the same point that it sets googleMap.
		if (googleMap != null) {
			double lat = newBuilding.latitude;
			double lng = newBuilding.longitude;

			Marker newMarker = googleMap.addMarker(new MarkerOptions().icon(
					BitmapDescriptorFactory.fromResource(R.drawable.grounds_map_marker)).position(
					new LatLng(lat, lng)).title(newBuilding.name));
			// The info-window snippet shows the distance from myLocation to the building,
			// formatted by Utils.
			newMarker.setSnippet(Utils.getDistanceString(myLocation.latitude, myLocation.longitude, lat, lng));

			// Recording the pair lets info-window clicks and search filtering find the building
			// behind each marker.
			markerMap.put(newMarker, newBuilding);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The map is set up before buildings load, so markers can be added as soon as the response
		// arrives.
		setupMapIfNeeded();
		mapView.onResume();
		if (buildingList == null) {
			// The response is observed on the main thread because handleNewBuildingResponse
			// changes views, and the subscription is kept in task so that onDestroyView can cancel
			// it.
			task = uvaService.getAllBuildings().observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<BuildingResponse>() {
						@Override
						public void call(BuildingResponse buildingResponse) {
							buildingList = buildingResponse.results;
							handleNewBuildingResponse();
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
		} else {
			// A restored list skips the network and goes straight to the adapter and the markers.
			handleNewBuildingResponse();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Unsubscribing keeps a late building response from reaching views that ButterKnife.reset
		// is about to clear.
		if (task != null) {
			task.unsubscribe();
		}

		ButterKnife.reset(this);
	}

	@SuppressWarnings("deprecation")
	public void setupMapIfNeeded() {
		// Only a SUCCESS result shows the map; any other status hides it, shows the fallback
		// container, and opens a dialog whose positive button listener comes from Utils.
		int gpsAvailableResult = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
		if (gpsAvailableResult == ConnectionResult.SUCCESS) {
			if (mapView != null) {
				mapView.setVisibility(View.VISIBLE);
				noMapsContainer.setVisibility(View.GONE);
				setupMap();
			}
		} else {
			mapView.setVisibility(View.GONE);
			noMapsContainer.setVisibility(View.VISIBLE);
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(getString(R.string.google_play_services_update))
					.setCancelable(true)
					.setPositiveButton(
							getString(R.string.common_google_play_services_update_button),
							Utils.updateGooglePlayServicesListener(getActivity()));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	public void setupMap() {
		searchContainer.setVisibility(View.VISIBLE);

		googleMap = mapView.getMap();
		// markerMap is created here alongside googleMap, so both exist before
		// handleNewBuildingResponse adds markers.
		markerMap = new HashMap<Marker, Building>();

		// The location dot is shown, but the map's own location button, compass and zoom controls
		// are turned off.
		googleMap.setMyLocationEnabled(true);
		googleMap.getUiSettings().setMyLocationButtonEnabled(false);
		googleMap.getUiSettings().setCompassEnabled(false);
		googleMap.getUiSettings().setZoomControlsEnabled(false);

		LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

		Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(new Criteria(), false));
		if (location == null) {
			myLocation = Utils.getRotundaLatLng();
		} else {
			myLocation = new LatLng(location.getLatitude(), location.getLongitude());
		}

		if (shouldMoveMap) {

			MapsInitializer.initialize(getActivity());

			// Move camera to Rotunda
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Utils.getRotundaLatLng(), 17));

			// The camera leaves the Rotunda only when myLocation is on Grounds; otherwise it stays
			// on the campus.
			if (UvaLocationUtil.isOnGrounds(myLocation.latitude, myLocation.longitude)) {
				googleMap.animateCamera(CameraUpdateFactory.newLatLng(myLocation));
			}
			// Only once per view, so a resume keeps where the user has moved the map.
			shouldMoveMap = false;
		}

		googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				// A marker missing from markerMap gives null and the click is ignored.
				Building buildingToOpen = markerMap.get(marker);
				if (buildingToOpen != null) {
					openBuilding(buildingToOpen);
				}
			}
		});
	}

	@Optional
	@OnClick(R.id.no_maps_update_btn)
	public void updateGooglePlayServicesClick() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
		startActivity(intent);
	}

	/**
	 * Supplies building rows to listView from whichever list was last set; that list is read at
	 * call time, not copied.
	 */
	public class BuildingsListAdapter extends BaseAdapter {

		List<Building> nearbyBuildings;

		public void setNearbyBuildings(List<Building> nearbyBuildings) {
			this.nearbyBuildings = nearbyBuildings;
		}

		public int getCount() {
			return nearbyBuildings.size();
		}

		public Object getItem(int position) {
			return nearbyBuildings.get(position);
		}

		public long getItemId(int position) {
			// Positions also serve as ids, so an id changes whenever the list is filtered.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			BuildingItemView buildingView;
			if (convertView == null) {
				buildingView = (BuildingItemView) getActivity().getLayoutInflater().inflate(R.layout.li_building,
						parent, false);
			} else {
				buildingView = (BuildingItemView) convertView;
			}

			buildingView.setContent(nearbyBuildings.get(position));
			buildingView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openBuilding(nearbyBuildings.get(position));
				}
			});

			return buildingView;
		}

	}

}
