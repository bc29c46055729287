/*
 * A MaterialCardView that clips its content to a rectangle with four separately sized rounded
 * corners. The constructor reads the radii once from XML attributes, zeroes the card's own radius
 * and replaces its background. Each onDraw builds the clip shape from the current field values
 * before the superclass draws.
 */
package com.syravan.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.google.android.material.card.MaterialCardView;
import com.rentafen.zombie.R;

import res.ids.ResourceIds;

public class RadiusCardView extends MaterialCardView {

    public float topLeftRadius;
    public float topRightRadius;

    public float bottomLeftRadius;
    public float bottomRightRadius;

    public RadiusCardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.materialCardViewStyle);
        // Zeroing the uniform card radius keeps it from drawing its own corners over the
        // per-corner shape.
        this.setRadius(0);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, ResourceIds.radiusCardViewAttrs);
        // Indices follow the ResourceIds.radiusCardViewAttrs order: 0 bottom-left, 1 bottom-right,
        // 2 top-left, 3 top-right. A missing attribute yields 0, which gives a square corner.
        topLeftRadius = typedArray.getDimension(2,0);
        topRightRadius = typedArray.getDimension(3,0);
        bottomRightRadius = typedArray.getDimension(1,0);
        bottomLeftRadius = typedArray.getDimension(0,0);
        // The TypedArray must not be read after recycle.
        typedArray.recycle();
        this.setBackground(new ColorDrawable());
    }

    /**
     * The drawing rect includes the scroll offset, so an unscrolled 200×100 view gives
     * (0,0,200,100).
     */
    private RectF getRectF(){
        Rect r = new Rect();
        this.getDrawingRect(r);
        RectF rf = new RectF(r);
        return rf;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF rectF = getRectF();
        // corner order: top-left, top-right, bottom-right, bottom-left (x and y radius each)
        float[] conners = {topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        path.addRoundRect(rectF, conners, Path.Direction.CW);
        // The clip is set before super.onDraw, so everything the card draws is limited to the
        // rounded shape.
        canvas.clipPath(path, Region.Op.INTERSECT);
        super.onDraw(canvas);
    }
}
