/*
 * Collects scan options, checks them and starts ResultActivity with them packed as strings in a
 * map. The options are which folder-name kinds to match (recycle, trash or custom text) and a
 * target folder chosen in the system picker. The picker's result arrives in onActivityResult and
 * is kept in mUriTargetFolder until scan is pressed; scanFolders rebuilds the request map from the
 * views each time. On the first launch a promo dialog is shown once, tracked by a boolean in the
 * default shared preferences.
 */
package com.gmail.ttea.studio.rbv;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;

public class ScanMainActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Set in onCreate. getContext, downloadAppPromo and displayResultActivity read it.
     */
    public static Context context;

    public AdView mAdView;

    /**
     * String map sent in the intent. ResultActivity and ScanAsyncTask read its keys, and flags are
     * stored as "true" or "false".
     */
    public HashMap<String, String> mUserInputData;
    public CheckBox cbRecycle;
    public CheckBox cbTrash;
    public CheckBox cbCustom;
    public EditText etCustomDirName;
    public Button btnTargetFolder;
    public TextView tvTargetFolderPath;
    /**
     * Null until a folder is picked; scanFolders refuses to proceed while it is null.
     */
    public Uri mUriTargetFolder;
    public LinearLayout llProgressBarContainer;
    public Button btnScan;

    public SharedPreferences appSharedPref;

    public static Context getContext(){
        return context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mUserInputData = new HashMap<>();
        mUriTargetFolder = null;

        // Applied before super.onCreate and setContentView, so the views are built with this
        // theme.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        context = ScanMainActivity.this;

        setContentView(R.layout.activity_main_scan);
        cbRecycle = findViewById(R.id.cb_recycle);
        cbTrash = findViewById(R.id.cb_trash);
        cbCustom = findViewById(R.id.cb_custom);
        etCustomDirName = findViewById(R.id.et_custom_name);
        btnTargetFolder = findViewById(R.id.btn_set_target_folder);
        tvTargetFolderPath = findViewById(R.id.tv_target_folder_path);
        llProgressBarContainer = findViewById(R.id.ll_progress_bar_container);
        btnScan = findViewById(R.id.btn_scan);

        cbCustom.setOnCheckedChangeListener(this);
        btnTargetFolder.setOnClickListener(this);
        btnScan.setOnClickListener(this);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView = findViewById(R.id.adview_scan_banner);
        mAdView.loadAd(adRequest);

        BottomNavigationView navBar = findViewById(R.id.bottomNavViewBar);
        Helper.setupBottomNavigationView(this, navBar);

        appSharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The default of true makes the first launch show the dialog. The flag is written false
        // before the dialog opens, so later launches skip it however the dialog is closed.
        boolean appFirstTimeLaunched = appSharedPref.getBoolean(RbvHelper.SHARE_PREF_KEY_APP_PROMO_FILE_CLEANER_FIRST_TIME, true);
        if (appFirstTimeLaunched) {
            RbvHelper.updateSharedPrefBooleanValues(appSharedPref, RbvHelper.SHARE_PREF_KEY_APP_PROMO_FILE_CLEANER_FIRST_TIME, false);
            showAppPromoDialog();
        }
    }

    private void showAppPromoDialog() {
        String title = getString(R.string.app_promo_dialog_title);
        String message = getString(R.string.app_promo_dialog_message);
        String positiveButtonText = getString(R.string.app_promo_dialog_yes);
        String negativeButtonText = getString(R.string.app_promo_dialog_cancel);

        new AlertDialog.Builder(ScanMainActivity.this)
                .setTitle(title)
                .setCancelable(true)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        downloadAppPromo();
                    }
                })
                .setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void downloadAppPromo() {
        String marketUri = "market://details?id=com.example.promoapp";
        String webUri = "https://play.google.com/store/apps/details?id=com.example.promoapp";

        // Tries the market scheme first. If no app handles it, ActivityNotFoundException falls
        // back to the web address.
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(marketIntent);
        } catch (ActivityNotFoundException ex) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUri));
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(webIntent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the folder picker's result is handled. A cancelled pick or null data keeps the
        // previous folder.
        if (requestCode == RbvHelper.REQUEST_CODE_OPEN_DIR && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    // getData gives the picked tree URI, and its path is shown as the chosen
                    // folder.
                    mUriTargetFolder = data.getData();
                    tvTargetFolderPath.setText(mUriTargetFolder.getPath());
                } catch (Exception e) {
                    // A failure sends a failure map to ResultActivity, which shows the generic
                    // error instead of scanning.
                    mUserInputData.clear();
                    mUserInputData.put(RbvHelper.DATA_KEY_SUCCESS, String.valueOf(false));
                    mUserInputData.put(RbvHelper.DATA_KEY_RESULT_MSG, getString(R.string.err_msg_generic));
                    displayResultActivity();
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId() == R.id.cb_custom) {
            if (isChecked) {
                etCustomDirName.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the field's layout space.
                etCustomDirName.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_scan) {
            scanFolders();
        } else if (view.getId() == R.id.btn_set_target_folder) {
            // This request code is the one onActivityResult checks before reading the picked
            // folder.
            RbvHelper.openFileExplorer(this, RbvHelper.REQUEST_CODE_OPEN_DIR);
        }
    }

    private void scanFolders() {
        // Cleared first, so an early return below leaves no values from an earlier scan in the
        // map.
        mUserInputData.clear();

        if (mUriTargetFolder == null) {
            RbvHelper.displayToastMessage(getContext(), getString(R.string.err_msg_empty_target_folder));
            return;
        }

        // At least one folder-name kind must be chosen.
        if (!cbRecycle.isChecked() && !cbTrash.isChecked() && !cbCustom.isChecked()) {
            RbvHelper.displayToastMessage(getContext(), getString(R.string.err_msg_all_check_boxes_empty));
            return;
        }

        // An empty custom name is rejected; text made only of spaces passes this check.
        if (cbCustom.isChecked() && etCustomDirName.getText().toString().isEmpty()) {
            RbvHelper.displayToastMessage(getContext(), getString(R.string.err_msg_empty_custom_dir_name));
            return;
        }

        mUserInputData.put(RbvHelper.DATA_KEY_SUCCESS, String.valueOf(true));
        mUserInputData.put(RbvHelper.DATA_KEY_USER_INPUT_CB_RECYCLE, String.valueOf(cbRecycle.isChecked()));
        mUserInputData.put(RbvHelper.DATA_KEY_USER_INPUT_CB_TRASH, String.valueOf(cbTrash.isChecked()));
        mUserInputData.put(RbvHelper.DATA_KEY_USER_INPUT_CB_CUSTOM, String.valueOf(cbCustom.isChecked()));
        // Stored even when custom is unchecked. ScanAsyncTask reads it only when the custom flag
        // is "true".
        mUserInputData.put(RbvHelper.DATA_KEY_USER_INPUT_TV_CUSTOM_DIR_NAME, etCustomDirName.getText().toString());
        // Kept as a string so the map stays all strings; ScanAsyncTask parses it back with
        // Uri.parse.
        mUserInputData.put(RbvHelper.DATA_KEY_USER_INPUT_TARGET_FOLDER, mUriTargetFolder.toString());

        displayResultActivity();
    }

    public void displayResultActivity() {
        Intent scanResultsActivityIntent = new Intent(context, ResultActivity.class);
        scanResultsActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The map travels as a Serializable extra under DATA_KEY, and ResultActivity casts it back
        // to a HashMap.
        scanResultsActivityIntent.putExtra(RbvHelper.DATA_KEY, mUserInputData);
        startActivity(scanResultsActivityIntent);
    }
}
