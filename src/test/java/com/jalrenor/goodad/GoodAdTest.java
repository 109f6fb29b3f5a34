/*
 * Starts a Unity game activity, triggers the full-screen ad through the plug-in's static
 * showGoodAdFullScreen, and checks the WebView, the gray backdrop, the HTML cache file, the
 * SharedPreferences flags and the requests StandIn recorded. showAd waits until the cached page is
 * queued into the WebView, then calls the WebView client's onPageFinished itself. Orientation
 * decides the cache file, flag and screenId: portrait uses interstitialCache.1.html,
 * cacheFileEnabledP and screenId 2, and landscape uses interstitialCache.2.html, cacheFileEnabledL
 * and screenId 1.
 */
package com.jalrenor.goodad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.revolab.samplelib.goodADSamplePlugin;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class GoodAdTest {

    private UnityPlayerActivity game;

    @Before
    public void startGame() throws Exception {
        StandIn.start();
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    private WebView webView() {
        return CommonAdFragment.getInstance(game, false).webView;
    }

    private WebViewClient renderer() {
        // The shadow returns the client the ad code installed on the WebView, so tests can call
        // its callbacks directly.
        return shadowOf(webView()).getWebViewClient();
    }

    private boolean grayBack() {
        // The gray backdrop is found by tag under the content view; a null result means it has
        // been removed.
        return game.findViewById(android.R.id.content).findViewWithTag(ProgressDialog.GRAY_BACK_TAG) != null;
    }

    private List<String> adRequests() throws Exception {
        // The prefix matches method, host and path, so this counts only fullscreen ad fetches.
        return StandIn.requests("GET middle.jalrenor.com /iav1/fullscreen?");
    }

    /** Unity's call; once the cached page is queued into the WebView, the renderer finishes it. */
    private String showAd() throws Exception {
        goodADSamplePlugin.showGoodAdFullScreen();
        assertTrue(StandIn.idleUntil(() -> String.valueOf(webView().getOriginalUrl()).startsWith("file://")));
        assertTrue(grayBack());
        // While the page is only queued, the backdrop is up but the ad does not yet count as
        // showing.
        assertFalse(Interstitial.isAdShowing(game));
        String url = webView().getOriginalUrl();
        renderer().onPageFinished(webView(), url);
        assertEquals(View.VISIBLE, webView().getVisibility());
        assertTrue(Interstitial.isAdShowing(game));
        return url;
    }

    private void assertShownFrom(String cacheFile, String screenId, String flag) throws Exception {
        File cache = game.getFileStreamPath(cacheFile);
        assertEquals("file://" + cache.getPath(), showAd());
        // The cache holds the served HTML byte for byte.
        assertEquals(new String(Files.readAllBytes(StandIn.DATA.resolve("goodad/fullscreen.html"))),
                new String(Files.readAllBytes(cache.toPath())));
        assertTrue(Util.getBooleanFromSharedPreferences(game, flag));
        List<String> requests = adRequests();
        assertEquals(1, requests.size());
        // The query carries screenId twice; density is a decimal, width and height are positive
        // integers, and the trailing space ends the URL in the recorded line.
        assertTrue(requests.get(0), requests.get(0).matches(".*\\?os=android&isDistributionFlag=true"
                + "&key=pridabex-halloweenparty&screenId=" + screenId
                + "&density=[0-9.]+&width=[1-9][0-9]*&height=[1-9][0-9]*&screenId=" + screenId + " "));
    }

    @Test
    public void showsPortraitAdFromPortraitCache() throws Exception {
        assertShownFrom("interstitialCache.1.html", "2", "cacheFileEnabledP");
        assertFalse(Util.getBooleanFromSharedPreferences(game, "cacheFileEnabledL"));
    }

    @Test
    @Config(qualifiers = "land")
    public void showsLandscapeAdFromLandscapeCache() throws Exception {
        assertShownFrom("interstitialCache.2.html", "1", "cacheFileEnabledL");
        assertFalse(Util.getBooleanFromSharedPreferences(game, "cacheFileEnabledP"));
    }

    @Test
    public void clickLinkOpensBrowserAndCloseLinkClosesAd() throws Exception {
        showAd();
        // While the ad shows, the screen is held in sensor portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, game.getRequestedOrientation());
        // The cached page's first href is the click link and its second is the close link.
        Matcher links = Pattern.compile("href=\"([^\"]+)\"").matcher(
                new String(Files.readAllBytes(game.getFileStreamPath("interstitialCache.1.html").toPath())));
        assertTrue(links.find());
        // Returning true keeps the WebView from loading the link; the click opens it in a VIEW
        // intent instead, and the ad stays up.
        assertTrue(renderer().shouldOverrideUrlLoading(webView(), links.group(1)));
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(links.group(1), browser.getDataString());
        assertTrue(Interstitial.isAdShowing(game));

        assertTrue(links.find());
        // Closing hides the WebView, removes the backdrop, loads the blank page, deletes the cache
        // file, clears its flag and releases the orientation.
        assertTrue(renderer().shouldOverrideUrlLoading(webView(), links.group(1)));
        assertFalse(Interstitial.isAdShowing(game));
        assertEquals(View.INVISIBLE, webView().getVisibility());
        assertFalse(grayBack());
        assertEquals(CommonAd.BLANK_PAGE, webView().getOriginalUrl());
        assertFalse(game.getFileStreamPath("interstitialCache.1.html").exists());
        assertFalse(Util.getBooleanFromSharedPreferences(game, "cacheFileEnabledP"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, game.getRequestedOrientation());
        // The plug-in passes no result activity: the game stays.
        assertNull(shadowOf(game).getNextStartedActivity());

        // The cache was deleted on close, so the next show fetches again, which makes two requests
        // in total.
        showAd();
        assertEquals(2, adRequests().size());
    }

    @Test
    public void noAdAnswerShowsNothing() throws Exception {
        // Without the page file, the fetch brings no ad; the backdrop shows and then goes away,
        // and nothing is cached.
        StandIn.remove("goodad/fullscreen.html");
        goodADSamplePlugin.showGoodAdFullScreen();
        assertTrue(grayBack());
        assertTrue(StandIn.idleUntil(() -> !grayBack()));
        assertEquals(1, adRequests().size());
        assertNull(webView().getOriginalUrl());
        assertFalse(CommonAd.noAdFlg);
        assertFalse(game.getFileStreamPath("interstitialCache.1.html").exists());
        assertFalse(Util.getBooleanFromSharedPreferences(game, "cacheFileEnabledP"));
    }

    @Test
    public void showIsRefusedWhileAdIsOnScreen() throws Exception {
        String url = showAd();
        goodADSamplePlugin.showGoodAdFullScreen();
        // Sleeping in real time gives any background fetch a chance to run before the looper is
        // idled, so the single request really means the second call was refused.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adRequests().size());
        assertEquals(url, webView().getOriginalUrl());
        assertTrue(Interstitial.isAdShowing(game));
    }

    @Test
    public void cachedFlagWithoutItsFileIsClearedThenRefetched() throws Exception {
        // A flag that claims a cache with no file behind it: the show clears the flag, sends no
        // request and loads nothing, and only the next show fetches.
        Util.setBooleanToSharedPreferences(game, "cacheFileEnabledP", true);
        goodADSamplePlugin.showGoodAdFullScreen();
        assertTrue(StandIn.idleUntil(() -> !grayBack()));
        assertTrue(adRequests().isEmpty());
        assertNull(webView().getOriginalUrl());
        assertFalse(Util.getBooleanFromSharedPreferences(game, "cacheFileEnabledP"));

        showAd();
        assertEquals(1, adRequests().size());
    }
}
