package iec.aliennation;

import android.graphics.Bitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreTest {
	static String q;
	static void save(Bitmap b, String name) {
		try (java.io.FileOutputStream o = new java.io.FileOutputStream("/tmp/shots/" + q + "-" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	@Test
	public void explore() throws Exception {
		q = System.getProperty("q", "w480dp-h800dp-mdpi");
		RuntimeEnvironment.setQualifiers(q);
		Play p = Play.launch("us");
		while (MainCanvas.menu.status != 21 || MainCanvas.menu.top < 8) Thread.sleep(5);
		save(p.frame(), "0logo");
		p.toMenu();
		save(p.frame(), "1menu");
		Menu m = MainCanvas.menu;
		int y = SetValues.menuStrY + m.menuH; y += (Set.height - y) / 2;
		p.tap(Set.width / 10 + 3, y);
		save(p.frame(), "2help");
		p.tap(5, Set.height - 5);
		p.tap(Set.width / 10 + m.iconW + (m.iconW >> 2) + 3, y);
		save(p.frame(), "3about");
		p.tap(5, Set.height - 5);
		p.tap(Set.width / 2, SetValues.menuStrY + 5);
		for (int i = 0; i < 8; i++) p.frame();
		save(p.frame(), "4loading");
		while (GameMID.sc.status != 1) p.frame();
		save(p.frame(), "5level");
		while (p.ob().gameState != 0) p.frame();
		p.calm();
		AlienNation ob = p.ob();
		p.frames(25);
		int[][] b = new int[ob.data_vertical_no][6];
		for (int i = 0; i < b.length; i++) for (int j = 0; j < 6; j++) b[i][j] = i < 3 ? 0 : 1 + (i * 6 + j) % 20;
		b[3] = new int[] {3, 3, 3, 3, 98, 2000005};
		b[4][2] = 1000000 + 4; b[4][3] = 100000 + 3000 + 4; b[2][5] = 99;
		p.board(b);
		p.tapCell(3, 0); p.tapCell(3, 3);
		save(p.frame(), "6link");
		p.tapCell(3, 1); p.tapCell(3, 2);
		p.frames(3);
		save(p.frame(), "7combo");
		p.frames(5);
		save(p.frame(), "8effects");
		p.tap(5, Set.height - 5); p.frame();
		save(p.frame(), "9pause");
		int h = m.kuang_h / 4;
		p.tap(Set.width / 2, m.kuang_y + h / 10 + h / 2);
		b = new int[ob.data_vertical_no][6];
		for (int i = 0; i < b.length; i++) for (int j = 0; j < 6; j++) b[i][j] = 1 + (i * 6 + j) % 20;
		p.board(b);
		ob.upTime = 0;
		p.frames(12);
		save(p.frame(), "a-wining");
		while (ob.gameState != 5) p.frame();
		p.frames(30);
		save(p.frame(), "b-scoreboard");
	}
}
