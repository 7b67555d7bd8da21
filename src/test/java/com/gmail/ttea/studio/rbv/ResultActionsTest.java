package com.gmail.ttea.studio.rbv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The actions on the list of a real scan of a trash folder holding three files. */
@Config(qualifiers = "w360dp-h800dp")
public class ResultActionsTest extends AppTestBase {

    private File[] files;
    private ResultActivity result;

    @Before
    public void scanThreeFiles() throws Exception {
        files = new File[]{file("Trash/x.bin", 1), file("Trash/y.bin", 2), file("Trash/z.bin", 1234567)};
        result = scan(tmp.getRoot(), false, true, null);
    }

    /** The view of the row, laid out as the screen shows it now. */
    private View row(int position, int viewId) {
        shadowOf(Looper.getMainLooper()).idle();
        return result.rvDocFiles.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    @Test
    public void selectionUpdatesCountLabelAndIcons() {
        row(0, R.id.cb_rv_row_select).performClick();
        assertEquals(app.getString(R.string.selected_count, 1, 3), text(result.tvSelectedCount));
        assertEquals(View.VISIBLE, result.ivShare.getVisibility());
        assertEquals(View.VISIBLE, result.ivDelete.getVisibility());

        row(1, R.id.cb_rv_row_select).performClick();
        assertEquals(app.getString(R.string.selected_count, 2, 3), text(result.tvSelectedCount));
        assertEquals(View.INVISIBLE, result.ivShare.getVisibility());
        assertEquals(View.VISIBLE, result.ivDelete.getVisibility());
        assertEquals(app.getString(R.string.tv_select), text(result.tvSelectClear));
        row(2, R.id.cb_rv_row_select).performClick();
        assertEquals(app.getString(R.string.tv_clear), text(result.tvSelectClear));

        result.tvSelectClear.performClick();
        assertEquals(app.getString(R.string.selected_count, 0, 3), text(result.tvSelectedCount));
        assertEquals(View.INVISIBLE, result.ivDelete.getVisibility());
        assertEquals(app.getString(R.string.tv_select), text(result.tvSelectClear));

        result.tvSelectClear.performClick();
        assertEquals(app.getString(R.string.selected_count, 3, 3), text(result.tvSelectedCount));
        assertEquals(app.getString(R.string.tv_clear), text(result.tvSelectClear));
        for (int i = 0; i < 3; i++) {
            row(i, R.id.cb_rv_row_select).performClick();
        }
        assertTrue(result.mRvSelectedDocumentFiles.isEmpty());
        assertEquals(app.getString(R.string.tv_select), text(result.tvSelectClear));
    }

    @Test
    public void shareSendsTheSelectedFileToAChooser() {
        row(2, R.id.cb_rv_row_select).performClick();
        result.ivShare.performClick();

        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("*/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(result.mSearchResultDocumentFiles.get(2).getUri(), stream);
        assertEquals(text(row(2, R.id.tv_rv_row_name)), new File(stream.getLastPathSegment()).getName());
    }

    @Test
    public void deleteRemovesTheSelectedFilesAndRenumbersTheRest() {
        String kept = result.mSearchResultDocumentFiles.get(1).getName();
        row(0, R.id.cb_rv_row_select).performClick();
        row(2, R.id.cb_rv_row_select).performClick();
        result.ivDelete.performClick();
        assertEquals(app.getString(R.string.tv_delete_in_progress), text(result.tvResultMessage));
        background();

        assertEquals(1, tmp.getRoot().toPath().resolve("Trash").toFile().list().length);
        assertEquals(kept, result.mSearchResultDocumentFiles.get(0).getName());
        assertEquals(View.VISIBLE, result.rvDocFiles.getVisibility());
        assertEquals(app.getString(R.string.selected_count, 0, 1), text(result.tvSelectedCount));

        result.tvSelectClear.performClick();
        result.ivDelete.performClick();
        background();
        assertEquals(0, tmp.getRoot().toPath().resolve("Trash").toFile().list().length);
        assertEquals(View.VISIBLE, result.tvResultMessage.getVisibility());
        assertEquals(app.getString(R.string.err_msg_no_results), text(result.tvResultMessage));
    }

    @Test
    public void failedDeleteShowsTheErrorMessage() {
        // A tap on a row that is being rebound has no position, so nothing is there to delete.
        // The row ticked after it is still deleted.
        result.onItemClick(RecyclerView.NO_POSITION, row(0, R.id.cb_rv_row_select));
        row(0, R.id.cb_rv_row_select).performClick();
        result.ivDelete.performClick();
        background();

        assertEquals(2, tmp.getRoot().toPath().resolve("Trash").toFile().list().length);
        assertEquals(View.GONE, result.rvDocFiles.getVisibility());
        assertEquals(app.getString(R.string.err_msg_generic), text(result.tvResultMessage));
    }

    @Test
    public void tappingARowShowsItsProperties() {
        int position = 0;
        while (!result.mSearchResultDocumentFiles.get(position).getName().equals("z.bin")) {
            position++;
        }
        row(position, R.id.tv_rv_row_size).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = text(dialog.findViewById(android.R.id.message));
        File file = files[2];
        assertTrue(message, message.contains("Name: z.bin"));
        assertTrue(message, message.contains("Path: " + result.mSearchResultDocumentFiles.get(position).getUri().getPath()));
        assertTrue(message, message.contains("Size: 1.18 MB (1,234,567 bytes)"));
        assertTrue(message, message.contains(
                "Modified: " + new SimpleDateFormat("MMM d, yyyy").format(new Date(file.lastModified()))));
    }
}
