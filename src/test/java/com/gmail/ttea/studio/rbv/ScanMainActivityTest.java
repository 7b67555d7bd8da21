package com.gmail.ttea.studio.rbv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class ScanMainActivityTest extends AppTestBase {

    private static final String PROMO_WEB_URI =
            "https://play.google.com/store/apps/details?id=com.example.promoapp";

    @Test
    public void launchShowsTheScanScreenWithBannerAndScanItemChecked() {
        ScanMainActivity main = launch();

        assertNotNull(main.findViewById(R.id.btn_scan));
        assertScreenFrame(main, main.mAdView, R.id.mi_scan);
    }

    @Test
    public void promoDialogShowsOnFirstLaunchOnly() {
        launch();
        AlertDialog promo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());

        click(promo.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(promo.isShowing());
        assertNull(nextStarted());

        launch();
        assertSame(promo, ShadowDialog.getLatestDialog());
    }

    @Test
    public void promoYesOpensTheMarketElseTheWebPage() {
        launch();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("market://details?id=com.example.promoapp", nextStarted().getDataString());

        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        onlyBrowserFor(PROMO_WEB_URI);
        launch();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(PROMO_WEB_URI, nextStarted().getDataString());
    }

    @Test
    public void setFolderOpensThePickerAndShowsThePickedPath() {
        ScanMainActivity main = launch();

        main.btnTargetFolder.performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());
        assertEquals(1339, request.requestCode);

        Uri tree = pick(main, tmp.getRoot());
        assertEquals(tree.getPath(), main.tvTargetFolderPath.getText().toString());
    }

    @Test
    public void scanRequestNeedsFolderBoxAndCustomName() {
        ScanMainActivity main = launch();
        main.btnScan.performClick();
        assertEquals(app.getString(R.string.err_msg_empty_target_folder), ShadowToast.getTextOfLatestToast());

        Uri tree = pick(main, tmp.getRoot());
        main.btnScan.performClick();
        assertEquals(app.getString(R.string.err_msg_all_check_boxes_empty), ShadowToast.getTextOfLatestToast());

        main.cbCustom.performClick();
        assertEquals(View.VISIBLE, main.etCustomDirName.getVisibility());
        main.btnScan.performClick();
        assertEquals(app.getString(R.string.err_msg_empty_custom_dir_name), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        main.cbCustom.performClick();
        assertEquals(View.INVISIBLE, main.etCustomDirName.getVisibility());
        main.cbTrash.performClick();
        main.btnScan.performClick();
        Intent started = nextStarted();
        assertEquals(ResultActivity.class.getName(), started.getComponent().getClassName());
        HashMap<?, ?> input = (HashMap<?, ?>) started.getSerializableExtra("data_key");
        assertEquals("true", input.get("DATA_KEY_USER_INPUT_CB_TRASH"));
        assertEquals("false", input.get("DATA_KEY_USER_INPUT_CB_RECYCLE"));
        assertEquals(tree.toString(), input.get("DATA_KEY_USER_INPUT_TARGET_FOLDER"));
    }
}
