/*
 * Static helpers with no shared state apart from the permission list, called by the screens with
 * their own context. Several of them cast that context to Activity, so they need an activity
 * rather than an application context. The four panel animations run for 300 ms: bottomUpVisible
 * and topBottomGone slide a view by its own height, while expand and collapse change its laid-out
 * height through animateHeight. The permission and gallery helpers start requests whose answers
 * return to the calling activity under request codes 4 and 101.
 */
package com.zallaRo.global;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zallaRo.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers shared by the screens: status bar, permissions, screen transitions, panel animations
 * and the progress dialog.
 */
public class Utility {
    /**
     * Folder under external storage that the editor exports into.
     */
    public static final String Edit_Folder_name = "BannerApp/Export";

    /**
     * The permissions the camera and the storage need; request code 4 as in MainActivity.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    public static void setStatusColor(Activity activity) {
        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.theme));
        }
    }

    public static void crashLytics(Context context) {
        Crashlytics.start(context);
    }

    /**
     * Slides the view up from below its place into view.
     */
    public static void bottomUpVisible(Context context, View view) {
        view.setVisibility(View.VISIBLE);
        // measure(0, 0) passes UNSPECIFIED specs and gives a height before any layout pass; a 120
        // px panel starts 120 px below its place and slides to 0.
        view.measure(0, 0);
        view.setTranslationY(view.getMeasuredHeight());
        view.animate().translationY(0).setDuration(300).start();
    }

    /**
     * Slides the view down out of its place, then hides it.
     */
    public static void topBottomGone(Context context, final View view) {
        // Uses the laid-out height, and hides the view only in the end action so GONE does not cut
        // the slide short.
        view.animate().translationY(view.getHeight()).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }).start();
    }

    public static DisplayImageOptions getImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image)
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image)
                .cacheInMemory(true)
                .build();
    }

    public static boolean checkIfAlreadyCameraPermission(Context context) {
        // Only checks and never requests; true when both storage and camera are granted.
        return missingPermissions(context).isEmpty();
    }

    /**
     * Asks for the permissions not yet granted; true when all are held already.
     */
    public static boolean checkAndRequestPermissions(Context context) {
        List<String> needed = missingPermissions(context);
        if (needed.isEmpty()) {
            return true;
        }
        // Only the missing permissions are asked for: with storage granted but camera not, the
        // request holds CAMERA alone.
        ActivityCompat.requestPermissions((Activity) context, needed.toArray(new String[0]), 4);
        return false;
    }

    private static List<String> missingPermissions(Context context) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /**
     * Opens the gallery; the pick comes back to onActivityResult with request code 101.
     */
    public static void openGallry(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) context).startActivityForResult(intent, 101);
    }

    public static void gotoNext(Context context, Class<?> next) {
        // The transition override must follow startActivity to apply to this launch.
        context.startActivity(new Intent(context, next));
        ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * Starts nothing; call it right after finish or super.onBackPressed so the left-to-right slide
     * applies to the closing screen.
     */
    public static void gotoBack(Context context) {
        ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Opens the view by animating its height from 0 up to the given pixels.
     */
    public static void expand(View view, int height) {
        // The height goes to 0 before the view turns visible, so the view does not show a frame at
        // its full size.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        animateHeight(view, 0, height, null);
    }

    /**
     * Closes the view by animating its height down to 0, then hides it.
     */
    public static void collapse(final View view) {
        // Starts from the current laid-out height, and GONE is set only once the height reaches 0.
        animateHeight(view, view.getHeight(), 0, new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        });
    }

    private static void animateHeight(final View view, int from, int to, final Runnable end) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated value into the layout height and asks for a new
                // layout; from 0 to 300 with the default accelerate-decelerate curve, the height
                // is 150 at 150 ms.
                view.getLayoutParams().height = (int) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        if (end != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        animator.start();
    }

    /**
     * The file path that the media provider keeps for a picked image's content URI.
     */
    public static String getRealPathFromURI(Context context, Uri uri) throws URISyntaxException {
        // Asks only for DATA, so column 0 below is the path.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // A null cursor and an empty one both end in URISyntaxException carrying the URI, so
        // callers catch a single exception type.
        if (cursor == null) {
            throw new URISyntaxException(uri.toString(), "no media row");
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } finally {
            // Runs on the return path too, so the cursor is closed whether or not a row was found.
            cursor.close();
        }
        throw new URISyntaxException(uri.toString(), "no media row");
    }

    public static ProgressDialog showProgressDialog(Context context) {
        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("Please wait...");
        // Back cannot dismiss it; the caller has to close it through dismissProgressDialog.
        pd.setCancelable(false);
        pd.show();
        return pd;
    }

    public static void dismissProgressDialog(ProgressDialog pd) {
        // Null or hidden dialogs are ignored, so closing twice, or before a dialog was shown, does
        // nothing.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }
}
