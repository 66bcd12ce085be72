/*
 * Robolectric tests that drive MainActivity against a local QuizServer started once per class.
 * HTTP requests reach that server through the JVM proxy properties, and each test sets the proxy
 * port before launching the activity, so the failure tests can point it at a dead or silent port.
 * The search helper types a keyword, clicks Search, checks that both controls lock while the
 * request runs, and polls the main looper until they unlock. It then returns the list of result
 * rows for the assertions.
 */
package cn.renberix.souti.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.renberix.souti.App;
import cn.renberix.souti.R;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import stubs.QuizServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set once by startServer and reused by every launch to restore the proxy port.
     */
    static int port;
    MainActivity activity;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the OS choose a free port; the real port is read back from the bound
        // address.
        port = QuizServer.start(0).getAddress().getPort();
        // Sends plain HTTP requests that honour the JVM proxy properties to the loopback server,
        // whose handler looks only at the request path, so the host in the app's URLs does not
        // matter.
        System.setProperty("http.proxyHost", "127.0.0.1");
    }

    @Before
    public void launch() {
        // Reset before each launch because two failure tests overwrite the port with one that has
        // no QuizServer behind it.
        System.setProperty("http.proxyPort", String.valueOf(port));
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Polls up to 800 times at 50 ms, about 40 seconds, idling the main looper each round so
     * posted response callbacks run; the final assert turns a timeout into a test failure.
     */
    void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    ViewGroup search(String keyword) throws InterruptedException {
        activity.keywordInput.setText(keyword);
        activity.searchButton.performClick();
        // Both controls must be disabled right after the click, which shows a request is in
        // flight; their re-enabling marks its end, on success or failure alike.
        assertFalse(activity.keywordInput.isEnabled() || activity.searchButton.isEnabled());
        waitFor(() -> activity.keywordInput.isEnabled() && activity.searchButton.isEnabled());
        // In the RecyclerView stub the only child is the LinearLayout holding one item view per
        // result, so its child count equals the number of rows shown.
        return (ViewGroup) activity.resultList.getChildAt(0);
    }

    @Test
    public void startsInOneOfTheThemes() {
        assertNotNull(App.requestQueue);
        // Builds a fresh theme from the selected style and resolves colorPrimary, so the container
        // background must match the theme the activity actually applied.
        Resources.Theme theme = activity.getResources().newTheme();
        theme.applyStyle(App.themes.get(App.themeIndex), true);
        TypedValue value = new TypedValue();
        assertTrue(theme.resolveAttribute(R.attr.colorPrimary, value, true));
        assertEquals(value.data, ((ColorDrawable) activity.container.getBackground()).getColor());
    }

    @Test
    public void menuOpensDonateHomepageAndCopiesCode() {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.donate));
        Intent donate = shadowOf(activity).getNextStartedActivity();
        assertEquals(DonateActivity.class.getName(), donate.getComponent().getClassName());
        // Launches DonateActivity with the captured intent and checks that its first content child
        // shows the donate text.
        DonateActivity donateActivity = Robolectric.buildActivity(DonateActivity.class, donate).setup().get();
        assertEquals(activity.getString(R.string.donate_text), ((TextView) ((ViewGroup) donateActivity.findViewById(android.R.id.content)).getChildAt(0)).getText());

        activity.onOptionsItemSelected(menu.findItem(R.id.homepage));
        Intent homepage = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, homepage.getAction());
        assertEquals(Uri.parse("http://quiz.example"), homepage.getData());

        // This item copies a code to the clipboard and is expected to show the toast below in the
        // test environment.
        activity.onOptionsItemSelected(menu.findItem(R.id.zfb));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("751833"));
        assertEquals("未安装支付宝!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchListsMatchingQuestions() throws InterruptedException {
        ViewGroup list = search("化学");
        // QuizServer builds this message from the match count, so two matches give "找到2道题目".
        assertEquals("找到2道题目", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getChildCount());
        assertEquals("水的化学式是什么?", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("化学 填空题", ((TextView) list.getChildAt(1).findViewById(R.id.context)).getText().toString());
        assertEquals("过氧化氢的化学式是什么?", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void searchWithoutMatchShowsOnlyTheMessage() throws InterruptedException {
        // With no match QuizServer keeps status 0 and sends only the message, so no rows are built
        // and only the toast appears.
        assertEquals(0, search("生物").getChildCount());
        assertEquals("没有找到相关题目", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFailsWhenServerIsUnreachable() throws Exception {
        // The port is bound and then closed before the search, so the connection attempt is
        // refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        search("化学");
        assertEquals("获取失败!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFailsWhenServerTimesOut() throws Exception {
        // The socket stays open but is never accepted or answered, so the request has to time out;
        // waitFor allows about 40 seconds for the controls to unlock.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            search("化学");
        }
        assertEquals("获取失败!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answerOpensAfterFailedLookup() throws InterruptedException {
        ViewGroup list = search("化学");
        // Requests an answer for id 99, which the test expects to fail, then checks that a later
        // tap on a row still opens an answer.
        activity.presenter.loadAnswer("99");
        waitFor(() -> "获取失败!".equals(ShadowToast.getTextOfLatestToast()));
        list.getChildAt(0).performClick();
        // Tapping a row loads the answer asynchronously, so the test waits until an activity start
        // is queued.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals("水的化学式是什么?", answer.getStringExtra("title"));
        assertTrue(answer.getStringExtra("msg").contains("水由氢和氧两种元素组成。"));
        assertTrue(answer.getStringExtra("msg").contains("H<sub>2</sub>O"));
        AnswerActivity answerActivity = Robolectric.buildActivity(AnswerActivity.class, answer).setup().get();
        assertEquals("水的化学式是什么?", answerActivity.getTitle());
        TextView answerView = (TextView) answerActivity.findViewById(R.id.answer);
        // Html.fromHtml in AnswerActivity drops the sub tags, so "H<sub>2</sub>O" reads as H2O,
        // while the anchor becomes a URL span.
        assertTrue(answerView.getText().toString().contains("H2O"));
        assertEquals("http://quiz.example/", answerView.getUrls()[0].getURL());
    }
}
