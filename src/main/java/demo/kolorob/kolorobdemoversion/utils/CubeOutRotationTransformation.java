package demo.kolorob.kolorobdemoversion.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer that turns pages like the outside faces of a cube: the leaving page rotates
 * away around its inner edge while the entering one rotates in.
 */
public class CubeOutRotationTransformation implements ViewPager.PageTransformer {

    private static final float MAX_ROTATION = 90f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position < -1f || position > 1f) {
            // Off screen on either side.
            page.setAlpha(0f);
            page.setRotationY(0f);
            return;
        }

        page.setAlpha(1f);
        page.setCameraDistance(page.getWidth() * 20f);

        if (position <= 0f) {
            // Leaving to the left: turn around the right edge.
            page.setPivotX(page.getWidth());
        } else {
            // Entering from the right: turn around the left edge.
            page.setPivotX(0f);
        }
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(MAX_ROTATION * position);
    }
}
