/*
 * Runs the app once for a person to look at: it chooses and locates 南山区, waits until the hot-goods
 * grid has rows, lets late loads finish, then prints every text on the home screen and draws it
 * into a PNG.
 */
package com.jallara.ddkg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import com.jallara.ddkg.vip.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: runs the app in its host against the stub server, chooses the region on
 * first run, prints the home screen's texts and saves a picture of it to target/home.png.
 * Kept out of the normal test run (pom.xml).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner extends AppTest {

	@Test
	public void start() throws Exception {
		MenuActivity home = chooseRegion("广东省", "深圳市", "南山区");
		locate(22.53, 113.93, "广东省", "深圳市", "南山区");
		final GridView goods = (GridView) home.findViewById(R.id.index_goodsList);
		waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
		// A hundred rounds of waitUntil plus a 20 ms sleep, about two seconds, so images and other
		// late answers are in before the texts and picture are taken.
		for (int i = 0; i < 100; i++) {
			waitUntil(() -> true);
			Thread.sleep(20);
		}
		View decor = home.getWindow().getDecorView();
		for (String text : texts(decor)) {
			System.out.println(text);
		}
		// The bitmap takes the decor view's laid-out size; native graphics mode lets draw produce
		// real pixels.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/home.png");
	}
}
