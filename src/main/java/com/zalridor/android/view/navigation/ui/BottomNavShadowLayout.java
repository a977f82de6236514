/*
 * Gives a LinearLayout a rounded, shadowed background, built once in the constructor.
 * createShadowDrawable looks up the color and dimension resources and builds a ShapeDrawable with
 * only its top corners rounded. Its paint gets a shadow whose vertical offset and top padding
 * depend on gravity. The shape is wrapped in a LayerDrawable that is inset from the bottom. The
 * method also switches the view to a software layer.
 */
package com.zalridor.android.view.navigation.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalridor.android.R;

import androidx.core.content.ContextCompat;

public class BottomNavShadowLayout extends LinearLayout {

    public BottomNavShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initBackground();

    }

    private Drawable createShadowDrawable(final View v, final int colorPrimary, int radius, int colorSecondary
            , int padding, int gravity) {

        final float r = v.getContext().getResources().getDimension(radius);
        int pad = (int)v.getContext().getResources().getDimension(padding);
        int shadowSecondary = ContextCompat.getColor(v.getContext(), colorSecondary);
        int shadowPrimary = ContextCompat.getColor(v.getContext(), colorPrimary);

        // The first four values are the x and y radii of the top-left and top-right corners; the
        // zeros keep the bottom corners square.
        float[] outerRadius = new float[]{r, r, r, r, 0, 0, 0, 0};


        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setShadowLayer(r, 0, 0,
                0);
        Rect padRec = new Rect();
        padRec.left = pad;
        padRec.right = pad;

        int offsetY;
        // With pad 12, CENTER gives offset 0 and top padding 12, TOP gives -4 and 24, and any
        // other gravity gives 4 and 12, all by integer division.
        switch (gravity) {
            case Gravity.CENTER:
                offsetY = 0;
                padRec.top = pad;
                break;
            case Gravity.TOP:
                offsetY = -pad / 3;
                padRec.top = 2 * pad;
                break;
            case Gravity.NO_GRAVITY:
            default:
                offsetY = pad / 3;
                padRec.top = pad;
                break;
        }

        ShapeDrawable shape = new ShapeDrawable();
        shape.setPadding(padRec);
        shape.getPaint().setColor(shadowPrimary);
        // The shadow blur is a third of the corner radius.
        shape.getPaint().setShadowLayer(r/3, 0, offsetY,
                shadowSecondary);
        // This changes the layer type of the whole view, not just this drawable, and it uses the
        // shape's paint.
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, shape.getPaint());
        shape.setShape(new RoundRectShape(outerRadius, null, null));

        LayerDrawable drawable = new LayerDrawable(new Drawable[]{shape});
        // Only the bottom is inset, by twice the padding, so with pad 12 the shape ends 24 pixels
        // above the view's bottom edge.
        drawable.setLayerInset(0, 0, 2 * pad, 0, 0);

        return drawable;
    }

    private void initBackground() {
        // CENTER gravity keeps the shadow at zero vertical offset with equal padding on the left,
        // top and right.
        setBackground(
                createShadowDrawable(
                        this,
                        R.color.white,
                        R.dimen.bottom_nav_radius_corner,
                        R.color.grey_12,
                        R.dimen.bottom_nav_elevation,
                        Gravity.CENTER
                )
        );
    }
}
