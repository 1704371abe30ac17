/*
 * Drives MainActivity under Robolectric and checks what a user sees. It covers which fragment
 * fills fl_main and which tab icon carries the theme tint, the permission request at start, the
 * slide-up panel, and camera and gallery results passed on to EditActivity. It also covers the
 * drawer and the back key. Each test builds a fresh activity, mostly through start, then clicks
 * views and calls AppTest's idle helpers before asserting. Fragment commits, animations and posted
 * image loads only finish once the main looper has run.
 */
package com.zallaRo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallaRo.activity.EditActivity;
import com.zallaRo.activity.MainActivity;
import com.zallaRo.fragment.CartFragment;
import com.zallaRo.fragment.HomeFragment;
import com.zallaRo.fragment.ProfileFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * setup takes the activity through create, start and resume. The idle after it lets posted
     * work run before a test inspects the screen.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        return activity;
    }

    /**
     * Reads the colour of the filter the activity set on an icon. An icon with no filter gives
     * null here, and the test then fails with a NullPointerException rather than an assertion
     * message.
     */
    private static int tint(MainActivity activity, int id) {
        return ((PorterDuffColorFilter) ((ImageView) activity.findViewById(id)).getColorFilter()).getColor();
    }

    /**
     * Passes only if fl_main holds exactly the given class and, of the three tab icons, only
     * tinted has the theme colour while the other two are grey_image. For example, assertTab(a,
     * CartFragment.class, R.id.imgv_cart) expects cart themed and home and profile grey.
     */
    private static void assertTab(MainActivity activity, Class<?> fragment, int tinted) {
        assertEquals(fragment, activity.getSupportFragmentManager().findFragmentById(R.id.fl_main).getClass());
        int theme = activity.getResources().getColor(R.color.theme);
        int grey = activity.getResources().getColor(R.color.grey_image);
        for (int icon : new int[]{R.id.imgv_home, R.id.imgv_cart, R.id.imgv_profile}) {
            assertEquals(icon == tinted ? theme : grey, tint(activity, icon));
        }
    }

    /** Opens or closes the drawer's animation by stepping the looper and the drawer's scroll. */
    private static void settle(DrawerLayout drawer) {
        // Sixty steps of 16 ms cover about 960 ms. Each computeScroll call moves the drawer's
        // settle one step further.
        for (int i = 0; i < 60; i++) {
            idle(16);
            drawer.computeScroll();
        }
    }

    @Test
    public void startShowsHomeAndAsksForMissingPermissions() {
        MainActivity activity = start();
        assertTab(activity, HomeFragment.class, R.id.imgv_home);
        // Nothing is granted by default here, so storage and camera are both asked for in one
        // request with code 4, storage first.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(4, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, request.requestedPermissions);
    }

    @Test
    public void startAsksNothingWhenPermissionsAreHeld() {
        Application app = RuntimeEnvironment.getApplication();
        // With both permissions granted before the activity starts, no request is recorded at all.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void tabsShowTheirFragmentAndTintOnlyTheirIcon() {
        MainActivity activity = start();
        activity.findViewById(R.id.fl_cart).performClick();
        idle(0);
        assertTab(activity, CartFragment.class, R.id.imgv_cart);
        activity.findViewById(R.id.fl_profile).performClick();
        idle(0);
        assertTab(activity, ProfileFragment.class, R.id.imgv_profile);
        // Home is tapped twice on purpose. The four back-stack entries are the start's Home plus
        // one each for cart, profile and the first Home tap.
        activity.findViewById(R.id.fl_home).performClick();
        activity.findViewById(R.id.fl_home).performClick();
        idle(0);
        assertTab(activity, HomeFragment.class, R.id.imgv_home);
        // A tap on the open tab adds no second entry.
        assertEquals(4, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void addButtonShowsAndHidesThePanel() {
        MainActivity activity = start();
        View panel = activity.findViewById(R.id.ll_bottom_select);
        assertEquals(View.GONE, panel.getVisibility());
        activity.findViewById(R.id.imgv_add).performClick();
        // Each tap flips the panel between GONE and VISIBLE. The 500 ms idle lets its animation
        // end before visibility is read.
        idle(500);
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.imgv_add).performClick();
        idle(500);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void cameraResultOpensEditorWithThePhotoPath() {
        // Kept as a controller rather than going through start, so this same activity can be
        // recreated below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.ll_Btncamera).performClick();
        // The camera tap uses request code 1 and puts an EXTRA_OUTPUT URI in the intent. The test
        // looks up that URI's row in AppTest's media store to learn the file path the editor must
        // receive.
        ShadowActivity.IntentForResult capture = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(1, capture.requestCode);
        Uri row = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String path = media.rows.get((int) android.content.ContentUris.parseId(row)).getAsString(MediaStore.Images.Media.DATA);

        // The system may recreate the screen while the camera is open.
        MainActivity activity = controller.recreate().get();
        // The result comes back with a null data intent to the recreated activity. The editor can
        // therefore get the path only if the activity kept it across recreation.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(path, editor.getStringExtra("pic"));
        // Index 0 marks a camera picture; the gallery test expects 1.
        assertEquals(0, editor.getIntExtra("index", -1));
    }

    @Test
    public void galleryPickOpensEditorWithThePicturePath() {
        MainActivity activity = start();
        activity.findViewById(R.id.ll_Btngallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Gallery picks use request code 2, distinct from the camera's 1, so the two results are
        // told apart.
        assertEquals(2, pick.requestCode);

        // A picture that keeps no file path, such as a cloud document, can't be opened.
        ContentValues cloud = new ContentValues();
        cloud.putNull(MediaStore.Images.Media.DATA);
        // Cleared so the null check below sees only what this result started.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cloud)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Image can't be opened...", ShadowToast.getTextOfLatestToast());

        // A row with a real file path is handed over unchanged as the editor's pic extra, with
        // index 1.
        Uri picked = media.add("/sdcard/Pictures/beach.jpg");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/sdcard/Pictures/beach.jpg", editor.getStringExtra("pic"));
        assertEquals(1, editor.getIntExtra("index", -1));
    }

    @Test
    public void drawerListsHomeWithItsIconAndClosesOnTap() throws Exception {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_lauout_list);
        View navigation = activity.findViewById(R.id.nvViewList);
        // Cart is opened first so that tapping the drawer's Home row has a visible effect,
        // switching back to HomeFragment.
        activity.findViewById(R.id.fl_cart).performClick();
        activity.setDrawer();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(navigation));

        final ListView list = activity.findViewById(R.id.lstview);
        assertEquals("Home", ((TextView) list.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
        final ImageView icon = list.getChildAt(0).findViewById(R.id.imgv_icon);
        // The home icon is a triangle, so its corner is clear, unlike the solid placeholder.
        idleUntil(() -> {
            // While loading, the drawable may be no BitmapDrawable or may show the placeholder.
            // The wait ends only when the top-left pixel is fully transparent, which is 0.
            Bitmap shown = icon.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) icon.getDrawable()).getBitmap() : null;
            return shown != null && shown.getPixel(0, 0) == 0;
        });

        // One tap on row 0 must both close the drawer and switch the main frame to Home.
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(navigation));
        assertTab(activity, HomeFragment.class, R.id.imgv_home);
    }

    @Test
    public void backClosesAnOpenDrawerOnlyAndOtherwiseFinishes() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_lauout_list);
        activity.setDrawer();
        settle(drawer);
        // With the drawer open, back only closes it and leaves the activity running. The second
        // back, with the drawer shut, finishes the activity.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(activity.findViewById(R.id.nvViewList)));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
