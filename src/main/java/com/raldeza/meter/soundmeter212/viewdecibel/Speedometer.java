/*
 * Image view that draws a needle bitmap rotated according to GaugeState.smoothedX over whatever
 * image the view already shows. refresh asks for a redraw 20 ms later, from any thread. onDraw
 * builds the scaled needle on its first call and then rotates it by a fixed 1.5 degrees per unit.
 */
package com.raldeza.meter.soundmeter212.viewdecibel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.glaukeslabs.hoot.R;

public class Speedometer extends AppCompatImageView {

    /**
     * Delay in milliseconds that refresh waits before redrawing.
     */
    static final long FRAME_DELAY = 20;

    private Context context;

    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();
    private Bitmap needle;
    private int viewWidth, viewHeight;
    private float scaleX, scaleY;

    public Speedometer(Context context) {
        super(context);
        this.context = context;
    }

    public Speedometer(Context context, AttributeSet attribute) {
        super(context, attribute);
        this.context = context;
    }

    /**
     * Stretches the needle image to the full view size. It relies on getWidth and getHeight, which
     * are 0 before layout, so it runs from onDraw rather than a constructor.
     */
    private void prepareBitmap() {
        Bitmap srcBitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow);
        int srcW = srcBitmap.getWidth();
        int srcH = srcBitmap.getHeight();
        // scale the needle picture to the view's dimensions
        viewWidth  = getWidth();
        viewHeight = getHeight();
        scaleX = (float) viewWidth  / srcW;
        scaleY = (float) viewHeight / srcH;
        // The scale is baked into the needle bitmap. onDraw then replaces the matrix with
        // setRotate, so the scale is not applied twice.
        matrix.postScale(scaleX, scaleY);
        needle = Bitmap.createBitmap(srcBitmap,0, 0, srcW, srcH, matrix,true);
    }

    public void refresh() {
        // This forces the component to re-render itself
        postInvalidateDelayed(FRAME_DELAY);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // Built only once, so later size changes do not rescale the needle.
        if(needle == null){
            prepareBitmap();
        }

        float x = GaugeState.smoothedX;
        // Negative readings pin the needle at 0 degrees.
        if(x <= 0) {
            x = 0;
        }

        // Rotates about the bottom centre of the view.
        matrix.setRotate(computeAngle(x), viewWidth/2 , viewHeight);
        canvas.drawBitmap(needle, matrix, paint);
    }

    /**
     * Degrees equal 1.5 times x, so 60 gives 90 and 120 gives 180.
     */
    private float computeAngle(float x) {
        return (x * 3f / 2f);
    }
}
