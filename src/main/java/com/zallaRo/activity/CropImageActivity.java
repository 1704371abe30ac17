/*
 * Lets the user crop an image file and hands the result to the editing screen. The path arrives in
 * the "pic" extra, is decoded into a bitmap and shown in the crop view, and the BannerApp folder
 * on external storage is made ready. Tapping save crops the image, writes it as
 * BannerApp/test.png, then starts EditActivity with that path and index 1 and closes this screen.
 * Any failure only dismisses the progress dialog and shows a toast.
 */
package com.zallaRo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaRo.R;
import com.zallaRo.api.APIServer;
import com.zallaRo.global.Utility;
import com.zallaRo.sharedPrefrence.AppPrefrece;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;

public class CropImageActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    AppPrefrece appPrefrece;
    APIServer apiServer;
    ImageLoader imageLoader;
    ImageView imgv_back;
    TextView txt_save;
    CropImageView cropImageView;
    ProgressDialog pd;
    /**
     * Bitmap decoded from path for display; the crop itself reads the source through the file Uri
     * built from path.
     */
    Bitmap bmp;
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        // setView must run before setData, setListener and setColor, because all three use the
        // views it looks up.
        initialize();
        setView();
        setData();
        setListener();
        setColor();
    }

    private void initialize() {
        context = this;
        Utility.setStatusColor(CropImageActivity.this);
        Utility.crashLytics(context);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        apiServer = new APIServer(context);
        appPrefrece = new AppPrefrece(context);
    }

    private void setView() {
        imgv_back = findViewById(R.id.imgv_back);
        cropImageView = findViewById(R.id.cropImageView);
        txt_save = findViewById(R.id.txt_save);
    }

    private void setData() {
        // The starting intent must carry a "pic" extra holding a file path; with no extras at all,
        // getExtras() returns null and this line throws.
        path = getIntent().getExtras().getString("pic");
        // decodeFile returns null when the file is missing or is not a readable image, which
        // leaves the crop view empty.
        bmp = BitmapFactory.decodeFile(path);
        cropImageView.setImageBitmap(bmp);
        // Called so the BannerApp folder exists before a save writes test.png into it.
        getDirPath();
    }

    private void setListener() {
        imgv_back.setOnClickListener(this);
        txt_save.setOnClickListener(this);
    }

    private void setColor() {
        imgv_back.setColorFilter(context.getResources().getColor(R.color.white_image));
    }


    @Override
    public void onClick(View v) {
        if (v == imgv_back) {
            onBackPressed();
        } else if (v == txt_save) {
            pd = Utility.showProgressDialog(context);
            File sdCard = Environment.getExternalStorageDirectory();
            // Same folder that getDirPath prepares, built here without its writability checks.
            File dir = new File(sdCard + File.separator + "BannerApp");
            File dest = new File(dir, "test.png");
            // The output name is fixed, so each save replaces the previous crop file.
            if (dest.exists()) {
                dest.delete();
            }
            // The crop runs asynchronously; the click handler returns at once and the result
            // arrives in one of the two callbacks below.
            cropImageView.crop(Uri.parse("file://" + path))
                    .execute(new CropCallback() {
                        @Override
                        public void onSuccess(Bitmap cropped) {
                            // try-with-resources closes the stream even when compress or a later
                            // step throws, and any such exception is passed on to onError.
                            try (FileOutputStream outputStream = new FileOutputStream(dest)) {
                                cropped.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
                                outputStream.flush();
                                outputStream.close();
                                // The dialog is closed here on success; if writing throws or the
                                // crop fails, it is closed below and a toast tells of it.
                                Utility.dismissProgressDialog(pd);
                                Intent i = new Intent(getApplicationContext(), EditActivity.class);
                                try {
                                    // The cropped file's path is sent on, and index 1 with it.
                                    i.putExtra("pic", dest.getPath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                i.putExtra("index", 1);
                                startActivity(i);
                                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                                // This screen is finished, so going back from the editor does not
                                // return to the crop.
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                                onError(e);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Utility.dismissProgressDialog(pd);
                            Toast.makeText(context, "Image not saved...", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Returns the BannerApp folder path, creating the folder when it is missing, or an empty
     * string when external storage or the folder cannot be written; for example, with read-only
     * storage imageDir stays null and "" is returned.
     */
    public String getDirPath() {
        String dirPath = "";
        File imageDir = null;
        File extStorageDirectory = Environment.getExternalStorageDirectory();
        if (extStorageDirectory.canWrite()) {
            imageDir = new File(extStorageDirectory + "/BannerApp");
        }
        if (imageDir != null) {
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            if (imageDir.canWrite()) {
                dirPath = imageDir.getPath();
            }
        }
        return dirPath;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utility.gotoBack(context);
    }
}
