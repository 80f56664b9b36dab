/*
 * The circle path is rebuilt on every draw, so it follows size changes.
 */
package com.zaltefen.ecomdelivery.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView drawn clipped to the largest circle centred in the view.
 */
public class CustomCircleImageView extends AppCompatImageView {

    private final Path path = new Path();

    public CustomCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // For a 200 by 100 view the centre is (100, 50) and the radius is 50, so the left and
        // right ends are cut away.
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving first lets restore drop the clip after the image is drawn.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
