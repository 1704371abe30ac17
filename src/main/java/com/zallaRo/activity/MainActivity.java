/*
 * Hosts the app's main screen. A bottom bar with Home, Cart and Profile tabs swaps fragments into
 * one container, a left drawer lists a single Home entry, and an add button shows or hides a panel
 * with gallery and camera actions. A picked or captured image is resolved to a file path through
 * the media store and sent to EditActivity, with index 0 for the camera and 1 for the gallery. Tab
 * changes go through setFragmentMainTab, which records each change on the back stack under the
 * tab's tag; back handling reads that tag to decide whether to finish. The latest instance is kept
 * in a static field for getInstance, and camera and storage permissions are requested at start.
 */
package com.zallaRo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zallaRo.R;
import com.zallaRo.adapter.MenuAdapter;
import com.zallaRo.api.APIServer;
import com.zallaRo.fragment.CartFragment;
import com.zallaRo.fragment.HomeFragment;
import com.zallaRo.fragment.ProfileFragment;
import com.zallaRo.global.Utility;
import com.zallaRo.model.MenuData;
import com.zallaRo.sharedPrefrence.AppPrefrece;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in initialize, so it holds the most recently created instance and is null before the
     * first onCreate; nothing in this class clears it.
     */
    public static MainActivity mainActivity;
    ListView lstview;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    NavigationView nvViewList;
    LinearLayout ll_Btngallery, ll_Btncamera, ll_bottom_select;
    ArrayList<MenuData> menuDataList = new ArrayList<>();
    Context context;
    APIServer apiServer;
    AppPrefrece appPrefrece;
    ImageLoader imageLoader;
    ImageView imgv_profile, imgv_camera, imgv_cart, imgv_gallery, imgv_add, imgv_home;
    FrameLayout fl_home, fl_cart, fl_profile, fl_main;
    HomeFragment homeFragment;
    ProfileFragment profileFragment;
    CartFragment cartFragment;
    MenuAdapter adapter;
    /**
     * Tag of the tab now shown; because it starts empty, the first setFragmentMainTab call always
     * commits.
     */
    String frg = "";
    private Uri selectedImage;
    /**
     * Media store row that the camera writes into; it is set on each camera tap and read back when
     * the capture result arrives.
     */
    private Uri mPhotoUri;

    public static MainActivity getInstance() {
        return mainActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState != null) {
            // The camera's row is kept when the screen is recreated while the camera is open.
            mPhotoUri = savedInstanceState.getParcelable("photoUri");
        }
        initialize();
        setView();
        setData();
        setListener();
        setColor();
        // Home is tinted as the open tab, so its fragment is shown at start too.
        onClick(fl_home);

        // Asked after the Home tab is set up; the answer arrives in onRequestPermissionsResult,
        // which only forwards it.
        checkAndRequestPermissions();

    }

    private void initialize() {
        context = this;
        mainActivity = this;
        Utility.setStatusColor(MainActivity.this);
        Utility.crashLytics(context);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        apiServer = new APIServer(context);
        appPrefrece = new AppPrefrece(context);
    }

    private void setView() {
        fl_main = findViewById(R.id.fl_main);
        nvViewList = findViewById(R.id.nvViewList);
        lstview = findViewById(R.id.lstview);
        drawerLayout = findViewById(R.id.drawer_lauout_list);
        navigationView = findViewById(R.id.nvViewList);
        fl_home = findViewById(R.id.fl_home);
        fl_cart = findViewById(R.id.fl_cart);
        fl_profile = findViewById(R.id.fl_profile);
        imgv_home = findViewById(R.id.imgv_home);
        imgv_cart = findViewById(R.id.imgv_cart);
        imgv_profile = findViewById(R.id.imgv_profile);
        imgv_add = findViewById(R.id.imgv_add);
        imgv_camera = findViewById(R.id.imgv_camera);
        imgv_gallery = findViewById(R.id.imgv_gallery);
        ll_Btngallery = findViewById(R.id.ll_Btngallery);
        ll_Btncamera = findViewById(R.id.ll_Btncamera);
        ll_bottom_select = findViewById(R.id.ll_bottom_select);
    }

    private void setData() {
        // The drawer list gets one entry, titled with the Home string; the click listener below
        // matches items by that title, ignoring case.
        menuDataList.add(new MenuData(context.getString(R.string.Home), R.drawable.home, true));
        adapter = new MenuAdapter(context, menuDataList);
        lstview.setAdapter(adapter);

    }

    private void setListener() {
        fl_cart.setOnClickListener(this);
        fl_profile.setOnClickListener(this);
        fl_home.setOnClickListener(this);
        ll_Btncamera.setOnClickListener(this);
        ll_Btngallery.setOnClickListener(this);
        imgv_add.setOnClickListener(this);

        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Home menu entry shows the Home tab; every item click closes the drawer.
                if (menuDataList.get(position).getTitle().equalsIgnoreCase(context.getString(R.string.Home))) {
                    onClick(fl_home);
                }

                drawerLayout.closeDrawer(Gravity.LEFT);
            }
        });
    }

    private void setColor() {
        imgv_home.setColorFilter(context.getResources().getColor(R.color.theme));
        imgv_cart.setColorFilter(context.getResources().getColor(R.color.grey_image));
        imgv_profile.setColorFilter(context.getResources().getColor(R.color.grey_image));
        imgv_add.setColorFilter(context.getResources().getColor(R.color.dark_grey_img));
        imgv_gallery.setColorFilter(context.getResources().getColor(R.color.dark_grey_img));
        imgv_camera.setColorFilter(context.getResources().getColor(R.color.dark_grey_img));
    }

    @Override
    public void onClick(View v) {
        // The add button toggles the gallery and camera panel between shown and hidden with
        // Utility's two helpers, picking one by the panel's current visibility.
        if (v == imgv_add) {
            if (ll_bottom_select.getVisibility() == View.VISIBLE) {
                Utility.topBottomGone(context, ll_bottom_select);
            } else {
                Utility.bottomUpVisible(context, ll_bottom_select);
            }
        } else if (v == ll_Btngallery) {
            Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 2 marks a gallery pick in onActivityResult.
            startActivityForResult(i, 2);
        } else if (v == ll_Btncamera) {
            ContentValues values = new ContentValues();
            // Inserting an empty image row yields a content Uri for the camera to write the photo
            // into, so the full-size file can be found later by querying that row.
            mPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);

            // Request code 1 marks a camera capture in onActivityResult.
            startActivityForResult(cameraIntent, 1);

        } else if (v == fl_home) {
            setAllBottomColor();
            imgv_home.setColorFilter(context.getResources().getColor(R.color.theme));
            // The Home and Profile fragments are created once and reused, while the Cart fragment
            // is rebuilt on every tap.
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
            }
            setFragmentMainTab(homeFragment, "HomeFragment");
        } else if (v == fl_cart) {
            setAllBottomColor();
            imgv_cart.setColorFilter(context.getResources().getColor(R.color.theme));
            cartFragment = new CartFragment();
            setFragmentMainTab(cartFragment, "CartFragment");
        } else if (v == fl_profile) {
            setAllBottomColor();
            imgv_profile.setColorFilter(context.getResources().getColor(R.color.theme));
            if (profileFragment == null) {
                profileFragment = new ProfileFragment();
            }
            setFragmentMainTab(profileFragment, "ProfileFragment");
        }
    }

    private void setAllBottomColor() {
        // Greys all three tab icons so the caller can tint only the chosen one.
        imgv_cart.setColorFilter(context.getResources().getColor(R.color.grey_image));
        imgv_home.setColorFilter(context.getResources().getColor(R.color.grey_image));
        imgv_profile.setColorFilter(context.getResources().getColor(R.color.grey_image));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        setBackPressed();
    }

    public void setFragmentMainTab(Fragment fragment, String frag) {
        // Tapping the tab already shown does nothing, so repeated taps add no back-stack entries.
        // Example: Home, Cart, Home gives three entries named HomeFragment, CartFragment and
        // HomeFragment, while Home, Home gives one.
        if (!frag.equals(frg)) {
            frg = frag;
            // The entry is named with the tag so that setBackPressed can find the fragment on top;
            // commitAllowingStateLoss does not throw once state is saved, but such a commit can be
            // lost if the activity is later restored.
            getSupportFragmentManager().beginTransaction().replace(fl_main.getId(), fragment, frg).addToBackStack(frg).commitAllowingStateLoss();
        }
    }

    /**
     * Closes the drawer if it is open; otherwise it looks up the fragment on top of the back
     * stack, and a tab finishes the activity.
     */
    public void setBackPressed() {
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            // Home is shown at start, so the back stack holds at least one tab here.
            int index = getSupportFragmentManager().getBackStackEntryCount() - 1;
            // The top entry's name is the tag given in setFragmentMainTab, which identifies the
            // fragment now shown.
            String fragName = getSupportFragmentManager().getBackStackEntryAt(index).getName();
            Fragment f = getSupportFragmentManager().findFragmentByTag(fragName);
            // Because all three tab types finish here, back never returns to an earlier tab; only
            // a fragment of some other type on top gets the default pop.
            if (f.getClass().equals(HomeFragment.class)) {
                finish();
            } else if (f.getClass().equals(ProfileFragment.class)) {
                finish();
            } else if (f.getClass().equals(CartFragment.class)) {
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Opens the left drawer when it is closed and closes it when it is open.
     */
    public void setDrawer() {
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every attached fragment sees each result first, whatever its request code, before the
        // activity handles codes 1 and 2 itself.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        // Cancelled or failed results stop here, so neither the camera row nor a pick is read.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 1) {

                // Reads the file path the system stored for the camera row; mPhotoUri comes from
                // the camera click, or from the saved state if the activity was recreated meanwhile.
                Cursor cursor = getContentResolver().query(mPhotoUri, new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.DATA}, null, null, null);
                cursor.moveToFirst();
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                cursor.close();
                Intent intent1 = new Intent(getApplicationContext(), EditActivity.class);
                intent1.putExtra("pic", filePath);
                // Camera images are sent with index 0 and gallery images with index 1, the same
                // value CropImageActivity sends.
                intent1.putExtra("index", 0);
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            } else if (requestCode == 2) {
                // Content Uri of the picked image; its DATA column is looked up below as the file
                // path.
                selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // A provider such as a cloud document may keep no path, and then there is no file
                // to open.
                String filePath = columnIndex == -1 ? null : cursor.getString(columnIndex);
                cursor.close();
                if (filePath == null) {
                    Toast.makeText(context, "Image can't be opened...", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent1 = new Intent(getApplicationContext(), EditActivity.class);
                intent1.putExtra("pic", filePath);
                intent1.putExtra("index", 1);
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same "photoUri" key.
        outState.putParcelable("photoUri", mPhotoUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go only to the default handling; nothing here reacts to a denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Collects the permissions not yet granted and requests them together with code 4, returning
     * false when a request was made and true when both were already granted. Example: with camera
     * granted but storage not, it makes a one-item request for WRITE_EXTERNAL_STORAGE and returns
     * false.
     */
    private boolean checkAndRequestPermissions() {
        int permissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int permissionWriteExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (!(permissionWriteExternalStorage == PackageManager.PERMISSION_GRANTED)) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!(permissionCamera == PackageManager.PERMISSION_GRANTED)) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 4);
            return false;
        }
        return true;
    }
}
