/*
 * Static, stateless helpers that build strings from strings and ints, log or describe a fragment
 * or RecyclerView, do small integer arithmetic, read a binder wrapper from a Parcel and turn an
 * error into a RemoteException. No method depends on another, so they can be called in any order.
 */
package app.util;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzayu;

/**
 * Provides static helper methods for building strings, logging and wrapping remote errors.
 */
public class GeneralUtils {

    /**
     * Multiplication runs before the integer division, so scaleAndOffset(10, 3, 4, 1) gives 30 / 4
     * = 7, plus 1 = 8. A scaleTo of 0 throws ArithmeticException.
     */
    public static int scaleAndOffset(int targetDp, int delta, int scaleTo, int adding) {
        return targetDp * delta / scaleTo + adding;
    }

    public static int lengthWithOffset(String content, int offset) {
        // String.valueOf turns a null content into "null", so lengthWithOffset(null, 2) returns 6.
        return String.valueOf(content).length() + offset;
    }

    public static RemoteException remoteError(String error, Throwable cause) {
        // The returned exception carries neither the message nor the cause, and the caller has to
        // throw it.
        zzayu.zzc(error, cause);
        return new RemoteException();
    }

    public static IObjectWrapper readWrapper(Parcel data) {
        // The Parcel is recycled right after the binder is read, so the caller must not touch it
        // after this call.
        IObjectWrapper obj = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
        data.recycle();
        return obj;
    }

    public static String buildString3(int capacity, String s1, int i) {
        // The capacity only sizes the initial buffer and does not cap the result length.
        return new StringBuilder(capacity).append(s1).append(i).toString();
    }

    public static String buildString5(int capacity, String s1, int i, String s2, int j) {
        return new StringBuilder(capacity).append(s1).append(i).append(s2).append(j).toString();
    }

    public static String buildString4(int capacity, String s1, String s2, String s3) {
        return new StringBuilder(capacity).append(s1).append(s2).append(s3).toString();
    }

    public static StringBuilder newBuilderAppend(String s) {
        return new StringBuilder().append(s);
    }

    public static void logFragment(String message, Fragment fragment, String tag) {

        // Logs at verbose level, with the fragment's toString appended to the message.
        Log.v(tag, message + fragment);
    }

    public static String concatFragment(String s, Fragment f, String extension) {
        return s + f + extension;
    }

    public static String concat2(String s1, String s2) {
        return s1 + s2;
    }
    public static String concat3(String s1, String s2, String s3) {
        return s1 + s2 + s3;
    }

    public static String builderToString(StringBuilder builder, String s1, String s2) {
        // The caller's builder is changed in place, and the result includes whatever it held
        // before.
        builder.append(s1);
        builder.append(s2);
        return builder.toString();
    }

    public static StringBuilder newBuilderAppend4(int capacity, String s1, String s2, String s3,
                                                  String s4) {
        return new StringBuilder(capacity).append(s1).append(s2).append(s3).append(s4);
    }

    public static String appendViewInfo(RecyclerView v, StringBuilder sb) {
        // Whatever sb already held comes before the view details in the returned string.
        sb.append(" ").append(v).append(", adapter:").append(v.getAdapter())
                .append(", layout:").append(v.getLayoutManager())
                .append(", context:").append(v.getContext());
        return sb.toString();
    }
}
