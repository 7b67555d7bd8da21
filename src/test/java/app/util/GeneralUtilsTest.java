package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GeneralUtilsTest {

    @Test
    public void stringBuilders() {
        assertEquals("a1", GeneralUtils.buildString3(2, "a", 1));
        assertEquals("a1b2", GeneralUtils.buildString5(4, "a", 1, "b", 2));
        assertEquals("abc", GeneralUtils.buildString4(3, "a", "b", "c"));
        assertEquals("abcd", GeneralUtils.newBuilderAppend4(4, "a", "b", "c", "d").toString());
        assertEquals("ab", GeneralUtils.newBuilderAppend("a").append("b").toString());
        assertEquals("ab", GeneralUtils.concat2("a", "b"));
        assertEquals("abc", GeneralUtils.concat3("a", "b", "c"));
        StringBuilder builder = new StringBuilder("a");
        assertEquals("abc", GeneralUtils.builderToString(builder, "b", "c"));
        assertEquals("abc", builder.toString());

        Fragment fragment = new Fragment();
        assertEquals("f:" + fragment + ".x", GeneralUtils.concatFragment("f:", fragment, ".x"));
        GeneralUtils.logFragment("shown ", fragment, "Tag");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Tag");
        assertEquals(Log.VERBOSE, logs.get(0).type);
        assertEquals("shown " + fragment, logs.get(0).msg);
    }

    @Test
    public void arithmetic() {
        assertEquals(8, GeneralUtils.scaleAndOffset(10, 3, 4, 1));
        assertThrows(ArithmeticException.class, () -> GeneralUtils.scaleAndOffset(10, 3, 0, 1));
        assertEquals(5, GeneralUtils.lengthWithOffset("abc", 2));
        assertEquals(5, GeneralUtils.lengthWithOffset(null, 1));
    }

    @Test
    public void remoteErrorLogsMessageAndCauseOnly() {
        Throwable cause = new IllegalStateException("cause");

        RemoteException error = GeneralUtils.remoteError("failed", cause);

        ShadowLog.LogItem logged = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
        assertEquals("failed", logged.msg);
        assertSame(cause, logged.throwable);
        assertNull(error.getMessage());
        assertNull(error.getCause());
    }

    @Test
    public void readWrapperReadsTheStrongBinder() {
        Object wrapped = new Object();
        Parcel data = Parcel.obtain();
        data.writeStrongBinder(ObjectWrapper.wrap(wrapped).asBinder());
        data.setDataPosition(0);

        IObjectWrapper wrapper = GeneralUtils.readWrapper(data);

        assertSame(wrapped, ObjectWrapper.unwrap(wrapper));
        assertEquals(0, data.dataSize());
    }

    @Test
    public void appendViewInfoDescribesTheRecyclerView() {
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        RecyclerView.Adapter<?> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int type) {
                return null;
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 0;
            }
        };
        view.setAdapter(adapter);
        LinearLayoutManager layout = new LinearLayoutManager(view.getContext());
        view.setLayoutManager(layout);

        String info = GeneralUtils.appendViewInfo(view, new StringBuilder("Error:"));

        assertEquals("Error: " + view + ", adapter:" + adapter + ", layout:" + layout
                + ", context:" + view.getContext(), info);
        assertTrue(info.startsWith("Error: androidx.recyclerview.widget.RecyclerView{"));
    }
}
