/*
 * Resolves the launcher activity through the package manager instead of naming a class, so the run
 * follows whatever the manifest declares. After setup, the looper is idled so that posted work
 * settles. Both the text walk and the PNG render then start from the window's decor view.
 */
package tw.com.gallerix.gamelingo;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): runs the app in Robolectric as Android starts it. The application comes
 * from the manifest, the activity from its MAIN/LAUNCHER entry; it prints the texts on screen and
 * saves the window as target/screen.png. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match and throws if the package declares no launcher activity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends android.app.Activity> activityClass =
                Class.forName(info.activityInfo.name).asSubclass(android.app.Activity.class);
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("launcher activity: " + activityClass.getName());
        android.app.Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
        TestApp.idle();

        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Each size is raised to at least 1 because createBitmap rejects zero, which an unmeasured
        // decor view would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must exist there or
        // the stream fails to open.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window saved to " + png.getAbsolutePath());
    }

    /**
     * Walks depth first with children in index order; isShown also skips text inside hidden
     * parents, and empty texts are not printed.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
