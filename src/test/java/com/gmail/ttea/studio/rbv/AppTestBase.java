package com.gmail.ttea.studio.rbv;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.externalstorage.ExternalStorageProvider;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Runs the app under Robolectric as a user would: real files in a temporary folder, served by the
 * documents provider stand-in, picked through ScanMainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    public Application app;
    /** The scan and delete tasks wait here until background() runs them. */
    public PausedExecutorService executor = new PausedExecutorService();

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ExternalStorageProvider.class, ExternalStorageProvider.AUTHORITY);
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    /** Creates the file at the relative path under the temporary folder, with size bytes. */
    public File file(String path, int size) throws IOException {
        File file = new File(tmp.getRoot(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    public ScanMainActivity launch() {
        return Robolectric.buildActivity(ScanMainActivity.class).setup().get();
    }

    /** Presses the set-folder button and answers the folder picker with the folder's tree URI. */
    public Uri pick(ScanMainActivity main, File folder) {
        main.btnTargetFolder.performClick();
        Uri tree = ExternalStorageProvider.treeUri(folder);
        shadowOf(main).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(tree));
        return tree;
    }

    /** Scans the folder from the launcher with the given boxes, custom name if not null. */
    public ResultActivity scan(File folder, boolean recycle, boolean trash, String custom) {
        ResultActivity result = startScan(folder, recycle, trash, custom);
        background();
        return result;
    }

    /** Starts the scan as scan() does, leaving its background work waiting. */
    public ResultActivity startScan(File folder, boolean recycle, boolean trash, String custom) {
        ScanMainActivity main = launch();
        pick(main, folder);
        main.cbRecycle.setChecked(recycle);
        main.cbTrash.setChecked(trash);
        if (custom != null) {
            main.cbCustom.setChecked(true);
            main.etCustomDirName.setText(custom);
        }
        main.btnScan.performClick();
        return Robolectric.buildActivity(ResultActivity.class, nextStarted()).setup().get();
    }

    /** Runs the waiting background work, then what it posted to the main thread. */
    public void background() {
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view, then runs what the click posted, as dialog buttons do. */
    public void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Checks a screen's own bottom navigation item and that its banner got an ad request. */
    public void assertScreenFrame(Activity screen, AdView banner, int navItemId) {
        BottomNavigationView nav = screen.findViewById(R.id.bottomNavViewBar);
        assertTrue(nav.getMenu().findItem(navItemId).isChecked());
        assertNotNull(banner.getAdRequest());
    }

    public Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Lets only a browser handle the web URI, so that checked starts of other URIs fail. */
    public void onlyBrowserFor(String webUri) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)), browser);
        shadowOf(app).checkActivities(true);
    }
}
