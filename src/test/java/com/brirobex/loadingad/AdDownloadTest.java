/*
 * Robolectric tests of the ad's landing page and APK download flow. They cover opening the page
 * from a tapped loading ad and how its WebView handles links, geolocation and back presses. They
 * also cover queuing an APK with DownloadManager, the completion broadcast that records the
 * package, starts the installer and posts reports, and the package-added broadcast that reports
 * the install and drops the record. Helpers play the WebView's and the system's parts by calling
 * shadow listeners and sending broadcasts directly. Reports are checked through
 * LoadingAdTest.received and StandIn's request log.
 */
package com.brirobex.loadingad;

import static com.brirobex.loadingad.LoadingAdTest.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brirobex.loadingad.model.ApplicationPackageInfo;
import com.unity3d.player.UnityPlayerActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import standin.StandIn;

/** The landing page, the APK download, the finished download and the installed package. */
@RunWith(RobolectricTestRunner.class)
public class AdDownloadTest {

    static final String APK_URL = "http://api.brirobex.com/files/partygame.apk";
    static final String PACKAGE = "com.example.partygame";

    private final Application app = RuntimeEnvironment.getApplication();
    private AdWebViewActivity page;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        // Reuses LoadingAdTest's setup so both test classes start from the same state.
        new LoadingAdTest().setUp();
    }

    /** The landing page as the tapped ad opens it. */
    private void openLandingPage() throws Exception {
        LoadingActivity loading = LoadingAdTest.launchUntilAdShown();
        LoadingAdTest.tap(loading, 1, 1);
        // The intent the tapped loading ad started is replayed into a fresh AdWebViewActivity
        // taken through setup().
        page = Robolectric.buildActivity(AdWebViewActivity.class, shadowOf(loading).getNextStartedActivity()).setup().get();
        // Assumes the WebView is the first child of the content view; if it is not, the cast
        // fails.
        webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The renderer's part: a link to the APK starts a download with the server's Content-Disposition. */
    private long downloadApk() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(APK_URL).openConnection();
        String disposition = connection.getHeaderField("Content-Disposition");
        // Passes the server's own Content-Disposition and content type, as a browser would hand
        // them to the download listener.
        shadowOf(webView).getDownloadListener().onDownloadStart(APK_URL, "", disposition,
                connection.getContentType(), connection.getContentLengthLong());
        connection.disconnect();
        // Reads the first stored package record, so this relies on the download having made the
        // only record.
        return AdHelper.getInstance(app).getApplicationPackageInfo().get(0).getDownloadId();
    }

    /** The system's part: the DownloadManager fetches the file, sets the status and broadcasts. */
    private void finishDownload(long id, int status) throws Exception {
        DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        ShadowDownloadManager.ShadowRequest shadowRequest = Shadow.extract(request);
        try (InputStream in = new URL(APK_URL).openStream()) {
            // Writes the APK to the request's destination as DownloadManager would.
            // REPLACE_EXISTING lets a run overwrite a file left by an earlier one.
            Files.copy(in, Paths.get(shadowRequest.getDestination().getPath()), StandardCopyOption.REPLACE_EXISTING);
        }
        // Status is set before the broadcast so the receiver sees success or failure when it looks
        // the download up.
        shadowRequest.setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling the main looper runs the receiver before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void packageAdded(String packageName) {
        // The explicit component delivers the broadcast straight to PackageInstallerReceiver.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName))
                .setComponent(new ComponentName(app, PackageInstallerReceiver.class)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pressBack() {
        // Both DOWN and UP are sent, as a real key press delivers them.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void landingPageLoadsAndHandsOtherLinksToTheSystemAndGoesBack() throws Exception {
        openLandingPage();
        assertEquals("http://api.brirobex.com/files/landing.html?dx=1&dy=1&ux=3&uy=2", shadowOf(webView).getLastLoadedUrl());
        // false keeps the APK link inside the WebView so its download listener handles it, while
        // true hands the market link to the system as an activity.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, APK_URL));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "market://details?id=" + PACKAGE));
        assertEquals("market://details?id=" + PACKAGE, shadowOf(page).getNextStartedActivity().getDataString());
        // Starts true, so the assertion holds only if the prompt callback was called with allow
        // set to false.
        boolean[] located = {true};
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://api.brirobex.com",
                (origin, allow, retain) -> located[0] = allow);
        assertFalse(located[0]);

        shadowOf(webView).setCanGoBack(true);
        // With history, back steps back in the WebView and starts no activity.
        pressBack();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertNull(shadowOf(page).getNextStartedActivity());
        shadowOf(webView).setCanGoBack(false);
        // Without history, back leaves the page for the game activity.
        pressBack();
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void apkLinkIsQueuedUnderItsFileNameWithTheAdsReportUrls() throws Exception {
        openLandingPage();
        long id = downloadApk();
        DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        ShadowDownloadManager.ShadowRequest shadowRequest = Shadow.extract(request);
        assertEquals(APK_URL, shadowRequest.getUri().toString());
        // The destination is the public Download folder under the APK's file name.
        assertTrue(shadowRequest.getDestination().getPath().endsWith("/Download/partygame.apk"));
        ApplicationPackageInfo record = AdHelper.getInstance(app).getPackageInfoById((int) id);
        assertEquals(Arrays.asList("http://api.brirobex.com/report/install_finished?ad=1"), record.getInstallFinished());
        // A landing-page ad stays open after queuing the download.
        assertFalse(page.isFinishing());
    }

    @Test
    public void apkAdReturnsToTheGameOnceItsDownloadIsQueued() throws Exception {
        // With the ad handed these two prefixes, queuing the download finishes the page and
        // returns to the game.
        LoadingAdTest.handAd("landing.html?", "partygame.apk?");
        openLandingPage();
        downloadApk();
        assertTrue(page.isFinishing());
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void finishedDownloadIsReportedAndInstalled() throws Exception {
        openLandingPage();
        long id = downloadApk();
        finishDownload(id, DownloadManager.STATUS_SUCCESSFUL);
        // After completion the record carries the APK's package name.
        assertEquals(PACKAGE, AdHelper.getInstance(app).getPackageInfoById((int) id).getPackageName());
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getData().getPath().endsWith("/Download/partygame.apk"));
        // Reports are posted in the background, so the test waits for both to arrive.
        assertTrue(StandIn.idleUntil(() -> received("POST api.brirobex.com /report/download_complete?ad=1")
                && received("POST api.brirobex.com /report/install_start?ad=1")));
    }

    @Test
    public void unsuccessfulDownloadIsNeitherReportedNorInstalled() throws Exception {
        openLandingPage();
        long id = downloadApk();
        finishDownload(id, DownloadManager.STATUS_FAILED);
        // The record still gets its package name on failure, but no installer is started.
        assertEquals(PACKAGE, AdHelper.getInstance(app).getPackageInfoById((int) id).getPackageName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void addedPackageIsReportedForItsRecordOnlyAndTheRecordDropped() throws Exception {
        // Record id 7 does not come from a download; only its install_finished URL and package
        // name matter here.
        ApplicationPackageInfo record = new ApplicationPackageInfo(7, null, null,
                Arrays.asList("http://api.brirobex.com/report/install_finished?ad=1"));
        record.setPackageName(PACKAGE);
        AdHelper.getInstance(app).saveApplicationPackageInfo(record);

        // An unrelated package comes first, to show that it neither reports nor drops this record.
        packageAdded("com.example.other");
        packageAdded(PACKAGE);
        assertTrue(StandIn.idleUntil(() -> received("/report/install_finished?ad=1")));
        // Exactly one report, so the unrelated package sent none.
        assertEquals(1, StandIn.requests("/report/").size());
        assertNull(AdHelper.getInstance(app).getPackageInfoByPackageName(PACKAGE));
    }
}
