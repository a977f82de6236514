/*
 * LinearLayout whose constructor gives it a white background with rounded top corners and a
 * shadow. It mirrors the bottom variant but works from the top: the shape is padded on its left,
 * right and top sides. It sits inside a LayerDrawable that pushes its top edge down so the shadow
 * fits within the view.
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

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;

import com.zalridor.android.R;

public class TopShadowLayout extends LinearLayout {
    public TopShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyShadowBackground();
    }
    private void applyShadowBackground() {
        // Always uses Gravity.CENTER, so only that branch of the switch runs here: top padding of
        // dip and no vertical shadow shift.
        setBackground(createShadowDrawable(this, R.color.white,R.dimen.bottom_nav_radius_corner, R.color.black_15, R.dimen.bottom_nav_elevation,Gravity.CENTER));
    }
    /**
     * Converts the resource ids into pixel sizes and colors. It then builds a padded, shadowed
     * rounded rectangle and returns it wrapped in a single-layer LayerDrawable.
     */
    private Drawable createShadowDrawable( View view, @ColorRes int backgroundColor, @DimenRes int shadow_radius, @ColorRes int shadow_color, @DimenRes int elevation, int shadow_gravity )
    {
        float shadowRadius = view.getContext().getResources().getDimension(shadow_radius);
        // Casting to int drops any fractional pixel; for example 4.7px becomes 4.
        int dip = (int) view.getContext().getResources().getDimension(elevation);
        int shadowColor = ContextCompat.getColor(view.getContext(), shadow_color);
        int fillColor = ContextCompat.getColor(view.getContext(), backgroundColor);


        // only the top corners are rounded
        float [] radii = new float[]{shadowRadius,shadowRadius,shadowRadius,shadowRadius,0,0,0,0};
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setShadowLayer(shadowRadius, 0.0f, 0.0f, 0);
        Rect boundPadding = new Rect();
        boundPadding.left = dip;
        boundPadding.right = dip;

        int shadowOffsetY;
        // For CENTER, top padding is dip and there is no offset. For TOP, padding is 2*dip and the
        // shadow moves up a third of dip. Any other gravity moves the shadow down by a third of
        // dip.
        switch (shadow_gravity) {
            case Gravity.CENTER:
                boundPadding.top = dip;
                shadowOffsetY = 0;
                break;
            case Gravity.TOP:
                boundPadding.top = dip * 2;
                // Integer arithmetic truncates toward zero; for example, dip 10 gives -10/3 = -3.
                shadowOffsetY = dip * -1 / 3;
                break;
            default:
                boundPadding.top = dip;
                shadowOffsetY = dip / 3;
                break;
        }
        ShapeDrawable backgroundShapeDrawable = new ShapeDrawable();
        backgroundShapeDrawable.setPadding(boundPadding);
        backgroundShapeDrawable.getPaint().setColor(fillColor);

        // The blur is a third of the corner radius; for example, 12px corners give a 4px blur,
        // shifted vertically by shadowOffsetY.
        backgroundShapeDrawable.getPaint().setShadowLayer(shadowRadius / 3, 0.0f, shadowOffsetY, shadowColor);
        // A software layer is used because hardware acceleration on older Android versions does
        // not render shadow layers on shapes, so the shadow would not appear.
        view.setLayerType(LAYER_TYPE_SOFTWARE, backgroundShapeDrawable.getPaint());
        backgroundShapeDrawable.setShape(new RoundRectShape(radii,null,null));

        Drawable[] layers = new Drawable[1];
        layers[0] = backgroundShapeDrawable;
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // Pushes the shape's top edge 2*dip down inside the view, leaving that strip above it for
        // the shadow.
        layerDrawable.setLayerInset(0,
                0,
                dip * 2,
                0,
                0);
        return layerDrawable;
    }
}
