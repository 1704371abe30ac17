/*
 * Shows a text field that the user can drag around the screen with one finger and resize with a
 * pinch. A touch listener on the field feeds every event to a scale gesture detector, whose
 * listener multiplies the text size by the pinch factor. The listener then moves the field so it
 * keeps its offset from the finger. The back icon leaves through the default back handling
 * followed by Utility.gotoBack.
 */
package com.zallaRo.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallaRo.R;
import com.zallaRo.api.APIServer;
import com.zallaRo.global.Utility;
import com.zallaRo.sharedPrefrence.AppPrefrece;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ZoomTempActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    AppPrefrece appPrefrece;
    APIServer apiServer;
    ImageLoader imageLoader;
    ImageView imgv_back;
    ScaleGestureDetector scaleGestureDetector;
    LinearLayout ll_main;
    /**
     * Offset from the finger's screen position to the field's position, captured on touch down and
     * reused for each move.
     */
    float dX, dY;
    EditText txt_temp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_temp);
        initialize();
        setView();
        setData();
        setListener();
        setColor();
    }

    private void initialize() {
        context = this;
        Utility.setStatusColor(ZoomTempActivity.this);
        Utility.crashLytics(context);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        apiServer = new APIServer(context);
        appPrefrece = new AppPrefrece(context);
    }

    private void setView() {
        imgv_back = findViewById(R.id.imgv_back);
        ll_main = findViewById(R.id.ll_main);
        txt_temp = findViewById(R.id.txt_temp);
    }

    private void setData() {

        // Create a scale gesture detector for handling zoom events
        scaleGestureDetector = new ScaleGestureDetector(this, new PinchToZoomGestureListener());
    }

    private void setListener() {
        imgv_back.setOnClickListener(this);
        txt_temp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Let the ScaleGestureDetector inspect all events.
                scaleGestureDetector.onTouchEvent(event);

                // getAction() is compared unmasked, so a second finger's down and up events match
                // no case and return false, while moves during a pinch still drag the field by the
                // first finger's screen position.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Example: a field at x 100 touched at screen x 250 gives dX of -150;
                        // moving the finger to 300 then places the field at x 150.
                        dX = view.getX() - event.getRawX();
                        dY = view.getY() - event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        view.animate()
                                .x(event.getRawX() + dX)
                                .y(event.getRawY() + dY)
                                .setDuration(0)
                                .start();
                        // Moves are taken here, so the field does not also handle the drag.
                        return true;

                    default:
                        // Up, cancel and other actions are not consumed.
                        return false;
                }

                // A touch down is reported as a click so accessibility services see it as well.
                return view.performClick();
            }
        });
    }

    private void setColor() {
        imgv_back.setColorFilter(context.getResources().getColor(R.color.white_image));
    }

    @Override
    public void onClick(View v) {
        if (v == imgv_back) {
            onBackPressed();
        }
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

    /**
     * Inner class, so onScale can read and resize txt_temp directly.
     */
    public class PinchToZoomGestureListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scale by the pinch factor.
            float newTextSize = txt_temp.getTextSize() * detector.getScaleFactor();

            // Apply the new size in pixels.
            txt_temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);

            // Let the framework know we are handling this event.
            return true;
        }
    }
}
