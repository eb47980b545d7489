/*
 * Checks that the launcher, set up under Robolectric against the stub server from AppTestBase,
 * puts the home page into the main container and shows it.
 */
package com.sylevo.cp365;

import android.support.v4.app.Fragment;

import com.sylevo.cp365.ui.activity.MainActivity;
import com.sylevo.cp365.ui.fragment.LactogenicHomeFirstPageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {
    @Test
    public void startsOnTheHomePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertTrue(page instanceof LactogenicHomeFirstPageFragment);
        // isVisible confirms the page was added and not left hidden.
        assertTrue(page.isVisible());
    }
}
