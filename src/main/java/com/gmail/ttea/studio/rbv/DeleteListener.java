package com.gmail.ttea.studio.rbv;

/**
 * A callback interface notified when a delete file operation starts and completes.
 */

public interface DeleteListener {

    // When delete process started, this method will be invoke.
    void onDeleteStart();

    // When delete process completed, this will be invoked.
    void onDeleteComplete(String message);

}
