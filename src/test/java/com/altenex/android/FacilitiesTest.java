/*
 * Robolectric tests of shared framework pieces: the upgrade download service, the app running on
 * its built-in debug responses with no server, the JSON helpers, IndicatorAdapter's grouping, and
 * dimension conversion. Each test builds on AppTestCase, so a DriverServer is running and the user
 * is logged out when it starts. fillIn, together with StepsTest's helpers, walks a work order
 * through its five steps.
 */
package com.altenex.android;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altenex.android.bean.News;
import com.altenex.android.net.HttpRestClient;
import com.altenex.android.type.WorkType;
import com.altenex.android.ui.HomeActivity;
import com.altenex.android.ui.LoginActivity;
import com.altenex.android.ui.StepsActivity;
import com.altenex.android.utils.UserManager;
import com.veltarex.framework.android.net.parser.BaseResponseParser;
import com.veltarex.framework.android.service.UpgradeService;
import com.veltarex.framework.android.type.PushMsgType;
import com.veltarex.framework.android.ui.DownloadDialogActiviy;
import com.veltarex.framework.android.utils.ScreenSizeUtil;
import com.veltarex.framework.android.widget.IndicatorAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FacilitiesTest extends AppTestCase {

    /**
     * UpgradeService.upgrade only asks for the service to start. The recorded intent is then used
     * to create the service and deliver one start command, as the system would.
     */
    private static UpgradeService runUpgrade(String url) {
        Context app = RuntimeEnvironment.getApplication();
        UpgradeService.upgrade(app, url);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(UpgradeService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void upgradeDownloadsThePackageShowingProgressThenInstallsIt() {
        // Marks external storage as mounted for this run before the upgrade starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        runUpgrade("http://www.driver-service.example:8300/download/driver-1.1.apk");
        // peek leaves the intent queued, so next below can take it and start the download dialog
        // activity.
        waitUntil("download dialog", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        DownloadDialogActiviy host = next(RuntimeEnvironment.getApplication(), DownloadDialogActiviy.class);
        TextView progress = ShadowDialog.getLatestDialog().findViewById(com.veltarex.framework.android.R.id.progress_text);
        // The progress text is expected to end with the total size of 128 KB, the same size the
        // file check below asks for.
        waitUntil("progress", () -> progress.getText().toString().endsWith("/128KB"));
        // The next started activity is expected to be the installer intent; peek again waits
        // without removing it.
        waitUntil("install", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // 128 * 1024 = 131072 bytes must be in the file named by the intent's data path.
        assertEquals(128 * 1024, new File(install.getData().getPath()).length());
        // The download host activity is expected to be finishing once the install has been
        // launched.
        assertTrue(host.isFinishing());

        // An ftp address is expected to fail the download, which is reported by a toast.
        runUpgrade("ftp://www.driver-service.example/driver-1.1.apk");
        waitForToast(string(com.veltarex.framework.android.R.string.info_download_fail));
    }

    @Test
    public void debugResponsesRunTheAppWithNoServer() {
        // With the server stopped and debug responses on, every screen below is expected to fill
        // from the app's own answers; server.calls is checked for emptiness at the end.
        server.stop();
        HttpRestClient.setDebugResponse(true);
        // The finally block turns debug responses off even when a wait fails, because the flag is
        // set through a static method and would otherwise outlast this test.
        try {
            LoginActivity login = start(LoginActivity.class, new Intent());
            Spinner companies = login.findViewById(R.id.company_spinner);
            // The debug answers are expected to offer two companies in the spinner.
            waitUntil("demo accounts", () -> companies.getCount() == 2);
            ((EditText) login.findViewById(R.id.pwd_edit)).setText("123456");
            login.findViewById(R.id.login_btn).performClick();
            waitUntil("demo sign in", login::isFinishing);
            HomeActivity home = next(login, HomeActivity.class);
            // CONSOLE and MSG are the tags of HomeActivity's work list fragment and message
            // fragment.
            ListView works = home.getSupportFragmentManager().findFragmentByTag("CONSOLE").getView().findViewById(R.id.list);
            waitUntil("demo works", () -> works.getAdapter().getCount() == 4);
            later(600);
            home.findViewById(R.id.nav_msg).performClick();
            idle();
            ListView news = home.getSupportFragmentManager().findFragmentByTag("MSG").getView().findViewById(R.id.list);
            waitUntil("demo news", () -> news.getAdapter().getCount() == 2);

            // Every WorkType is walked through steps A to E on the same work id, each in a freshly
            // started StepsActivity.
            for (WorkType type : WorkType.values()) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), StepsActivity.class)
                        .putExtra("WORK_TYPE", type).putExtra("WORK_ID", "d1");
                StepsActivity steps = start(StepsActivity.class, intent);
                waitUntil("demo detail", () -> steps.findViewById(R.id.step_group).getVisibility() == View.VISIBLE);
                for (int i = 0; i < 5; i++) {
                    // For i = 2 this picks step C and expects D next; for i = 4 it picks E and
                    // expects the bar to stay on E, the sixth letter of the string.
                    String step = "ABCDE".substring(i, i + 1);
                    fillIn(steps, type, step);
                    // the bar stays on E once E is done
                    StepsTest.submit(steps, step, "ABCDEE".substring(i + 1, i + 2));
                }
            }
        } finally {
            HttpRestClient.setDebugResponse(false);
        }
        // No request reached the server during the whole run on debug answers.
        assertTrue(server.calls.isEmpty());
        // The signed-in user name is expected to come from the debug login answer.
        assertEquals("张伟", UserManager.getInstance().getUser().userInfo.userName);
    }

    @Test
    public void jsonHelpersReadBackWhatTheyAreGiven() {
        // Writing one enum value and reading it back checks that the special Gson handles
        // PushMsgType the same way in both directions.
        com.google.gson.Gson gson = PushMsgType.getSpecialGson();
        assertEquals(PushMsgType.wallet, gson.fromJson(gson.toJson(PushMsgType.wallet), PushMsgType.class));
        // The empty anonymous subclass keeps News as its type argument at runtime; the title is
        // expected to be read back unchanged.
        News news = new BaseResponseParser<News>() {
        }.parse("{\"title\":\"南沙港道路施工\"}");
        assertEquals("南沙港道路施工", news.title);
    }

    @Test
    public void indicatorListTakesBackItsOwnLiveMap() {
        IndicatorAdapter<String, String> adapter = new IndicatorAdapter<String, String>(RuntimeEnvironment.getApplication(), 0, 0) {
            @Override
            public Comparator<String> createComparator() {
                return Comparator.naturalOrder();
            }

            @Override
            public ViewType getItemViewType(int position, Object object) {
                return ViewType.OTHER;
            }

            @Override
            protected void bindData(int position, View convertView, String data) {
            }

            @Override
            protected void bindIndicatorData(int position, View convertView, String indicator) {
            }
        };
        // A HashMap gives no key order. The adapter is expected to sort keys with the comparator
        // and put each key before its items: A, a1, a2, B, b1.
        Map<String, List<String>> data = new HashMap<>();
        data.put("B", Arrays.asList("b1"));
        data.put("A", Arrays.asList("a1", "a2"));
        adapter.update(data);
        assertEquals(Arrays.asList("A", "a1", "a2", "B", "b1"), Arrays.asList(adapter.getItem(0), adapter.getItem(1),
                adapter.getItem(2), adapter.getItem(3), adapter.getItem(4)));
        // getData is expected to return the map the adapter holds. Adding C and updating with that
        // same map gives 3 keys plus 4 items = 7 rows.
        adapter.getData().put("C", Arrays.asList("c1"));
        adapter.update(adapter.getData());
        assertEquals(7, adapter.getCount());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dimensionResourceIsScaledOnce() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int id = com.veltarex.framework.android.R.dimen.titlebar_default_height;
        assertEquals(res.getDimensionPixelSize(id), ScreenSizeUtil.getInstance(RuntimeEnvironment.getApplication()).dip2px(res, id));
    }

    /** What each step asks of the driver before its submit. */
    private static void fillIn(StepsActivity steps, WorkType type, String step) {
        // An asset URI used as the photo that each photo step receives.
        View view = StepsTest.step(steps, step);
        String pic = "assets://www/demo_pic.png";
        // Only these pairs of type and step need input; every other step is submitted as it is.
        if (type == WorkType.packing && "A".equals(step)) {
            StepsTest.fillPackingA(steps);
        } else if (type == WorkType.packing && "D".equals(step)) {
            StepsTest.fillPackingD(steps);
        } else if (type == WorkType.delivering && ("A".equals(step) || "B".equals(step))
                || type == WorkType.loading && "E".equals(step)) {
            StepsTest.takePhoto(steps, view.findViewById(R.id.pic_take_view), pic);
        } else if (type == WorkType.loading && "A".equals(step)) {
            ((android.widget.TimePicker) view.findViewById(R.id.time_picker)).setHour(9);
        }
    }
}
