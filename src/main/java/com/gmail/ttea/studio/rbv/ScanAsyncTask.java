/*
 * Walks a folder tree opened through the storage access framework on a background thread and
 * collects files that lie inside folders whose names match the user's choices. doInBackground
 * reads the request map and resolves the tree URI. If the root itself matches, it collects every
 * file below it; otherwise it descends through folders that don't match and collects everything
 * under each folder that does. Each folder entered is reported through publishProgress. The
 * listener gets onScanStart, the progress texts and finally onScanComplete with the list, or null
 * when nothing was found or the scan threw.
 */
package com.gmail.ttea.studio.rbv;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.documentfile.provider.DocumentFile;

import java.util.ArrayList;
import java.util.HashMap;

public class ScanAsyncTask extends AsyncTask<HashMap<String, String>, String, ArrayList<DocumentFile>> {

    public final ScanListener scanListener;
    /**
     * Used to resolve the tree URI and to read string resources for progress text.
     */
    public Context mContext;

    public ScanAsyncTask(ScanListener listener, Context context){
        scanListener = listener;
        mContext = context;
    }

    @Override
    public void onPreExecute() {
        scanListener.onScanStart();
    }

    @Override
    public ArrayList<DocumentFile> doInBackground(HashMap<String, String>... hashMaps) {
        // Only the first map passed to execute is read.
        HashMap<String, String> userInputData = hashMaps[0];
        ArrayList<DocumentFile> documentFilesToDisplay = new ArrayList<>();

        try {
            // parseBoolean is true only for "true" (case ignored); a missing key gives false.
            boolean scanDeleteByuserCbInputRecycle = Boolean.parseBoolean(userInputData.get(RbvHelper.DATA_KEY_USER_INPUT_CB_RECYCLE));
            boolean scanDeleteByuserCbInputTrash = Boolean.parseBoolean(userInputData.get(RbvHelper.DATA_KEY_USER_INPUT_CB_TRASH));
            boolean scanDeleteByuserCbInputCustom = Boolean.parseBoolean(userInputData.get(RbvHelper.DATA_KEY_USER_INPUT_CB_CUSTOM));

            // Stays empty when custom is unchecked, which makes isDirRecycleOrTrashOrCustom skip
            // the custom-name test.
            String scanDeleteByuserInputCustomName = "";
            if(scanDeleteByuserCbInputCustom){
                scanDeleteByuserInputCustomName = userInputData.get(RbvHelper.DATA_KEY_USER_INPUT_TV_CUSTOM_DIR_NAME);
            }

            Uri scanDeleteTargetFolder = Uri.parse(userInputData.get(RbvHelper.DATA_KEY_USER_INPUT_TARGET_FOLDER));
            DocumentFile sourceDir = DocumentFile.fromTreeUri(mContext, scanDeleteTargetFolder);
            if(isDirRecycleOrTrashOrCustom(sourceDir, scanDeleteByuserCbInputRecycle, scanDeleteByuserCbInputTrash, scanDeleteByuserInputCustomName)) {
                documentFilesToDisplay.addAll(getAllFiles(sourceDir));
            } else {
                documentFilesToDisplay.addAll(getAllFilesFromNonRecycleOrTrashOrCustom(sourceDir,
                                                                                       scanDeleteByuserCbInputRecycle,
                                                                                       scanDeleteByuserCbInputTrash,
                                                                                       scanDeleteByuserInputCustomName));
            }

            // An empty list becomes null, as does any exception, so the listener shows no-results
            // in both cases.
            if (!documentFilesToDisplay.isEmpty()) {
                return documentFilesToDisplay;
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onPostExecute(ArrayList<DocumentFile> resultsList) {
        scanListener.onScanComplete(resultsList);
    }

    @Override
    public void onProgressUpdate(String... message) {
        scanListener.onScanProgressUpdate(message[0]);
    }

    // Return all the files from a directory
    private ArrayList<DocumentFile> getAllFiles(DocumentFile sourceLocation) {
        ArrayList<DocumentFile> result = new ArrayList<>();
        try {
            DocumentFile[] listFiles = sourceLocation.listFiles();
            // Files directly in this folder are kept. Each subfolder is reported and then searched
            // in turn.
            for (DocumentFile child : listFiles) {
                if (child.isDirectory()) {
                    publishScanProgress(child);
                    result.addAll(getAllFiles(child));
                } else {
                    result.add(child);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    // Recursively walks the dirs that don't match recycle/trash/custom name
    // and returns all the files from the dirs that do match
    private ArrayList<DocumentFile> getAllFilesFromNonRecycleOrTrashOrCustom(DocumentFile sourceLocation,
                                                                             boolean scanByDeleteByCbRecycle,
                                                                             boolean scanByDeleteByCbTrash,
                                                                             String scanByDeleteByCustomName) {
        ArrayList<DocumentFile> result = new ArrayList<>();
        try {
            DocumentFile[] listFiles = sourceLocation.listFiles();
            // Plain files inside a folder that doesn't match are ignored; only files under a
            // matching folder are collected.
            for (DocumentFile child : listFiles) {
                if (child.isDirectory()) {
                    if (isDirRecycleOrTrashOrCustom(child, scanByDeleteByCbRecycle, scanByDeleteByCbTrash, scanByDeleteByCustomName)) {
                        result.addAll(getAllFiles(child));
                    } else {
                        publishScanProgress(child);
                        result.addAll(getAllFilesFromNonRecycleOrTrashOrCustom(child, scanByDeleteByCbRecycle, scanByDeleteByCbTrash, scanByDeleteByCustomName));
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    private boolean isDirRecycleOrTrashOrCustom(DocumentFile dir, boolean scanByDeleteByCbRecycle, boolean scanByDeleteByCbTrash, String scanByDeleteByCustomName) {
        try {
            if (dir.isDirectory()) {
                // Matching is a lowercase substring test: "Recycle.Bin" and "MyTrash" match. The
                // custom name is lowered too, so "Old" matches "folder_old".
                String dirName = dir.getName().toLowerCase();
                if (scanByDeleteByCbRecycle && dirName.contains("recycle")) {
                    return true;
                } else if (scanByDeleteByCbTrash && dirName.contains("trash")) {
                    return true;
                } else if((!scanByDeleteByCustomName.isEmpty()) && (dirName.contains(scanByDeleteByCustomName.toLowerCase()))) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        // Gives false for a non-folder, for no match, or when reading the name throws.
        return false;
    }

    private void publishScanProgress(DocumentFile documentFile) {
        // The in-progress text followed by the folder name on a new line. onProgressUpdate passes
        // it to the listener on the UI thread.
        String progressUpdate = mContext.getString(R.string.tv_scan_in_progress) + "\n" + documentFile.getName();
        publishProgress(progressUpdate);
    }
}
