package com.gmail.ttea.studio.rbv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import org.junit.Test;
import org.robolectric.Robolectric;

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

        ScanMainActivity main = launch();
        pick(main, tmp.getRoot());
        main.cbTrash.setChecked(true);
        main.btnScan.performClick();
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, nextStarted()).setup().get();
        assertEquals(app.getString(R.string.tv_scan_in_progress), result.tvResultMessage.getText().toString());

        executor.runAll();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(app.getString(R.string.tv_scan_in_progress) + "\nPhotos",
                result.tvResultMessage.getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, result.tvResultMessage.getVisibility());
        assertEquals(1, result.rvDocFiles.getAdapter().getItemCount());
        View row = result.rvDocFiles.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("a.jpg", ((TextView) row.findViewById(R.id.tv_rv_row_name)).getText().toString());
        assertEquals(found.getParent() + "/",
                ((TextView) row.findViewById(R.id.tv_rv_row_path)).getText().toString().replaceFirst("^/tree/.*/document/", ""));
        assertEquals("1.5 KB", ((TextView) row.findViewById(R.id.tv_rv_row_size)).getText().toString());
        assertEquals(new SimpleDateFormat("MMM d, yyyy").format(new Date(found.lastModified())),
                ((TextView) row.findViewById(R.id.tv_rv_row_date)).getText().toString());
        assertEquals(app.getString(R.string.selected_count, 0, 1), result.tvSelectedCount.getText().toString());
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
        assertEquals(app.getString(R.string.err_msg_no_results), result.tvResultMessage.getText().toString());
    }
}
