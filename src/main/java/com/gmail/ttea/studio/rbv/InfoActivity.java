package com.gmail.ttea.studio.rbv;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class InfoActivity extends AppCompatActivity {

    // Ad banner
    public AdView mAdView;

    // Field to store this class context
    public static Context context;

    /**
     * Return the context of the most recently created InfoActivity, or null once it is destroyed.
     */
    public static Context getContext() {
        // Holds whichever InfoActivity ran onCreate last, until that one is destroyed.
        return context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Store this class context
        context = this;

        setContentView(R.layout.activity_info);

        // Setup the bottom navigation bar event handler.
        BottomNavigationView bottomNavView = findViewById(R.id.bottomNavViewBar);
        // Passing this makes the class-name check select the info item.
        Helper.setupBottomNavigationView(this, bottomNavView);

        TextView tvAppVersion = findViewById(R.id.tv_info_app_version);
        TextView tvDevice = findViewById(R.id.tv_info_device_desc);

        // Texts are filled on every creation, since a TextView does not keep its text when the
        // activity is recreated.
        // Update the app version text.
        String appVersionName = "2.1";
        String appVersionTxt = getResources().getString(R.string.info_app_version);
        // info_app_version must contain a single placeholder for the version name.
        tvAppVersion.setText(String.format(appVersionTxt, appVersionName));

        // Update the device description.
        String androidOS = Build.VERSION.RELEASE;
        int osVersion = Build.VERSION.SDK_INT;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String content =
                "Manufacturer: " + manufacturer + "\n" + "FilesModel: " + model + "\n" +
                        "OS Version: " + androidOS + " (API: " + osVersion + ")";
        tvDevice.setText(content);

        // Display app banner
        mAdView = findViewById(R.id.adview_info_banner);
        // A new ad request is made on every onCreate, including recreation.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drop the stored context so the destroyed activity can be collected.
        if (context == this) {
            context = null;
        }
    }

}
