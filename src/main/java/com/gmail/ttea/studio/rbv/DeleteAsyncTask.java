package com.gmail.ttea.studio.rbv;

import android.content.Context;
import android.os.AsyncTask;

import androidx.documentfile.provider.DocumentFile;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * AsyncTask that deletes the given files and notifies the listener when the operation starts and
 * completes.
 */
public class DeleteAsyncTask extends AsyncTask<HashMap<Integer, DocumentFile>, Void, String> {

    public final DeleteListener deleteListener;
    /**
     * The context is held weakly so the running task does not keep it alive.
     */
    public WeakReference<Context> contextRef;

    // Constructor DeleteAsyncTask. Recv obj that listen to the onDeleteStart and onDeleteComplete events.
    public DeleteAsyncTask(DeleteListener listener, Context context) {
        deleteListener = listener;
        contextRef = new WeakReference<>(context);
    }

    @Override
    public String doInBackground(HashMap<Integer, DocumentFile>... hmap) {

        // Only the first map passed to execute is used.
        HashMap<Integer, DocumentFile> hashMap = hmap[0];
        String errorMessage = null;

        // An exception from one entry sets the error message, and the entries after it are still
        // deleted.
        for (Integer key : hashMap.keySet()) {
            try {
                DocumentFile aFile = hashMap.get(key);
                aFile.delete();
            } catch (Exception e) {
                errorMessage = contextRef.get().getString(R.string.err_msg_generic);
            }
        }

        // The result is null when no entry failed, else the generic error message for
        // onDeleteComplete.
        return errorMessage;
    }

    // Overriding onPreExecute() method of AsyncTask
    @Override
    public void onPreExecute() {
        deleteListener.onDeleteStart();
    }

    @Override
    public void onPostExecute(String msg) {
        deleteListener.onDeleteComplete(msg);
    }
}
