/*
 * Polls a condition on the main looper for up to 5 s; the final assertion turns a timeout into a
 * test failure.
 */
package belsatra.photomixereditorpro.blendphoto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds (background saves and Glide post back to it). */
final class Idle {

    private Idle() {
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The pause gives background threads time to post their results.
            Thread.sleep(10);
        }
        assertTrue("condition not met within 5 s", condition.getAsBoolean());
    }
}
