package com.sg.jallanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.sg.jallanor.activity.home.HomeActivity;
import com.sg.jallanor.activity.home.MineFragment;
import com.sg.jallanor.activity.home.ResourceFragment;
import com.sg.jallanor.activity.home.ToolFragment;
import com.sg.jallanor.activity.home.VoiceFragment;
import com.sg.jallanor.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** Start and home tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Only the tab test starts a backend; tearDown clears service.url in every case.
     */
    private BackendServer server;

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    @Test
    public void firstStartReachesHomeAndEachTabShowsItsFragment() throws Exception {
        server = TestSupport.startServer();
        HomeActivity home = TestSupport.startApp().get();
        TabLayout tabs = home.findViewById(R.id.bottom_tab_layout);
        assertEquals(4, tabs.getTabCount());
        String[] names = {"语音识别", "文件库", "工具", "个人中心"};
        Class<?>[] fragments = {VoiceFragment.class, ResourceFragment.class, ToolFragment.class, MineFragment.class};
        int selectedColor = home.getResources().getColor(R.color.blue_2);
        // Selecting from the last tab down to the first means each selection differs from the one
        // before, ending on tab 0.
        for (int i = 3; i >= 0; i--) {
            tabs.getTabAt(i).select();
            TestSupport.idle();
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
            assertTrue(fragments[i].isInstance(shown));
            for (int j = 0; j < 4; j++) {
                TextView label = tabs.getTabAt(j).getCustomView().findViewById(R.id.tab_content_text);
                assertEquals(names[j], label.getText().toString());
                // Only the selected tab's label has the blue_2 colour, and every label keeps its
                // name.
                assertEquals(i == j, label.getCurrentTextColor() == selectedColor);
            }
        }
    }

    @Test
    public void unreachableServiceOrRefusedStorageCredentialsShowLoginFailureAndStayOnLoading() throws Exception {
        TestSupport.closedService();
        loginFails();

        ShadowAlertDialog.reset();
        // The token request succeeds, but the credentials request answers a JSON status of 403;
        // any other path gets 404.
        MockWebServer service = TestSupport.replying(Map.of("/wx/sys-info", "{\"token\":\"t\"}",
                "/sts-server/get", "{\"StatusCode\":\"403\"}"));
        try {
            loginFails();
        } finally {
            // The mock service is shut down even when the assertions fail.
            service.shutdown();
        }
    }

    private static void loginFails() throws InterruptedException {
        // setup() shows the notice dialog; agreeing to it starts the login attempt.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        AlertDialog notice = TestSupport.latestAlert();
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Waits up to 10 s for an alert other than the notice to become the latest one.
        TestSupport.idleUntil(() -> TestSupport.latestAlert() != notice, 10000);
        assertEquals("自动登录失败", shadowOf(TestSupport.latestAlert()).getMessage().toString());
        TestSupport.idle();
        // No activity was started, so the app stays on the loading screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
