/*
 * Base class for the Robolectric tests. Before each test it registers MediaProvider under the
 * "media" authority, so app code that queries MediaStore URIs reaches rows that the test adds, and
 * subclasses read exported rows from the media field. The static helpers write PNGs to the cache
 * folder, advance the paused main looper's clock, poll for work posted back from other threads,
 * and send one-finger drags and two-finger pinches to views.
 */
package com.zallaRo;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test setup: a media provider standing in for the device's MediaStore, pictures on disk,
 * waiting on the main looper, and touches.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MediaProvider media;

    @Before
    public void registerMedia() {
        // A fresh provider for each test, so rows and their ids start from 0 again.
        media = Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Writes a width x height PNG of one colour and returns its path. */
    protected static String picture(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        // A file with the same name is overwritten, which assertFailedSavesSaid relies on to put a
        // deleted picture back.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    protected static void idle(long millis) {
        // Runs every main-looper task and animation frame that falls due within the given virtual
        // time; idle(400), for example, lets the 300 ms panel animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for work that other threads post back. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of 10 ms real sleep and 10 ms looper time, about 5 s of each; if the
        // condition is still false, the assert below fails the test.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(condition.call());
    }

    /**
     * Saves with the picture gone, then with a file in the BannerApp folder's place: each save
     * closes the progress dialog and says that it failed. Both are put right after.
     */
    protected static void assertFailedSavesSaid(View save, String picture, int width, int height) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "BannerApp");
        for (int fault = 0; fault < 2; fault++) {
            // Round 0 deletes the picture. Round 1 deletes the empty BannerApp folder and makes a
            // plain file under its name, and the && makes the file only when the delete worked.
            // The picture stays deleted during round 1 as well.
            assertTrue(fault == 0 ? new File(picture).delete() : folder.delete() && folder.createNewFile());
            save.performClick();
            // Saving may finish off the main thread, so the toast is read only after the progress
            // dialog has closed.
            idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Image not saved...", ShadowToast.getTextOfLatestToast());
        }
        picture(new File(picture).getName(), width, height);
        // Deletes the plain file and makes the folder again, so later saves can write into it.
        assertTrue(folder.delete() && folder.mkdir());
    }

    protected static boolean touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        // Coordinates are in the view's own space.
        return view.dispatchTouchEvent(event);
    }

    /** A one-finger drag moves the text by the finger's travel, and a pinch makes it larger. */
    protected static void assertDragsAndPinches(TextView text) {
        float x = text.getX(), y = text.getY(), size = text.getTextSize();
        drag(text, 30, 20);
        assertEquals(x + 30, text.getX(), 0.5f);
        assertEquals(y + 20, text.getY(), 0.5f);
        pinch(text);
        // The finger gap grows fifteenfold, from 40 to 600 px, so the text size only has to pass
        // 1.5 times its start.
        assertTrue(text.getTextSize() > size * 1.5f);
    }

    private static void drag(View view, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy);
        touch(view, MotionEvent.ACTION_UP, 10 + dx, 10 + dy);
        idle(50);
    }

    /** Two fingers spread from 40 to 600 pixels apart (a pinch counts from 27 mm). */
    private static void pinch(View view) {
        long down = SystemClock.uptimeMillis();
        // The first finger goes down alone at x 300; the second then joins at spread 20, which
        // puts the fingers at 380 and 420.
        view.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_DOWN, 1, 100));
        // The pointer index shifted into the action marks finger 1 as the one going down.
        view.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 20));
        // Fourteen moves, with the spread going from 40 to 300 in steps of 20, so the gap runs
        // from 80 to 600 px.
        for (int spread = 40; spread <= 300; spread += 20) {
            view.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_MOVE, 2, spread));
        }
        view.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 300));
    }

    private static MotionEvent fingers(long down, int action, int count, float spread) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Finger 0 sits spread px left of x 400 and finger 1 spread px right, so the gap
            // between them is twice the spread.
            coords[i].x = 400 + (i == 0 ? -spread : spread);
            coords[i].y = 400;
        }
        // The event time is the down time plus the spread, so later moves carry later times;
        // spread 300, for example, is 300 ms after down. Meta, button, device, edge, source and
        // flags are 0, and both precisions are 1.
        return MotionEvent.obtain(down, down + (long) spread, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The device's MediaStore: rows by id, each with the file path that it keeps in DATA. */
    public static class MediaProvider extends ContentProvider {
        /**
         * A row's index is its id; the list is public so tests can read what the app inserted.
         */
        public final List<ContentValues> rows = new ArrayList<>();

        public Uri add(String path) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            if (!row.containsKey(MediaStore.Images.Media.DATA)) {
                // A row inserted without a path gets one built from the row count; a row inserted
                // when two rows already exist becomes camera2.jpg.
                row.put(MediaStore.Images.Media.DATA, "/sdcard/DCIM/camera" + rows.size() + ".jpg");
            }
            rows.add(row);
            return ContentUris.withAppendedId(uri, rows.size() - 1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // An id outside the list gives an empty cursor, which getRealPathFromURI turns into
            // URISyntaxException; a column the row lacks reads as null.
            int id = (int) ContentUris.parseId(uri);
            if (id >= 0 && id < rows.size()) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = rows.get(id).get(projection[i]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
