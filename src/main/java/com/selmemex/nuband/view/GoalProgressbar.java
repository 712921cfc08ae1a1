/*
 * Draws a ring-shaped goal gauge. It has a dark 314-degree track starting at 113 degrees, an arc
 * in the progress colour covering the progress share of the track, and round end caps. A dot marks
 * the current position and carries an icon picked by mode, and an overlay bitmap goes on top. All
 * geometry is recomputed in each onDraw from the view size, and setProgress and setMode redraw
 * through invalidate.
 */
package com.selmemex.nuband.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.selmemex.karrimor_sportspal.R;

public class GoalProgressbar extends View {

    float mPointX = 0;
    float mPointY = 0;
    /**
     * Inset of the arc from the view edge, one tenth of diameter; the arc radius is (diameter - 2
     * * instance) / 2.
     */
    float instance = 0;

    private float diameter = 0;
    private float barStrokeWidth = 15;
    private int color_progress = Color.rgb(238, 105, 26);
    private int color_background = Color.parseColor("#0d0d0d");

    private int progress = 0;

    /**
     * Canvas angles run clockwise from three o'clock, so 113 + 314 = 427 ends at 67 degrees,
     * leaving a 46-degree gap centred on 90, the bottom.
     */
    private int startAngle = 113;
    private int sweepAngle = 314;

    private Paint mPaintProgress = null;
    private Paint mPaintBackground = null;
    private Paint mPaintBall_left = null;
    private Paint mPaintBall_right = null;
    private Paint mPaintBall_progress = null;
    private Paint bitmapPaint = null;

    private RectF rectDraw = null;

    private Bitmap bitmap_type;
    /**
     * 0x0B, 0x0C, 0x0D and 0x0E each pick an icon in init; any other value draws no icon.
     */
    private int mode = 0x0B;
    /**
     * Field initialisers run after the View constructor, so getResources works here; the bitmap is
     * built once, at the drawable's intrinsic size.
     */
    private Bitmap outer = this.drawableToBitmap(getResources().getDrawable(R.drawable.progress_bg));


    public GoalProgressbar(Context context) {
        super(context);
    }

    public GoalProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width and height are ints, so their mean is truncated before it becomes a float. A
        // 300 x 300 view gives diameter 300, instance 30 and stroke 30 * 1.2 + 22 = 58.
        diameter = (this.getWidth() + this.getHeight()) / 2;
        instance = diameter / 10;
        barStrokeWidth = (float) (instance * 1.2) + 22;

        init(canvas);
    }

    private void init(Canvas canvas) {
        // With the 300 example the arc box is 30..270 on both axes, with centre 150 and radius
        // 120; a non-square view still gets a square box sized from the mean side.
        rectDraw = new RectF(instance, instance, diameter - instance, diameter - instance);
        mPointX = diameter / 2;
        mPointY = diameter / 2;

        // background
        mPaintBackground = new Paint();
        mPaintBackground.setAntiAlias(true);
        mPaintBackground.setStyle(Paint.Style.STROKE);
        mPaintBackground.setStrokeWidth(barStrokeWidth);
        mPaintBackground.setColor(color_background);

        canvas.drawArc(rectDraw, startAngle, sweepAngle, false, mPaintBackground);

        // progress
        mPaintProgress = new Paint();
        mPaintProgress.setAntiAlias(true);
        mPaintProgress.setStyle(Paint.Style.STROKE);
        mPaintProgress.setStrokeWidth(barStrokeWidth);
        mPaintProgress.setColor(color_progress);

        // The sweep uses integer arithmetic: progress 50 gives 50 * 314 / 100 = 157 degrees, and
        // progress 33 gives 103.
        canvas.drawArc(rectDraw, startAngle, progress * sweepAngle / 100, false, mPaintProgress);

        // progress left circle
        mPaintBall_left = new Paint();
        mPaintBall_left.setAntiAlias(true);// 关闭锯齿
        if (progress == 0) {
            mPaintBall_left.setColor(color_background);
        } else {
            mPaintBall_left.setColor(color_progress);
        }

        // The cap sits on the arc radius at startAngle, with degrees turned to radians by 3.14 /
        // 180; a radius of half the stroke makes it as wide as the arc.
        canvas.drawCircle(
                (float) (mPointX + ((diameter - instance * 2) / 2) * Math.cos(startAngle * 3.14 / 180)),
                (float) (mPointY + ((diameter - instance * 2) / 2) * Math.sin(startAngle * 3.14 / 180)),
                (int) (barStrokeWidth / 2), mPaintBall_left);

        // progress right circle
        mPaintBall_right = new Paint();
        mPaintBall_right.setAntiAlias(true);// 关闭锯齿
        // The end cap takes the progress colour only at exactly 100, which setProgress reaches for
        // any larger value.
        if (progress != 100) {
            mPaintBall_right.setColor(color_background);
        } else {
            mPaintBall_right.setColor(color_progress);
        }

        canvas.drawCircle(
                (float) (mPointX + ((diameter - instance * 2) / 2) * Math.cos((startAngle + sweepAngle) * 3.14 / 180)),
                (float) (mPointY + ((diameter - instance * 2) / 2) * Math.sin((startAngle + sweepAngle) * 3.14 / 180)),
                (int) (barStrokeWidth / 2), mPaintBall_right);

        // circle
        mPaintBall_progress = new Paint();
        mPaintBall_progress.setAntiAlias(true);// 关闭锯齿
        if (progress == 0) {
            mPaintBall_progress.setColor(color_background);
        } else {
            mPaintBall_progress.setColor(color_progress);
        }
        // The marker sits where the progress arc ends and uses the same integer angle.
        float x = (float) (mPointX + ((diameter - instance * 2) / 2) * Math.cos((startAngle + progress * sweepAngle / 100) * 3.14 / 180));
        float y = (float) (mPointY + ((diameter - instance * 2) / 2) * Math.sin((startAngle + progress * sweepAngle / 100) * 3.14 / 180));

        canvas.drawCircle(x, y, (int) (barStrokeWidth / 2), mPaintBall_progress);

        if (mode == 0x0B) {
            bitmap_type = BitmapFactory.decodeResource(getContext().getResources(),
                    R.drawable.image_goalprogress_step);

            // w = stroke / sqrt(2) is the side of the largest square inside the marker circle.
            // With stroke 58, w = 41 and h = 80 * 41 / 85 = 38; each mode has its own height
            // ratio.
            int w = (int) (1 * Math.sqrt(barStrokeWidth * barStrokeWidth / 2));
            int h = 80 * w / 85;
            LineValue.drawImage(canvas,
                    bitmap_type,
                    (int) (x - w / 2),
                    (int) (y - h / 2),
                    w,
                    h,
                    0,
                    0);
        } else if (mode == 0x0C) {
            bitmap_type = BitmapFactory.decodeResource(getContext().getResources(),
                    R.drawable.image_goalprogress_lift);

            int w = (int) (1 * Math.sqrt(barStrokeWidth * barStrokeWidth / 2));
            int h = 82 * w / 90;
            LineValue.drawImage(canvas,
                    bitmap_type,
                    (int) (x - w / 2),
                    (int) (y - h / 2),
                    w,
                    h,
                    0,
                    0);
        } else if (mode == 0x0D) {
            bitmap_type = BitmapFactory.decodeResource(getContext().getResources(),
                    R.drawable.image_goalprogress_swim);
            int w = (int) (1 * Math.sqrt(barStrokeWidth * barStrokeWidth / 2));
            int h = 65 * w / 95;
            LineValue.drawImage(canvas,
                    bitmap_type,
                    (int) (x - w / 2),
                    (int) (y - h / 2),
                    w,
                    h,
                    0,
                    0);
        } else if (mode == 0x0E) {
            bitmap_type = BitmapFactory.decodeResource(getContext().getResources(),
                    R.drawable.image_goalprogress_ride);
            int w = (int) (1 * Math.sqrt(barStrokeWidth * barStrokeWidth / 2));
            int h = 65 * w / 95;
            LineValue.drawImage(canvas,
                    bitmap_type,
                    (int) (x - w / 2),
                    (int) (y - h / 2),
                    w,
                    h,
                    0,
                    0);
        }

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        // src and des are equal, so the overlay is drawn unscaled at the top-left corner whatever
        // the view size.
        Rect src = new Rect(0, 0, outer.getWidth(), outer.getHeight());
        Rect des = new Rect(0, 0, outer.getWidth(), outer.getHeight());
        canvas.drawBitmap(outer, src, des, bitmapPaint);
    }

    public void setProgress(int p) {
        // Only values above 100 are clamped.
        progress = p > 100 ? 100 : p;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * There is no invalidate here, so a new colour shows on the next redraw.
     */
    public void setBarColor(int argb) {
        color_progress = argb;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Opaque drawables need no alpha channel and use the smaller RGB_565 format; all others
        // use ARGB_8888.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
