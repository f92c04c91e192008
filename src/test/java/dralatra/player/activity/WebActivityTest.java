/*
 * Robolectric tests for the two web screens opened from the activation-code sign-in: the terms
 * page, WebActivity, and the trial-request page, WebActivityTeste. Each test starts the app for a
 * fixed device id, taps a button on SignInCodeActivity and opens the intent that tap started. It
 * then checks the loaded URL, the title, link handling and back navigation. shown() records each
 * displayed URL in the WebView history, and follow() routes a fake link tap through the screen's
 * own WebViewClient. Back presses then step through that recorded history until the screen
 * finishes.
 */
package dralatra.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import dralatra.player.Accounts;
import dralatra.player.R;
import dralatra.player.Screens;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /** Starts the app on a new device and opens the activation-code sign-in, whose buttons open the web pages. */
    private static SignInCodeActivity codeSignIn() {
        // This device id reappears in the trial URLs as the dv= and pid= values and in the contact
        // message.
        Accounts.startOn("a1b2c3d4e5f60718");
        Context app = RuntimeEnvironment.getApplication();
        return Screens.open(new Intent(app, SignInCodeActivity.class).putExtra("from", ""));
    }

    /** The page shown enters the history, as the browser engine records it (the shadow WebView keeps none). */
    private static void shown(WebView web) {
        // Without this entry, the back press would find no history and would finish the screen at
        // once.
        shadowOf(web).pushEntryToHistory(web.getUrl());
    }

    /** A tap on a link of the page: the screen's WebViewClient decides where it goes. */
    private static void follow(WebView web, String url) {
        // The request looks like a user's tap: a GET on the main frame with a gesture, no redirect
        // and no headers.
        WebResourceRequest link = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        // The client's boolean result is not checked. The later URL assertion shows the link
        // opened inside this WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        shown(web);
    }

    @Test
    public void theTermsPageTheExtrasNameLoadsAndBackWalksItsHistory() {
        SignInCodeActivity caller = codeSignIn();
        caller.findViewById(R.id.tv_terms).performClick();
        WebActivity page = Screens.open(Screens.next(caller));

        assertEquals("https://panel.example/terms", page.webView.getUrl());
        // The history becomes the terms page then the followed site, so the first back returns to
        // terms and the second finishes the screen.
        shown(page.webView);
        assertEquals(caller.getString(R.string.term_condition), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        follow(page.webView, "https://site.example/");
        assertEquals("https://site.example/", page.webView.getUrl());

        page.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("https://panel.example/terms", page.webView.getUrl());
        assertFalse(page.isFinishing());
        page.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theTrialRequestPageLoadsForThisDeviceAndBackWalksItsHistory() {
        SignInCodeActivity caller = codeSignIn();
        caller.findViewById(R.id.rl_request).performClick();
        WebActivityTeste page = Screens.open(Screens.next(caller));

        assertEquals("https://portal.example/teste.php?dv=a1b2c3d4e5f60718", page.webView.getUrl());
        shown(page.webView);
        assertEquals(caller.getString(R.string.request_trial), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        follow(page.webView, "https://support.example/");
        assertEquals("https://support.example/", page.webView.getUrl());

        page.getOnBackPressedDispatcher().onBackPressed();
        // The trial page's history walks back the same way: the first back reloads the device's
        // request URL.
        assertEquals("https://portal.example/teste.php?dv=a1b2c3d4e5f60718", page.webView.getUrl());
        page.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theTrialPageButtonsOpenWhatTheyName() {
        SignInCodeActivity caller = codeSignIn();
        caller.findViewById(R.id.rl_request).performClick();
        WebActivityTeste page = Screens.open(Screens.next(caller));

        // Each button starts its own intent, and Screens.next reads the one just started, so each
        // check sees only the preceding click.
        page.findViewById(R.id.minPlayer).performClick();
        assertEquals(SignInDeviceActivity.class.getName(), Screens.next(page).getComponent().getClassName());
        page.findViewById(R.id.maxPlayer).performClick();
        assertEquals(SignInCodeActivity.class.getName(), Screens.next(page).getComponent().getClassName());
        page.findViewById(R.id.minPlayerTV).performClick();
        // The contact page opens in a web screen, with its URL passed in the web_url extra.
        assertEquals("https://support.example/fale-conosco.php?pid=a1b2c3d4e5f60718", Screens.next(page).getStringExtra("web_url"));
        page.findViewById(R.id.maxPlayerTV).performClick();
        // This button's intent carries the message URL as its data, with the space and device id
        // included as given.
        assertEquals("https://support.example/zap.php?text= Meu Id: a1b2c3d4e5f60718", Screens.next(page).getDataString());
    }
}
