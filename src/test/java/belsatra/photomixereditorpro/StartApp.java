/*
 * Robolectric's setup runs create, start and resume, so the launcher's layout is inflated before
 * print walks the window's view tree depth first.
 */
package belsatra.photomixereditorpro;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import belsatra.photomixereditorpro.blendphoto.BlendStartActivity;

/** Starts the app's launcher under Robolectric and prints what its screen shows. Run: mvn -B test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        BlendStartActivity activity = Robolectric.buildActivity(BlendStartActivity.class).setup().get();
        System.out.println("Screen: " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown also needs every ancestor visible, so text inside hidden panels is left out.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so output follows drawing order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
