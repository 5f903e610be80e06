/*
 * Tests sign-in, session switching, password change and log-out by driving the real activities
 * under Robolectric. Each test gets a fresh portal started before it and stopped after it. Checks
 * cover both what the screens show and what GlobalData stores. Signing in goes through
 * TestPortal.login, and a MainActivity built afterwards picks up the stored login. The screens
 * fill in from portal replies rather than at once, so assertions wait on idleUntil until the
 * relevant label or spinner has content.
 */
package belvevel.example.myschoolsoftv1;

import static belvevel.example.myschoolsoftv1.TestPortal.assertStarted;
import static belvevel.example.myschoolsoftv1.TestPortal.idleUntil;
import static belvevel.example.myschoolsoftv1.TestPortal.login;
import static belvevel.example.myschoolsoftv1.TestPortal.target;
import static belvevel.example.myschoolsoftv1.TestPortal.text;
import static belvevel.example.myschoolsoftv1.TestPortal.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import belvevel.example.myschoolsoftv1.Notifications.SettingsActivity;
import belvevel.example.myschoolsoftv1.Utility.GlobalData;
import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private PortalServer portal;

    @Before
    public void startPortal() throws Exception {
        portal = TestPortal.start();
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    /**
     * Logs the admin in and checks that the login reports MainActivity as its next screen. It
     * returns a home screen only once the school name label has text, which marks the dashboard
     * data as loaded.
     */
    private MainActivity adminHome() {
        assertEquals(MainActivity.class.getName(), target(login("admin", "admin123")));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> text(home, R.id.lbl_school_name).length() > 0);
        return home;
    }

    @Test
    public void adminLogsInAndSeesTheSessionInTheTitle() {
        MainActivity home = adminHome();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals("Admin Dashboard [ 2026-2027 ]", toolbar.getTitle().toString());
        assertEquals("Green Valley Public School", text(home, R.id.lbl_school_name));
        assertEquals("Students : 6", text(home, R.id.lbl_total_students));
        // The default font setting is read back from GlobalData after the admin login has stored
        // it.
        assertEquals("14", new GlobalData(home).getDefaultFont());
    }

    @Test
    public void wrongPasswordAndEmptyUserNameAreRefused() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.edt_user_name, "admin");
        type(login, R.id.edt_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong password produces a message only after the portal replies, so the test waits
        // for the label to fill before reading it.
        idleUntil(() -> text(login, R.id.lbl_login_msg).length() > 0);
        assertEquals("Invalid user name or password", text(login, R.id.lbl_login_msg));

        // The test does not clear the message label between attempts, so the wait below may pass
        // at once on the old text. The assertion then checks that the empty-name message replaced
        // it.
        type(login, R.id.edt_user_name, "");
        type(login, R.id.edt_password, "admin123");
        login.findViewById(R.id.btn_login).performClick();
        idleUntil(() -> text(login, R.id.lbl_login_msg).length() > 0);
        assertEquals("Please enter the user name", text(login, R.id.lbl_login_msg));
        // A refused login keeps the Login screen open, starts no activity and leaves the stored
        // user id as the empty string.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", new GlobalData(login).getUserId());
    }

    @Test
    public void changedSessionShowsOnTheHomeScreen() {
        MainActivity home = adminHome();
        home.findViewById(R.id.img_settings).performClick();
        assertStarted(home, SettingsActivity.class);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Spinner sessions = settings.findViewById(R.id.sp_session);
        // The session spinner holds two entries and starts on the second one. Position 0, picked
        // below, is the earlier session.
        idleUntil(() -> sessions.getCount() == 2);
        assertEquals("2026-2027", sessions.getSelectedItem());
        sessions.setSelection(0);
        settings.findViewById(R.id.btn_change_session).performClick();
        // Changing the session finishes the settings screen and starts MainActivity again.
        idleUntil(settings::isFinishing);
        assertStarted(settings, MainActivity.class);

        // A fresh MainActivity shows the earlier session in its title and one student instead of
        // six, so the dashboard figures follow the stored session.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> text(again, R.id.lbl_total_students).length() > 0);
        assertEquals("Admin Dashboard [ 2025-2026 ]", ((Toolbar) again.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Students : 1", text(again, R.id.lbl_total_students));
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        login("teacher", "teacher123");
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class).setup().get();
        type(change, R.id.edt_old_password, "teacher123");
        type(change, R.id.edt_new_password, "chalk456");
        type(change, R.id.edt_confirm_password, "chalk45");
        change.findViewById(R.id.btn_change_password).performClick();
        // The mismatch message is checked straight after the click with no wait, so the two new
        // passwords are compared on the screen before any request goes out.
        assertEquals("The new passwords do not match", text(change, R.id.lbl_password_msg));

        type(change, R.id.edt_confirm_password, "chalk456");
        change.findViewById(R.id.btn_change_password).performClick();
        idleUntil(change::isFinishing);

        // Removes the stored login, so the old password is tried on a fresh Login screen with no
        // one signed in.
        new GlobalData(change).removeGlobalData();
        Login old = Robolectric.buildActivity(Login.class).setup().get();
        type(old, R.id.edt_user_name, "teacher");
        type(old, R.id.edt_password, "teacher123");
        old.findViewById(R.id.btn_login).performClick();
        idleUntil(() -> text(old, R.id.lbl_login_msg).length() > 0);
        // No started activity means the old password no longer logs in.
        assertNull(shadowOf(old).getNextStartedActivity());

        login("teacher", "chalk456");
        // The user id is read through the earlier activity's context and shows the login just made
        // with the new password.
        assertEquals("STF0000001", new GlobalData(change).getUserId());
    }

    @Test
    public void logOutClearsTheStoredLogin() {
        MainActivity home = adminHome();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The log-off button sits in the navigation drawer's first header view.
        nav.getHeaderView(0).findViewById(R.id.img_logoff).performClick();
        assertEquals("", new GlobalData(home).getUserId());
        assertStarted(home, Login.class);
    }
}
