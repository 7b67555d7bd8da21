package com.gmail.ttea.studio.rbv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;

import org.junit.Test;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

public class ScanTest extends AppTestBase {

    private static Set<String> names(ResultActivity result) {
        Set<String> names = new TreeSet<>();
        for (DocumentFile file : result.mSearchResultDocumentFiles.values()) {
            names.add(file.getName());
        }
        return names;
    }

    @Test
    public void scanShowsProgressThenOneRowPerFoundFile() throws Exception {
        File found = file("Photos/.Trash/a.jpg", 1536);
        file("Photos/b.jpg", 10);

        ResultActivity result = startScan(tmp.getRoot(), false, true, null);
        assertEquals(app.getString(R.string.tv_scan_in_progress), text(result.tvResultMessage));

        executor.runAll();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(app.getString(R.string.tv_scan_in_progress) + "\nPhotos", text(result.tvResultMessage));

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, result.tvResultMessage.getVisibility());
        assertEquals(1, result.rvDocFiles.getAdapter().getItemCount());
        View row = result.rvDocFiles.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("a.jpg", text(row.findViewById(R.id.tv_rv_row_name)));
        assertEquals(found.getParent() + "/",
                text(row.findViewById(R.id.tv_rv_row_path)).replaceFirst("^/tree/.*/document/", ""));
        assertEquals("1.5 KB", text(row.findViewById(R.id.tv_rv_row_size)));
        assertEquals(new SimpleDateFormat("MMM d, yyyy").format(new Date(found.lastModified())),
                text(row.findViewById(R.id.tv_rv_row_date)));
        assertEquals(app.getString(R.string.selected_count, 0, 1), text(result.tvSelectedCount));
    }

    @Test
    public void scanListsFilesInMatchingFoldersOfTheTickedBoxes() throws Exception {
        file("Photos/.Trash/a.jpg", 1);
        file("Photos/b.jpg", 1);
        file("Recycle Bin/c.txt", 1);
        file("Recycle Bin/Sub/e.txt", 1);
        file("Docs/Old/d.pdf", 1);
        File root = tmp.getRoot();

        assertEquals(Set.of("a.jpg", "c.txt", "e.txt"), names(scan(root, true, true, null)));
        assertEquals(Set.of("a.jpg"), names(scan(root, false, true, null)));
        assertEquals(Set.of("d.pdf"), names(scan(root, false, false, "oLD")));
        assertEquals(Set.of("c.txt", "e.txt"), names(scan(new File(root, "Recycle Bin"), true, false, null)));
    }

    @Test
    public void scanWithNothingFoundShowsTheNoResultsMessage() throws Exception {
        file("Photos/b.jpg", 1);

        ResultActivity result = scan(tmp.getRoot(), true, true, "old");

        assertTrue(result.mSearchResultDocumentFiles.isEmpty());
        assertEquals(View.VISIBLE, result.tvResultMessage.getVisibility());
        assertEquals(app.getString(R.string.err_msg_no_results), text(result.tvResultMessage));
    }
}
