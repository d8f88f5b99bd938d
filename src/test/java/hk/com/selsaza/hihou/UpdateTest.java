/*
 * Serves an update descriptor and a 200,000-byte apk from an in-process HTTP server at the app's
 * configured download address. It then checks the update dialog, the download service and its
 * resume rules through Robolectric shadows. Each test calls serve first, and stopServer takes the
 * server down afterwards so the next test can start its own. startHomeMenu waits for the version
 * check to answer before the dialog is read. brokenDownload plants a partial file plus its record
 * to exercise resuming.
 */
package hk.com.selsaza.hihou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import hk.com.selsaza.hibou.R;
import hk.com.selsaza.hihou.activity.Launcher;
import hk.com.selsaza.hihou.model.UpdateInfo;
import hk.com.selsaza.hihou.services.DownloadServices;
import tortenia.com.GPLib.Toy;
import update.UpdateServer;

/** The update check and the download, against the stand-in update server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * At 200,000 bytes, the finished notification is expected to read 0.2Mb/0.2Mb.
	 */
	private final byte[] apk = new byte[200_000];
	private HttpServer server;

	private void serve(int version) throws Exception {
		// Seed 7 gives the same bytes on every call, so a test that serves twice still compares
		// against one apk content.
		new Random(7).nextBytes(apk);
		Map<String, String> descriptions = new LinkedHashMap<>();
		descriptions.put("", "Plays faster");
		// zh_TW is expected to get the zh text, while the en_US tests expect "Plays faster".
		descriptions.put("zh", "播放更快");
		// The version argument is the server's versionCode. The test for equal and older versions
		// serves 1 and 0, so 2 is the only newer one.
		server = UpdateServer.start(app.getString(R.string.app_down_url), version, "hibou-new.apk", apk,
				descriptions);
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** Starts the home menu and waits until its version check has answered. */
	private void startHomeMenu(String language) {
		// Both preferences are committed before Launcher is built, so they are in place when it
		// starts and runs its check.
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("privacy_confirm", true)
				.putString("language", language).commit();
		Robolectric.buildActivity(Launcher.class).setup();
		Toy.awaitQueuedTasks();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs whatever the click posted, such as a toast or a service
		// start, before the test looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private File downloaded() {
		// The path the download writes to, on external storage under the configured file name.
		return new File(Environment.getExternalStorageDirectory(), app.getString(R.string.download_file_name));
	}

	@Test
	public void newerVersionBringsTheDialogInTheChosenLanguage() throws Exception {
		serve(2);
		startHomeMenu("zh_TW");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.update_notify), shadowOf(dialog).getTitle().toString());
		assertEquals("播放更快", shadowOf(dialog).getMessage().toString());
		assertEquals(app.getString(R.string.dialog_negative), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		assertEquals(app.getString(R.string.dialog_positive), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals(app.getString(R.string.dialog_ignore), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());

		// Negative only closes the dialog, and no download service is started.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(false, dialog.isShowing());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void downloadWritesTheFileShowsProgressAndOffersTheInstall() throws Exception {
		serve(2);
		// Storage is mounted before the check, so the positive button goes on to a download
		// instead of the storage toast seen in unmountedStorageStartsNoDownload.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		startHomeMenu("en_US");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Plays faster", shadowOf(dialog).getMessage().toString());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(app.getString(R.string.download_background), ShadowToast.getTextOfLatestToast());

		Intent start = shadowOf(app).getNextStartedService();
		// Robolectric only records the started service intent, so the test builds the service from
		// it; startCommand passes flags 0 and start id 1.
		Robolectric.buildService(DownloadServices.class, start).create().startCommand(0, 1);
		// the download runs in the background; its result then waits on the main looper
		long end = System.currentTimeMillis() + 20000;
		// The download runs on a real background thread, so this polls real time for up to 20 s
		// until something has been queued on the main looper.
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 1 is the download's. Its RemoteViews are inflated into a throwaway
		// FrameLayout to read the texts the service set.
		Notification notification = shadowOf(notifications).getNotification(1);
		View shown = notification.contentView.apply(app, new FrameLayout(app));
		assertEquals(app.getString(R.string.download_finish), ((TextView) shown.findViewById(R.id.tv_precent)).getText().toString());
		// 200,000 bytes appear as 0.2Mb on both the done and total sides.
		assertEquals("0.2Mb/0.2Mb", ((TextView) shown.findViewById(R.id.tv_progress)).getText().toString());
		assertEquals(100, ((ProgressBar) shown.findViewById(R.id.pb_main)).getProgress());

		// The install intent is started only after another idle of the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(downloaded()), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file must match the served apk byte for byte.
		assertArrayEquals(apk, Files.readAllBytes(downloaded().toPath()));
		assertNull("the finished download takes its notification down", shadowOf(notifications).getNotification(1));
	}

	@Test
	public void ignoredEqualAndOlderVersionsBringNoDialog() throws Exception {
		serve(2);
		startHomeMenu("en_US");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Neutral is the ignore button, and it leaves ignore_version in the config preferences.
		click(dialog, DialogInterface.BUTTON_NEUTRAL);
		startHomeMenu("en_US");
		// No new dialog was created, so the latest one is still this same object.
		assertSame("the ignored version asks no more", dialog, ShadowAlertDialog.getLatestAlertDialog());

		// Clearing the ignore makes the runs with versions 1 and 0 show that equal and older
		// versions bring no dialog for their own reason.
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().remove("ignore_version").commit();
		for (int version : new int[] { 1, 0 }) {
			// Each version needs a fresh server, so the old one is stopped before serving again.
			server.stop(0);
			serve(version);
			startHomeMenu("en_US");
			assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		}
	}

	@Test
	public void unmountedStorageStartsNoDownload() throws Exception {
		serve(2);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		startHomeMenu("en_US");
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// With storage unmounted, the positive button only shows this toast.
		assertEquals(app.getString(R.string.sdcard_dont_use), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());
	}

	/** Leaves a download broken off after {@code done} bytes as Downloader records it. */
	private void brokenDownload(int version, int done) throws Exception {
		// Writes `done` zero bytes as the partial file. Beside it, under the temp suffix, goes a
		// record of the version as an int and the byte count as a long, 4 + 8 = 12 bytes.
		downloaded().getParentFile().mkdirs();
		Files.write(downloaded().toPath(), new byte[done]);
		File record = new File(downloaded().getPath() + app.getString(R.string.download_file_name_temp));
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(record))) {
			out.writeInt(version);
			out.writeLong(done);
		}
	}

	/**
	 * Starts DownloadServices directly with a hand-made UpdateInfo instead of going through the
	 * dialog. The URL path is the one the server handles for the apk.
	 */
	private void download(int version) {
		UpdateInfo info = new UpdateInfo();
		info.version = version;
		info.applicationUrl = "http://app.example/hibou/hibou-new.apk";
		Intent start = new Intent(app, DownloadServices.class).putExtra(DownloadServices.DOWNLOAD_INFO, info);
		Robolectric.buildService(DownloadServices.class, start).create().startCommand(0, 1);
		// A started activity, the install, is taken as the sign that the download has finished.
		Toy.idleUntil(() -> shadowOf(app).getNextStartedActivity() != null);
	}

	@Test
	public void brokenDownloadResumesForTheSameVersionAndStartsOverForAnother() throws Exception {
		serve(2);
		// 150,000 of 200,000 bytes are on disk for version 2, so only the last 50,000 should be
		// fetched.
		brokenDownload(2, 150_000);
		download(2);
		byte[] file = Files.readAllBytes(downloaded().toPath());
		// Zeros surviving in the first 150,000 bytes prove that part was not fetched again, since
		// the served apk is random there.
		assertArrayEquals("the part already there is kept", new byte[150_000], Arrays.copyOf(file, 150_000));
		assertArrayEquals(Arrays.copyOfRange(apk, 150_000, apk.length), Arrays.copyOfRange(file, 150_000, file.length));

		// The record now names version 1 while the server offers 2, so the partial file has to be
		// dropped and the whole apk fetched.
		brokenDownload(1, 150_000);
		download(2);
		assertArrayEquals(apk, Files.readAllBytes(downloaded().toPath()));
	}

	/** The file answers every request but the range probe (when answered) with 200 and all of it. */
	private void serveWholeFile(boolean answerTheProbe) throws Exception {
		serve(2);
		// The default apk handler is replaced at the same path.
		server.removeContext("/hibou/hibou-new.apk");
		server.createContext("/hibou/hibou-new.apk", exchange -> {
			// Only an exact "bytes=0-1" header counts as the probe. When answered, it gets 206 and
			// two bytes; every other request gets 200 with all 200,000 bytes, ranges ignored.
			boolean probe = answerTheProbe && "bytes=0-1".equals(exchange.getRequestHeaders().getFirst("Range"));
			exchange.sendResponseHeaders(probe ? 206 : 200, probe ? 2 : apk.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(apk, 0, probe ? 2 : apk.length);
			} catch (IOException e) {
				// the probe and the size check read only the headers
			}
		});
	}

	@Test
	public void aWholeFileAnswerIsWrittenFromTheStartAndFinishes() throws Exception {
		// The probe reports ranges, yet the resumed request gets the whole file. The result must
		// be exactly the apk, written from offset 0, not 350,000 bytes with the file appended
		// after the partial part.
		serveWholeFile(true);
		brokenDownload(2, 150_000);
		download(2);
		assertArrayEquals("a resumed request answered whole", apk, Files.readAllBytes(downloaded().toPath()));

		server.stop(0);
		// The probe also gets 200 now, as from a server without range support, and the download
		// must still finish with the exact apk.
		serveWholeFile(false);
		download(2);
		assertArrayEquals("a server without ranges", apk, Files.readAllBytes(downloaded().toPath()));
	}
}
