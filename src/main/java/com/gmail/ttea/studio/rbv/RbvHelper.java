package com.gmail.ttea.studio.rbv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.Toast;

import java.text.DecimalFormat;

/**
 * This class provides various utility method useful for this app.
 */
public class RbvHelper {

    public static final String SHARE_PREF_KEY_APP_PROMO_FILE_CLEANER_FIRST_TIME =
            "share_pref_key_app_promo_file_cleaner_first_time";

    /**
     * Any other request code makes openFileExplorer do nothing.
     */
    public static final int REQUEST_CODE_OPEN_DIR = 1339;
    public static final String DATA_KEY_RESULT_MSG = "data_key_result_msg";
    public static final String DATA_KEY_SUCCESS = "data_key_success";

    // Below contain a set of key used by app to store various data.
    public static final String DATA_KEY = "data_key";
    public static final String DATA_KEY_USER_INPUT_TV_CUSTOM_DIR_NAME =
            "DATA_KEY_USER_INPUT_TV_CUSTOM_DIR_NAME";
    public static final String DATA_KEY_USER_INPUT_CB_TRASH = "DATA_KEY_USER_INPUT_CB_TRASH";
    public static final String DATA_KEY_USER_INPUT_CB_RECYCLE =
            "DATA_KEY_USER_INPUT_CB_RECYCLE";
    public static final String DATA_KEY_USER_INPUT_TARGET_FOLDER =
            "DATA_KEY_USER_INPUT_TARGET_FOLDER";
    public static final String DATA_KEY_USER_INPUT_CB_CUSTOM = "DATA_KEY_USER_INPUT_CB_CUSTOM";

    // Formats a byte count as a human readable size (GB, MB, KB or bytes).
    public static String getReadableFileSize(long fileSizeInByte) {
        // "#.##" shows at most two decimals and drops trailing zeros. For example, 1 572 864 bytes
        // gives "1.5 MB".
        DecimalFormat df = new DecimalFormat("#.##");
        double result;
        String unit;

        // 1 GB (gigabyte) = 1 073 741 824 bytes (2 pow 30)
        if (fileSizeInByte >= (1 << 30)) {
            result = fileSizeInByte / (double) (1 << 30);
            unit = "GB";
            return df.format(result) + " " + unit;
        }
        // 1 MB (megabyte) = 1 048 576 bytes (2 pow 20)
        if (fileSizeInByte >= (1 << 20)) {
            result = fileSizeInByte / (double) (1 << 20);
            unit = "MB";
            return df.format(result) + " " + unit;
        }

        if (fileSizeInByte >= (1 << 10)) {
            // 1 KB (kilobyte) = 1 024 bytes (2 pow 10)
            result = fileSizeInByte / (double) (1 << 10);
            unit = "KB";
            return df.format(result) + " " + unit;
        }

        // Sizes below 1024, including 0 and negatives, are printed as raw bytes, for example "1023
        // bytes".
        return fileSizeInByte + " bytes";
    }

    /*
    Acquire storage access framework read only access permission.
     */
    public static void openFileExplorer(Activity activity, int requestCode) {

        if (requestCode == REQUEST_CODE_OPEN_DIR) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            // Limits the picker to locally stored documents.
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            activity.startActivityForResult(intent, requestCode);
        }

    }

    /**
     * Generic method to perform share preference update value.
     *
     * @param sharePref A shared preference instance
     * @param keyShared unique share preference key
     * @param value     value to be stored in the shared preference
     */
    public static void updateSharedPrefBooleanValues(SharedPreferences sharePref, String keyShared,
                            Boolean value) {
        SharedPreferences.Editor sharePrefEditor = sharePref.edit();
        // A null value throws NullPointerException when unboxed here.
        sharePrefEditor.putBoolean(keyShared, value);
        // apply writes to disk in the background, but the new value is readable from sharePref at
        // once.
        sharePrefEditor.apply();
    }

    /**
     * Shows a long toast message in the middle of the screen.
     */
    public static void displayToastMessage(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
