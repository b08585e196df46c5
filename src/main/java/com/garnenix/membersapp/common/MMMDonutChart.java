package com.garnenix.membersapp.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.numetriclabz.numandroidcharts.ChartData;

import java.util.ArrayList;
import java.util.List;

/**
 * A ring chart: each added sector takes its share of the ring in the order added, starting at the
 * top and going clockwise. Colours are colour resource ids (e.g. R.color.colorPrimary) used in
 * sector order; with fewer colours than sectors they repeat.
 */
public class MMMDonutChart extends View {

    private final List<ChartData> sectors = new ArrayList<>();
    private int[] colorResources = new int[0];

    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    public MMMDonutChart(Context context) {
        super(context);
        init();
    }

    public MMMDonutChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MMMDonutChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        sectorPaint.setStyle(Paint.Style.STROKE);
        sectorPaint.setStrokeCap(Paint.Cap.BUTT);
    }

    public void clearSectors() {
        sectors.clear();
        invalidate();
    }

    public void addSector(ChartData sector) {
        sectors.add(sector);
        invalidate();
    }

    public void setColors(int[] colors) {
        colorResources = colors != null ? colors : new int[0];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float total = 0;
        for (ChartData sector : sectors) {
            total += Math.max(0, sector.getSectorValue());
        }
        if (total <= 0) {
            return;
        }

        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height);
        if (diameter <= 0) {
            return;
        }
        // The ring is 15% of the diameter wide, drawn inside the view's padding.
        float strokeWidth = diameter * 0.15f;
        sectorPaint.setStrokeWidth(strokeWidth);
        float left = getPaddingLeft() + (width - diameter) / 2 + strokeWidth / 2;
        float top = getPaddingTop() + (height - diameter) / 2 + strokeWidth / 2;
        ringBounds.set(left, top, left + diameter - strokeWidth, top + diameter - strokeWidth);

        float startAngle = -90;
        for (int i = 0; i < sectors.size(); i++) {
            float sweep = Math.max(0, sectors.get(i).getSectorValue()) / total * 360f;
            sectorPaint.setColor(colorAt(i));
            canvas.drawArc(ringBounds, startAngle, sweep, false, sectorPaint);
            startAngle += sweep;
        }
    }

    private int colorAt(int index) {
        if (colorResources.length == 0) {
            return Color.GRAY;
        }
        return ContextCompat.getColor(getContext(), colorResources[index % colorResources.length]);
    }
}
