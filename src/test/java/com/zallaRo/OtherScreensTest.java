/*
 * Checks the other screens: names typed in the settings list appearing on the editor, the crop
 * screen saving a square and opening the editor on it, and the zoom screen's text gestures. It
 * also checks that TempAdapter binds titles. Settings and editor run side by side; the editor is
 * paused while names are typed and checked only after it resumes. The picture files, idle helpers
 * and gesture and save assertions come from AppTest.
 */
package com.zallaRo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zallaRo.activity.CropImageActivity;
import com.zallaRo.activity.EditActivity;
import com.zallaRo.activity.SettingActivity;
import com.zallaRo.activity.ZoomTempActivity;
import com.zallaRo.adapter.TempAdapter;
import com.zallaRo.model.MenuData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OtherScreensTest extends AppTest {

    /** Taps a row of the settings list, types the name and presses OK. */
    private static void typeName(ListView list, int row, String name) {
        // The row is clicked with a null view, so this works only while the list's click handler
        // ignores the row view; the dialog it opens is taken as the latest one.
        list.performItemClick(null, row, row);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The text box is the first child of the AlertDialog's custom frame, where a view given
        // through setView is placed.
        FrameLayout custom = dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /**
     * A null name means the row must be GONE. Otherwise the row must be VISIBLE and its text must
     * equal the name.
     */
    private static void assertShown(EditActivity editor, int row, int text, String name) {
        assertEquals(name == null ? View.GONE : View.VISIBLE, editor.findViewById(row).getVisibility());
        if (name != null) {
            assertEquals(name, ((TextView) editor.findViewById(text)).getText().toString());
        }
    }

    @Test
    public void settingsNamesShowOnTheEditorAndEmptyOnesHide() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("pic", picture("photo.png", 20, 20));
        // Paused at once so the later resume is where it picks up names saved while settings was
        // in front.
        ActivityController<EditActivity> editor = Robolectric.buildActivity(EditActivity.class, intent).setup().pause();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.lst_setting);
        // Rows 0, 1 and 2 pair with the Facebook, Instagram and Twitter rows, as the asserts below
        // check.
        assertEquals(3, list.getAdapter().getCount());
        typeName(list, 0, "banner.fb");
        typeName(list, 2, "@banner");
        // An empty name for row 1 leaves the Instagram row hidden.
        typeName(list, 1, "");
        editor.resume();
        assertShown(editor.get(), R.id.ll_fb, R.id.txt_fb, "banner.fb");
        assertShown(editor.get(), R.id.ll_insta, R.id.txt_insta, null);
        assertShown(editor.get(), R.id.ll_twitter, R.id.txt_twitter, "@banner");

        // Clearing a name that was shown hides its row on the editor's next resume.
        typeName(list, 2, "");
        editor.pause().resume();
        assertShown(editor.get(), R.id.ll_twitter, R.id.txt_twitter, null);
        settings.findViewById(R.id.imgv_back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void cropScreenSavesTheSquareAndOpensTheEditorOnIt() throws Exception {
        // For a 50 by 30 picture, the largest centred square is 30 by 30, so the editor must show
        // a 30-pixel square.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class).putExtra("pic", picture("wide.png", 50, 30));
        final CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        assertFailedSavesSaid(crop.findViewById(R.id.txt_save), intent.getStringExtra("pic"), 50, 30);

        crop.findViewById(R.id.txt_save).performClick();
        // The crop result arrives from another thread by a post to the main looper, so the test
        // idles until the screen finishes.
        idleUntil(crop::isFinishing);
        Intent next = shadowOf(crop).getNextStartedActivity();
        // The square is saved as BannerApp/test.png under external storage, and that path becomes
        // the editor's pic extra.
        File saved = new File(Environment.getExternalStorageDirectory(), "BannerApp/test.png");
        assertEquals(saved.getPath(), next.getStringExtra("pic"));

        EditActivity editor = Robolectric.buildActivity(EditActivity.class, next).setup().get();
        BitmapDrawable shown = (BitmapDrawable) ((android.widget.ImageView) editor.findViewById(R.id.cropImageView)).getDrawable();
        assertEquals(30, shown.getBitmap().getWidth());
        assertEquals(30, shown.getBitmap().getHeight());
    }

    @Test
    public void zoomScreenDragsAndPinchesTheText() {
        ZoomTempActivity zoom = Robolectric.buildActivity(ZoomTempActivity.class).setup().get();
        idle(0);
        EditText text = zoom.findViewById(R.id.txt_temp);
        assertDragsAndPinches(text);
        zoom.findViewById(R.id.imgv_back).performClick();
        assertTrue(zoom.isFinishing());
    }

    @Test
    public void tempAdapterBindsTitles() {
        ArrayList<MenuData> titles = new ArrayList<>(Arrays.asList(new MenuData("One", 0, false), new MenuData("Two", 0, false)));
        TempAdapter adapter = new TempAdapter(RuntimeEnvironment.getApplication(), titles);
        View row = adapter.getView(1, null, new LinearLayout(RuntimeEnvironment.getApplication()));
        assertEquals("Two", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        // Passing the row back as convertView returns the same view, so rows are reused rather
        // than inflated again.
        assertEquals(row, adapter.getView(1, row, null));
    }
}
