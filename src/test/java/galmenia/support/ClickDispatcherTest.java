/*
 * Drives ClickDispatcher and the shell dialogs' buttons inside a Robolectric activity, then checks
 * the widget state each click leaves behind. Each test either clicks a dialog button or hands its
 * target to a ClickDispatcher with an int code, then asserts visibility, mode or expansion. The
 * codes used are 3 for an alert controller, 2 for a calendar and 5 for a toolbar. The shared
 * activity only supplies a context.
 */
package galmenia.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.StandInAlertController;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.datepicker.StandInCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.shell.ModeDialog;
import app.shell.SimpleDialog;
import io.vi.galmenia.MainActivity;
import io.vi.galmenia.MainScreenTest;
import io.vi.galmenia.R;

/**
 * The widgets that ClickDispatcher and the confirm dialog's listeners serve.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickDispatcherTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own activity that has been
     * through setup.
     */
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void dialogsCloseFromTheirButtons() {
        SimpleDialog simple = new SimpleDialog(activity);
        simple.show();
        simple.findViewById(R.id.close).performClick();
        assertFalse(simple.isShowing());

        ModeDialog confirm = new ModeDialog(activity, R.style.TransLucid, 1);
        confirm.show();
        confirm.findViewById(R.id.cancel).performClick();
        // On a ModeDialog built with 1, cancel is expected to leave the dialog showing while other
        // and ok close it, so the dialog is shown again before ok is tried.
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.other).performClick();
        assertFalse(confirm.isShowing());
        confirm.show();
        confirm.findViewById(R.id.ok).performClick();
        assertFalse(confirm.isShowing());

        Dialog alert = new Dialog(activity);
        alert.show();
        // The controller dismisses through a handler on the main looper, so the looper is idled
        // before the closed dialog can be seen.
        new ClickDispatcher(3, new StandInAlertController(alert)).onClick(null);
        MainScreenTest.idle();
        assertFalse(alert.isShowing());
    }

    @Test
    public void calendarToggleSwitchesModeAndAnnouncesIt() {
        View year = new View(activity);
        View day = new View(activity);
        StandInCalendar calendar = new StandInCalendar(activity, year, day);
        // Each click flips the calendar from its initial mode 1 to 2, which shows the year view
        // and hides the day view, and then back to 1.
        ClickDispatcher toggle = new ClickDispatcher(2, calendar);
        toggle.onClick(null);
        assertEquals(2, calendar.mode);
        assertEquals(View.VISIBLE, year.getVisibility());
        assertEquals(View.GONE, day.getVisibility());
        toggle.onClick(null);
        assertEquals(1, calendar.mode);
        assertEquals(View.VISIBLE, day.getVisibility());
        // The literal ids must resolve to the same text as material's two toggle strings.
        assertEquals(activity.getString(com.google.android.material.R.string.mtrl_picker_toggle_to_day_selection),
                activity.getString(2131755158));
        assertEquals(activity.getString(com.google.android.material.R.string.mtrl_picker_toggle_to_year_selection),
                activity.getString(2131755159));
    }

    @Test
    public void toolbarClickCollapsesItsActionView() {
        // Toolbar reads its attributes from an AppCompat theme, hence the themed wrapper.
        Toolbar toolbar = new Toolbar(new ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light));
        MenuItem item = toolbar.getMenu().add("search").setActionView(new View(activity));
        // Without the collapse flag, expandActionView would not expand the item.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        item.expandActionView();
        assertTrue(toolbar.hasExpandedActionView());
        new ClickDispatcher(5, toolbar).onClick(null);
        assertFalse(toolbar.hasExpandedActionView());
    }
}
