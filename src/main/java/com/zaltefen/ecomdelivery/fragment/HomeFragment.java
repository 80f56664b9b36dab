/*
 * Drives one delivery job on a map screen through a step number saved in FastSave under
 * "order_status", with "is_order_received" telling whether a job exists. Location fixes from
 * LocationManager update origin and the courier pin; each panel method (showBeginPickup,
 * showBeginDeliver, showDeliver) sets destination to the saved pickup or delivery coordinates,
 * clears the map and requests a driving route, whose callback draws the drop pin, the polyline and
 * the camera bounds. Tapping the status text advances the step, mostly through Retrofit calls
 * whose success handlers switch the panel and save the next step, so a failed call leaves the step
 * unchanged for a retry. In steps 2 and 3 a delayed runnable uploads origin about every 15 s until
 * the job is delivered or the view is destroyed.
 */
package com.zaltefen.ecomdelivery.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltefen.ecomdelivery.R;
import com.zaltefen.ecomdelivery.activity.DashboardActivity;
import com.zaltefen.ecomdelivery.custom.FastSave;
import com.zaltefen.ecomdelivery.custom.googledirection.DirectionCallback;
import com.zaltefen.ecomdelivery.custom.googledirection.GoogleDirection;
import com.zaltefen.ecomdelivery.custom.googledirection.model.Direction;
import com.zaltefen.ecomdelivery.custom.googledirection.model.Leg;
import com.zaltefen.ecomdelivery.custom.googledirection.model.Route;
import com.zaltefen.ecomdelivery.custom.googledirection.util.DirectionConverter;
import com.zaltefen.ecomdelivery.model.Delieverd.GetDeliveredOrderCallBack;
import com.zaltefen.ecomdelivery.model.Deliver.GetDeliverCallBack;
import com.zaltefen.ecomdelivery.model.OrderStatus.GetOrderStatusResponse;
import com.zaltefen.ecomdelivery.model.SuccessResponse;
import com.zaltefen.ecomdelivery.model.pickup.GetPickupCallBack;
import com.zaltefen.ecomdelivery.net.RetrofitClient;
import com.zaltefen.ecomdelivery.utils.MessageUtil;
import com.zaltefen.ecomdelivery.utils.Utility;
import com.zaltefen.ecomdelivery.utils.WeakHandler;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles Home view...
 */
public class HomeFragment extends BaseFragment implements OnMapReadyCallback, DirectionCallback {


    /**
     * Child map fragment looked up in the inflated layout; its getMapAsync hands the map to
     * onMapReady.
     */
    SupportMapFragment map;
    TextView txtStatus;
    LinearLayout layDrop;
    TextView txtOrderID;
    RelativeLayout rlBottom;
    LinearLayout layPickup;
    /**
     * Divider between the pickup and drop sections; only showBeginDeliver makes it visible, when
     * both sections are shown.
     */
    View view;
    TextView txtPickupAddress;
    TextView txtDropAddress;
    TextView txtPickNumber;
    TextView txtDropNumber;
    /**
     * Root view inflated in onCreateView and passed to init.
     */
    View v;
    ImageView imgCallToPick;
    ImageView imgCallToDrop;

    /**
     * Tracks the bottom panel for the order-id toggle; showBeginPickup sets it to false because it
     * shows the panel open, so the next tap collapses it.
     */
    boolean isCollapsed = true;

    /**
     * Set in init before getCurrentLocation registers the listener; onDestroyView removes the
     * listener through it.
     */
    private LocationManager mLocationManager;
    /**
     * Null until onMapReady; the map-drawing methods that check it skip drawing while it is null.
     */
    private GoogleMap mMap;

    /**
     * Replaced by each fix. Used as the route start and as the uploaded position.
     */
    private LatLng origin = new LatLng(23.01451, 72.5033141);
    /**
     * Route end, overwritten by the panel methods with the pickup coordinates in steps 0 and 1 and
     * the delivery coordinates in steps 2 and 3.
     */
    private LatLng destination = new LatLng(23.223351, 72.647713);
    /**
     * Set to true after a route has been drawn; nothing in this class resets it.
     */
    public boolean isDirectionShow = false;

    /**
     * Courier pin. Null means the next fix adds a new pin and zooms; every map.clear() here is
     * followed by setting it to null because clear removes the pin from the map.
     */
    Marker marker;

    /**
     * Schedules updateLocationThread; removeCallbacks in deliveredOrder and onDestroyView cancels
     * a pending run.
     */
    WeakHandler updateLocationHandler = new WeakHandler();
    /**
     * Delay in milliseconds. Each upload is posted from the previous response, so the real period
     * is 15000 ms plus the request time, for example 15.4 s when the call takes 400 ms.
     */
    public int TIME_TO_UPDATE_LOCATION = 15000;

    /**
     * The runnable does not repost itself. Only updateLocation reposts it, and only after a 200
     * response whose status is "success" while this view exists. A failed call, a non-200 code,
     * another status, no connection or the view's destruction ends the 15 s cycle until
     * deliverOrder or init posts it again.
     */
    Runnable updateLocationThread = new Runnable() {
        @Override
        public void run() {
            Log.d("TAG", "run: call Thread");
            updateLocation();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the root in v so init can look up every child view before the fragment's view is
        // returned.
        v = inflater.inflate(R.layout.fragment_home, container, false);
        init(v);
        return v;
    }

    /**
     * Wires views and shared state in an order the later steps need: fastSave before anything
     * reads the saved job, the location manager before getCurrentLocation, and the panel restore
     * before the click listeners.
     */
    private void init(View v) {
        messageUtil = new MessageUtil(getActivity());
        txtOrderID = (TextView) v.findViewById(R.id.txtOrderID);
        rlBottom = (RelativeLayout) v.findViewById(R.id.layBottom);
        txtStatus = (TextView) v.findViewById(R.id.txtStatus);
        layDrop = (LinearLayout) v.findViewById(R.id.layDrop);
        layPickup = (LinearLayout) v.findViewById(R.id.layPickup);
        view = v.findViewById(R.id.view);
        txtPickupAddress = (TextView) v.findViewById(R.id.txtPickUpAddress);
        txtDropAddress = (TextView) v.findViewById(R.id.txtDropAddress);
        txtPickNumber = (TextView) v.findViewById(R.id.txtPickupNumber);
        txtDropNumber = (TextView) v.findViewById(R.id.txtDropNumber);
        imgCallToPick = (ImageView) v.findViewById(R.id.imgCallToPick);
        imgCallToDrop = (ImageView) v.findViewById(R.id.imgCallToDrop);
        // Must be set before the saved-step switch below, since every panel method reads order
        // data through it.
        fastSave = FastSave.getInstance();
        // The title lives in a static field of the hosting dashboard activity, so this fragment
        // changes the activity's title directly.
        DashboardActivity.txtTitle.setVisibility(View.VISIBLE);
        DashboardActivity.txtTitle.setText(getActivity().getResources().getString(R.string.ecom_delivery));
        DashboardActivity.txtTitle.setTextSize(20);

        // mMap is set only in onMapReady, which fires after this call returns. initMap and the
        // first drawMarker may therefore find it null and skip their map work; onMapReady runs
        // initMap again.
        map = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        map.getMapAsync(this);

        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        initMap();

        // May draw at once from a last known fix; with mMap still null it only updates origin.
        getCurrentLocation();


        Log.d("TAG", "init: " + fastSave.getBoolean("is_order_received") + "...." + fastSave.getInt("order_status"));

        // Order status: 0 received, 1 accepted, 2 assigned, 3 dispatched
        if (fastSave.getBoolean("is_order_received")) {
            switch (fastSave.getInt("order_status")) {
                case 0:
                    showBeginPickup();
                    break;
                case 1:
                    showBeginPickup();
                    break;
                case 2:
                    showBeginDeliver();
                    // Restarts the upload cycle that onDestroyView stopped when a previous Home
                    // view was destroyed.
                    updateLocationHandler.postDelayed(updateLocationThread, TIME_TO_UPDATE_LOCATION);
                    break;
                case 3:
                    showDeliver();
                    updateLocationHandler.postDelayed(updateLocationThread, TIME_TO_UPDATE_LOCATION);
                    break;
            }
        }


        // Step 0 advances locally to 1 with no server call; steps 1 to 3 each call the server, and
        // only a success response saves the next step, so a failure keeps the same step and
        // another tap repeats the same call.
        txtStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (fastSave.getInt("order_status")) {
                    case 0:
                        showBeginPickup();
                        // Saved after the panel is shown; init treats steps 0 and 1 the same, so a
                        // rebuilt view shows the same pickup panel.
                        fastSave.saveInt("order_status", 1);
                        break;

                    case 1:
                        orderStatus();
                        break;

                    case 2:
                        deliverOrder();
                        break;
                    case 3:
                        deliveredOrder();
                        break;
                }
            }
        });


        // Toggles the bottom panel; the arrow shows ic_down while expanded and ic_up while
        // collapsed.
        txtOrderID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCollapsed) {
                    txtOrderID.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
                    expand(rlBottom);
                    isCollapsed = false;
                } else {
                    txtOrderID.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up, 0);
                    collapse(rlBottom);
                    isCollapsed = true;
                }
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        initMap();
    }

    /**
     * Without Google Play services an error dialog is shown and the host activity is finished.
     * With services present, the my-location layer is enabled only when fine or coarse location is
     * already granted; no permission is requested here.
     */
    private void initMap() {
        int googlePlayStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (googlePlayStatus != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(googlePlayStatus, getActivity(), -1).show();
            getActivity().finish();

        } else if (mMap != null) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            mMap.getUiSettings().setAllGesturesEnabled(true);
        }

    }

    /**
     * Only fixes matter here; provider status changes are ignored, so a disabled provider just
     * stops delivering fixes.
     */
    private LocationListener mLocationListener = new LocationListener() {

        @SuppressLint("MissingPermission")
        @Override
        public void onLocationChanged(Location location) {

            if (location != null) {
                drawMarker(location);
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };


    /**
     * Registers the listener with the network provider first and then with GPS. The GPS last-known
     * fix replaces the network one, because it is assigned second. For example, with both enabled,
     * a network last fix and no GPS last fix, location ends up null and nothing is drawn until the
     * first update arrives. With neither provider enabled, only a toast is shown, no listener is
     * registered, and origin keeps its initial value.
     */
    @SuppressLint("MissingPermission")
    private void getCurrentLocation() {

        boolean isGps = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetwork = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Location location = null;
        if (!isGps && !isNetwork) {
            Toast.makeText(getActivity(), getResources().getString(R.string.gps_not_enable), Toast.LENGTH_SHORT).show();
        } else {
            if (isNetwork) {
                // Updates arrive at most every 5000 ms and only after at least 10 m of movement.
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5*1000, 10, mLocationListener);
                location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (isGps) {
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5*1000, 10, mLocationListener);
                location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        }

        if (location != null) {
            drawMarker(location);
        }
    }

    /**
     * The first fix after a clear adds the pin and zooms to level 14. Later fixes only move the
     * pin, so the camera stays where the user or the route bounds left it.
     */
    private void drawMarker(Location location) {
        // Updated even while the map is null, so uploads and route requests always use the newest
        // fix.
        origin = new LatLng(location.getLatitude(), location.getLongitude());
        if (mMap != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            if (marker == null) {
                marker = mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin)));
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f));
            } else {
                marker.setPosition(latLng);
            }

        }
    }

    /**
     * Measures the view at its parent's exact width with unbounded height to find its natural
     * height. It then grows the view from 1 px to that height. On the final frame the height
     * becomes WRAP_CONTENT, so later content changes still resize the panel.
     */
    public static void expand(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Shrinks the view from its current measured height and then hides it with GONE on the final
     * frame. The layout height is left at the last interpolated value, and expand measures it
     * again anyway.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Shows only the pickup section, with its address, number, call button and order id, and
     * routes to the pickup point.
     */
    public void showBeginPickup() {
        rlBottom.setVisibility(View.VISIBLE);
        txtOrderID.setVisibility(View.VISIBLE);
        layPickup.setVisibility(View.VISIBLE);
        layDrop.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        txtStatus.setText(getResources().getString(R.string.begin_pickup));
        txtPickupAddress.setText(fastSave.getString("pickup_address"));
        txtPickNumber.setText(fastSave.getString("pickup_number"));
        txtOrderID.setText(getResources().getString(R.string.order_disp) + fastSave.getString("order_id"));
        txtOrderID.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
        imgCallToPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.makeCall(getActivity(), fastSave.getString("pickup_number"));
            }
        });
        // Double.parseDouble throws if a saved coordinate is null or not numeric, so
        // pickup_address_lat and pickup_address_lan must hold numbers before this runs.
        destination = new LatLng(Double.parseDouble(fastSave.getString("pickup_address_lat")), Double.parseDouble(fastSave.getString("pickup_address_lan")));
        if (mMap != null) {
            // Removes the old pin, route and drop pin; with marker null, the next fix adds the pin
            // again and zooms in.
            mMap.clear();
            marker = null;
        }
        // The route is requested from the last fix, or from the initial origin if no fix has
        // arrived yet.
        requestDirection();
        isCollapsed = false;
    }

    /**
     * Shows both sections with the divider and routes from the courier to the delivery
     * coordinates. The drop phone number is read from the key drop_address, and the drop call
     * button dials that same value.
     */
    public void showBeginDeliver() {
        synchronized (this) {
            rlBottom.setVisibility(View.VISIBLE);
            txtOrderID.setVisibility(View.VISIBLE);
            layDrop.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            layPickup.setVisibility(View.VISIBLE);
            txtStatus.setText(getResources().getString(R.string.begin_deliver));
            txtOrderID.setText(getResources().getString(R.string.order_disp) + FastSave.getInstance().getString("order_id"));
            txtPickupAddress.setText(fastSave.getString("pickup_address"));
            txtPickNumber.setText(fastSave.getString("pickup_number"));
            txtDropAddress.setText(fastSave.getString("delivery_address"));
            txtDropNumber.setText(fastSave.getString("drop_address"));
            imgCallToPick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utility.makeCall(getActivity(), fastSave.getString("pickup_number"));
                }
            });
            imgCallToDrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utility.makeCall(getActivity(), fastSave.getString("drop_address"));
                }
            });

            destination = new LatLng(Double.parseDouble(fastSave.getString("delivery_address_lat")), Double.parseDouble(fastSave.getString("delivery_address_lan")));
            if (mMap != null) {
                mMap.clear();
                marker = null;
            }
            requestDirection();
        }
    }

    /**
     * Shows only the drop section and labels the status button as delivered; a tap in step 3 then
     * calls deliveredOrder.
     */
    public void showDeliver() {
        synchronized (this) {

            rlBottom.setVisibility(View.VISIBLE);
            txtOrderID.setVisibility(View.VISIBLE);
            layDrop.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            layPickup.setVisibility(View.GONE);
            txtStatus.setText(getResources().getString(R.string.delivered));
            txtOrderID.setText(getResources().getString(R.string.order_disp) + FastSave.getInstance().getString("order_id"));
            txtDropAddress.setText(fastSave.getString("delivery_address"));
            txtDropNumber.setText(fastSave.getString("drop_address"));
            imgCallToDrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utility.makeCall(getActivity(), fastSave.getString("drop_address"));
                }
            });
            destination = new LatLng(Double.parseDouble(fastSave.getString("delivery_address_lat")), Double.parseDouble(fastSave.getString("delivery_address_lan")));
            if (mMap != null) {
                mMap.clear();
                marker = null;
            }
            requestDirection();
        }
    }

    /**
     * Clears the job from the screen after a delivered success: the panel collapses and stays
     * GONE, the order id is hidden and every map overlay is removed.
     */
    public void deliver() {
        collapse(rlBottom);
        txtOrderID.setVisibility(View.GONE);
        mMap.clear();
        marker = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with onPause, so an "order_START" broadcast sent while the
        // fragment is paused is not received.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("order_START"));
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast starts the pickup call; the intent's extras are not read.
            pickUpOrder();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Home's view is gone for good once replaced, as Back shows a new HomeFragment: its fixes and
     * uploads stop here, and the next Home's init starts them again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLocationManager.removeUpdates(mLocationListener);
        updateLocationHandler.removeCallbacks(updateLocationThread);
    }

    /**
     * Sends the saved order_id and product_id. On success it shows the pickup panel and saves step
     * 1, the same state a tap in step 0 reaches locally. The progress dialog is hidden in both
     * callbacks.
     */
    public void pickUpOrder() {
        if (Utility.checkInternetConnection(getActivity())) {
            messageUtil.showProgressDialog(getActivity());
            Map<String, String> map = new HashMap<String, String>();
            map.put("order_id", FastSave.getInstance().getString("order_id"));
            map.put("product_id", FastSave.getInstance().getString("product_id"));
            Log.d("TAG", "pickUpOrder: " + map.toString());
            Call<GetPickupCallBack> call = RetrofitClient.getApiInterface().pickup(map);
            call.enqueue(new Callback<GetPickupCallBack>() {
                @Override
                public void onResponse(Call<GetPickupCallBack> call, Response<GetPickupCallBack> response) {
                    messageUtil.hideProgressDialog();
                    if (response.code() == 200) {
                        if (response.body().getStatus().equals("success")) {
                            showBeginPickup();
                            fastSave.saveInt("order_status", 1);
                        } else {
                            messageUtil.showErrorToast(response.body().getMessage());
                        }
                    } else {
                        messageUtil.showMessage(getResources().getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(Call<GetPickupCallBack> call, Throwable t) {
                    messageUtil.hideProgressDialog();
                    Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                    messageUtil.showMessage(getResources().getString(R.string.server_error));
                }
            });
        } else {
            messageUtil.showErrorToast(getResources().getString(R.string.no_internet));
        }

    }

    /**
     * Sends only the delivery id. The status text is disabled during the call to block repeat taps
     * and is enabled again in both callbacks. Success shows the deliver panel and saves step 2 but
     * does not post an upload; in this flow the upload cycle starts at deliverOrder's success.
     */
    public void orderStatus() {
        if (Utility.checkInternetConnection(getActivity())) {
            txtStatus.setEnabled(false);
            messageUtil.showProgressDialog(getActivity());
            Map<String, String> map = new HashMap<String, String>();
            Log.d("TAG", "orderStatus: " + FastSave.getInstance().getString("com.zaltefen.ecomdeliveryuserid"));
            // The delivery id is read from the key com.zaltefen.ecomdeliveryuserid.
            map.put("delivery_id", FastSave.getInstance().getString("com.zaltefen.ecomdeliveryuserid"));
            Call<GetOrderStatusResponse> call = RetrofitClient.getApiInterface().orderStatus(map);
            call.enqueue(new Callback<GetOrderStatusResponse>() {
                @Override
                public void onResponse(Call<GetOrderStatusResponse> call, Response<GetOrderStatusResponse> response) {
                    txtStatus.setEnabled(true);
                    messageUtil.hideProgressDialog();
                    if (response.code() == 200) {
                        if (response.body().getStatus().equals("success")) {
                            showBeginDeliver();
                            fastSave.saveInt("order_status", 2);
                        } else {
                            messageUtil.showErrorToast(response.body().getMessage());
                        }
                    } else {
                        messageUtil.showMessage(getResources().getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(Call<GetOrderStatusResponse> call, Throwable t) {
                    txtStatus.setEnabled(true);
                    messageUtil.hideProgressDialog();
                    Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                    messageUtil.showMessage(getResources().getString(R.string.server_error));
                }
            });
        } else {
            messageUtil.showErrorToast(getResources().getString(R.string.no_internet));
        }

    }

    /**
     * Sends order_id and delivery_id; its success starts the upload cycle and moves the job to
     * step 3.
     */
    public void deliverOrder() {
        if (Utility.checkInternetConnection(getActivity())) {
            messageUtil.showProgressDialog(getActivity());
            txtStatus.setEnabled(false);
            Map<String, String> map = new HashMap<String, String>();
            map.put("order_id", FastSave.getInstance().getString("order_id"));
            map.put("delivery_id", FastSave.getInstance().getString("com.zaltefen.ecomdeliveryuserid"));
            Call<GetDeliverCallBack> call = RetrofitClient.getApiInterface().begindeliver(map);
            call.enqueue(new Callback<GetDeliverCallBack>() {
                @Override
                public void onResponse(Call<GetDeliverCallBack> call, Response<GetDeliverCallBack> response) {
                    txtStatus.setEnabled(true);
                    messageUtil.hideProgressDialog();
                    if (response.code() == 200) {
                        if (response.body().getStatus().equals("success")) {
                            // Posted before the panel switch; the first upload runs 15 s after
                            // this success.
                            updateLocationHandler.postDelayed(updateLocationThread, TIME_TO_UPDATE_LOCATION);
                            showDeliver();
                            fastSave.saveInt("order_status", 3);
                        } else {
                            messageUtil.showErrorToast(response.body().getMessage());
                        }
                    } else {
                        messageUtil.showMessage(getResources().getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(Call<GetDeliverCallBack> call, Throwable t) {
                    txtStatus.setEnabled(true);
                    messageUtil.hideProgressDialog();
                    Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                    messageUtil.showMessage(getResources().getString(R.string.server_error));
                }
            });
        } else {
            messageUtil.showErrorToast(getResources().getString(R.string.no_internet));
        }

    }

    /**
     * Sends order_id, delivery_id and user_id; its success ends the job.
     */
    public void deliveredOrder() {
        if (Utility.checkInternetConnection(getActivity())) {
            messageUtil.showProgressDialog(getActivity());
            txtStatus.setEnabled(false);
            Map<String, String> map = new HashMap<String, String>();
            map.put("order_id", FastSave.getInstance().getString("order_id"));
            map.put("delivery_id", FastSave.getInstance().getString("com.zaltefen.ecomdeliveryuserid"));
            map.put("user_id", FastSave.getInstance().getString("user_id"));
            Call<GetDeliveredOrderCallBack> call = RetrofitClient.getApiInterface().deliverd(map);
            call.enqueue(new Callback<GetDeliveredOrderCallBack>() {
                @Override
                public void onResponse(Call<GetDeliveredOrderCallBack> call, Response<GetDeliveredOrderCallBack> response) {
                    txtStatus.setEnabled(true);
                    messageUtil.hideProgressDialog();
                    if (response.code() == 200) {
                        if (response.body().getStatus().equals("success")) {
                            // Cancels the pending upload before the screen is cleared, so no
                            // further position is sent for this job from the queue.
                            updateLocationHandler.removeCallbacks(updateLocationThread);

                            deliver();
                            // Step 0 with the flag false makes the next init show no panel.
                            fastSave.saveInt("order_status", 0);
                            fastSave.saveBoolean("is_order_received", false);
                        } else {
                            messageUtil.showErrorToast(response.body().getMessage());
                        }
                    } else {
                        messageUtil.showMessage(getResources().getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(Call<GetDeliveredOrderCallBack> call, Throwable t) {
                    txtStatus.setEnabled(true);
                    messageUtil.hideProgressDialog();
                    Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                    messageUtil.showMessage(getResources().getString(R.string.server_error));
                }
            });
        } else {
            messageUtil.showErrorToast(getResources().getString(R.string.no_internet));
        }

    }

    @Override
    public void onDirectionSuccess(Direction direction, String rawBody) {
        Log.d("TAG", "onDirectionSuccess: " + direction.getStatus());
        if (direction.isOK()) {
            Route route = direction.getRouteList().get(0);
            mMap.addMarker(new MarkerOptions().position(destination).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_drop_pin)));
            Leg leg = route.getLegList().get(0);
            ArrayList<LatLng> directionPositionList = leg.getDirectionPoint();
            mMap.addPolyline(DirectionConverter.createPolyline(getActivity(), directionPositionList, 5, Color.BLUE));
            setCameraWithCoordinationBounds(route);
            isDirectionShow = true;
        }
    }

    /**
     * Asynchronous: the result comes back to onDirectionSuccess or onDirectionFailure on this
     * fragment, and the route starts at whatever origin holds when the call is made.
     */
    public void requestDirection() {
        Log.d("TAG", "requestDirection: ORIGIN " + origin.latitude + "..." + origin.longitude);
        Log.d("TAG", "requestDirection: DESTIN " + destination.latitude + "..." + destination.longitude);
        GoogleDirection.withServerKey("YOUR_GOOGLE_API_KEY")
                .from(origin)
                .to(destination)
                .transportMode("driving")
                .execute(this);
    }

    @Override
    public void onDirectionFailure(Throwable t) {
        // Every routing error reaches the user only as a toast with the throwable's message.
        messageUtil.showErrorToast(t.getMessage());
    }

    /**
     * Fits the camera to the route's southwest and northeast corners with 100 px padding; this
     * replaces the zoom level that drawMarker set for the first fix.
     */
    private void setCameraWithCoordinationBounds(Route route) {
        LatLng southwest = route.getBound().getSouthwestCoordination().getCoordination();
        LatLng northeast = route.getBound().getNortheastCoordination().getCoordination();
        LatLngBounds bounds = new LatLngBounds(southwest, northeast);
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    /**
     * Posts origin as decimal strings, for example 23.01451 becomes "23.01451", with the token
     * saved under com.zaltefen.ecomdeliverytoken as the first argument.
     */
    public void updateLocation() {
        if (Utility.checkInternetConnection(getActivity())) {
            Map<String, String> map = new HashMap<String, String>();
            // This sends origin, which is the last fix, or the initial value if none has arrived
            // yet.
            map.put("lat", String.valueOf(origin.latitude));
            map.put("long", String.valueOf(origin.longitude));
            Log.d("TAG", "updateLocation: " + map.toString());
            Call<SuccessResponse> call = RetrofitClient.getApiInterface().updateLocation(FastSave.getInstance().getString("com.zaltefen.ecomdeliverytoken"), map);
            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    if (response.code() == 200) {
                        // The getView check stops the cycle when a response arrives after
                        // onDestroyView has already removed the pending callbacks.
                        if (response.body().getStatus().equals("success") && getView() != null) {
                            updateLocationHandler.postDelayed(updateLocationThread, TIME_TO_UPDATE_LOCATION);
                        }
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                }
            });
        } else {
            messageUtil.showErrorToast(getResources().getString(R.string.no_internet));
        }
    }

}
