/*
 * Runs one short board animation of either of two kinds, chosen by the type byte: a UFO that
 * lowers a beam down a grid column and then flies off toward the top-right corner, or a burst
 * whose pieces fly outward from an origin cell. The constructor reads Integer values from a
 * Vector, converts grid cells to pixels through GameMID.sc.ob, and may change board cells, scores
 * and chained effects there. initEffectRes must run first, because the constructor and draw use
 * the image sizes it sets. After that, logic advances one tick and returns true when the effect is
 * over, and draw paints the current state.
 */
package iec.aliennation;

import java.util.Vector;

import javax.microedition.lcdui.Func;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Effectelement {
	static final byte BAO_TYPE = 3;
	static final byte CHONG_TYPE = 2;

	public static Image ufo1Img, ufo2Img, ufo3Img;
	public static int ufo1W, ufo1H, bombW, bombH;
	public static Image bombImg;
	byte type = 1;
	int eNum = 0;
	Vector Vparm;
	int[][] position;
	int speedParm;
	int[] data;

	public Effectelement(Vector v, byte type) {
		this.type = type;
		switch (type) {
		case CHONG_TYPE:
			Vparm = new Vector();
			// Vector layout for the UFO is row, column, then starting mode, and the position is
			// the centre of that cell.
			int ii = ((Integer) v.elementAt(0)).intValue();
			int jj = ((Integer) v.elementAt(1)).intValue();
			position = new int[1][2];
			position[0][0] = GameMID.sc.ob.startx + GameMID.sc.ob.elementGridW * jj
					+ GameMID.sc.ob.elementGridW / 2;
			position[0][1] = GameMID.sc.ob.starty + GameMID.sc.ob.elementGridH * ii
					+ GameMID.sc.ob.elementGridH / 2;
			// The beam grows by a fifth of a cell per tick, and data[3], its current length,
			// starts at one step.
			speedParm = GameMID.sc.ob.elementGridH / 5;
			// [0] i,j
			// [1] i,j2
			// [2] fame对帧
			// [3] 时间 dy
			// [4] 间隔帧
			// [5] 0 下1 上2 先下后上3 直接上
			data = new int[6];
			data[0] = ii;
			data[1] = jj;
			data[2] = 2;
			data[3] = speedParm;
			data[4] = data[2];
			data[5] = ((Integer) v.elementAt(2)).intValue();
			// Mode 1 skips the beam: the cell is cleared at once and data[0], data[1] become
			// per-tick x and y steps reaching the top-right corner in about ten ticks, e.g. x 100
			// on a 540 wide screen moves 44 px per tick.
			if (data[5] == 1) {
				GameMID.sc.ob.gameData[data[0]][data[1]] = 0;
				data[0] = (Set.width - position[0][0]) / 10;
				data[1] = position[0][1] / 10;
			}
			MainCanvas.menu.playSoundPool(GameMID.sc.ob.ufoID);
			break;
		case BAO_TYPE:
			byte elelmentV;
			// The Vector holds triples of row, column and cell value; the first triple is the
			// origin and the rest are pieces.
			eNum = v.size() / 3;
			position = new int[eNum][4];
			// [i][0] x
			// [i][1] y
			// [i][2] 坐标延生方向 x
			// [i][3] 坐标延生方向 y
			data = new int[eNum];
			// data[i] type
			int zi = -1;
			int zj = -1;
			// Each piece moves away from the origin by gameBaoV per tick, with diagonal steps
			// scaled by 7/10 so they cover about the same distance as straight ones.
			elelmentV = SetValues.gameBaoV;
			for (int i = 0; i < eNum; i++) {
				ii = ((Integer) v.elementAt(i * 3)).intValue();
				jj = ((Integer) v.elementAt(i * 3 + 1)).intValue();
				position[i][0] = GameMID.sc.ob.startx + GameMID.sc.ob.elementGridW * jj;
				position[i][1] = GameMID.sc.ob.starty + GameMID.sc.ob.elementGridH * ii;
				if (zi != -1) {
					if (ii < zi) {
						// 上
						if (jj < zj) {
							// 左上
							position[i][2] = -elelmentV * 7 / 10;
							position[i][3] = -elelmentV * 7 / 10;
						} else if (jj == zj) {
							position[i][2] = 0;
							position[i][3] = -elelmentV;
						} else {
							// 右上
							position[i][2] = elelmentV * 7 / 10;
							position[i][3] = -elelmentV * 7 / 10;
						}
					} else if (ii == zi) {
						// A piece in the origin's own cell gets no direction and stays put.
						if (jj < zj) {
							position[i][2] = -elelmentV;
							position[i][3] = 0;
						} else if (jj > zj) {
							position[i][2] = elelmentV;
							position[i][3] = 0;
						}
					} else {
						// 下
						if (jj < zj) {
							// 左下
							position[i][2] = -elelmentV * 7 / 10;
							position[i][3] = elelmentV * 7 / 10;
						} else if (jj == zj) {
							position[i][2] = 0;
							position[i][3] = elelmentV;
						} else {
							// 右下
							position[i][2] = elelmentV * 7 / 10;
							position[i][3] = elelmentV * 7 / 10;
						}
					}
				}
				// The origin gets no direction and is offset to centre the bomb sprite in its
				// cell; its cell value is not stored.
				if (i == 0) {
					// 起始点
					position[i][0] += (GameMID.sc.ob.elementGridW - bombW) >> 1;
					position[i][1] += (GameMID.sc.ob.elementGridH - bombH) >> 1;
					zi = ii;
					zj = jj;
				} else {
					// The value is stored negated, logic subtracts 100 per tick, and draw recovers
					// it with -data[i] % 100, e.g. 15 becomes -15, then -115, still giving 15.
					data[i] = -((Integer) v.elementAt(i * 3 + 2)).intValue();
					if (GameMID.sc.ob.gameState == GameMID.sc.ob.gaming) {
						GameMID.sc.ob.setScore(position[i][0], position[i][1], 20);
					}
					if (data[i] == -98 || data[i] == -99) {
						if (data[i] == -98) {
							// 爆炸泡泡
							GameMID.sc.ob.explosoinEffect(ii, jj);
						} else {
							GameMID.sc.ob.chongEffect(ii, jj);
						}
					}
				}
			}
			speedParm = 0;
			MainCanvas.menu.playSoundPool(GameMID.sc.ob.bombID);
		}
	}

	public static void initEffectRes() {
		ufo1Img = Func.crtImg("/ufo_1.png");
		ufo2Img = Func.crtImg("/ufo_2.png");
		ufo3Img = Func.crtImg("/ufo_3.png");
		bombImg = Func.crtImg("/bomb.png");
		ufo1W = ufo1Img.getWidth();
		ufo1H = ufo1Img.getHeight() >> 1;
		bombW = bombImg.getWidth();
		// The UFO sheet holds two frames stacked vertically and the bomb sheet four, so only one
		// frame's height is kept.
		bombH = bombImg.getHeight() / 4;
	}

	public void draw(Graphics g) {
		int dx, dy, width, height, frame;
		int tt;
		switch (type) {
		case CHONG_TYPE:
			frame = eNum;
			// The beam and its tip are drawn while the UFO lowers or holds (mode 0, or 2 and
			// above), not while it flies off in mode 1.
			if (data[5] == 0 || data[5] >= 2) {
				dx = position[0][0] - ufo2Img.getWidth() / 2;
				GameMID.sc.ob.drawLinkImage(g, dx, position[0][1], data[3], ufo2Img, true);
			}
			dx = position[0][0] - ufo1W / 2;
			dy = position[0][1] - ufo1H / 2;
			g.setClip(dx, dy, ufo1W, ufo1H);
			// eNum counts ticks and data[2] is ticks per frame, so frame / data[2] % 2 alternates
			// the two stacked frames; shifting the image up one frame height under the clip shows
			// the second.
			g.drawImage(ufo1Img, dx, dy - (frame / data[2] % 2) * ufo1H, 0);
			if (data[5] != 0 && data[5] < 2) {
				break;
			}
			width = ufo3Img.getWidth();
			height = ufo3Img.getHeight() / 2;
			dx = position[0][0] - width / 2;
			dy = position[0][1] + data[3] - height / 2;
			g.setClip(dx, dy, width, height);
			g.drawImage(ufo3Img, dx, dy - (frame / data[2] % 2) * height, 0);
			break;
		case BAO_TYPE:
			// [i][0] x
			// [i][1] y
			// [i][2] 坐标延生方向 x
			// [i][3] 坐标延生方向 y
			// data[i] type
			if (speedParm < 3) {
				g.setClip(position[0][0], position[0][1], bombW, bombH);
				g.drawImage(bombImg, position[0][0], position[0][1] - speedParm * bombH, 0);
			} else {
				g.setClip(position[0][0], position[0][1], bombW, bombH);
				g.drawImage(bombImg, position[0][0], position[0][1] - bombH * 3, 0);
			}
			for (int i = 1; i < data.length; i++) {
				tt = -data[i] % 100;
				if (tt > 50 && tt <= 70) {
					continue;
				}
				// Only pieces with cell values 1 to 20 are drawn.
				if (tt > 0 && tt <= 20) {
					GameMID.sc.ob.drawElementEliminateEffect(g, position[i][0], position[i][1], 4);
					g.setClip(position[i][0] + (GameMID.sc.ob.elementGridW - GameMID.sc.ob.elementW) / 2,
							position[i][1] + (GameMID.sc.ob.elementGridH - GameMID.sc.ob.elementH) / 2,
							GameMID.sc.ob.elementW, GameMID.sc.ob.elementH);
					GameMID.sc.ob.drawSimpleElement(g,
							position[i][0] + (GameMID.sc.ob.elementGridW - GameMID.sc.ob.elementW) / 2,
							position[i][1] + (GameMID.sc.ob.elementGridH - GameMID.sc.ob.elementH) / 2, tt);
				}

			}
			break;
		}
	}

	public boolean logic() {
		int i, i2, j2, d;
		switch (type) {
		case CHONG_TYPE:
			eNum++;
			if (data[5] == 1) {
				position[0][0] += data[0];
				position[0][1] -= data[1];
				// The flying UFO is finished only once it is both past the right edge and above
				// the top.
				if (position[0][0] > Set.width && position[0][1] < 0) {
					return true;
				}
				break;
			}
			data[3] += speedParm;
			// At the bottom of the grid the beam stops growing: mode 0 turns into 2, modes from 2
			// count one per tick up to 10 as a hold, then mode 1 clears the UFO's cell and aims it
			// at the top-right corner.
			if (data[3] + position[0][1] >= GameMID.sc.ob.starty
					+ GameMID.sc.ob.elementGridH * GameMID.sc.ob.data_vertical_no) {
				data[3] -= speedParm;
				if (data[5] >= 2) {
					data[5]++;
					if (data[5] < 10) {
						break;
					}
				} else if (data[5] == 0) {
					data[5] = 2;
					break;
				}
				data[5] = 1;
				if (data[0] >= 0) {
					GameMID.sc.ob.gameData[data[0]][data[1]] = 0;
				}
				int sudu = SetValues.gameUFOV;
				int dist = (int) Math.sqrt(
						(Set.width - position[0][0]) * (Set.width - position[0][0]) + position[0][1] * position[0][1]);
				// Velocity is the vector to (Set.width, 0) scaled to length gameUFOV; mode 1
				// subtracts data[1] from y, so its positive value moves upward.
				data[0] = ((Set.width - position[0][0]) * sudu) / dist;
				data[1] = ((position[0][1]) * sudu) / dist;
				break;
			}
			// h is the beam length below the UFO's cell centre, and each crossing into a new cell
			// tests the row under the tip; with 50 px cells and 10 px steps, data[3] 30 gives h 5
			// and row offset 1, data[3] 80 gives h 55 and offset 2.
			int h = data[3] - GameMID.sc.ob.elementGridH / 2;
			if (h >= 0 && (h - speedParm < 0 || (h - speedParm) / GameMID.sc.ob.elementGridH != h / GameMID.sc.ob.elementGridH)) {
				i = h / GameMID.sc.ob.elementGridH + 1;
				i2 = data[0] + i;
				j2 = data[1];
				// Rows or columns past the grid end the check without speeding up the animation.
				if (i2 >= GameMID.sc.ob.data_vertical_no || j2 >= GameMID.sc.ob.data_horizontal_no) {
					break;
				}
				d = GameMID.sc.ob.isElmentOrFourBody(GameMID.sc.ob.gameData[i2][j2]);
				// d 5 is a single cell, while 1 and 2 are hits on the left or right column of a
				// two by two body, whose main cell is marked -1000 minus its value and the other
				// three set to 96.
				if (d != -1 && d != 0) {
					GameMID.sc.ob.checkFaceandStone(i2, j2);
					if (d == 5) {
						switch (GameMID.sc.ob.gameData[i2][j2]) {
						case 98:
							GameMID.sc.ob.toEffect(i2, j2);
							break;
						// A 99 cell launches a new UFO that leaves at once in mode 1.
						case 99:
							Vector vector = new Vector();
							vector.addElement(new Integer(i2));
							vector.addElement(new Integer(j2));
							vector.addElement(new Integer(1));
							Effectelement e = new Effectelement(vector, Effectelement.CHONG_TYPE);
							GameMID.sc.ob.v_Effect.addElement(e);
							break;
						default:
							GameMID.sc.ob.gameData[i2][j2] = -1000 - GameMID.sc.ob.gameData[i2][j2];
							if (GameMID.sc.ob.gameState == GameMID.sc.ob.gaming) {
								GameMID.sc.ob.setScore(i2, j2, 20);
							}
							break;
						}
					} else if (d == 1) {
						GameMID.sc.ob.gameData[i2][j2] = -1000 - GameMID.sc.ob.gameData[i2][j2];
						GameMID.sc.ob.gameData[i2][j2 + 1] = 96;
						if (i2 < GameMID.sc.ob.data_vertical_no - 1) {
							GameMID.sc.ob.gameData[i2 + 1][j2] = 96;
							GameMID.sc.ob.gameData[i2 + 1][j2 + 1] = 96;
						}
					} else if (d == 2) {
						GameMID.sc.ob.gameData[i2][j2 - 1] = -1000 - GameMID.sc.ob.gameData[i2][j2 - 1];
						GameMID.sc.ob.gameData[i2][j2] = 96;
						if (i2 < GameMID.sc.ob.data_vertical_no - 1) {
							GameMID.sc.ob.gameData[i2 + 1][j2] = 96;
							GameMID.sc.ob.gameData[i2 + 1][j2 - 1] = 96;
						}
					} else
						System.out.println("出错了d:" + d);
				}
				// Each row the beam passes lowers the ticks per frame toward 2, so the UFO
				// animates faster as the beam lengthens.
				data[2]--;
				if (data[2] < 2) {
					data[2] = 2;
				}
				data[4]--;
				if (data[4] < 2) {
					data[4] = 2;
				}
			}
			break;
		case BAO_TYPE:
			// [i][0] x
			// [i][1] y
			// data[i] type
			for (i = 1; i < data.length; i++) {
				// Pieces move only on the first seven ticks, and the burst ends on the tenth.
				data[i] -= 100;
				if (speedParm < 7) {
					position[i][0] += position[i][2];
					position[i][1] += position[i][3];
				}
			}
			speedParm++;
			if (speedParm >= 10) {
				return true;
			}
		}

		return false;
	}

	public void up() {

		switch (type) {
		case CHONG_TYPE:
			// A lowering UFO follows its column up one row, while a flying one keeps its course.
			if (data[5] != 1) {
				data[0]--;
				position[0][1] -= GameMID.sc.ob.elementGridH;
			}
			break;
		}
	}
}
