/*
 * Drives WatchVideo under Robolectric against a MockWebServer whose dispatcher answers by path
 * from volatile reply fields. Each test replaces a reply before it opens the screen. startServer
 * points RetrofitClient.BASE_URL at the server. open builds the screen from MainActivity's own
 * intent and runs the main looper until a load condition holds. Retrofit callbacks are posted to
 * the main looper, which runs only when a test idles it, so every check idles it first. The
 * helpers then read recorded requests, toasts, started activities and view text.
 */
package com.zalmedor.firemoney.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalmedor.firemoney.R;
import com.zalmedor.firemoney.api.RetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/** The app's jobs, from MainActivity's button on, with MockWebServer answering for the API server. */
@RunWith(RobolectricTestRunner.class)
public class WatchVideoTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher adds to this list on server threads while the test reads it on the main
     * thread, hence the copy-on-write list. It keeps requests in arrival order.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /**
     * Volatile because a server thread reads what a test just assigned. The defaults give position
     * 2 of 35, all 35 links, a notice and an update that moves to position 3.
     */
    private volatile MockResponse task = taskAt("2");
    private volatile MockResponse links = links();
    private volatile MockResponse notice = json("{\"data\":{\"convertNotice\":\"Rates change on Monday\"}}");
    private volatile MockResponse update = json("{\"data\":{\"position\":\"3\"}}");
    /**
     * Reassigned by each open, so after a second open it refers only to the newest screen.
     */
    private ActivityController<WatchVideo> controller;

    @Before
    public void startServer() throws IOException {
        // A dispatcher rather than queued responses, because the three loads arrive in any order
        // and come again on every reopen.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String path = request.getPath();
                // The two POST paths also start with /task, so they must be tested before the
                // plain task check.
                if (path.startsWith("/task/update")) return update;
                // Built fresh per request, so no test can replace the click reply.
                if (path.startsWith("/task/click")) return json("{\"message\":\"5 points added\"}");
                if (path.startsWith("/task")) return task;
                // Anything that is not links, such as app-update, gets the notice reply.
                return path.startsWith("/links") ? links : notice;
            }
        });
        server.start();
        // The server's URL ends in a slash, as Retrofit's baseUrl requires. This must run before
        // open, because BASE_URL is read when the Retrofit instance is built.
        RetrofitClient.BASE_URL = server.url("/").toString();
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    @Test
    public void mainActivityButtonOpensWatchVideo() {
        Intent intent = watchIntent();
        assertEquals(WatchVideo.class.getName(), intent.getComponent().getClassName());
    }

    /**
     * The count reads position over limit from the default reply. The task request must be type 6
     * with the Authorization value "bearer null".
     */
    @Test
    public void openingShowsPositionLimitAndNotice() {
        WatchVideo activity = open();
        assertEquals("2 / 35", text(activity, R.id.tv_watchcount));
        assertEquals("Rates change on Monday", text(activity, R.id.tv_notice));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RecordedRequest taskRequest = request("/task");
        assertEquals("/task?task_type=6", taskRequest.getPath());
        assertEquals("bearer null", taskRequest.getHeader("Authorization"));
    }

    @Test
    public void breakTimeShowsDialogWhoseOkReturnsToMain() {
        // A break reply has no position or limit, so open waits for the break toast instead of the
        // count and notice.
        task = json("{\"message\":\"Break time\",\"data\":{\"breakTime\":true,\"endTime\":\"2026-12-16 18:00\"}}");
        WatchVideo activity = open(() -> ShadowToast.showedToast("Break time"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please Wait till : 2026-12-16 18:00", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets posted work run before checking that MainActivity started and this screen is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertReturnedToMain(activity);
    }

    @Test
    public void visitStepOpensLinkThenReportsAndShowsNewPosition() {
        WatchVideo activity = open();
        activity.findViewById(R.id.cv_watchnow).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/watch/2", browser.getDataString());
        // Impression time is 2 seconds, so 3 seconds passes the wait. The update then reports
        // position 2, and the count shows the reply's 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> "3 / 35".equals(text(activity, R.id.tv_watchcount)));
        String body = request("/task/update").getBody().readUtf8();
        assertTrue(body, body.contains("\"task_type\":\"6\"") && body.contains("\"point\":\"5\"") && body.contains("\"position\":\"2\""));
    }

    @Test
    public void clickStepOpensFirstLinkThenReportsAndDisablesCard() {
        // Position 1 is the click step, which opens link1 and waits the 4-second click time.
        task = taskAt("1");
        WatchVideo activity = open();
        activity.findViewById(R.id.cv_watchnow).performClick();
        assertEquals("https://example.com/watch/1", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After 3 seconds the 2-second impression time has passed but the click time has not, so
        // no click has been sent yet.
        assertNull("the click step waits the click time, not the impression time", request("/task/click"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One more second reaches 4; after the click reply the card is disabled.
        waitFor(() -> !activity.findViewById(R.id.cv_watchnow).isEnabled());
        assertEquals("{\"task_type\":\"6\"}", request("/task/click").getBody().readUtf8());
        assertEquals("5 points added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void positionZeroOffersNothing() {
        // Position 0 must open no link and show a wait toast instead.
        task = taskAt("0");
        WatchVideo activity = open();
        activity.findViewById(R.id.cv_watchnow).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No More for Now,Wait for finish the timer", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comingBackOrPressingBackCancelsTheWait() {
        WatchVideo activity = open();
        activity.findViewById(R.id.cv_watchnow).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Pausing and resuming one second into the wait, then idling past both times, must not
        // report the step.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        activity.findViewById(R.id.cv_watchnow).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drops the browser intent from the second tap, so assertReturnedToMain reads
        // MainActivity's intent next.
        shadowOf(activity).clearNextStartedActivities();
        activity.onBackPressed();
        assertReturnedToMain(activity);
        assertNothingReported();
    }

    @Test
    public void homeDuringTheWaitReturnsToMainAndReportsNothing() {
        WatchVideo activity = open();
        activity.findViewById(R.id.cv_watchnow).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(activity).clearNextStartedActivities();
        // android.R.id.home is the action bar's up button.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertReturnedToMain(activity);
        assertNothingReported();
    }

    @Test
    public void refusedOrFailedLoadShowsErrorToastAndTapOpensNothing() {
        // Each failed load shows its own error toast, so open waits for three toasts, and the
        // count stays empty.
        task = new MockResponse().setResponseCode(500);
        links = new MockResponse().setResponseCode(500);
        notice = new MockResponse().setResponseCode(500);
        WatchVideo activity = open(() -> ShadowToast.shownToastCount() == 3);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went wrong!"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(activity, R.id.tv_watchcount));

        // A dropped connection makes Retrofit call onFailure, expected here as a "Failed" toast.
        task = new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
        open(() -> ShadowToast.showedToast("Failed"));

        task = taskAt("2");
        // The task loads but links and notice still return 500, so only the count can show, and a
        // tap finds no link to open.
        WatchVideo withoutLinks = open(() -> !text(controller.get(), R.id.tv_watchcount).isEmpty());
        withoutLinks.findViewById(R.id.cv_watchnow).performClick();
        assertNull(shadowOf(withoutLinks).getNextStartedActivity());
    }

    @Test
    public void refusedStepKeepsThePosition() {
        // A refused update must leave the count at its old position, 2.
        update = new MockResponse().setResponseCode(403);
        WatchVideo activity = open();
        activity.findViewById(R.id.cv_watchnow).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Something went wrong!"));
        assertEquals("2 / 35", text(activity, R.id.tv_watchcount));
    }

    /**
     * Builds MainActivity, clicks its button and returns the started intent, so WatchVideo is
     * opened the way the app opens it.
     */
    private Intent watchIntent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_watch_video).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private WatchVideo open() {
        // Waits for the two views that the default replies fill.
        return open(() -> !text(controller.get(), R.id.tv_watchcount).isEmpty() && !text(controller.get(), R.id.tv_notice).isEmpty());
    }

    /** Opens WatchVideo as MainActivity does, and runs the main thread until loaded says so. */
    private WatchVideo open(BooleanSupplier loaded) {
        // setup runs create, start, resume and visible, which sends the three loads.
        controller = Robolectric.buildActivity(WatchVideo.class, watchIntent()).setup();
        waitFor(loaded);
        // The three replies come in any order, and the links show nowhere: give them time to land.
        sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Each pass idles the main looper first, because a delivered callback waits on it until then.
     * It then checks the condition and sleeps 10 ms so server and OkHttp threads can deliver.
     * After 5 seconds of wall time the test fails.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            sleep(10);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    /**
     * Turns interruption into a test failure, so callers need no throws clause.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private void assertReturnedToMain(WatchVideo activity) {
        // Reads only the next started activity, so a test must first clear any browser intent it
        // left unread.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private void assertNothingReported() {
        // Idling 5 seconds passes both the 2- and 4-second waits. The sleep lets any request
        // already in flight reach the server before checking that none was an update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        sleep(300);
        assertNull(request("/task/update"));
    }

    private RecordedRequest request(String path) {
        for (RecordedRequest request : requests) {
            // Compares the path without its query, so /task matches task?task_type=6 but not
            // /task/update. Returns the first match in arrival order, or null.
            if (request.getPath().split("\\?")[0].equals(path)) return request;
        }
        return null;
    }

    private static String text(WatchVideo activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static MockResponse taskAt(String position) {
        // Only the position varies: limit 35, point 5, impression 2, click 4, break 60.
        return json("{\"data\":{\"breakTime\":false,\"taskCurrentPosition\":\"" + position + "\",\"taskLimit\":\"35\","
                + "\"taskPoint\":\"5\",\"taskImpressiontime\":\"2\",\"taskClicktime\":\"4\",\"taskBreaktime\":\"60\"}}");
    }

    private static MockResponse links() {
        StringBuilder data = new StringBuilder();
        // Joins link1 to link35 with commas, each URL ending in its own number, so a test can tell
        // from the URL which position was opened.
        for (int i = 1; i <= 35; i++) {
            data.append(i == 1 ? "" : ",").append("\"link").append(i).append("\":\"https://example.com/watch/").append(i).append('"');
        }
        return json("{\"data\":{" + data + "}}");
    }

    private static MockResponse json(String body) {
        // Every JSON reply is a 200 with this content type; error replies are built directly in
        // the tests.
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }
}
