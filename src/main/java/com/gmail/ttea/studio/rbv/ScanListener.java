/*
 * Main-thread callbacks that ScanAsyncTask makes as a scan starts, reports progress and finishes.
 */
package com.gmail.ttea.studio.rbv;

import androidx.documentfile.provider.DocumentFile;

import java.util.ArrayList;

public interface ScanListener {
    void onScanStart();
    void onScanProgressUpdate(String message);
    void onScanComplete(ArrayList<DocumentFile> resultsList);
}
