/*
 * Resolves the launcher activity from the manifest the way Android would and starts it with that
 * intent. It then prints every visible text on the main screen to standard output and checks the
 * initial status prompt.
 */
package io.vi.galmenia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does: the manifest's launcher activity, and prints its main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherActivityShowsTheMainScreen() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity returns the manifest's match for the MAIN/LAUNCHER intent restricted to
        // this package, and that match must be MainActivity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);
        // The activity is built from the resolved class name and the launcher intent, not from
        // MainActivity.class directly, so the start mirrors a real launch.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        StringBuilder screen = new StringBuilder();
        print(activity.findViewById(android.R.id.content), screen);
        System.out.println("Main screen:\n" + screen);
        assertEquals("请选择 .mtz 或 .ttf 文件", activity.statusText.getText().toString());
    }

    static void print(View view, StringBuilder out) {
        // The walk is depth-first. Visibility is checked only on each view itself, not on its
        // parents, and subclasses such as Button also pass as TextView.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
