/*
 * Shows the result of a scan requested by the scan screen, then lets the user select, share or
 * delete the files found. It reads the request map from the launching intent and either shows its
 * error message or starts a background scan that reports back through the ScanListener callbacks.
 * Found files sit in a map keyed by row position 0..n-1, and that same map instance is the
 * adapter's data. A second map holds the ticked rows under the same keys. Delete passes that
 * selection to a background task; onDeleteComplete then removes those keys and renumbers the rows
 * that are left.
 */
package com.gmail.ttea.studio.rbv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ResultActivity extends AppCompatActivity implements ScanListener, DeleteListener, OnRecyclerViewItemClickListener, View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to this instance.
     */
    public static Context context;

    public AdView mAdView;

    /**
     * Request map whose DATA_KEY_SUCCESS value decides between showing DATA_KEY_RESULT_MSG and
     * running a scan.
     */
    public HashMap<String, String> mUserInputData;
    public DocumentFileAdapter mDocFileAdapter;
    public RecyclerView rvDocFiles;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Keys are row positions 0..size-1 with no gaps. The adapter gets this same instance, so
     * clearing and refilling it and then calling notifyDataSetChanged changes the rows it shows.
     */
    public HashMap<Integer, DocumentFile> mSearchResultDocumentFiles;
    /**
     * Ticked rows, keyed by the same positions as mSearchResultDocumentFiles. Size 1 shows share;
     * any size above 0 shows delete.
     */
    public HashMap<Integer, DocumentFile> mRvSelectedDocumentFiles;

    public TextView tvResultMessage;
    public LinearLayout llSelShareDelContainer;
    public TextView tvSelectClear;
    public TextView tvSelectedCount;
    public ImageView ivShare;
    public ImageView ivDelete;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored so getContext() can hand it to the scan task.
        context = ResultActivity.this;

        setContentView(R.layout.activity_result);

        // With extras, the serializable extra is cast back to the map. Without them, a failure map
        // carrying the no-results message is built so displayViews takes its message branch.
        if (getIntent().getExtras() != null) {
            mUserInputData = (HashMap<String, String>) getIntent().getSerializableExtra(RbvHelper.DATA_KEY);
        } else {
            mUserInputData = new HashMap<>();
            mUserInputData.put(RbvHelper.DATA_KEY_SUCCESS, String.valueOf(false));
            mUserInputData.put(RbvHelper.DATA_KEY_RESULT_MSG, getString(R.string.err_msg_no_results));
        }

        tvResultMessage = findViewById(R.id.tv_result_message);
        llSelShareDelContainer = findViewById(R.id.ll_select_share_del_container);
        tvSelectClear = findViewById(R.id.tv_select_clear);
        // Tag true means the next tap selects all. refreshSelectClearView keeps the tag and the
        // label in step.
        tvSelectClear.setTag(true);
        tvSelectedCount = findViewById(R.id.tv_selected_count);
        ivShare = findViewById(R.id.iv_share);
        ivDelete = findViewById(R.id.iv_delete);

        rvDocFiles = findViewById(R.id.rv_files);
        layoutManager = new LinearLayoutManager(this);
        rvDocFiles.setLayoutManager(layoutManager);

        mSearchResultDocumentFiles = new HashMap<>();
        mDocFileAdapter = new DocumentFileAdapter(this, mSearchResultDocumentFiles);
        mDocFileAdapter.setOnRecyclerViewItemClickListener(this);
        rvDocFiles.setAdapter(mDocFileAdapter);
        rvDocFiles.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRvSelectedDocumentFiles = new HashMap<>();

        tvSelectClear.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivDelete.setOnClickListener(this);

        mAdView = findViewById(R.id.adview_result_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        BottomNavigationView navBar = findViewById(R.id.bottomNavViewBar);
        Helper.setupBottomNavigationView(this, navBar);

        // Runs last because it needs the request map and every view bound.
        displayViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drop the stored context so the destroyed activity can be collected.
        if (context == this) {
            context = null;
        }
    }

    private void displayViews() {
        // Any value other than "true" (case ignored), including "false", shows the stored message
        // instead of scanning.
        if (!mUserInputData.get(RbvHelper.DATA_KEY_SUCCESS).equalsIgnoreCase(String.valueOf(true))) {
            displayResultMessage(mUserInputData.get(RbvHelper.DATA_KEY_RESULT_MSG));
        } else {
            ScanAsyncTask scanTask = new ScanAsyncTask(this, getContext());
            scanTask.execute(mUserInputData);
        }
    }

    private void displayResultMessage(String resultMessage) {
        rvDocFiles.setVisibility(View.GONE);
        tvResultMessage.setVisibility(View.VISIBLE);
        llSelShareDelContainer.setVisibility(View.GONE);
        tvResultMessage.setText(resultMessage);
    }

    private void refreshShareAndDeleteViews() {
        // Share needs exactly one file because shareDocumentFile sends a single stream. With 2
        // ticked, share hides and delete shows. INVISIBLE keeps the icons' layout space.
        if (mRvSelectedDocumentFiles.size() == 1) {
            ivShare.setVisibility(View.VISIBLE);
        } else {
            ivShare.setVisibility(View.INVISIBLE);
        }

        if (mRvSelectedDocumentFiles.size() > 0) {
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setVisibility(View.INVISIBLE);
        }
    }

    private void refreshSelectedCountMessage() {
        int selectedItems = mRvSelectedDocumentFiles.size();
        int totalItems = mSearchResultDocumentFiles.size();
        // The format takes the selected count and then the total, e.g. 2 ticked of 5 found.
        String selectedCountMsg = String.format(getString(R.string.selected_count), selectedItems, totalItems);
        tvSelectedCount.setText(selectedCountMsg);
    }

    /**
     * true gives the select label with tag true; false gives the clear label with tag false, so
     * the next tap clears.
     */
    private void refreshSelectClearView(boolean select) {
        if (select) {
            tvSelectClear.setTag(true);
            tvSelectClear.setText(getString(R.string.tv_select));
        } else {
            tvSelectClear.setTag(false);
            tvSelectClear.setText(getString(R.string.tv_clear));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_select_clear) {
            if ((Boolean) tvSelectClear.getTag()) {
                mDocFileAdapter.selectAllCheckBoxes(true);
                mRvSelectedDocumentFiles.clear();
                // Fills the selection with every position 0..size-1, which relies on the result
                // keys having no gaps.
                for (int i = 0; i < mSearchResultDocumentFiles.size(); i++) {
                    mRvSelectedDocumentFiles.put(i, mSearchResultDocumentFiles.get(i));
                }
                refreshSelectClearView(false);
            } else {
                mDocFileAdapter.selectAllCheckBoxes(false);
                mRvSelectedDocumentFiles.clear();
                refreshSelectClearView(true);
            }
            // Redraws the rows so their checkboxes match the new selection.
            mDocFileAdapter.notifyDataSetChanged();
            refreshShareAndDeleteViews();
            refreshSelectedCountMessage();
        } else if (view.getId() == R.id.iv_share) {
            if (mRvSelectedDocumentFiles.size() == 1) {
                shareDocumentFile();
            }
        } else if (view.getId() == R.id.iv_delete) {
            // The task receives the live selection map. onDeleteComplete later reads the same keys
            // to drop the deleted rows. This screen is both the listener and the context, so the
            // context stays while the task runs.
            DeleteAsyncTask deleteTask = new DeleteAsyncTask(this, this);
            deleteTask.execute(mRvSelectedDocumentFiles);
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        if (view.getId() == R.id.cb_rv_row_select) {
            // A key that is present means the row is ticked, so a second tap on it unticks it.
            if (mRvSelectedDocumentFiles.get(position) != null) {
                mRvSelectedDocumentFiles.remove(position);
            } else {
                mRvSelectedDocumentFiles.put(position, mSearchResultDocumentFiles.get(position));
            }

            refreshSelectedCountMessage();
            refreshShareAndDeleteViews();

            // With 3 of 3 ticked the label becomes clear; unticking every row turns it back to
            // select. Between those two, the label stays as it was.
            if (mRvSelectedDocumentFiles.size() == mSearchResultDocumentFiles.size()) {
                refreshSelectClearView(false);
            }

            if (mRvSelectedDocumentFiles.isEmpty()) {
                refreshSelectClearView(true);
            }
        } else if (view.getId() == R.id.tv_rv_row_name ||
                view.getId() == R.id.tv_rv_row_path ||
                view.getId() == R.id.tv_rv_row_date ||
                view.getId() == R.id.tv_rv_row_size) {
            // A tap on any text field of a row opens its properties dialog.
            showDocumentFileProperties(position);
        }
    }

    private void shareDocumentFile() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // A HashMap's key order is not defined, but with exactly one entry the first key is
            // the selected row.
            Object[] keysToArray = mRvSelectedDocumentFiles.keySet().toArray();

            int positionOfDocumentFile = (int) keysToArray[0];
            shareIntent.putExtra(Intent.EXTRA_STREAM, mRvSelectedDocumentFiles.get(positionOfDocumentFile).getUri());

            shareIntent.setType("*/*");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
        } catch (Exception e) {
            // Any failure replaces the list with the generic error message.
            displayResultMessage(getString(R.string.err_msg_generic));
        }
    }

    private void showDocumentFileProperties(int position) {
        DocumentFile documentFile = mSearchResultDocumentFiles.get(position);
        StringBuilder sb = new StringBuilder();

        sb.append("Name: ").append(documentFile.getName()).append("\n\n");
        sb.append("Path: ").append(documentFile.getUri().getPath()).append("\n\n");
        // Size appears twice: in readable form and as the exact byte count with US grouping, e.g.
        // 1234567 becomes "1,234,567 bytes".
        sb.append("Size: ").append(RbvHelper.getReadableFileSize(documentFile.length()))
          .append(" (").append(NumberFormat.getNumberInstance(Locale.US).format(documentFile.length()))
          .append(" bytes)\n\n");
        // The pattern gives an abbreviated month, the day and a four-digit year in the default
        // locale.
        sb.append("Modified: ").append((new SimpleDateFormat("MMM d, yyyy").format(new Date(documentFile.lastModified()))))
          .append("\n\n");

        new AlertDialog.Builder(this)
                .setTitle("Properties")
                .setMessage(sb.toString())
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onScanStart() {
        // Hides the list so the message view can show progress text from onScanProgressUpdate.
        rvDocFiles.setVisibility(View.GONE);
        tvResultMessage.setVisibility(View.VISIBLE);
        tvResultMessage.setText(getString(R.string.tv_scan_in_progress));
    }

    @Override
    public void onScanProgressUpdate(String message) {
        tvResultMessage.setText(message);
    }

    @Override
    public void onScanComplete(ArrayList<DocumentFile> resultsList) {
        // A null or empty list from the task shows the no-results message.
        if (resultsList != null && !resultsList.isEmpty()) {
            rvDocFiles.setVisibility(View.VISIBLE);
            tvResultMessage.setVisibility(View.GONE);
            llSelShareDelContainer.setVisibility(View.VISIBLE);
            // Both maps are cleared before the refill, so no old selection key can point at a new
            // row.
            mRvSelectedDocumentFiles.clear();
            mSearchResultDocumentFiles.clear();
            // Rows are numbered 0..n-1 in the order the scan returned them.
            for (int i = 0; i < resultsList.size(); i++) {
                mSearchResultDocumentFiles.put(i, resultsList.get(i));
            }
            mDocFileAdapter.notifyDataSetChanged();
            refreshSelectedCountMessage();
        } else {
            displayResultMessage(getString(R.string.err_msg_no_results));
        }
    }

    @Override
    public void onDeleteStart() {
        // Hides the list and the selection bar while the delete task runs.
        rvDocFiles.setVisibility(View.GONE);
        tvResultMessage.setVisibility(View.VISIBLE);
        tvResultMessage.setText(getString(R.string.tv_delete_in_progress));
        llSelShareDelContainer.setVisibility(View.GONE);
    }

    @Override
    public void onDeleteComplete(String errorMessage) {
        if (errorMessage == null) {
            // Drops every row that was selected when delete was pressed.
            for (Integer key : mRvSelectedDocumentFiles.keySet()) {
                mSearchResultDocumentFiles.remove(key);
            }

            // Renumbers the rest so the keys have no gaps again. For example, 5 rows with 1 and 3
            // deleted leave keys 0, 2 and 4, which are copied in the map's iteration order to 0, 1
            // and 2.
            HashMap<Integer, DocumentFile> newHashMap = new HashMap<>();
            int index = 0;
            for (Map.Entry<Integer, DocumentFile> entry : mSearchResultDocumentFiles.entrySet()) {
                newHashMap.put(index++, entry.getValue());
            }
            mSearchResultDocumentFiles.clear();
            mSearchResultDocumentFiles.putAll(newHashMap);
            newHashMap.clear();

            // Unticks every checkbox and empties the selection, so no old key refers to a
            // renumbered row.
            mDocFileAdapter.selectAllCheckBoxes(false);
            mRvSelectedDocumentFiles.clear();
            mDocFileAdapter.notifyDataSetChanged();
            refreshShareAndDeleteViews();
            refreshSelectClearView(true);

            // When nothing is left, only the text changes: onDeleteStart already hid the list and
            // the bar and made the message view visible.
            if (mSearchResultDocumentFiles.isEmpty()) {
                tvResultMessage.setText(getString(R.string.err_msg_no_results));
            } else {
                rvDocFiles.setVisibility(View.VISIBLE);
                tvResultMessage.setVisibility(View.GONE);
                llSelShareDelContainer.setVisibility(View.VISIBLE);
                refreshSelectedCountMessage();
            }
        } else {
            // A non-null error message from the task replaces the screen with that message.
            displayResultMessage(errorMessage);
        }
    }

}
