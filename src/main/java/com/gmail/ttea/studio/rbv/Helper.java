/*
 * Wires a bottom navigation bar so each item opens a screen, and marks the item that matches the
 * calling activity as checked. The listener builds an Intent for each item id. The "more" item
 * tries the Play Store app link first and falls back to the web link if no app can handle it.
 * Every activity it starts gets FLAG_ACTIVITY_NEW_TASK, and the listener returns false on every
 * path.
 */
package com.gmail.ttea.studio.rbv;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class Helper {

    public static final String GOOGLE_PLAY_STORE_APP_URL = "market://search?q=pub: Sample%20Publisher";
    public static final String GOOGLE_PLAY_STORE_WEB_URL =
            "https://play.google.com/store/apps/developer?id=Sample%20Publisher";


    /**
     * The checked item is picked by the simple class name of context, so a context of any other
     * class leaves no item checked.
     */
    public static void setupBottomNavigationView(Context context, BottomNavigationView v) {

        v.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Stays null only for the default case, which returns before the shared
                        // start below, so startActivity never sees a null intent.
                        Intent intent = null;

                        switch (item.getItemId()) {

                            case R.id.mi_scan:
                                intent = new Intent(context, ScanMainActivity.class);
                                break;
                            case R.id.mi_result:
                                intent = new Intent(context, ResultActivity.class);
                                break;
                            case R.id.mi_info:
                                intent = new Intent(context, InfoActivity.class);
                                break;
                            case R.id.mi_more:
                                try {
                                    Intent appURI = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(GOOGLE_PLAY_STORE_APP_URL));
                                    appURI.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(appURI);
                                    // The store app is already open here, so this returns early
                                    // and skips the shared start below.
                                    return false;
                                } catch (ActivityNotFoundException anf) {
                                    // Thrown when no installed app handles market links; the web
                                    // URL is then opened by the shared code after the switch.
                                    intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(GOOGLE_PLAY_STORE_WEB_URL));
                                }
                                break;

                            default:
                                return false;
                        }

                        // Open the selected screen or the web page.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                        // Returning false tells the bar not to select the tapped item, so the
                        // checked item stays the one marked for the current activity.
                        return false;
                    }
                });

        // Mark current activity icon in bottom nav bar as selected/pressed.
        switch (context.getClass().getSimpleName()) {
            // These strings must match the activity class names exactly, because they are compared
            // at runtime rather than by type.
            case "ScanMainActivity":
                v.getMenu().findItem(R.id.mi_scan).setChecked(true);
                break;
            case "ResultActivity":
                v.getMenu().findItem(R.id.mi_result).setChecked(true);
                break;
            case "InfoActivity":
                v.getMenu().findItem(R.id.mi_info).setChecked(true);
                break;
        }
    }
}
