package com.gmail.ttea.studio.rbv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class InfoAndNavigationTest extends AppTestBase {

    private static final String PUBLISHER_WEB_URI =
            "https://play.google.com/store/apps/developer?id=Sample%20Publisher";

    @Test
    public void infoShowsVersionDeviceAndBanner() {
        ActivityController<InfoActivity> shown = Robolectric.buildActivity(InfoActivity.class).setup();
        InfoActivity info = shown.get();

        assertEquals("Version 2.1", text(info.findViewById(R.id.tv_info_app_version)));
        String device = text(info.findViewById(R.id.tv_info_device_desc));
        assertTrue(device, device.contains("Manufacturer: " + Build.MANUFACTURER + "\n"));
        assertTrue(device, device.contains(Build.MODEL));
        assertTrue(device, device.endsWith("OS Version: " + Build.VERSION.RELEASE + " (API: " + Build.VERSION.SDK_INT + ")"));
        assertScreenFrame(info, info.mAdView, R.id.mi_info);

        // A rotation makes the screen again, and both texts are filled again.
        InfoActivity rotated = shown.recreate().get();
        assertEquals("Version 2.1", text(rotated.findViewById(R.id.tv_info_app_version)));
        assertEquals(device, text(rotated.findViewById(R.id.tv_info_device_desc)));
    }

    @Test
    public void navigationItemsStartTheirScreens() {
        BottomNavigationView nav = launch().findViewById(R.id.bottomNavViewBar);

        nav.setSelectedItemId(R.id.mi_info);
        assertEquals(InfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        nav.setSelectedItemId(R.id.mi_scan);
        assertEquals(ScanMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        nav.setSelectedItemId(R.id.mi_result);
        Intent toResult = nextStarted();
        assertEquals(ResultActivity.class.getName(), toResult.getComponent().getClassName());

        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, toResult).setup().get();
        assertEquals(app.getString(R.string.err_msg_no_results), text(result.tvResultMessage));
        assertScreenFrame(result, result.mAdView, R.id.mi_result);
    }

    @Test
    public void moreOpensThePublisherInTheStoreElseOnTheWeb() {
        BottomNavigationView nav = launch().findViewById(R.id.bottomNavViewBar);

        nav.setSelectedItemId(R.id.mi_more);
        assertEquals("market://search?q=pub: Sample%20Publisher", nextStarted().getDataString());

        onlyBrowserFor(PUBLISHER_WEB_URI);
        nav.setSelectedItemId(R.id.mi_more);
        assertEquals(PUBLISHER_WEB_URI, nextStarted().getDataString());
    }
}
