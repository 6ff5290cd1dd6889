/*
 * Starts FrontActivity, then polls every 50 ms for at most 20 seconds. Each pass prints a new
 * dialog once and follows any activity the current screen started, building it with Robolectric
 * and polling that screen next. print and printTexts dump a screen's visible text, depth first.
 */
package net.pelnenex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: runs the app as Android's launcher would, under Robolectric (the host),
 * and prints each screen and dialog that opens. With -Dtwitterid=ID it delivers the sign-in
 * page's redirect instead, answers the dialogs with their OK, and ends on the Feeds screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch extends AppTestBase {

    @Test
    public void start() throws Exception {
        // An empty value, which is the default, selects the launcher path; any other value is
        // passed to redirect as the id.
        String twitterId = System.getProperty("twitterid", "");
        Intent intent = twitterId.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, FrontActivity.class)
                : redirect(twitterId);
        Activity screen = Robolectric.buildActivity(FrontActivity.class, intent).setup().get();
        print(screen);
        AlertDialog shown = null;
        long end = System.currentTimeMillis() + 20000;
        while (!(screen instanceof FeedsActivity) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            waitFor(() -> true);
            AlertDialog dialog = showingDialog();
            // Dialogs are compared by identity, so one still showing on later passes is printed
            // and answered only once.
            if (dialog != null && dialog != shown) {
                shown = dialog;
                System.out.println("Dialog:");
                printTexts(dialog.getWindow().getDecorView());
                // Without an id, the run ends at the first dialog and leaves it unanswered.
                if (twitterId.isEmpty()) {
                    return;
                }
                press(AlertDialog.BUTTON_POSITIVE);
            }
            // The shadow hands out each started intent once, so each start is followed once.
            // Implicit intents, such as one that views a web page, carry no component and are
            // skipped.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                waitFor(() -> true);
                print(screen);
            }
        }
    }

    private static void print(Activity screen) {
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole; continuation lines keep the same two-space indent.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", "\n  "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
