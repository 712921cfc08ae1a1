/*
 * Draws a red marker for one chosen point of a chart: a vertical line at x, a red box at the top,
 * and the value and its label centred in the box. Nothing is drawn while x is 0, which is the
 * starting state, and setDrawData and setAmount redraw the view. The static drawImage scales a
 * whole bitmap into a given rectangle and is shared with GoalProgressbar.
 */
package com.selmemex.nuband.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.selmemex.nuband.helper.FontHelper;

public class LineValue extends View {

    public static int TEXT_SIZE = 18;
    public Context context;
    private float x = 0;
    private String value = "0";
    private String xLabel = "11:11";
    /**
     * Number of slots across the width; it sets the box width in onDraw and must not be zero,
     * since it is a divisor.
     */
    private int amount = 24;

    public LineValue(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setDrawData(float x, String value, String xLabel) {
        this.x = x;
        Log.e("X", x + "");
        this.value = value;
        this.xLabel = xLabel;
        invalidate();
    }

    public void setAmount(int amount) {
        this.amount = amount;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // 120 pixels are left out before dividing: a 600-pixel view with amount 24 gives (600 -
        // 120) / 24 = 20, so the box spans x - 30 to x + 30.
        int unit = (width - 100 - 20) / amount;

        if (x != 0) {
            Paint paint = new Paint();
            paint.setTypeface(FontHelper.ChangeFont(context));
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(0xFFFF0000);// 颜色
            // The line runs from four fifths of the height up to the top; a 250-pixel view gives
            // 200 to 0.
            canvas.drawLine(x, height - height / 5, x, 0, paint);

            Paint paint1 = new Paint();
            paint1.setAntiAlias(true);                    //使画笔光滑
            paint1.setTypeface(FontHelper.ChangeFont(context));
            paint1.setStyle(Paint.Style.FILL_AND_STROKE);
            paint1.setColor(0xFFFF0000);//颜色
            canvas.drawRect(x - unit - 10, 0, x + unit + 10, 60, paint1);

            Paint valuePaint = new Paint();
            valuePaint.setTypeface(FontHelper.ChangeFont(context));
            valuePaint.setColor(0xFFFFFFFF);// 颜色
            valuePaint.setTextSize(TEXT_SIZE);
            valuePaint.setTextAlign(Paint.Align.CENTER); //居中
            // Baselines 25 and 50 put the value above the label inside the 60-pixel box.
            canvas.drawText(value, x, 25, valuePaint);
            Log.i("tag", "time2=" + xLabel + "value2=" + value);

            Paint timePaint = new Paint();
            timePaint.setTypeface(FontHelper.ChangeFont(context));
            timePaint.setColor(0xFFFFFFFF);// 颜色
            timePaint.setTextSize(TEXT_SIZE);
            timePaint.setTextAlign(Paint.Align.CENTER); //居中
            canvas.drawText(xLabel, x, 50, timePaint);
        }
    }

    public static void drawImage(Canvas canvas, Bitmap blt, int x, int y, int w, int h, int bx, int by) {
        Rect src = new Rect();// 图片>>原矩形
        Rect dst = new Rect();// 屏幕>>目标矩形

        src.left = bx;
        src.top = by;
        src.right = bx + w;
        src.bottom = by + h;

        dst.left = x;
        dst.top = y;
        dst.right = x + w;
        dst.bottom = y + h;
        // With a null source the whole bitmap is scaled into dst, the w by h rectangle whose
        // top-left corner is (x, y).
        canvas.drawBitmap(blt, null, dst, null);
    }

}
