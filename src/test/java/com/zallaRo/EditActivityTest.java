/*
 * Drives EditActivity under Robolectric, opening it on a 60 x 40 PNG passed in the "pic" extra and
 * mostly saving the crop first to reach the editor. The tests tap grid entries, where 0 picks an
 * image, 1 shows tools, 2 exports and 3 opens settings, then tap rows, buttons and sliders. They
 * check visibility, bitmap sizes, colours and alpha, files under external storage, rows in the
 * shared MediaProvider, toasts and started activities. Helpers idle the looper after each tap so
 * animations and posted work settle before the asserts.
 */
package com.zallaRo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.naz013.colorslider.ColorSlider;
import com.zallaRo.activity.EditActivity;
import com.zallaRo.activity.SettingActivity;
import com.zallaRo.sharedPrefrence.AppPrefrece;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditActivityTest extends AppTest {
    /**
     * Kept beside the activity so a test can pause and resume it.
     */
    private ActivityController<EditActivity> controller;
    private EditActivity activity;

    /** Opens the editor on a 60 x 40 picture, in crop mode. */
    private void open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("pic", picture("photo.png", 60, 40));
        // setup runs create, start, post-create and resume, and makes the activity visible.
        controller = Robolectric.buildActivity(EditActivity.class, intent).setup();
        activity = controller.get();
        // Runs the tasks already due on the main looper, without moving the clock.
        idle(0);
    }

    /** Opens the editor and saves the crop, which shows the editor. */
    private void openCropped() throws Exception {
        open();
        activity.findViewById(R.id.txt_save).performClick();
        // The crop save finishes through posted work, so the test waits for the editor panel to
        // appear, then gives 50 ms for what follows.
        idleUntil(() -> activity.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE);
        idle(50);
    }

    private void grid(int position) {
        GridView grid = activity.findViewById(R.id.gv_navigation);
        // A null view still calls the item listener, with this position and an id equal to it.
        grid.performItemClick(null, position, position);
        idle(50);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // 400 ms outlasts the 300 ms panel animations.
        idle(400);
    }

    /** Taps a row of a recycler view and returns the row. */
    private View row(int list, int position) {
        // Only laid-out rows have a holder here; the tap goes to the row's ll_main child rather
        // than to the row itself.
        View row = ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
        row.findViewById(R.id.ll_main).performClick();
        idle(50);
        return row;
    }

    private static Bitmap bitmapOf(ImageView view) {
        // Assumes the view's drawable is a BitmapDrawable; any other kind throws
        // ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Touches the right end of a slider, where its last colour (red) is. */
    private static void pickRed(ColorSlider slider) {
        // width - 1 is the last pixel inside the slider.
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() - 1, 5);
    }

    @Test
    public void saveCropsThePictureSquareAndShowsTheEditor() throws Exception {
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_cropImage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_main).getVisibility());
        // The crop view holds the whole picture, 60 px wide.
        assertEquals(60, bitmapOf(activity.findViewById(R.id.cropImageView)).getWidth());

        // The two failing saves come first; after them the crop panel is still up.
        assertFailedSavesSaid(activity.findViewById(R.id.txt_save), activity.getIntent().getStringExtra("pic"), 60, 40);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_cropImage).getVisibility());

        activity.findViewById(R.id.txt_save).performClick();
        idleUntil(() -> activity.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_cropImage).getVisibility());
        Bitmap saved = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "BannerApp/test.png").getPath());
        // A 60 x 40 picture crops to a square of its shorter side, 40 x 40.
        assertEquals(40, saved.getWidth());
        assertEquals(40, saved.getHeight());
        // The editor then shows that 40 px square.
        assertEquals(40, bitmapOf(activity.findViewById(R.id.imgv_main)).getWidth());
    }

    @Test
    public void imagePicksANewPictureWithPermissionAndAsksWithout() throws Exception {
        openCropped();
        grid(0);
        // Nothing is granted yet, so grid entry 0 asks for permissions, storage first, as in
        // Utility's list.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // With both granted, the same tap opens the gallery instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        grid(0);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result's URI comes from the shared provider, so the activity can resolve it to
        // other.png; that picture, 30 px wide, then opens in the crop panel.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(media.add(picture("other.png", 30, 50))));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_cropImage).getVisibility());
        assertEquals(30, bitmapOf(activity.findViewById(R.id.cropImageView)).getWidth());
    }

    @Test
    public void toolsShowsAddTextAndLayer() throws Exception {
        openCropped();
        grid(1);
        RecyclerView menu = activity.findViewById(R.id.rv_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // getChildAt reads the laid-out rows in order.
        assertEquals("Add Text", ((TextView) menu.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Layer", ((TextView) menu.getChildAt(1).findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void textOptionsColourFadeAndChangeTheFont() throws Exception {
        openCropped();
        grid(1);
        row(R.id.rv_menu, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_add_text_option).getVisibility());
        // Opening the text options hides the tools menu.
        assertEquals(View.GONE, activity.findViewById(R.id.rv_menu).getVisibility());
        EditText text = activity.findViewById(R.id.edt_main_text);
        click(R.id.imgv_add_text);
        // The text box stays hidden until imgv_add_text is tapped.
        assertEquals(View.VISIBLE, text.getVisibility());

        click(R.id.imgv_edt_color);
        pickRed(activity.findViewById(R.id.color_slider_edittext));
        // The slider's right end sets opaque red on the text.
        assertEquals(0xFFFF0000, text.getCurrentTextColor());
        click(R.id.imgv_opacity_text);
        ((SeekBar) activity.findViewById(R.id.seek_alpha_edittext)).setProgress(50);
        // Progress 50 is read as alpha 0.5.
        assertEquals(0.5f, text.getAlpha(), 0.001f);

        click(R.id.imgv_font_style);
        View fonts = activity.findViewById(R.id.ll_font_select);
        // The font panel opens to the _115sdp dimension in pixels.
        assertEquals((int) activity.getResources().getDimension(R.dimen._115sdp), fonts.getLayoutParams().height);
        ListView list = activity.findViewById(R.id.lst_font);
        // Sixteen fonts are listed, and the one at position 11 must give a typeface different from
        // the current one.
        assertEquals(16, list.getAdapter().getCount());
        Typeface before = text.getTypeface();
        list.performItemClick(null, 11, 11);
        assertNotEquals(before, text.getTypeface());
        click(R.id.txt_close_font);
        assertEquals(View.GONE, fonts.getVisibility());

        // OK closes the options; the Add Text row is then tapped again so that Cancel can be
        // checked to close them too.
        click(R.id.imgv_ok_text);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_add_text_option).getVisibility());
        row(R.id.rv_menu, 0);
        click(R.id.imgv_cancel_text);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_add_text_option).getVisibility());
    }

    @Test
    public void textMovesWithOneFingerAndGrowsWithAPinch() throws Exception {
        openCropped();
        click(R.id.imgv_add_text);
        // Shows the text box before the shared drag and pinch checks run on it.
        assertDragsAndPinches(activity.findViewById(R.id.edt_main_text));
    }

    @Test
    public void layerPutsTheTappedOverlayOnThePicture() throws Exception {
        openCropped();
        grid(1);
        row(R.id.rv_menu, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_layer).getVisibility());
        RecyclerView layers = activity.findViewById(R.id.rv_layer);
        // Eight overlays are listed, and tapping row 2 must give its preview a drawable.
        assertEquals(8, layers.getAdapter().getItemCount());
        View preview = row(R.id.rv_layer, 2);
        assertNotNull(((ImageView) preview.findViewById(R.id.imgv_main)).getDrawable());

        ImageView layer = activity.findViewById(R.id.imgv_layer);
        // Row 2's overlay is the shadow_center drawable, compared pixel by pixel with sameAs.
        assertTrue(bitmapOf(layer).sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.shadow_center)));
        pickRed(activity.findViewById(R.id.color_slider_layer));
        // Checks that the layer is tinted red with SRC_ATOP.
        assertEquals(new PorterDuffColorFilter(0xFFFF0000, PorterDuff.Mode.SRC_ATOP), layer.getColorFilter());
        ((SeekBar) activity.findViewById(R.id.seek_alpha_layer)).setProgress(40);
        // Progress 40 on the layer seek bar gives alpha 0.4.
        assertEquals(0.4f, layer.getAlpha(), 0.001f);
        click(R.id.txt_close_layer);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_layer).getVisibility());
    }

    @Test
    public void exportSavesTheWholeFrameAsJpegInMediaStore() throws Exception {
        openCropped();
        // A file in the export folder's place: nothing is saved, and the toast says so.
        File folder = new File(Environment.getExternalStorageDirectory(), com.zallaRo.global.Utility.Edit_Folder_name);
        assertTrue(folder.createNewFile());
        grid(2);
        assertEquals("Image not saved...", ShadowToast.getTextOfLatestToast());
        // The failed export adds no MediaStore row.
        assertTrue(media.rows.isEmpty());
        // Removing the file lets the second export make the folder.
        folder.delete();

        grid(2);
        File[] saved = new File(Environment.getExternalStorageDirectory(), com.zallaRo.global.Utility.Edit_Folder_name).listFiles();
        // Exactly one export, written with a .jpeg ending.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpeg"));
        // The square picture fills the frame, so nothing is trimmed.
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        View frame = activity.findViewById(R.id.mainFrm);
        assertEquals(frame.getWidth(), jpeg.getWidth());
        assertEquals(frame.getHeight(), jpeg.getHeight());
        // The export is registered in MediaStore under the file's absolute path.
        assertEquals(saved[0].getAbsolutePath(), media.rows.get(0).getAsString(MediaStore.Images.Media.DATA));
        assertEquals("Image saved...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsOpensTheSettingScreenAndResumeShowsTheNames() throws Exception {
        openCropped();
        grid(3);
        // Entry 3 starts SettingActivity; with no Facebook name stored, that name's row on the
        // editor stays hidden.
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_fb).getVisibility());

        new AppPrefrece(activity).setAccFB("banner.fb");
        // The name stored while paused appears after resume, while the still empty Instagram row
        // stays hidden.
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_fb).getVisibility());
        assertEquals("banner.fb", ((TextView) activity.findViewById(R.id.txt_fb)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_insta).getVisibility());
    }

    @Test
    public void backArrowAndBackKeyLeaveWithTheBackTransition() throws Exception {
        open();
        // On the crop screen the back arrow finishes the editor with Utility.gotoBack's slide.
        click(R.id.imgv_back);
        assertTrue(activity.isFinishing());
        assertEquals(android.R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());

        // A new editor, past the crop, checks that the back key also finishes it.
        openCropped();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
