/*
 * Loads a picture whose path comes from the launching intent, lets the user crop it, then shows
 * the cropped picture in a square frame where a draggable, pinch-resizable text box and a tinted
 * overlay image can be placed. onCreate runs the setup steps, and setData opens in crop mode.
 * Tapping txt_save runs setBGimage, which crops asynchronously, writes a PNG and switches to the
 * edit panel. The Export grid item captures the frame through getMainFrameBitmap, trims its
 * transparent border and hands it to saveImage, which writes a JPEG and registers it with the
 * media store. A gallery result sends the screen back to crop mode, and path and bmp always hold
 * the current source picture.
 */
package com.zallaRo.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaRo.R;
import com.zallaRo.adapter.EditMenuRecycleAdapter;
import com.zallaRo.adapter.FontListAdapter;
import com.zallaRo.adapter.LayerRecycleAdapter;
import com.zallaRo.adapter.NavigationAdapter;
import com.zallaRo.api.APIServer;
import com.zallaRo.global.Utility;
import com.zallaRo.interfac.EditClickInterface;
import com.zallaRo.interfac.LayerClickInterface;
import com.zallaRo.model.EditMenuData;
import com.zallaRo.model.FontData;
import com.zallaRo.model.MenuData;
import com.zallaRo.sharedPrefrence.AppPrefrece;
import com.github.naz013.colorslider.ColorSlider;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the click listener for its own views and as the callback target for both menu adapters,
 * which report taps through clickPos and clickLayerPos.
 */
public class EditActivity extends BaseActivity implements View.OnClickListener, EditClickInterface, LayerClickInterface {
    Context context;
    FrameLayout mainFrm;
    ImageView imgv_back, imgv_add_text, imgv_edt_color, imgv_ok_text, imgv_cancel_text, imgv_layer, imgv_font_style, imgv_opacity_text;
    RecyclerView rv_menu;
    ArrayList<EditMenuData> editMenuArray = new ArrayList<>();
    ArrayList<EditMenuData> layerArray = new ArrayList<>();
    EditMenuRecycleAdapter editMenuRecycleAdapter;
    LayerRecycleAdapter layerRecycleAdapter;
    RecyclerView rv_layer;
    LinearLayout ll_add_text_option, ll_main, ll_cropImage, ll_layer, ll_fb, ll_insta, ll_twitter, ll_font_select;
    ImageView imgv_main;
    EditText edt_main_text;
    CropImageView cropImageView;
    /**
     * Decoded from path. The layer adapter gets the object held here when setData runs, so later
     * reassignment of this field does not change the argument that adapter already received.
     */
    Bitmap bmp;
    /**
     * dX and dY hold the offset between the text box's position and the finger's raw screen
     * position, captured on ACTION_DOWN and added back on every move so the box keeps the same
     * grab point.
     */
    float dX;
    float dY;
    /**
     * Screen size in pixels, read in initialize; width is also used as the main frame's height in
     * setListener.
     */
    int height;
    int width;
    AppPrefrece appPrefrece;
    TextView txt_save, txt_fb, txt_insta, txt_twitter, txt_close_font, txt_close_layer;
    ScaleGestureDetector scaleGestureDetector;
    /**
     * File path of the current source picture, set from the "pic" extra or from a gallery result;
     * setBGimage builds its crop source URI from it.
     */
    String path;
    DisplayMetrics displayMetrics;
    ColorSlider color_slider_edittext, color_slider_layer;
    SeekBar seek_alpha_edittext, seek_alpha_layer;
    /**
     * Holds the last exported frame. Being static, it stays set after this activity instance is
     * gone, until the next export replaces it.
     */
    public static Bitmap finalEditedBitmapImage;
    APIServer apiServer;
    ProgressDialog pd;
    LinearLayout ll_add_text_main;
    ArrayList<MenuData> menuDataArrayList = new ArrayList<>();
    GridView gv_navigation;
    NavigationAdapter navigationAdapter;
    ListView lst_font;
    FontListAdapter fontListAdapter;
    ArrayList<FontData> fontArrayList = new ArrayList<>();
    ImageLoader imageLoader;
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit);

        // Order matters: initialize sets context and the screen size, setView binds the views,
        // setData fills adapters using both, setListener reads width for the frame height, and
        // setColor needs context.
        initialize();
        setView();
        setData();
        setListener();
        setColor();
        // Called for its side effect of creating the BannerApp folder when storage is writable;
        // the returned path is discarded.
        getDirPath();

    }

    private void initialize() {
        context = EditActivity.this;
        Utility.setStatusColor(this);
        Utility.crashLytics(context);
        imageLoader = ImageLoader.getInstance();
        // The loader is a singleton and gets the default configuration each time this screen is
        // created.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        apiServer = new APIServer(context);
        appPrefrece = new AppPrefrece(context);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        // no_image is shown while loading, for an empty URI and on failure; results are cached in
        // memory and on disk, and EXIF orientation is applied.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image)
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    private void setView() {
        imgv_back = findViewById(R.id.imgv_back);
        imgv_main = findViewById(R.id.imgv_main);
        imgv_layer = findViewById(R.id.imgv_layer);


        mainFrm = findViewById(R.id.mainFrm);
        rv_menu = findViewById(R.id.rv_menu);
        rv_layer = findViewById(R.id.rv_layer);

        ll_add_text_main = findViewById(R.id.ll_add_text_main);
        ll_add_text_option = findViewById(R.id.ll_add_text_option);
        ll_main = findViewById(R.id.ll_main);
        ll_cropImage = findViewById(R.id.ll_cropImage);
        ll_font_select = findViewById(R.id.ll_font_select);
        ll_layer = findViewById(R.id.ll_layer);

        ll_fb = findViewById(R.id.ll_fb);
        ll_insta = findViewById(R.id.ll_insta);
        ll_twitter = findViewById(R.id.ll_twitter);

        edt_main_text = findViewById(R.id.edt_main_text);

        seek_alpha_edittext = findViewById(R.id.seek_alpha_edittext);
        seek_alpha_layer = findViewById(R.id.seek_alpha_layer);

        txt_save = findViewById(R.id.txt_save);
        txt_close_font = findViewById(R.id.txt_close_font);
        txt_close_layer = findViewById(R.id.txt_close_layer);

        txt_fb = findViewById(R.id.txt_fb);
        txt_insta = findViewById(R.id.txt_insta);
        txt_twitter = findViewById(R.id.txt_twitter);

        cropImageView = findViewById(R.id.cropImageView);

        imgv_cancel_text = findViewById(R.id.imgv_cancel_text);
        imgv_edt_color = findViewById(R.id.imgv_edt_color);
        imgv_add_text = findViewById(R.id.imgv_add_text);
        imgv_opacity_text = findViewById(R.id.imgv_opacity_text);
        imgv_ok_text = findViewById(R.id.imgv_ok_text);
        imgv_font_style = findViewById(R.id.imgv_font_style);

        gv_navigation = findViewById(R.id.gv_navigation);
        lst_font = findViewById(R.id.lst_font);

        color_slider_edittext = findViewById(R.id.color_slider_edittext);
        color_slider_edittext.setSelectorColor(Color.BLACK);
        color_slider_layer = findViewById(R.id.color_slider_layer);
        color_slider_layer.setSelectorColor(Color.BLACK);
        // Both sliders offer the same seven colors, with black as the selector color.
        color_slider_edittext.setGradient(new int[]{Color.BLACK, Color.WHITE, Color.BLUE, Color.CYAN, Color.GREEN, Color.MAGENTA, Color.RED}, 200);
        color_slider_layer.setGradient(new int[]{Color.BLACK, Color.WHITE, Color.BLUE, Color.CYAN, Color.GREEN, Color.MAGENTA, Color.RED}, 200);


    }

    private void setData() {
        // Starts in crop mode: the edit panel is hidden until setBGimage succeeds.
        ll_main.setVisibility(View.GONE);
        ll_cropImage.setVisibility(View.VISIBLE);
        path = getIntent().getExtras().getString("pic");
        // BitmapFactory.decodeFile returns null when the file can't be decoded, and that null then
        // goes to the crop view and the layer adapter.
        bmp = BitmapFactory.decodeFile(path);
        cropImageView.setImageBitmap(bmp);


        // Entry order must match the position checks in the gv_navigation click handler: 0 picks
        // an image, 1 shows tools, 2 exports, 3 opens settings.
        menuDataArrayList.add(new MenuData("Image", R.drawable.change_image, false));
        menuDataArrayList.add(new MenuData("Tools", R.drawable.tools, false));
        menuDataArrayList.add(new MenuData("Export", R.drawable.export, false));
        menuDataArrayList.add(new MenuData("Settings", R.drawable.settings, false));

        navigationAdapter = new NavigationAdapter(context, menuDataArrayList);
        gv_navigation.setAdapter(navigationAdapter);
        // Fed by the text box's touch listener, so pinching resizes the text through
        // PinchToZoomGestureListener.
        scaleGestureDetector = new ScaleGestureDetector(context, new PinchToZoomGestureListener());

        // clickPos identifies these entries by comparing titles with the same string resources, so
        // changing a title string changes both sides together.
        editMenuArray.add(new EditMenuData(R.drawable.font, context.getString(R.string.AddText), false));
        editMenuArray.add(new EditMenuData(R.drawable.layers, context.getString(R.string.Layer), false));

        editMenuRecycleAdapter = new EditMenuRecycleAdapter(EditActivity.this, editMenuArray, EditActivity.this);
        rv_menu.setLayoutManager(new LinearLayoutManager(EditActivity.this, LinearLayoutManager.HORIZONTAL, false));
        rv_menu.setAdapter(editMenuRecycleAdapter);

        // Only the drawable of each entry is used, by clickLayerPos; the text labels are not read
        // here.
        layerArray.add(new EditMenuData(R.drawable.shadow_design_2, "Center", false));
        layerArray.add(new EditMenuData(R.drawable.shadow_all_side, "Center", false));
        layerArray.add(new EditMenuData(R.drawable.shadow_center, "Right", false));
        layerArray.add(new EditMenuData(R.drawable.shadow_bottom, "Top", false));
        layerArray.add(new EditMenuData(R.drawable.shadow_top, "Bottom", false));
        layerArray.add(new EditMenuData(R.drawable.shadow_left, "Left", false));
        layerArray.add(new EditMenuData(R.drawable.shadow_right, "Right", false));
        layerArray.add(new EditMenuData(R.drawable.shadow_design_1, "Right", false));


        layerRecycleAdapter = new LayerRecycleAdapter(EditActivity.this, layerArray, EditActivity.this, bmp);
        rv_layer.setLayoutManager(new LinearLayoutManager(EditActivity.this, LinearLayoutManager.HORIZONTAL, false));
        rv_layer.setAdapter(layerRecycleAdapter);
        // The font click handler builds the asset path from the list position, not from FontData,
        // so list order must match the file numbering: position 0 loads font/font1.ttf.
        fontArrayList.add(new FontData("Font 1", "font1.ttf", 0));
        fontArrayList.add(new FontData("Font 2", "font2.ttf", 0));
        fontArrayList.add(new FontData("Font 3", "font3.ttf", 0));
        fontArrayList.add(new FontData("Font 4", "font4.ttf", 0));
        fontArrayList.add(new FontData("Font 5", "font5.ttf", 0));
        fontArrayList.add(new FontData("Font 6", "font6.ttf", 0));
        fontArrayList.add(new FontData("Font 7", "font7.ttf", 0));
        fontArrayList.add(new FontData("Font 8", "font8.ttf", 0));
        fontArrayList.add(new FontData("Font 9", "font9.ttf", 0));
        fontArrayList.add(new FontData("Font 10", "font10.ttf", 0));
        fontArrayList.add(new FontData("Font 11", "font11.ttf", 0));
        fontArrayList.add(new FontData("Font 12", "font12.ttf", 0));
        fontArrayList.add(new FontData("Font 13", "font13.ttf", 0));
        fontArrayList.add(new FontData("Font 14", "font14.ttf", 0));
        fontArrayList.add(new FontData("Font 15", "font15.ttf", 0));
        fontArrayList.add(new FontData("Font 16", "font16.ttf", 0));

        fontListAdapter = new FontListAdapter(context, fontArrayList);
        lst_font.setAdapter(fontListAdapter);


    }


    private void setListener() {
        imgv_back.setOnClickListener(EditActivity.this);
        mainFrm.setOnClickListener(EditActivity.this);
        imgv_main.setOnClickListener(EditActivity.this);
        imgv_cancel_text.setOnClickListener(EditActivity.this);
        imgv_edt_color.setOnClickListener(EditActivity.this);
        imgv_add_text.setOnClickListener(EditActivity.this);
        imgv_opacity_text.setOnClickListener(EditActivity.this);
        imgv_ok_text.setOnClickListener(EditActivity.this);
        txt_save.setOnClickListener(EditActivity.this);
        imgv_font_style.setOnClickListener(EditActivity.this);
        ll_font_select.setOnClickListener(EditActivity.this);
        txt_close_font.setOnClickListener(EditActivity.this);
        txt_close_layer.setOnClickListener(EditActivity.this);
        // Makes the frame's height equal to the screen width.
        mainFrm.getLayoutParams().height = width;

        color_slider_edittext.setListener(new ColorSlider.OnColorSelectedListener() {
            @Override
            public void onColorChanged(int position, int color) {
                // Any exception while applying the color is swallowed, so a failed change leaves
                // the previous color.
                try {
                    edt_main_text.setTextColor(color);
                } catch (Exception e) {
                }
            }
        });
        color_slider_layer.setListener(new ColorSlider.OnColorSelectedListener() {
            @Override
            public void onColorChanged(int position, int color) {
                try {
                    // Tints the overlay image; the tint stays in place when clickLayerPos swaps
                    // the drawable.
                    imgv_layer.setColorFilter(color);
                } catch (Exception e) {
                }
            }
        });
        gv_navigation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When permission is missing, this tap only requests it, and the gallery opens on
                // a later tap.
                if (position == 0) {
                    if (Utility.checkIfAlreadyCameraPermission(context)) {
                        Utility.openGallry(context);
                    } else
                        Utility.checkAndRequestPermissions(context);
                } else if (position == 1) {
                    rv_menu.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    // Focus is cleared before capture, so the text box is drawn into the exported
                    // bitmap without its focused state.
                    edt_main_text.clearFocus();
                    create_Save_Image();
                } else if (position == 3) {
                    Utility.gotoNext(context, SettingActivity.class);
                }
            }
        });
        edt_main_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Each event goes to the scale detector before drag handling, so one gesture can
                // both resize and move the text.
                edt_main_text.clearFocus();
                scaleGestureDetector.onTouchEvent(motionEvent);
                switch (motionEvent.getAction()) {

                    // Example: box at x = 100, finger at raw x = 250 gives dX = -150; when the
                    // finger moves to 300, the box goes to 300 - 150 = 150.
                    case MotionEvent.ACTION_DOWN:
                        dX = view.getX() - motionEvent.getRawX();
                        dY = view.getY() - motionEvent.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // A zero duration makes the animator place the view at once instead of
                        // easing toward the finger.
                        view.animate()
                                .x(motionEvent.getRawX() + dX)
                                .y(motionEvent.getRawY() + dY)
                                .setDuration(0)
                                .start();
                        // Moves are taken here, so the text box does not also handle the drag.
                        return true;
                    // Up, cancel and any other action return false, so only the down path reaches
                    // performClick below.
                    default:
                        return false;
                }
                // Reached only after ACTION_DOWN; the result of performClick becomes this
                // listener's return value.
                return view.performClick();
            }
        });
        lst_font.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Typeface.createFromAsset throws if the asset is missing, so every list position
                // needs a matching file under font/.
                Typeface tf = Typeface.createFromAsset(getAssets(), "font/font" + (position + 1) + ".ttf");
                edt_main_text.setTypeface(tf);
            }
        });
        seek_alpha_edittext.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 50 gives alpha 0.5.
                edt_main_text.setAlpha(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seek_alpha_layer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same progress-to-alpha mapping as the text box, applied to the overlay image.
                imgv_layer.setAlpha(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    private void setColor() {
        // Back uses the white tint; the text tool icons use grey.
        imgv_back.setColorFilter(context.getResources().getColor(R.color.white_image));
        imgv_edt_color.setColorFilter(context.getResources().getColor(R.color.grey_image));
        imgv_add_text.setColorFilter(context.getResources().getColor(R.color.grey_image));
        imgv_opacity_text.setColorFilter(context.getResources().getColor(R.color.grey_image));
        imgv_font_style.setColorFilter(context.getResources().getColor(R.color.grey_image));
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view identity; clicks from registered views that have no branch here do
        // nothing.
        if (v == imgv_back) {
            onBackPressed();
        } else if (v == imgv_add_text) {
            // Shows the text box and hides both pickers, so only one text tool panel is open at a
            // time.
            edt_main_text.setVisibility(View.VISIBLE);
            color_slider_edittext.setVisibility(View.GONE);
            seek_alpha_edittext.setVisibility(View.GONE);
        } else if (v == imgv_edt_color) {
            color_slider_edittext.setVisibility(View.VISIBLE);
            seek_alpha_edittext.setVisibility(View.GONE);
        } else if (v == imgv_opacity_text) {
            color_slider_edittext.setVisibility(View.GONE);
            seek_alpha_edittext.setVisibility(View.VISIBLE);
        } else if (v == imgv_font_style) {
            // Expands the font panel to a fixed dimension height; txt_close_font collapses it.
            Utility.expand(ll_font_select, (int) context.getResources().getDimension(R.dimen._115sdp));
        } else if (v == txt_close_font) {
            Utility.collapse(ll_font_select);
        } else if (v == imgv_ok_text) {
            edt_main_text.clearFocus();
            color_slider_edittext.setVisibility(View.GONE);
            seek_alpha_edittext.setVisibility(View.GONE);
            ll_add_text_option.setVisibility(View.GONE);
        } else if (v == imgv_cancel_text) {
            edt_main_text.clearFocus();
            color_slider_edittext.setVisibility(View.GONE);
            seek_alpha_edittext.setVisibility(View.GONE);
            ll_add_text_option.setVisibility(View.GONE);
        } else if (v == txt_save) {
            // Save starts the crop; the edit panel appears only after the cropped file is written.
            setBGimage();
        } else if (v == txt_close_layer) {
            ll_layer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on each resume, so names changed in SettingActivity appear on return; an empty
        // stored name hides that account row.
        if (appPrefrece.getAccFB().equals("")) {
            ll_fb.setVisibility(View.GONE);
        } else {
            ll_fb.setVisibility(View.VISIBLE);
            txt_fb.setText(appPrefrece.getAccFB());
        }
        if (appPrefrece.getAccInsta().equals("")) {
            ll_insta.setVisibility(View.GONE);
        } else {
            ll_insta.setVisibility(View.VISIBLE);
            txt_insta.setText(appPrefrece.getAccInsta());
        }
        if (appPrefrece.getAccTwitter().equals("")) {
            ll_twitter.setVisibility(View.GONE);
        } else {
            ll_twitter.setVisibility(View.VISIBLE);
            txt_twitter.setText(appPrefrece.getAccTwitter());
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then Utility.gotoBack.
        super.onBackPressed();
        Utility.gotoBack(context);
    }

    @Override
    public void clickPos(int pos) {
        // Looks the title up by position and compares it with the string resources; titles other
        // than these two do nothing.
        if (editMenuArray.get(pos).getTitle().equals(context.getString(R.string.AddText))) {
            rv_menu.setVisibility(View.GONE);
            ll_add_text_option.setVisibility(View.VISIBLE);
        } else if (editMenuArray.get(pos).getTitle().equals(context.getString(R.string.Layer))) {
            ll_layer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clickLayerPos(int pos) {
        // Only the drawable is replaced; tint and alpha set through the layer slider and seek bar
        // stay on the ImageView.
        imgv_layer.setImageResource(layerArray.get(pos).getImg());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 101 is handled; a cancelled pick or any other
        // request leaves the current picture in place.
        if (resultCode == RESULT_OK && requestCode == 101) {
            Uri uri = data.getData();
            try {
                // The crop panel is shown before the path is resolved, so if getRealPathFromURI
                // throws, crop mode shows the previous bitmap and path keeps its old value.
                ll_main.setVisibility(View.GONE);
                ll_cropImage.setVisibility(View.VISIBLE);
                path = Utility.getRealPathFromURI(context, uri);
                bmp = BitmapFactory.decodeFile(path);
                cropImageView.setImageBitmap(bmp);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    private void setBGimage() {
        // The dialog is dismissed in both crop callbacks, including when writing the file fails.
        pd = Utility.showProgressDialog(context);
        File sdCard = Environment.getExternalStorageDirectory();
        final File dir = new File(sdCard + "/BannerApp");
        final File dest = new File(dir, "test.png");


        // The fixed destination BannerApp/test.png is deleted first, so each crop replaces the
        // previous one.
        if (dest.exists()) {
            dest.delete();
        }

        Uri source = Uri.parse("file://" + path);
        // The crop runs asynchronously, and the UI changes only inside the callbacks.
        cropImageView.crop(source)
                .execute(new CropCallback() {
                    @Override
                    public void onSuccess(Bitmap cropped) {
                        try (FileOutputStream out = new FileOutputStream(dest)) {
                            // For PNG the quality value is ignored, since PNG compression is
                            // lossless.
                            cropped.compress(Bitmap.CompressFormat.PNG, 80, out);
                            out.flush();
                            out.close();
                            // The view switch happens only after the file is written; if writing
                            // throws, the catch calls onError directly, which dismisses the dialog
                            // and shows the failure toast.
                            imgv_main.setImageBitmap(cropped);
                            ll_cropImage.setVisibility(View.GONE);
                            ll_main.setVisibility(View.VISIBLE);
                            Utility.dismissProgressDialog(pd);
                        } catch (Exception e) {

                            e.printStackTrace();
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The editor stays in crop mode, so the user can save again.
                        Utility.dismissProgressDialog(pd);
                        Toast.makeText(context, "Image not saved...", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Returns an empty string when external storage can't be written or the folder still isn't
     * writable after mkdirs; otherwise returns the folder path, creating the folder if needed.
     */
    public String getDirPath() {
        String path = "";
        File sdCard = Environment.getExternalStorageDirectory();
        File dir = null;
        if (sdCard.canWrite()) {
            dir = new File(sdCard + "/BannerApp");
        } else
            dir = null;
        if (dir != null) {
            if (!dir.exists())
                dir.mkdirs();
            if (dir.canWrite())
                path = dir.getPath();
        }
        return path;
    }

    private void lineSpacing() {
        // Extra spacing is 5 dp converted to pixels with the display density; at density 2 that
        // adds 10 px per line, with the multiplier kept at 1.
        edt_main_text.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 1f);

    }

    /**
     * Plain file path, without a scheme, of the last JPEG written by saveImage.
     */
    public static String _url;

    /**
     * Scales the text box's font size by each pinch step.
     */
    public class PinchToZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The size is read and set in pixels, so factors compound: 40 px with a 1.1 factor
            // becomes 44 px. Returning true makes the detector measure the next factor from this
            // step.
            float scale = edt_main_text.getTextSize();
            scale *= detector.getScaleFactor();
            edt_main_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale);
            return true;
        }

    }

    /**
     * Captures the edited frame, writes it to the gallery folder and says with a toast whether it
     * was saved. The bitmap is also kept in the static finalEditedBitmapImage.
     */
    private void create_Save_Image() {
        Log.v("TAG", "saveImageInCache is called");
        // The static field is set before saving, so it holds the capture even when the save fails.
        finalEditedBitmapImage = getMainFrameBitmap();
        if (saveImage(finalEditedBitmapImage)) {
            Toast.makeText(context,"Image saved...",Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context,"Image not saved...",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * this method converts main frame to bitmap
     */

    private Bitmap getMainFrameBitmap() {
        // The drawing cache is enabled only long enough to copy the frame's current rendering into
        // a new bitmap.
        mainFrm.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(mainFrm.getDrawingCache());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        mainFrm.setDrawingCacheEnabled(false);

        // Trim values start at the full size and shrink toward the outermost non-transparent
        // pixels. left and top hold indices, while right and bottom hold the count of empty
        // columns or rows at the far edge. For a 10-pixel-wide frame with content in columns 2 to
        // 7, leftTrim becomes 2 and rightTrim becomes 10 - 7 - 1 = 2.
        int imgHeight = bitmap.getHeight(), imgWidth = bitmap.getWidth();
        int topTrim = imgHeight, bottomTrim = imgHeight;
        int leftTrim = imgWidth, rightTrim = imgWidth;

        // trim the transparent border around the drawn content
        for (int i = 0; i < imgWidth; i++) {
            for (int j = 0; j < imgHeight; j++) {
                // A pixel counts as content whenever its ARGB value isn't 0, so only fully
                // transparent black is empty; each content pixel can only lower the four trims.
                if (bitmap.getPixel(i, j) != 0) {
                    if (i < leftTrim) {
                        leftTrim = i;
                    }
                    if ((imgWidth - i - 1) < rightTrim) {
                        rightTrim = imgWidth - i - 1;
                    }
                    if (j < topTrim) {
                        topTrim = j;
                    }
                    if ((imgHeight - j - 1) < bottomTrim) {
                        bottomTrim = imgHeight - j - 1;
                    }
                }
            }
        }
        // With the example above, the width is 10 - 2 - 2 = 6, which covers columns 2 through 7;
        // height is derived the same way.
        return Bitmap.createBitmap(bitmap,
                leftTrim,
                topTrim,
                imgWidth - leftTrim - rightTrim,
                imgHeight - topTrim - bottomTrim
        );
    }

    /**
     * Saves the bitmap as a full-quality JPEG named by timestamp, for example
     * 20240101_120000.jpeg, and makes it visible to the gallery. Returns false when the file
     * can't be written.
     */
    private boolean saveImage(Bitmap b) {
        Log.v("TAG", "saveImageInCache is called");
        File sdcard = Environment.getExternalStorageDirectory();
        // mkdirs' result is ignored; an existing folder is fine, and a failed create surfaces
        // later when the stream opens.
        File folder = new File(sdcard.getAbsolutePath() + "/" + Utility.Edit_Folder_name);
        folder.mkdirs();
        // Names have one-second resolution, so two saves within the same second use the same file
        // and the later one overwrites it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDateandTime = sdf.format(new Date());
        String filename = currentDateandTime + ".jpeg";
        File file = new File(folder, filename);
        file.renameTo(file);
        // uri is only logged; _url keeps the plain path for other code to read.
        String uri = "file://" + sdcard.getAbsolutePath() + "/" + Utility.Edit_Folder_name + "/" + filename;
        _url = sdcard.getAbsolutePath() + "/" + Utility.Edit_Folder_name + "/" + filename;
        Log.d("cache uri=", uri);
        try (OutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The media scan broadcast and the MediaStore insert both register the file. An
            // exception from either, or from writing, returns false, even when the file already
            // exists.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
