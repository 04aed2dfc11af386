/*
 * Tests the image loader against a local HTTP server that serves one red PNG. Each test tags an
 * ImageView with the URL under the key the loader checks and starts a load. It then runs the main
 * looper with EssayServerProcess.idleUntil, because results land on that looper, until a bitmap
 * shows or the callback has run. The tests cover the size cap, views retagged with another URL,
 * round head images, the subject tag, the plain callback and the shared wait dialog.
 */
package com.ixbevan.workdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ixbevan.searchzuowen.R;
import com.ixbevan.workdog.view.AsyncCacheBitmap;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AsyncCacheBitmapTest {
	private HttpServer server;
	private String url;
	private Activity activity;
	private AsyncCacheBitmap loader;

	/** Serves a 200x100 opaque red PNG at /head.png on this machine; other paths are 404. */
	@Before
	public void serveImage() throws Exception {
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 100; y++) {
				image.setRGB(x, y, 0xFF0000);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		final byte[] bytes = png.toByteArray();
		// Port 0 lets the system pick a free port, which is read back into url below, so no fixed
		// port has to be free.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/head.png");
			// A length of -1 means no body, which the 404 reply sends.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
			if (found) {
				exchange.getResponseBody().write(bytes);
			}
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/head.png";
		// setup takes the activity through create, start and resume, so it can host views and
		// dialogs.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		loader = new AsyncCacheBitmap(activity);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private ImageView view(int tagKey, String tag) {
		ImageView view = new ImageView(activity);
		view.setTag(tagKey, tag);
		return view;
	}

	private static Bitmap bitmap(ImageView view) {
		// Null while the view shows no bitmap drawable; the wait loops poll this.
		return view.getDrawable() instanceof BitmapDrawable
				? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	@Test
	public void loadsCappedImageOnlyIntoTheViewStillTaggedWithIt() throws Exception {
		final ImageView wanted = view(R.id.tag_avatar, url);
		// reused is tagged with another URL, as a recycled row would be, so the download must not
		// land in it.
		ImageView reused = view(R.id.tag_avatar, "http://127.0.0.1/other.png");
		loader.setAsyncCacheBitmap(reused, url, R.drawable.ic_search, R.drawable.ic_change);
		loader.setAsyncCacheBitmap(wanted, url, R.drawable.ic_search, R.drawable.ic_change);
		EssayServerProcess.idleUntil(() -> bitmap(wanted) != null);
		// The 200x100 image must arrive with a width equal to image_cache_head_width and half that
		// height, keeping its 2:1 shape.
		int head = (int) activity.getResources().getDimension(R.dimen.image_cache_head_width);
		assertEquals(head, bitmap(wanted).getWidth());
		assertEquals(head / 2, bitmap(wanted).getHeight());
		// reused still shows ic_search, the third argument of the call.
		assertEquals(R.drawable.ic_search, shadowOf(reused.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void headImagesAreRound() throws Exception {
		final ImageView head = view(R.id.tag_avatar, url);
		loader.setHeadAsyncCacheBitmap(head, url, 0, 0);
		EssayServerProcess.idleUntil(() -> bitmap(head) != null);
		Bitmap round = bitmap(head);
		assertEquals(round.getWidth(), round.getHeight());
		// The corner pixel lies outside the circle, so it must be fully transparent, while the
		// centre keeps the source red.
		assertEquals(0, Color.alpha(round.getPixel(0, 0)));
		assertEquals(Color.RED, round.getPixel(round.getWidth() / 2, round.getHeight() / 2));
	}

	@Test
	public void subjectImagesCheckTheSubjectTag() throws Exception {
		// Tagged under tag_subject rather than tag_avatar; the image lands only if this path
		// checks that key.
		final ImageView subject = view(R.id.tag_subject, url);
		loader.setSubjectAsyncCacheBitmap(subject, url, 0, 0);
		EssayServerProcess.idleUntil(() -> bitmap(subject) != null);
		// The subject path keeps the full 200-pixel width.
		assertEquals(200, bitmap(subject).getWidth());
	}

	@Test
	public void callbackGetsTheBitmapOrNull() throws Exception {
		final List<Bitmap> got = new ArrayList<Bitmap>();
		final List<Bitmap> missing = new ArrayList<Bitmap>();
		// Each callback is expected twice; the second call carries the result, the bitmap for the
		// served file or null for the 404.
		loader.setNormalAsyncCacheBitmap(url, got::add);
		loader.setNormalAsyncCacheBitmap(url.replace("head", "missing"), missing::add);
		EssayServerProcess.idleUntil(() -> got.size() == 2 && missing.size() == 2);
		assertEquals(200, got.get(1).getWidth());
		assertNull(missing.get(1));
	}

	@Test
	public void waitDialogShowsOnceUntilDismissed() {
		// Called twice but shown once, so showWaitDialog must not open a second dialog while one
		// is up.
		AsyncCacheBitmap.showWaitDialog(activity);
		AsyncCacheBitmap.showWaitDialog(activity);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// dismissWaitDialog takes no activity, so the dialog it hides is held in static state.
		AsyncCacheBitmap.dismissWaitDialog();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
