package com.gmail.ttea.studio.rbv;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Rows come from a map keyed by position. Keys must run from 0 to size - 1, since the row count is
 * the map size and each row is looked up by its position.
 */
public class DocumentFileAdapter extends RecyclerView.Adapter<DocumentFileAdapter.ViewHolder> {

    public Context mContext;
    public HashMap<Integer, DocumentFile> mDocFiles;

    // Stores checkbox state value. Key = documentfile hashmap position. Value = checkbox state.
    public SparseBooleanArray mCheckBoxStateArray = new SparseBooleanArray();

    public OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    /**
     * The map is kept as given, so later changes to it show up in the adapter.
     */
    public DocumentFileAdapter(Context context, HashMap<Integer, DocumentFile> docFiles) {
        this.mContext = context;
        this.mDocFiles = docFiles;
    }

    @Override
    public int getItemCount() {
        return mDocFiles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Get file details
        String fileName = mDocFiles.get(position).getName();
        String filePath = mDocFiles.get(position).getUri().getPath();
        String fileSize =
                RbvHelper.getReadableFileSize(mDocFiles.get(position).length());
        // The date uses the device's default locale and time zone.
        String fileDate =
                new SimpleDateFormat("MMM d, yyyy")
                        .format(new Date(mDocFiles.get(position).lastModified()));

        // Tidy up file path string, remove the trailing file name from the file path.
        if (filePath.endsWith(fileName)) {
            filePath = filePath.substring(0, filePath.length() - fileName.length());
        }

        // Update the UI
        holder.tvFileName.setText(fileName);
        holder.tvFilePath.setText(filePath);
        holder.tvFileSize.setText(fileSize);
        holder.tvFileDate.setText(fileDate);

        // Fix the checkbox state. This is needed when RecyclerView reuse the checkbox position. We
        // need to make sure the state of checkbox in that position is initially false regardless
        // of what the value was before added to the view for that position.

        // Get the checkbox state at the current item position, return false if no value found
        boolean checkBoxState = mCheckBoxStateArray.get(position, false);
        CheckBox cbSelectDocFile = holder.cbSelectDocFile;

        // Both branches must set the checkbox, because a reused holder still shows the previous
        // row's state.
        if (!checkBoxState) {
            // Overwrite the value with false if there's no record
            cbSelectDocFile.setChecked(false);
        } else {
            // Overwrite the value with true if there's a record
            cbSelectDocFile.setChecked(true);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Create a View from RecyclerView
        View docFileView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_file_row, viewGroup, false);

        // Create a ViewHolder from RecyclerView
        return new ViewHolder(docFileView);
    }

    /**
     * This is overall viewholder object which represent each row in the recyclerview. In this app
     * each row of the recycler view item actually a container/wrapper to hold various views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // All the views inside the RecyclerView row/viewholder.
        public TextView tvFileName;
        public TextView tvFilePath;
        public TextView tvFileSize;
        public TextView tvFileDate;
        public CheckBox cbSelectDocFile;

        public ViewHolder(View itemView) {
            super(itemView);

            tvFileName = itemView.findViewById(R.id.tv_rv_row_name);
            tvFilePath = itemView.findViewById(R.id.tv_rv_row_path);
            tvFileSize = itemView.findViewById(R.id.tv_rv_row_size);
            tvFileDate = itemView.findViewById(R.id.tv_rv_row_date);
            cbSelectDocFile = itemView.findViewById(R.id.cb_rv_row_select);

            tvFileName.setOnClickListener(this);
            tvFilePath.setOnClickListener(this);
            tvFileSize.setOnClickListener(this);
            tvFileDate.setOnClickListener(this);
            cbSelectDocFile.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Checkbox state is stored by adapter position, so it stays right only while positions
            // match the map keys.
            if (view.getId() == R.id.cb_rv_row_select) {
                // User just clicked on the checkbox
                if (!mCheckBoxStateArray.get(getAdapterPosition(), false)) {
                    // First time the checkbox is clicked because there is no record in the array
                    cbSelectDocFile.setChecked(true);
                    mCheckBoxStateArray.put(getAdapterPosition(), true);
                } else {
                    // Already clicked before and now want to false it.
                    cbSelectDocFile.setChecked(false);
                    mCheckBoxStateArray.put(getAdapterPosition(), false);
                }
            }
            // The listener is called for every clicked view. For the checkbox it runs after the
            // stored state has been toggled.
            if (onRecyclerViewItemClickListener != null) {
                onRecyclerViewItemClickListener.onItemClick(getAdapterPosition(), view);
            }
        }
    }

    /**
     * Sets the listener notified when a view in a row is clicked.
     */
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    /**
     * No notify call is made, so visible checkboxes change only when their rows are bound again.
     */
    public void selectAllCheckBoxes(boolean flag) {
        if (flag) {
            // Bulk select all checkbox
            mCheckBoxStateArray.clear();
            for (int i = 0; i < mDocFiles.size(); i++) {
                mCheckBoxStateArray.put(i, true);
            }
        } else {
            // Uncheck/delete all checkboxes
            mCheckBoxStateArray.clear();
        }
    }
}
