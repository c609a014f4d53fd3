package com.lorverix.company;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): opens the app through its launch intent against the backend replacement, prints
 * the texts on the first screen and writes target/start.png. Left out of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Activity main = follow(launcher());
		View screen = screen(main);
		waitFor(() -> shows(screen, "新闻"));
		Thread.sleep(1000);
		waitFor(() -> true);
		System.out.println("Screen: " + texts(screen));
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
