/*
 * Resolves the app's launcher activity the way the package manager would and checks that, with
 * nobody signed in, it finishes itself and forwards to the login screen. It then signs in through
 * TestPortal and follows the same launcher to the signed-in user's home screen. The texts of each
 * screen reached are printed. The home screen is idled for two seconds, drawn into a bitmap and
 * saved as a PNG under target. The portal server is stopped in a finally block, so a failed
 * assertion does not leave it running.
 */
package belvevel.example.myschoolsoftv1;

import static belvevel.example.myschoolsoftv1.TestPortal.idleUntil;
import static belvevel.example.myschoolsoftv1.TestPortal.login;
import static belvevel.example.myschoolsoftv1.TestPortal.target;
import static belvevel.example.myschoolsoftv1.TestPortal.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

import portal.PortalServer;

/**
 * The start: launches the app's launcher activity as Android does, against the portal stand-in,
 * and prints what each screen shows. The user it logs in as is set by -Dstart.user and
 * -Dstart.password (admin by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Builds the MAIN/LAUNCHER intent for this package only and requires exactly one matching
     * activity, so a second launcher entry, or none, fails the size check instead of one being
     * picked silently. The intent is then pointed at that activity and checked against the
     * expected class before it is taken through setup.
     */
    private static Activity launch(Class<? extends Activity> expected) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        launcher.setComponent(new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name));
        // Comparing class names catches a manifest whose launcher entry moved to a different
        // activity.
        assertEquals(expected.getName(), target(launcher));
        return Robolectric.buildActivity(expected, launcher).setup().get();
    }

    /**
     * Prints a heading with the activity's simple class name, then each string that texts returns
     * for its decor view, indented, giving one block per screen in the console.
     */
    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }

    @Test
    public void launcherOpensLoginThenTheHomeOfTheUser() throws Exception {
        PortalServer portal = TestPortal.start();
        try {
            Activity launched = launch(MainActivity.class);
            // Before login, the launcher finishes at once and its recorded start is the login
            // screen.
            assertTrue(launched.isFinishing());
            assertEquals(Login.class.getName(), target(shadowOf(launched).getNextStartedActivity()));
            // The login screen is built only so its texts can be printed; nothing is typed into
            // it, because the login call below signs in directly.
            print(Robolectric.buildActivity(Login.class).setup().get());

            // The intent returned by login names the signed-in user's screen, and its target is
            // used both to check the launcher's forward and to open that screen.
            Intent home = login(System.getProperty("start.user", "admin"), System.getProperty("start.password", "admin123"));
            Activity main = launch(MainActivity.class);
            // When the launcher does not finish, no forward is checked, and the screen named by
            // the login intent is still opened below.
            if (main.isFinishing()) {
                assertEquals(target(home), target(shadowOf(main).getNextStartedActivity()));
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(target(home));
            Activity shown = Robolectric.buildActivity(screen).setup().get();
            // idleUntil is given only a clock condition, so it idles for about two seconds
            // whatever the screen has loaded, giving background loads time to post their results
            // before the texts are read.
            long settled = System.currentTimeMillis() + 2000;
            idleUntil(() -> System.currentTimeMillis() > settled);
            print(shown);
            View decor = shown.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, and a width or height of zero makes
            // createBitmap throw. Native graphics mode is what lets the draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so the target folder must already
            // exist or the stream constructor throws.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start-screen.png");
        } finally {
            portal.stop();
        }
    }
}
