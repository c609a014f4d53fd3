/*
 * Covers the goods submission form and the barcode scanner. Photos go through the photo popup into
 * image slots, each upload waited on through the load dialog, and the submitted record is read
 * back from the backend's memory. Scanning first opens the preview surface by hand. It then feeds
 * the camera's preview callback with NV21 frames built in memory: a flat grey one, then one
 * carrying an EAN-13 code. After the second frame the scan screen finishes and starts the lookup
 * screen for that code.
 */
package com.lorverix.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.libs.CaptureActivity;
import com.lorverix.company.activity.EcodeGoodActivity;
import com.lorverix.company.activity.GoodsInActivity;
import com.lorverix.company.activity.MainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowSurfaceView;

/** Goods submission and barcode scan. */
public class SubmitAndScanJobsTest extends AppTestBase {

	/**
	 * Two photos are picked, cropped and uploaded, and the first is replaced; an empty name and a bad contact are
	 * refused; the form is stored with the two photos shown.
	 */
	@Test
	public void submitGoodsWithPhotos() {
		Activity home = open(MainActivity.class, new Intent());
		waitFor(() -> home.findViewById(R.id.tv_store) != null);
		click(home, R.id.tv_store);
		Activity form = follow(nextStarted());
		addPhoto(form, R.id.iv_good_one);
		addPhoto(form, R.id.iv_good_three);
		// Slot one is filled again, replacing its first photo, so only two photos are stored.
		addPhoto(form, R.id.iv_good_one);
		assertNotNull(((ImageView) form.findViewById(R.id.iv_good_three)).getDrawable());
		type(form, R.id.et_contact, "13912345678");
		type(form, R.id.et_desc, "手工腌制，无添加");
		// The name is still empty, so this first submit is refused.
		click(form, R.id.bt_submit);
		assertEquals("商品名称不能为空", latestToast());
		type(form, R.id.et_goodsname, "农家腊肉");
		type(form, R.id.et_contact, "1391234");
		click(form, R.id.bt_submit);
		assertEquals("联系方式格式错误", latestToast());
		// A landline number with an area code passes where the seven-digit number failed.
		type(form, R.id.et_contact, "010-12345678");
		type(form, R.id.et_meom, "可供批发");
		click(form, R.id.bt_submit);
		waitFor(form::isFinishing);
		assertEquals("提交成功", latestToast());
		JsonArray stored = ((JsonObject) serverState("db")).getAsJsonArray("submissions");
		String photos = stored.get(stored.size() - 1).getAsJsonObject().get("factoryMsg").getAsString();
		// factoryMsg holds the stored photos joined by ';', so two filled slots make two parts.
		assertEquals(2, photos.split(";").length);
	}

	/** A cancelled camera crops nothing; a photo taken is cropped and uploaded to its slot. */
	@Test
	public void takePhotoForASlot() {
		Activity form = open(GoodsInActivity.class, null);
		ImageView slot = form.findViewById(R.id.iv_good_two);
		Drawable empty = slot.getDrawable();
		click(form, R.id.iv_good_two);
		assertTrue(popup().getContentView().findViewById(R.id.takePhotoBtn).performClick());
		// The camera answers cancelled; no crop screen may start after it.
		shadowOf(form).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
		assertNull(nextStarted());
		pickPhoto(form, R.id.iv_good_two, R.id.takePhotoBtn);
		waitFor(() -> !((BaseActivity) form).isShowingLoadDialog());
		// A different drawable object in the slot shows that the taken photo replaced the empty
		// one.
		assertNotSame(empty, slot.getDrawable());
	}

	@Test
	public void scanOpensGoodsOfTheCode() {
		Activity main = follow(launcher());
		click(main, R.id.iv_swipe);
		Activity found = scan(follow(nextStarted()), "6901234567892");
		waitFor(() -> shows(found.findViewById(R.id.ll_content), "名称:鲜榨橙汁"));
		assertTrue(shows(found.findViewById(R.id.ll_content), "产地:北京"));
		// A known code fills the content block and keeps the not-found banner hidden; the unknown
		// code below does the reverse.
		assertFalse(found.findViewById(R.id.tv_adview).getVisibility() == View.VISIBLE);

		Activity unknown = scan(open(CaptureActivity.class, new Intent()), "6900000000014");
		waitFor(() -> unknown.findViewById(R.id.tv_adview).getVisibility() == View.VISIBLE);
		assertTrue(shows(screen(unknown), "未查询到该商品信息"));
		assertFalse(unknown.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
	}

	/** The preview surface appears, the camera shows a frame holding the EAN-13 code; the lookup screen opens. */
	private static Activity scan(Activity capture, String code) {
		SurfaceView preview = capture.findViewById(R.id.sv_preview);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow
				.extract(preview)).getFakeSurfaceHolder();
		// Robolectric creates no real surface, so each callback the screen registered is told by
		// hand that the surface exists before the camera is read.
		for (SurfaceHolder.Callback c : holder.getCallbacks())
			c.surfaceCreated(holder);
		Camera camera = camera(capture);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// An NV21 frame is a full luminance plane plus a half-size chroma plane; a 640×480
		// preview, for example, gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 128);
		// The first frame is 128 everywhere and holds no code, so the scanner must stay open.
		shadowOf(camera).invokePreviewCallback(frame);
		assertFalse(capture.isFinishing());
		BitMatrix bars;
		try {
			// The code is drawn across the full preview width and half its height.
			bars = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, size.width, size.height / 2);
		} catch (com.google.zxing.WriterException e) {
			throw new RuntimeException(e);
		}
		// Only the luminance plane, the first width*height bytes, is rewritten: bar modules become
		// 0 (black) and everything else 255 (white). The code rows start at height/4, for example
		// rows 120 to 359 of a 480-row preview. The chroma bytes stay at 128, which is neutral.
		for (int y = 0; y < size.height; y++)
			for (int x = 0; x < size.width; x++)
				frame[y * size.width + x] = (byte) (y >= size.height / 4 && y < size.height / 4 + bars.getHeight()
						&& bars.get(x, y - size.height / 4) ? 0 : 255);
		shadowOf(camera).invokePreviewCallback(frame);
		// Decoding the second frame finishes the scan screen, and the code travels in the ecode
		// extra.
		assertTrue(capture.isFinishing());
		Intent lookup = started(EcodeGoodActivity.class);
		assertEquals(code, lookup.getStringExtra("ecode"));
		return follow(lookup);
	}

	/** The camera the scan screen opened (Robolectric keeps no list of open cameras). */
	private static Camera camera(Activity capture) {
		try {
			// Reads CaptureActivity's private camera field by reflection; if the field is renamed,
			// NoSuchFieldException is thrown, wrapped here in a RuntimeException.
			Field f = CaptureActivity.class.getDeclaredField("camera");
			f.setAccessible(true);
			return (Camera) f.get(capture);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Adds a photo from the gallery to a slot and waits for its upload. */
	private static void addPhoto(Activity form, int slot) {
		// Uses the popup's gallery button, then waits until the upload's load dialog has closed.
		pickPhoto(form, slot, R.id.pickPhotoBtn);
		waitFor(() -> !((BaseActivity) form).isShowingLoadDialog());
	}
}
