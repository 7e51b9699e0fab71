/*
 * Drives EffectActivity end to end under Robolectric with native graphics. Each test writes a
 * gradient PNG, opens the editor on its Uri with ACTION_EDIT, taps buttons and gallery entries,
 * and reads back either the bitmap in userIv or a drawing of user_layout. Posted main-thread work
 * runs only when idle() is called, so every helper that acts on a view idles afterwards. Overlay
 * results are polled through awaitSketching. Stickers pass through a real StickerActivity whose
 * result pickSticker feeds back.
 */
package com.galvaro.beautycamplus.photostudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.util.ProcessBitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectActivityTest {
	/**
	 * Gives each test a fresh directory for its source photos, deleted afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A w x h PNG whose red grows along x and green along y, so every half differs from its mirror. */
	Uri photo(int w, int h) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				b.setPixel(x, y, Color.rgb(x * 255 / w, y * 255 / h, 60));
		File f = folder.newFile();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(f);
	}

	EffectActivity open(Uri uri) {
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views can be measured and drawn.
		return Robolectric.buildActivity(EffectActivity.class, new Intent(Intent.ACTION_EDIT, uri)).setup().get();
	}

	static Bitmap shown(Activity a) {
		// Throws ClassCastException if userIv holds anything but a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.userIv)).getDrawable()).getBitmap();
	}

	static void idle() {
		// Robolectric's paused looper only queues posted work; this runs everything due now, such
		// as posted updates and dialog dismissals.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static void pick(Activity a, int galleryId, int position) {
		AdapterView<?> g = a.findViewById(galleryId);
		// Passing the adapter's own id for that position gives listeners what a real tap would,
		// such as a sticker's drawable id; the row view is null.
		g.performItemClick(null, position, g.getItemIdAtPosition(position));
		idle();
	}

	/** Waits for ProcessBitmap to post its result and close its dialog. */
	static void awaitSketching() throws InterruptedException {
		ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Sketching...", shadowOf(pd).getMessage());
		// Up to 500 rounds of 10 ms, about five seconds, idling each time so the posted result and
		// the dismiss can run.
		for (int i = 0; i < 500 && pd.isShowing(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertFalse(pd.isShowing());
	}

	/** What user_layout shows: the photo, the frame and the stickers. */
	static Bitmap capture(Activity a) {
		idle();
		View v = a.findViewById(R.id.user_layout);
		// Uses the laid-out size; a view never laid out has width 0, and createBitmap would throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	static int color(Activity a, int drawable) {
		// Only the resource's top-left pixel is returned, and single screen pixels are compared
		// against it.
		return BitmapFactory.decodeResource(a.getResources(), drawable).getPixel(0, 0);
	}

	/** ProcessBitmap's overlay rule for one channel. */
	static int overlay(int base, int effect) {
		// Base 25 with effect 100 gives 2*25*100/255 = 19; base 238 with effect 100 gives 255 -
		// 2*17*155/255 = 235.
		return base < 128 ? 2 * base * effect / 255 : 255 - 2 * (255 - base) * (255 - effect) / 255;
	}

	@Test
	public void opensThePhotoAtItsSampleSize() throws Exception {
		EffectActivity a = open(photo(1700, 900));
		Bitmap b = shown(a);
		// The 1700 x 900 source is shown at half size, so shown pixel (100, 50) stands for source
		// pixel (200, 100): red 30, green 28. assertClose allows for the averaging.
		assertEquals(850, b.getWidth());
		assertEquals(450, b.getHeight());
		assertClose(Color.rgb(200 * 255 / 1700, 100 * 255 / 900, 60), b.getPixel(100, 50));
	}

	@Test
	public void withoutAPhotoItToastsAndCloses() throws Exception {
		// Android runs no more of the lifecycle after a finish() in onCreate.
		EffectActivity a = Robolectric.buildActivity(EffectActivity.class, new Intent()).create().get();
		// The toast text, double space included, must match exactly.
		assertEquals("Some  Problem Occured!! Please try again", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());

		// So does a Uri whose file is gone.
		Uri gone = photo(20, 20);
		// Deleting the file leaves a Uri that points nowhere.
		assertTrue(new File(gone.getPath()).delete());
		ShadowToast.reset();
		a = Robolectric.buildActivity(EffectActivity.class, new Intent(Intent.ACTION_EDIT, gone)).create().get();
		assertEquals("Some  Problem Occured!! Please try again", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void overlayEntryBlendsItsEffect() throws Exception {
		EffectActivity a = open(photo(200, 150));
		Bitmap original = shown(a);
		int p = original.getPixel(20, 140), e = color(a, R.drawable.effect_7);
		// Guards the sample point so that both branches of overlay() are exercised: red below 128
		// and green at or above it.
		assertTrue(Color.red(p) < 128 && Color.green(p) >= 128);
		click(a, R.id.btnOverlay);
		assertEquals(View.VISIBLE, a.findViewById(R.id.galleryOverlay).getVisibility());
		pick(a, R.id.galleryOverlay, 7);
		awaitSketching();
		assertEquals(Color.rgb(overlay(Color.red(p), Color.red(e)), overlay(Color.green(p), Color.green(e)),
				overlay(Color.blue(p), Color.blue(e))), shown(a).getPixel(20, 140));

		// Position 0 is no overlay, and the result must be bit for bit the original.
		pick(a, R.id.galleryOverlay, 0);
		awaitSketching();
		assertTrue(original.sameAs(shown(a)));

		// After a left-right mirror the overlay goes over the mirrored picture.
		click(a, R.id.btnMirror);
		click(a, R.id.btnMirrorLeftRight);
		pick(a, R.id.galleryOverlay, 7);
		awaitSketching();
		// 199 - 20 = 179: the right half repeats the left, so pixel 179 carries original pixel 20
		// and gets its overlay.
		assertEquals(shown(a).getPixel(20, 140), shown(a).getPixel(179, 140));
		assertEquals(overlay(Color.red(p), Color.red(e)), Color.red(shown(a).getPixel(179, 140)));

		// None gives the photo back with the chosen overlay applied again.
		click(a, R.id.btnNoMirrorEffect);
		awaitSketching();
		// Pixel 179 now blends the original pixel 179, no longer pixel 20.
		assertEquals(overlay(Color.red(original.getPixel(179, 140)), Color.red(e)), Color.red(shown(a).getPixel(179, 140)));

		// A half-transparent effect tints an opaque photo and leaves it opaque.
		Method blend = ProcessBitmap.class.getDeclaredMethod("overlay", Bitmap.class, Bitmap.class);
		blend.setAccessible(true);
		Bitmap half = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		half.eraseColor(Color.argb(128, Color.red(e), Color.green(e), Color.blue(e)));
		Bitmap tinted = (Bitmap) blend.invoke(new ProcessBitmap(a), original, half);
		assertEquals(255, Color.alpha(tinted.getPixel(20, 140)));
		assertNotEquals(original.getPixel(20, 140), tinted.getPixel(20, 140));
	}

	@Test
	public void textureFrameFollowsTheSliders() throws Exception {
		EffectActivity a = open(photo(200, 150));
		int photoPixel = shown(a).getPixel(25, 75), texture = color(a, R.drawable.texture4);
		click(a, R.id.btnFrames);
		// Position 5 is a frame drawn with texture4.
		pick(a, R.id.galleryFrames, 5);
		Bitmap b = capture(a);
		// At the default thickness the border ends between x = 9 and x = 10. The bottom-right
		// corner is covered, and (12, 12) still shows the photo.
		assertEquals(texture, b.getPixel(9, 75));
		assertEquals(texture, b.getPixel(199, 149));
		assertEquals(shown(a).getPixel(10, 75), b.getPixel(10, 75));
		assertEquals(shown(a).getPixel(12, 12), b.getPixel(12, 12));

		((SeekBar) a.findViewById(R.id.sbThickness)).setProgress(30);
		((SeekBar) a.findViewById(R.id.sbRoundness)).setProgress(60);
		b = capture(a);
		// Thickness 30 widens the border past x = 25, and roundness 60 fills (34, 34) inside the
		// corner; the centre stays photo.
		assertEquals(texture, b.getPixel(25, 75));
		assertEquals(texture, b.getPixel(34, 34));
		assertEquals(shown(a).getPixel(100, 75), b.getPixel(100, 75));

		pick(a, R.id.galleryFrames, 0);
		// Position 0 removes the frame and puts the thickness slider back to 0.
		assertEquals(photoPixel, capture(a).getPixel(25, 75));
		assertEquals(0, ((SeekBar) a.findViewById(R.id.sbThickness)).getProgress());
	}

	static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		idle();
	}

	static int dialogColor(AlertDialog d, int id) {
		// The picker's swatches are ColorDrawable backgrounds, so the colour is read straight off
		// the view.
		return ((ColorDrawable) d.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void colourFrameTakesThePickedColour() throws Exception {
		EffectActivity a = open(photo(200, 150));
		click(a, R.id.btnFrames);
		pick(a, R.id.galleryFrames, 1);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(Color.parseColor("#e45b5b"), dialogColor(d, yuku.ambilwarna.R.id.ambilwarna_oldColor));
		View hue = d.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
		// A tap near the left of the hue bar, halfway down, changes the hue; the new-colour swatch
		// reports the result.
		hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, hue.getHeight() / 2f, 0));
		hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, hue.getHeight() / 2f, 0));
		int picked = dialogColor(d, yuku.ambilwarna.R.id.ambilwarna_newColor);
		assertNotEquals(Color.parseColor("#e45b5b"), picked);
		press(d, AlertDialog.BUTTON_POSITIVE);
		Bitmap b = capture(a);
		// OK paints the default-width border, x = 9, in the picked colour.
		assertEquals(picked, b.getPixel(9, 75));
		assertEquals(shown(a).getPixel(10, 75), b.getPixel(10, 75));

		// It opens at the last colour; Cancel changes nothing.
		pick(a, R.id.galleryFrames, 1);
		d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(picked, dialogColor(d, yuku.ambilwarna.R.id.ambilwarna_oldColor));
		press(d, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(b.sameAs(capture(a)));
	}

	@Test
	public void mirrorMakesTheHalvesMirrorEachOther() throws Exception {
		// Landscape 600 x 400: left-right pairs pixel x with 599 - x.
		EffectActivity a = open(photo(600, 400));
		Bitmap original = shown(a);
		click(a, R.id.btnMirror);
		click(a, R.id.btnMirrorLeftRight);
		Bitmap b = shown(a);
		for (int x = 0; x < 300; x += 37)
			assertEquals(b.getPixel(x, 123), b.getPixel(599 - x, 123));
		// At the default slider the left half is kept and copied onto the right.
		assertEquals(original.getPixel(37, 123), b.getPixel(37, 123));
		((SeekBar) a.findViewById(R.id.sbMirror)).setProgress(100);
		b = shown(a);
		// At 100 the picture starts from the original's centre column, so x = 0 shows original x =
		// 300.
		assertEquals(original.getPixel(300, 123), b.getPixel(0, 123));
		assertEquals(b.getPixel(0, 123), b.getPixel(599, 123));

		// Up-Down on a landscape photo, the mirror line moved to the bottom by the slider.
		click(a, R.id.btnMirrorUpDown);
		((SeekBar) a.findViewById(R.id.sbMirror)).setProgress(100);
		b = shown(a);
		for (int y = 0; y < 200; y += 23)
			assertEquals(b.getPixel(77, y), b.getPixel(77, 399 - y));
		// At 100 the top half is the original's rows 200 to 399, and the bottom half mirrors them.
		assertEquals(original.getPixel(77, 200), b.getPixel(77, 0));
		assertEquals(original.getPixel(77, 399), b.getPixel(77, 199));

		click(a, R.id.btnNoMirrorEffect);
		assertTrue(original.sameAs(shown(a)));
	}

	static void pressBack(Activity a) {
		// Sends a full down-up pair, as a real key press does.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	@Test
	public void backAsksBeforeClosing() throws Exception {
		EffectActivity a = open(photo(200, 150));
		pressBack(a);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("All changes will be lost,Do you want to continue?", shadowOf(d).getMessage());
		press(d, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(d.isShowing());
		// Negative only closes the dialog; the activity keeps running.
		assertFalse(a.isFinishing());
		pressBack(a);
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	/** Stickers, then a pick of entry position in StickerActivity, handed back to the editor. */
	static Intent pickSticker(EffectActivity a, int position) {
		click(a, R.id.btnStickers);
		Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
		StickerActivity s = Robolectric.buildActivity(StickerActivity.class, started).setup().get();
		pick(s, R.id.stickerGridView, position);
		assertTrue(s.isFinishing());
		// Delivers the code and intent that StickerActivity set to the editor's onActivityResult,
		// as the system would after it finished.
		shadowOf(a).receiveResult(started, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		idle();
		// Returned so a caller can check its target or open the sticker screen again with it.
		return started;
	}

	@Test
	public void pickedStickerShowsOverThePhoto() throws Exception {
		EffectActivity a = open(photo(200, 150));
		// No banner view has been added to adView.
		assertEquals(0, ((ViewGroup) a.findViewById(R.id.adView)).getChildCount());
		Intent started = pickSticker(a, 3);
		assertEquals(StickerActivity.class.getName(), started.getComponent().getClassName());
		Bitmap b = capture(a);
		// Position 3 is sticker_4. A new sticker is centred in the 200 x 150 area at (100, 75),
		// while (100, 50) is still photo.
		assertEquals(color(a, R.drawable.sticker_4), b.getPixel(100, 75));
		assertEquals(shown(a).getPixel(100, 50), b.getPixel(100, 50));

		// Back on the sticker screen adds nothing.
		StickerActivity s = Robolectric.buildActivity(StickerActivity.class, started).setup().get();
		pressBack(s);
		// Back leaves no result data. The editor must ignore it: the drawing is unchanged, and
		// mImagesEffect still holds one sticker.
		shadowOf(a).receiveResult(started, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		assertTrue(b.sameAs(capture(a)));
		assertEquals(1, EffectActivity.mImagesEffect.size());
	}

	static void touch(View v, int action, float... xy) {
		// xy holds one x, y pair per pointer; pointer i gets id i, so ids stay stable across one
		// gesture.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void stickersMoveScaleTurnAndSwapWithTheCentreKey() throws Exception {
		EffectActivity a = open(photo(200, 150));
		pickSticker(a, 0);
		pickSticker(a, 1);
		int first = color(a, R.drawable.sticker_1), second = color(a, R.drawable.sticker_2);
		// Stickers are drawn in list order, so the later pick, sticker_2, is on top.
		assertEquals(second, capture(a).getPixel(100, 75));
		assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
		assertEquals(first, capture(a).getPixel(100, 75));

		// One finger drags the top sticker 40 px to the right.
		View v = a.findViewById(R.id.photoSorterSticker);
		// Down at (100, 75) grabs the top sticker. Each move shifts it by the change since the
		// last event, 20 + 20 = 40 px, so its centre ends at 140.
		touch(v, MotionEvent.ACTION_DOWN, 100, 75);
		touch(v, MotionEvent.ACTION_MOVE, 120, 75);
		touch(v, MotionEvent.ACTION_MOVE, 140, 75);
		touch(v, MotionEvent.ACTION_UP, 140, 75);
		Bitmap b = capture(a);
		// The drag uncovers sticker_2; x = 150 lies inside the moved sticker and x = 170 past its
		// edge.
		assertEquals(second, b.getPixel(100, 75));
		assertEquals(first, b.getPixel(150, 75));
		assertEquals(shown(a).getPixel(170, 75), b.getPixel(170, 75));

		// Two fingers twice as far apart scale it twice; then turned by 45 degrees its corner reaches further.
		touch(v, MotionEvent.ACTION_DOWN, 130, 75);
		// The second finger's index 1 is encoded in the action; the fingers start 20 px apart.
		touch(v, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 130, 75, 150, 75);
		// Moving the fingers to 40 px apart doubles the scale about the fixed centre 140, so x =
		// 170 is covered but 183 is not.
		touch(v, MotionEvent.ACTION_MOVE, 120, 75, 160, 75);
		assertEquals(first, capture(a).getPixel(170, 75));
		assertEquals(shown(a).getPixel(183, 75), capture(a).getPixel(183, 75));
		// With the fingers 28 px apart on each axis, the distance stays about 39.6 while the line
		// turns 45 degrees, so the turned corner reaches x = 183.
		touch(v, MotionEvent.ACTION_MOVE, 126, 61, 154, 89);
		assertEquals(first, capture(a).getPixel(183, 75));
	}

	static File[] saved() {
		// listFiles gives null while the folder does not exist, which counts as nothing saved.
		File[] files = new File(Environment.getExternalStorageDirectory(), "Photo Studio").listFiles();
		return files == null ? new File[0] : files;
	}

	static void assertClose(int expected, int actual) {
		// Compares blue, green and red, each within 11, to absorb JPEG loss; alpha is ignored.
		for (int shift = 0; shift <= 16; shift += 8)
			assertTrue(Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 12);
	}

	@Test
	public void saveWritesWhatIsShownAsJpeg() throws Exception {
		EffectActivity a = open(photo(200, 150));
		pickSticker(a, 5);
		click(a, R.id.btnFrames);
		pick(a, R.id.galleryFrames, 9);
		click(a, R.id.btnDoneSketches);
		click(a, R.id.btnSave);
		// With external storage not mounted, Save only toasts and writes no file.
		assertEquals("You Dont have SD card!!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, saved().length);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(a, R.id.btnSave);
		assertEquals(1, saved().length);
		File f = saved()[0];
		// The name is eight digits, a T and six digits, followed by .jpg.
		assertTrue(f.getName().matches("\\d{8}T\\d{6}\\.jpg"));
		assertEquals("Image is saved at location: " + Uri.fromFile(f), ShadowToast.getTextOfLatestToast());
		Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f));
		// Frame position 9 is texture8 on the border at x = 4, (40, 40) is photo, and the centre
		// is sticker_6 from position 5.
		assertClose(color(a, R.drawable.texture8), b.getPixel(4, 40));
		assertClose(shown(a).getPixel(40, 40), b.getPixel(40, 40));
		assertClose(color(a, R.drawable.sticker_6), b.getPixel(100, 75));
	}

	@Test
	public void saveAndShareSendsTheSavedFile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		EffectActivity a = open(photo(200, 150));
		click(a, R.id.btnDoneSketches);
		click(a, R.id.btnsaveShare);
		// The chooser wraps an image/jpeg ACTION_SEND whose stream is the file just written.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("send via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(saved()[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Photo Studio"));
	}
}
