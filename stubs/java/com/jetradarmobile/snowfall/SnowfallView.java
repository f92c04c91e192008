// Stand-in for com.jetradarmobile.snowfall.SnowfallView (the snowfall library, not served; written
// from its callers only): the falling snow of the Christmas home. White flakes fall down the view;
// after stopFalling no new flake comes in (those in the air fall out), restartFalling starts the
// snow again from the top.
package com.jetradarmobile.snowfall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class SnowfallView extends View {

    private static final int FLAKES = 60;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float[] x = new float[FLAKES];
    private final float[] y = new float[FLAKES];
    private final float[] size = new float[FLAKES];
    private final float[] speed = new float[FLAKES];
    private boolean falling = true;
    private boolean placed = false;

    public SnowfallView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    public SnowfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void restartFalling() {
        falling = true;
        placed = false;
        invalidate();
    }

    public void stopFalling() {
        falling = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        if (!placed) {
            for (int i = 0; i < FLAKES; i++) {
                x[i] = random.nextFloat() * width;
                y[i] = -random.nextFloat() * height;
                size[i] = 2 + random.nextFloat() * 6;
                speed[i] = 2 + random.nextFloat() * 6;
            }
            placed = true;
        }
        boolean inAir = false;
        for (int i = 0; i < FLAKES; i++) {
            if (y[i] > height) {
                continue;
            }
            y[i] += speed[i];
            if (y[i] > height && falling) {
                y[i] = -size[i];
                x[i] = random.nextFloat() * width;
            }
            if (y[i] <= height) {
                inAir = true;
                canvas.drawCircle(x[i], y[i], size[i], paint);
            }
        }
        if (inAir) {
            postInvalidateOnAnimation();
        }
    }
}
