package in.co.obtato.financialcalculators;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts MainActivity as the app does and drives its screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    MainActivity activity;
    PausedExecutorService background = new PausedExecutorService();

    @Before
    public void startApp() {
        ShadowPausedAsyncTask.overrideExecutor(background);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /** Lets fragment transactions, animations and posted work finish. */
    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Runs the AsyncTasks started so far, then their onPostExecute. */
    void runTasks() {
        while (background.runAll() > 0)
            idle();
        idle();
    }

    Fragment screen() {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
        return (T) screen().getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** Fills the EMI calculator's principal, rate and tenure in years. */
    void enter(String principal, String rate, String years) {
        type(R.id.principleAmountView, principal);
        type(R.id.interestRateView, rate);
        type(R.id.durationEditView, years);
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    /** Clicks the view and returns the text of the toast it shows, or null when it shows none. */
    String clickForToast(int id) {
        ShadowToast.reset();
        click(id);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the item of the list or grid whose adapter item is the given title. */
    void tapItem(AdapterView<?> list, String title) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(adapter.getItem(i))) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    void grid(String title) {
        tapItem(view(R.id.mainGridView), title);
    }

    void back() {
        activity.onBackPressed();
        idle();
    }
}
