/*
 * Robolectric tests of the home screen and the pages it opens, each run against the DriverServer
 * that AppTestCase starts. openHome signs in, starts HomeActivity and lets 600 ms pass. Helpers
 * fetch a tab's view by fragment tag, build list rows through the adapter, click rows and press
 * back, and runVersionCheck runs the version check service by hand. The tests cover tab switching
 * and rotation, pressing back twice to leave, the calendar and list modes of the work list,
 * message rows and their detail page, the mine tab's entries, feedback, and the version check.
 */
package com.altenex.android;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.altenex.android.bean.News;
import com.altenex.android.service.CheckNewVersionService;
import com.altenex.android.ui.AboutActivity;
import com.altenex.android.ui.CallActivity;
import com.altenex.android.ui.FeedbackActivity;
import com.altenex.android.ui.HomeActivity;
import com.altenex.android.ui.LoginActivity;
import com.altenex.android.ui.NewVersionDialogActivity;
import com.altenex.android.ui.NewsDetailActivity;
import com.altenex.android.ui.StepsActivity;
import com.altenex.android.ui.fragment.DailyWorkCalendarModeFragment;
import com.altenex.android.ui.fragment.DateSwitcherFragment;
import com.altenex.android.utils.UserManager;
import com.altenex.android.widget.GalleryFlow;
import com.altenex.android.widget.PullDownToRefreshLayout;
import com.altenex.android.widget.SwipeRefreshContainerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestCase {

    /**
     * Every sign-in in these tests uses company c1.
     */
    private HomeActivity openHome(String truckId, String password) {
        signIn("c1", truckId, password);
        HomeActivity home = start(HomeActivity.class, new Intent());
        // 600 ms of looper time lets delayed work posted by the home screen run before the test
        // acts.
        later(600);
        return home;
    }

    private static View tab(HomeActivity home, String tag) {
        return home.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static ListView list(View root) {
        return root.findViewById(R.id.list);
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row from the adapter with no recycled view, so it reflects the data even
        // for a row the list has not laid out.
        return list.getAdapter().getView(position, null, list);
    }

    /** Drags the list up until its last row shows. */
    private static void scrollToEnd(ListView list) {
        // Makes at most 20 half-screen scrolls, each followed by 50 ms of looper time, and stops
        // once the last row is visible.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
            later(50);
        }
    }

    private static void clickRow(ListView list, int position) {
        // Passes the position as both the position and the id.
        list.performItemClick(row(list, position), position, position);
        idle();
    }

    /** Runs the version check service that the last startService asked for, as the system would. */
    private void runVersionCheck() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CheckNewVersionService.class.getName(), intent.getComponent().getClassName());
        // onCreate and onStartCommand back to back, as the system delivers them; the controller's
        // create() would idle between them and could take the answer before the silent flag is set.
        CheckNewVersionService service = Robolectric.buildService(CheckNewVersionService.class, intent).get();
        service.onCreate();
        service.onStartCommand(intent, 0, 1);
        // isStoppedBySelf turns true once the service calls stopSelf, which is taken as the end of
        // the check; settle then lets any answer still being parsed arrive.
        waitUntil("version answer", () -> shadowOf(service).isStoppedBySelf());
        settle();
    }

    private void pressBack(HomeActivity home) {
        // Sends both the down and the up event, as a real key press does, so the test holds
        // whichever of the two the activity acts on.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void navigationShowsEachTabAndKeepsItsState() {
        HomeActivity home = openHome("t11", "123456");
        View console = home.findViewById(R.id.nav_console);
        // The console tab is selected on first open, with the date switcher shown.
        assertTrue(console.isSelected());
        assertTrue(home.findViewById(R.id.date_switcher).isShown());
        home.findViewById(R.id.nav_msg).performClick();
        idle();
        assertTrue(home.findViewById(R.id.nav_msg).isSelected());
        assertFalse(console.isSelected());
        assertFalse(home.findViewById(R.id.date_switcher).isShown());
        ListView news = list(tab(home, "MSG"));
        // The seed data is expected to hold three messages for this user.
        waitUntil("news", () -> news.getAdapter().getCount() == 3);
        later(600);
        console.performClick();
        idle();
        assertTrue(home.findViewById(R.id.date_switcher).isShown());
        later(600);
        home.findViewById(R.id.nav_mine).performClick();
        later(600);
        home.findViewById(R.id.nav_msg).performClick();
        idle();
        // After visiting the other tabs, the MSG tab shows again with the same three rows.
        assertTrue(tab(home, "MSG").isShown());
        assertEquals(3, news.getAdapter().getCount());
        // turning the screen keeps the tab, selected
        HomeActivity turned = recreate(home);
        assertTrue(turned.findViewById(R.id.nav_msg).isSelected());
        assertTrue(tab(turned, "MSG").isShown());
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsLeaves() {
        HomeActivity home = openHome("t11", "123456");
        pressBack(home);
        assertEquals(string(R.string.info_exit_app_one_more_click), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // 2100 ms is longer than the two-second window, so the next back only warns again, and a
        // back right after it finishes the activity.
        later(2100);
        pressBack(home);
        assertFalse(home.isFinishing());
        pressBack(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void silentVersionCheckShowsOnlyANewerVersion() {
        // 1.0 is the app's own version, as the mine tab shows below, so the silent check shows
        // neither a toast nor a dialog.
        server.setNewestVersion("1.0", "normal");
        openHome("t11", "123456");
        runVersionCheck();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A newer 1.2 is expected to start the dialog activity from the application, since the
        // service, not an activity, launched it.
        server.setNewestVersion("1.2", "normal");
        // Opening home again requests another version check service, which runVersionCheck then
        // takes.
        openHome("t11", "123456");
        runVersionCheck();
        NewVersionDialogActivity dialog = next(RuntimeEnvironment.getApplication(), NewVersionDialogActivity.class);
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(android.R.id.text1)).contains("1.2"));
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void calendarShowsEachDaysWorksAndOpensOne() {
        HomeActivity home = openHome("t11", "123456");
        GalleryFlow days = home.findViewById(R.id.date_switcher);
        // 60 days are expected, with today selected at position 30, the middle.
        assertEquals(60, days.getCount());
        assertEquals(30, days.getSelectedItemPosition());
        // Today is formatted with the app's own pattern and the default locale, in the form the
        // header is expected to show.
        String today = new SimpleDateFormat(string(R.string.format_date_yyyy_mm_dd_eee), Locale.getDefault()).format(new Date());
        assertEquals(today, text(home.findViewById(R.id.date_format)));
        ListView works = list(tab(home, "CONSOLE"));
        waitUntil("today's works", () -> works.getAdapter().getCount() == 2);
        View first = row(works, 0);
        assertEquals("南沙港 装箱", text(first.findViewById(R.id.work_title)));
        assertEquals(string(R.string.text_work_type_packing_flag), text(first.findViewById(R.id.work_type)));
        // INVISIBLE, not GONE, marks an unfinished work while its space in the row is kept.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.work_finished).getVisibility());

        // One step back shows yesterday; two steps forward from there show tomorrow, which is
        // expected to hold 21 works.
        home.findViewById(R.id.prev_date).performClick();
        waitUntil("yesterday's works", () -> works.getAdapter().getCount() == 1);
        assertEquals("蛇口港 装箱", text(row(works, 0).findViewById(R.id.work_title)));
        home.findViewById(R.id.next_date).performClick();
        home.findViewById(R.id.next_date).performClick();
        waitUntil("tomorrow's works", () -> works.getAdapter().getCount() == 21);
        // pull-down reloads the same day
        int calls = server.calls.size();
        // a fragment from a layout's <fragment> takes that tag's id
        ((PullDownToRefreshLayout) tab(home, "CONSOLE").findViewById(R.id.daily_work_list_fragment)).onRefresh();
        // Exactly one new request is expected for the refresh of the same day.
        waitUntil("refresh", () -> server.calls.size() == calls + 1);
        clickRow(works, 0);
        // The first row of tomorrow's list is expected to open StepsActivity for work w4.
        Intent steps = shadowOf(home).getNextStartedActivity();
        assertEquals(StepsActivity.class.getName(), steps.getComponent().getClassName());
        assertEquals("w4", steps.getStringExtra("WORK_ID"));

        // pulled down, then today chosen before that answer came: tomorrow's late answer is dropped
        ((PullDownToRefreshLayout) tab(home, "CONSOLE").findViewById(R.id.daily_work_list_fragment)).onRefresh();
        // The switcher is reached through nested fragments: the CONSOLE fragment, its calendar
        // mode child, and then the switcher by id.
        DateSwitcherFragment switcher = (DateSwitcherFragment) home.getSupportFragmentManager().findFragmentByTag("CONSOLE")
                .getChildFragmentManager().findFragmentByTag(DailyWorkCalendarModeFragment.TAG)
                .getChildFragmentManager().findFragmentById(R.id.date_switcher_fragment);
        // Position 30 is today. Calling onItemSelected directly changes the day while tomorrow's
        // refresh is still outstanding.
        switcher.onItemSelected(days, null, 30, 30);
        long end = System.currentTimeMillis() + 15000;
        // Runs one looper task at a time, so any moment when tomorrow's 21 works reached the list
        // is caught before today's 2 replace them.
        while (works.getAdapter().getCount() != 2 && System.currentTimeMillis() < end) {
            assertNotEquals(21, works.getAdapter().getCount());
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // settle gives a late answer time to arrive, and the count must still be today's 2 after
        // it.
        settle();
        assertEquals(2, works.getAdapter().getCount());
    }

    @Test
    public void listModePagesThroughAllWorks() {
        HomeActivity home = openHome("t11", "123456");
        ImageButton toggle = home.findViewById(com.veltarex.framework.android.R.id.titlebar_right_first_btn);
        // Calendar mode starts with the calendar icon; toggling switches to the list icon, and
        // toggling back restores it.
        assertEquals(R.drawable.ic_titlebar_display_calendar, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        idle();
        assertEquals(R.drawable.ic_titlebar_display_list, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        ListView works = (ListView) home.getSupportFragmentManager().findFragmentByTag("CONSOLE").getChildFragmentManager()
                .findFragmentByTag(com.altenex.android.ui.fragment.DailyWorkListModeFragment.TAG).getView().findViewById(R.id.list);
        // The first page of list mode is expected to hold 21 works.
        waitUntil("first page", () -> works.getAdapter().getCount() == 21);
        // a refused next page is asked for again on the next scroll
        com.altenex.android.bean.User user = UserManager.getInstance().getUser();
        // A token the server refuses makes the next-page request fail; the real token is restored
        // once that failure has been handled.
        String token = user.token;
        user.token = "expired";
        int calls = server.calls.size();
        scrollToEnd(works);
        // Only a new call is awaited, because a refused page adds no rows; settle lets its failure
        // arrive.
        waitUntil("refused page", () -> server.calls.size() > calls);
        settle();
        user.token = token;
        // Scrolling up half a screen and back to the end makes the list ask for the refused page
        // again, which now adds 4 rows: 21 + 4 = 25.
        works.scrollListBy(-works.getHeight() / 2);
        later(50);
        scrollToEnd(works);
        waitUntil("second page", () -> works.getAdapter().getCount() == 25);
        scrollToEnd(works);
        // Another scroll at the end shows the no-more-data text in the footer.
        assertEquals(string(R.string.text_no_more_data), text(works.findViewById(R.id.load_more_info_text)));
        toggle.performClick();
        idle();
        assertEquals(R.drawable.ic_titlebar_display_calendar, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertTrue(home.findViewById(R.id.date_switcher).isShown());
    }

    @Test
    public void pullDownScrollsContentNotAtItsTopWhenNoScrollViewIsSet() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Built by hand: a 400 by 400 layout holding a ScrollView whose only child is 2000 pixels
        // tall, with no scroll view set on the layout.
        SwipeRefreshContainerLayout layout = new SwipeRefreshContainerLayout(app);
        android.widget.ScrollView content = new android.widget.ScrollView(app);
        View tall = new View(app);
        tall.setMinimumHeight(2000);
        content.addView(tall);
        layout.addView(content);
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 400);
        // At scroll 0 the content cannot move up; after scrolling 100 pixels down it can, and
        // canChildScrollUp must report both states.
        assertFalse(layout.canChildScrollUp());
        content.scrollTo(0, 100);
        assertTrue(layout.canChildScrollUp());
    }

    @Test
    public void messageOpensItsDetailPage() throws Exception {
        HomeActivity home = openHome("t11", "123456");
        home.findViewById(R.id.nav_msg).performClick();
        idle();
        ListView news = list(tab(home, "MSG"));
        waitUntil("news", () -> news.getAdapter().getCount() == 3);
        // The rows are built from the adapter, not taken from the list, so each one is bound for
        // its own position.
        View[] rows = {row(news, 0), row(news, 1)};
        // each row keeps its own flag colour
        for (int i = 0; i < rows.length; i++) {
            TextView flag = rows[i].findViewById(R.id.msg_flag);
            // The parsed flagColor must match both the flag background and the title's left
            // compound drawable, row by row.
            int colour = android.graphics.Color.parseColor(((News) news.getAdapter().getItem(i)).flagColor);
            assertEquals(colour, ((GradientDrawable) flag.getBackground()).getColor().getDefaultColor());
            TextView title = rows[i].findViewById(R.id.msg_title);
            assertEquals(colour, ((GradientDrawable) title.getCompoundDrawables()[0]).getColor().getDefaultColor());
        }
        View second = rows[1];
        assertEquals("紧急", text(second.findViewById(R.id.msg_flag)));
        assertEquals("南沙港道路施工", text(second.findViewById(R.id.msg_title)));
        // The second row opens NewsDetailActivity, which is expected to load the bundled detail
        // page and expose the message through a JavaScript interface named android_inject.
        clickRow(news, 1);
        NewsDetailActivity detail = next(home, NewsDetailActivity.class);
        ShadowWebView web = shadowOf((WebView) detail.findViewById(R.id.webview));
        assertEquals("file:///android_asset/www/message_detail.html", web.getLastLoadedUrl());
        Object inject = web.getJavascriptInterface("android_inject");
        assertEquals("#c62828", call(inject, "getFlagBackground"));
        assertEquals("南沙港前大道本周封闭施工，请绕行港荣路。", call(inject, "getContent"));
        // Reads the page from the source tree to check that it calls each getter the interface
        // offers.
        String page = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets/www/message_detail.html")), "UTF-8");
        for (String getter : new String[]{"getFlag()", "getFlagBackground()", "getTitle()", "getContent()", "getDate()"}) {
            assertTrue(getter, page.contains(getter));
        }
    }

    /**
     * Finds a public no-argument method on the object's runtime class; setAccessible lets the call
     * go through even when that class itself is not public.
     */
    private static Object call(Object target, String method) throws Exception {
        Method m = target.getClass().getMethod(method);
        m.setAccessible(true);
        return m.invoke(target);
    }

    private HomeActivity openMine() {
        HomeActivity home = openHome("t11", "123456");
        // Clears the version check service that home requested, so it does not stay queued for the
        // runVersionCheck calls in these tests.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        home.findViewById(R.id.nav_mine).performClick();
        idle();
        return home;
    }

    @Test
    public void mineShowsTheUserAndOpensCallFeedbackAboutAndLogout() {
        HomeActivity home = openMine();
        ListView settings = home.findViewById(R.id.setting_list);
        // As the clicks below use them, row 0 is the user card, 1 call, 2 feedback, 3 version, 4
        // about and 5 logout.
        View info = row(settings, 0);
        assertEquals("张伟", text(info.findViewById(R.id.name)));
        assertEquals("13900001111  粤A12345  集装箱拖车", text(info.findViewById(R.id.info)));
        assertEquals("1.0", text(row(settings, 3).findViewById(R.id.version)));

        clickRow(settings, 1);
        CallActivity call = next(home, CallActivity.class);
        WebView web = call.findViewById(R.id.webview);
        assertEquals("http://www.driver-service.example:8300/DriverMobile/call.html", shadowOf(web).getLastLoadedUrl());
        // Returning true means the page does not load the tel link itself; a VIEW intent with that
        // URI is expected instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:020-88886666"));
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals(Uri.parse("tel:020-88886666"), dial.getData());
        // a link that no app on the phone opens leaves the page as it is
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/chat"));
        call.findViewById(com.veltarex.framework.android.R.id.titlebar_left_btn).performClick();
        assertTrue(call.isFinishing());

        clickRow(settings, 4);
        AboutActivity about = next(home, AboutActivity.class);
        assertEquals(about.getString(R.string.format_version_info, "1.0"), text(about.findViewById(R.id.version_info)));

        // Logging out clears the login, finishes home and opens LoginActivity.
        row(settings, 5).findViewById(R.id.logout_btn).performClick();
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(home.isFinishing());
        next(home, LoginActivity.class);
    }

    @Test
    public void feedbackSendsTheTextAndRefusesAnEmptyOne() {
        HomeActivity home = openMine();
        clickRow((ListView) home.findViewById(R.id.setting_list), 2);
        FeedbackActivity feedback = next(home, FeedbackActivity.class);
        View submit = feedback.findViewById(R.id.submit_btn);
        // An empty submit only toasts the hint, and no feedback call reaches the server.
        submit.performClick();
        waitForToast(string(R.string.hint_feedback));
        assertFalse(server.calls.contains("/DriverMobileService.svc/feedback"));
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("南沙港排队太久");
        submit.performClick();
        waitForToast(string(R.string.info_feedback_success));
        assertTrue(feedback.isFinishing());
        // server.feedbacks records submitted texts in order, and this test's text is the first.
        assertEquals("南沙港排队太久", server.feedbacks.get(0));
    }

    @Test
    public void checkVersionOffersTheUpdateOrSaysThereIsNone() {
        HomeActivity home = openMine();
        ListView settings = home.findViewById(R.id.setting_list);
        // Clicking the version row toasts that the check has started; runVersionCheck then runs
        // the service.
        clickRow(settings, 3);
        assertEquals(string(R.string.info_check_new_version), ShadowToast.getTextOfLatestToast());
        runVersionCheck();
        NewVersionDialogActivity update = next(RuntimeEnvironment.getApplication(), NewVersionDialogActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The positive button is expected to open the download address with a VIEW intent, and the
        // negative button to finish the dialog activity.
        dialog.findViewById(com.veltarex.framework.android.R.id.dialog_positive_btn).performClick();
        Intent download = shadowOf(update).getNextStartedActivity();
        assertEquals(Uri.parse("http://www.driver-service.example:8300/download/driver-1.1.apk"), download.getData());
        dialog.findViewById(com.veltarex.framework.android.R.id.dialog_negative_btn).performClick();
        assertTrue(update.isFinishing());

        // A force update is expected to hide the negative button and make the dialog not
        // cancelable.
        server.setNewestVersion("2.0", "force");
        clickRow(settings, 3);
        runVersionCheck();
        NewVersionDialogActivity forced = next(RuntimeEnvironment.getApplication(), NewVersionDialogActivity.class);
        Dialog forcedDialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, forcedDialog.findViewById(com.veltarex.framework.android.R.id.dialog_negative_btn).getVisibility());
        assertFalse(shadowOf(forcedDialog).isCancelable());

        // Back at 1.0 the check answers with a no-new-version toast; ShadowToast.reset clears the
        // check-started toast first, so only the new toast can match.
        server.setNewestVersion("1.0", "normal");
        clickRow(settings, 3);
        ShadowToast.reset();
        runVersionCheck();
        waitForToast(string(R.string.info_no_new_version));
        // The forced dialog activity stays open; the later check does not finish it.
        assertFalse(forced.isFinishing());
    }
}
