/*
 * Robolectric checks of the home screen tab chosen with index 2. setUp starts a local backend,
 * sets a signed-in state, builds HomeActivity, switches to that tab and keeps the view of the
 * fragment then held in home_container; tearDown stops the backend. Each test taps a control in
 * that view and asks TestSupport.openNext for the activity it should start.
 */
package com.sg.jallanor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sg.jallanor.activity.home.HomeActivity;
import com.sg.jallanor.activity.mine.PayActivity;
import com.sg.jallanor.activity.record.AudioChangeActivity;
import com.sg.jallanor.activity.record.DistinguishActivity;
import com.sg.jallanor.activity.record.RecordActivity;
import com.sg.jallanor.activity.record.RecordAndTranslatingActivity;
import com.sg.jallanor.activity.record.TranslateActivity;
import com.sg.jallanor.activity.record.VideoActivity;
import com.sg.jallanor.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tool tab. */
@RunWith(RobolectricTestRunner.class)
public class ToolTabTest {

    private BackendServer server;
    private View tools;

    @Before
    public void setUp() throws Exception {
        // Kept in a field so tearDown can stop it after every test.
        server = TestSupport.startServer();
        TestSupport.signedInState();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.selectTab(home, 2);
        // Read after selectTab, so it is the fragment the container holds once that tab is chosen.
        tools = home.getSupportFragmentManager().findFragmentById(R.id.home_container).getView();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    @Test
    public void eachToolOpensItsScreen() throws Exception {
        Class<?>[] screens = {RecordAndTranslatingActivity.class, DistinguishActivity.class, TranslateActivity.class,
                RecordActivity.class, VideoActivity.class, AudioChangeActivity.class};
        GridView grid = tools.findViewById(R.id.tool_grid_view);
        // Exactly six tiles, in the same order as screens, because the loop pairs tile i with
        // screens[i].
        assertEquals(screens.length, grid.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            View tile = grid.getChildAt(i);
            tile.findViewById(R.id.tool_layout).performClick();
            // asSubclass turns the Class<?> taken from the array into the Activity subtype that
            // openNext is given.
            Activity screen = TestSupport.openNext(screens[i].asSubclass(Activity.class));
            // Each tile's label must equal the title of the screen it opened, so a tile wired to a
            // different screen fails here.
            assertEquals(((TextView) tile.findViewById(R.id.tool_name_view)).getText().toString(),
                    screen.getTitle().toString());
        }
    }

    @Test
    public void openVipOpensThePayScreen() throws Exception {
        tools.findViewById(R.id.open_vip).performClick();
        TestSupport.openNext(PayActivity.class);
    }
}
