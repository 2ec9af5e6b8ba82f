/*
 * Runs RoundedTransformation and TopRoundedTransformation on a solid red 40 by 40 bitmap. Native
 * graphics mode makes Robolectric draw real pixels, so reading corner and centre pixels tells
 * rounded corners from square ones.
 */
package com.garvonor.app.external;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedTransformationTest {
    private static Bitmap solid() {
        Bitmap source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        return source;
    }

    @Test
    public void roundsTheCornersAndRecyclesTheSource() {
        Bitmap source = solid();
        Bitmap out = new RoundedTransformation(12, 0f).transform(source);
        // The source must be recycled by transform, so a caller cannot use it afterwards. Both
        // opposite corners must be fully transparent while the centre stays pure red.
        assertTrue(source.isRecycled());
        assertEquals(40, out.getWidth());
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
        assertEquals(0, Color.alpha(out.getPixel(39, 39)));
        assertEquals(Color.RED, out.getPixel(20, 20));
    }

    @Test
    public void topRoundedKeepsTheBottomCornersAndHasItsOwnKey() {
        TopRoundedTransformation top = new TopRoundedTransformation(12, 0f);
        Bitmap out = top.transform(solid());
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
        // The top-left corner is cut, while the bottom-left pixel is still pure red.
        assertEquals(Color.RED, out.getPixel(0, 39));
        // The two keys must differ even for the same arguments, so results keyed on them are never
        // mixed up.
        assertNotEquals(new RoundedTransformation(12, 0f).key(), top.key());
    }
}
