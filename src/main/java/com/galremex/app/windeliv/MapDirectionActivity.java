/*
 * Reads the order once in onCreate and keeps it in orderItemData, which both the map callback and
 * the location upload use later. The bus subscription lives only between onResume and onPause, so
 * a reply that arrives while the activity is paused is not delivered to onUpdateLocation. The
 * upload path runs from showUpdateLocation to the dialog's button, then to sendLocation.
 * sendLocation writes the picture to a cache file and posts RequestUpdateNewLocation, and
 * onUpdateLocation shows a toast for the reply.
 */
package com.galremex.app.windeliv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galremex.app.windeliv.Events.RequestUpdateNewLocation;
import com.galremex.app.windeliv.Events.ResponeUpdateNewLocation;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.bus.BusProvider;
import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;
import com.galremex.app.windeliv.location.GPSTracker;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogCapnhatVitri;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.mime.TypedFile;

/**
 * Map of one order (extra "data" = OrderItemData): a marker at the pickup point, one at the
 * destination and a line between them. A winder can also send a corrected position: a picture of
 * the map is confirmed in PopupDialogCapnhatVitri, then sent with the current GPS position to
 * /correct_location.
 */
public class MapDirectionActivity extends FragmentActivity {
    private OrderItemData orderItemData;
    private View layout_map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_direction);
        // Precondition: the caller must pass the order under "data". Every later step, including
        // the map callback, reads it.
        orderItemData = (OrderItemData) getIntent().getSerializableExtra("data");
        layout_map = findViewById(R.id.layout_map);
        ((TextView) findViewById(R.id.txt_from)).setText(orderItemData.getFrom_address());
        ((TextView) findViewById(R.id.txt_to)).setText(orderItemData.getTo_address());
        findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button btnCapNhatViTri = (Button) findViewById(R.id.btn_capnhatvitri);
        // Only winders get the button made visible; for other types it keeps whatever visibility
        // the layout declares.
        if (SharedPreferencesUtility.getCabType(this) == NVS.WINDER_USER) {
            btnCapNhatViTri.setVisibility(View.VISIBLE);
        }
        // The listener is attached whatever the user type; a hidden button simply receives no
        // clicks.
        btnCapNhatViTri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateLocation();
            }
        });

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapDirection))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        // Runs once the map is ready, which can be after onCreate returns;
                        // orderItemData is already set by then.
                        LatLng from = new LatLng(orderItemData.getFrom_lat(), orderItemData.getFrom_lng());
                        LatLng to = new LatLng(orderItemData.getTo_lat(), orderItemData.getTo_lng());
                        googleMap.addMarker(new MarkerOptions().position(from).title(orderItemData.getFrom_address()));
                        googleMap.addMarker(new MarkerOptions().position(to).title(orderItemData.getTo_address()));
                        googleMap.addPolyline(new PolylineOptions().add(from, to).width(8).color(Color.parseColor("#27AE60")));
                        // Centres on the plain average of the two points at a fixed zoom of 13.
                        // For example, pickup (10.0, 106.0) and destination (10.2, 106.4) give a
                        // centre of (10.1, 106.2). The zoom is not derived from the distance
                        // between the points.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                (from.latitude + to.latitude) / 2, (from.longitude + to.longitude) / 2), 13));
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the bus holds this activity only while it is
        // in the foreground.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    /** Pictures the map as it is shown and asks to confirm it. */
    private void showUpdateLocation() {
        // Sized to the container as currently laid out, which needs a measured, non-zero view;
        // that holds once the user can tap the visible button.
        final Bitmap bitmap = Bitmap.createBitmap(layout_map.getWidth(), layout_map.getHeight(),
                Bitmap.Config.ARGB_8888);
        // Renders layout_map and its children into the bitmap through the canvas.
        layout_map.draw(new Canvas(bitmap));
        final PopupDialogCapnhatVitri dialog = new PopupDialogCapnhatVitri(this, bitmap);
        dialog.setOnClickButton(new PopupDialogCapnhatVitri.OnClickButton() {
            @Override
            public void OnClick(boolean isClick) {
                dialog.dismiss();
                sendLocation(bitmap);
            }
        });
        dialog.show();
    }

    private void sendLocation(Bitmap bitmap) {
        // One file name per order id in the cache directory. Order 42 always writes
        // location_42.png, so a later update for the same order overwrites the earlier picture.
        File file = new File(getCacheDir(), "location_" + orderItemData.getId() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // If the picture cannot be written, nothing is posted and the user sees no message.
            return;
        }
        // The coordinates are read from the shared tracker at send time, not at the moment the
        // picture was taken.
        GPSTracker gps = GPSTracker.getInstance();
        // The timestamp uses the device's default time zone and locale, in the form yyyy-MM-dd
        // HH:mm:ss.
        BusProvider.getInstance().post(new RequestUpdateNewLocation(
                SharedPreferencesUtility.getUserId(this), SharedPreferencesUtility.getToken(this),
                orderItemData.getId(), new TypedFile("image/png", file), gps.getLatitude(), gps.getLongitude(),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
    }

    @Subscribe
    public void onUpdateLocation(ResponeUpdateNewLocation response) {
        // Any non-zero error shows the generic network-error string.
        Toast.makeText(this, response.error == 0 ? "Đã cập nhật vị trí." : getString(R.string.loimang),
                Toast.LENGTH_SHORT).show();
    }
}
