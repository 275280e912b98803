/*
 * Robolectric tests that drive the Game screen from outside, as a user would. Each test starts
 * Game with the exact intent that a Menu button sends, then taps screen coordinates on the
 * GameImpl board. It reads the board's private state (grid, undo stack, score, AI maps) and the
 * Game fields by reflection to check the result. Stone value 2 is the first player (the human
 * against the computer) and 1 is the second player (the computer). End-of-game alert dialogs are
 * inspected and answered through their buttons.
 */
package teltano.coffee.five.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Stack;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import teltano.coffee.five.impl.GameImpl;

/** 游戏界面：Game 由 Menu 的 intent 启动，触摸坐标按 320 宽屏幕的 GameImpl 计算 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Touch points for the start, undo and music controls on a 320-wide screen; tapping START also
	 * clears a game in progress.
	 */
	private static final int[] START = {50, 400};
	private static final int[] UNDO = {150, 400};
	private static final int[] MUSIC = {260, 400};
	/** 人机对战中人类获胜的落子（ChessAI 是确定的），第八步后 (4,1)-(4,4) 成四、电脑堵在 (4,0)，第十一步斜向成五 */
	private static final int[][] WIN = {{1, 2}, {2, 3}, {1, 3}, {3, 5}, {4, 4}, {4, 2}, {4, 3}, {4, 1}, {3, 2}, {1, 4}, {5, 0}};
	/** 人机对战中电脑获胜的落子：人类下在四角，电脑在第 1 行连成五 */
	private static final int[][] LOSS = {{0, 0}, {11, 11}, {0, 11}, {11, 0}, {0, 5}};

	/**
	 * Kept so that a test can pause and stop the running Game before opening a new one.
	 */
	private ActivityController<Game> controller;
	private Game game;

	/**
	 * Runs before every test; without a MediaInfo provider, ShadowMediaPlayer throws when Game or
	 * Menu sets a data source.
	 */
	@Before
	public void setUp() {
		//宿主的职责：为 MediaPlayer 登记媒体信息
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	/** 从菜单点击按钮，以菜单发出的 intent 启动 Game，返回其 GameImpl */
	private GameImpl open(int button) {
		// The full Menu lifecycle runs first, so the intent that Game receives carries the gmtype
		// extra that Menu itself chose.
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		menu.findViewById(button).performClick();
		controller = Robolectric.buildActivity(Game.class, shadowOf(menu).getNextStartedActivity()).setup();
		game = controller.get();
		// This assumes Game passes the board straight to setContentView, making it the only child
		// of the content frame.
		return (GameImpl) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void tap(GameImpl board, int[] xy) {
		// Only ACTION_DOWN is sent, with down time, event time and meta state all 0, so the board
		// must act on the down event alone.
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
	}

	/** 点击 320 宽棋盘上的第 row 行第 col 列 */
	private static void tapCell(GameImpl board, int row, int col) {
		// The cell pitch is 27 px from the board origin (2, 60); for example, row 3, column 4 maps
		// to (110, 141).
		tap(board, new int[] {2 + 27 * col, 60 + 27 * row});
	}

	/**
	 * This returns the board's live array, so a test can write stones into it directly.
	 */
	private static int[][] qipan(GameImpl board) {
		return ReflectionHelpers.getField(board, "qipan");
	}

	private static Stack<?> stack(GameImpl board) {
		return ReflectionHelpers.getField(board, "stack");
	}

	private static int count(int[][] cells, int value) {
		int n = 0;
		for (int[] row : cells) {
			for (int cell : row) {
				n += cell == value ? 1 : 0;
			}
		}
		return n;
	}

	private static void assertEmpty(int[][] cells) {
		// An empty grid means no cell holds either stone value.
		assertEquals(0, count(cells, 1) + count(cells, 2));
	}

	/** 人机对战中依次落子，每一步之后电脑恰好回应一个白子 */
	private static void play(GameImpl board, int[][] moves) {
		for (int[] move : moves) {
			tapCell(board, move[0], move[1]);
			assertEquals(2, qipan(board)[move[0]][move[1]]);
			if (ShadowAlertDialog.getLatestAlertDialog() == null) {
				assertEquals(count(qipan(board), 2), count(qipan(board), 1));
			}
		}
	}

	private static AlertDialog endDialog(String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// The looper is drained so that the button's click and dismiss handlers run before the
		// test asserts anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 在记录绘制的画布上画一次棋盘，返回画出的文字 */
	private static String drawnText(GameImpl board) {
		Canvas canvas = canvas();
		board.draw(canvas);
		ShadowCanvas shadow = shadowOf(canvas);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			text.append(shadow.getDrawnTextEvent(i).text);
		}
		return text.toString();
	}

	private static Canvas canvas() {
		// 480x800 is the largest screen that the width test uses.
		return new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
	}

	@Test
	public void restartEmptiesBoardUndoStackAndComputer() {
		GameImpl board = open(R.id.btn_start);
		tap(board, START);
		tapCell(board, 5, 5);
		assertEquals(2, count(qipan(board), 1) + count(qipan(board), 2));
		tap(board, START);
		assertEmpty(qipan(board));
		assertTrue(stack(board).isEmpty());
		// Restarting resets the AI's own maps as well as the board and undo stack.
		assertEmpty(ReflectionHelpers.getField(ReflectionHelpers.getField(board, "AI"), "maps"));
	}

	@Test
	public void twoPlayersAlternateAndBlackFiveInARowWins() {
		GameImpl board = open(R.id.btn_people);
		tap(board, START);
		tapCell(board, 0, 0);
		// Tapping an occupied cell is ignored and does not use up the turn, so the next tap at
		// (1,0) is still white's move.
		tapCell(board, 0, 0);
		assertEquals(2, qipan(board)[0][0]);
		for (int col = 0; col < 4; col++) {
			tapCell(board, 1, col);
			assertEquals(1, qipan(board)[1][col]);
			tapCell(board, 0, col + 1);
		}
		// Black's fifth stone lands at (0,4) on the pass where col is 3, giving row 0 columns 0 to
		// 4; the positive button starts a new, empty game.
		press(endDialog("游戏结束【黑方获胜】"), DialogInterface.BUTTON_POSITIVE);
		assertEmpty(qipan(board));
	}

	@Test
	public void whiteFiveWinsAndCancelClosesGame() {
		GameImpl board = open(R.id.btn_people);
		tap(board, START);
		// Black uses only even columns, so it never gets five in a row, and white completes row 5
		// columns 0 to 4 on the last pass.
		int[] black = {0, 2, 4, 6, 8};
		for (int i = 0; i < 5; i++) {
			tapCell(board, 0, black[i]);
			tapCell(board, 5, i);
		}
		press(endDialog("游戏结束【白方获胜】"), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void checkWinFindsFiveInEachDirectionButNotFour() {
		GameImpl board = open(R.id.btn_people);
		// The four directions are horizontal, vertical and both diagonals; for (1,-1), the stones
		// run from (2,5) down to (6,1).
		for (int[] d : new int[][] {{0, 1}, {1, 0}, {1, 1}, {1, -1}}) {
			int[][] qipan = qipan(board);
			for (int[] row : qipan) {
				// The grid is shared between passes, so it is cleared each time; each pass checks
				// the middle stone, at offset 2.
				Arrays.fill(row, 0);
			}
			for (int k = 0; k < 4; k++) {
				qipan[2 + d[0] * k][5 + d[1] * k] = 1;
			}
			assertFalse(board.checkWin(2 + d[0] * 2, 5 + d[1] * 2));
			qipan[2 + d[0] * 4][5 + d[1] * 4] = 1;
			assertTrue(Arrays.toString(d), board.checkWin(2 + d[0] * 2, 5 + d[1] * 2));
		}
	}

	@Test
	public void undoTakesBackTheLastStoneAndTurnForTwoPlayers() {
		GameImpl board = open(R.id.btn_people);
		tap(board, START);
		tapCell(board, 3, 3);
		tapCell(board, 3, 4);
		tap(board, UNDO);
		assertEquals(0, qipan(board)[3][4]);
		// After undo, only black's stone is left on the stack, and the turn returns to white, who
		// places a 1 at (4,4).
		assertEquals(1, stack(board).size());
		tapCell(board, 4, 4);
		assertEquals(1, qipan(board)[4][4]);
	}

	@Test
	public void undoDoesNothingAgainstTheComputer() {
		GameImpl board = open(R.id.btn_start);
		tap(board, START);
		tapCell(board, 5, 5);
		tap(board, UNDO);
		assertEquals(2, qipan(board)[5][5]);
		// Against the computer, undo changes nothing: the human stone and the computer's single
		// reply both stay.
		assertEquals(1, count(qipan(board), 1));
	}

	@Test
	public void musicButtonStopsAndRestartsTheBackgroundMusic() {
		GameImpl board = open(R.id.btn_people);
		tap(board, MUSIC);
		// The first tap releases the player and leaves the field null; the second tap creates a
		// new player, which is already playing.
		assertNull(ReflectionHelpers.getField(game, "game_sound"));
		tap(board, MUSIC);
		MediaPlayer sound = ReflectionHelpers.getField(game, "game_sound");
		assertTrue(sound.isPlaying());
	}

	@Test
	public void computerAnswersEachMoveBlocksAFourAndHumanFiveScoresOne() {
		GameImpl board = open(R.id.btn_start);
		tap(board, START);
		play(board, Arrays.copyOf(WIN, 8));
		// After eight moves, the computer must have blocked the open four at (4,0), as the WIN
		// comment traces.
		assertEquals(1, qipan(board)[4][0]);
		play(board, Arrays.copyOfRange(WIN, 8, WIN.length));
		endDialog("【恭喜您获胜，赢+1分】");
		assertEquals(1, (int) ReflectionHelpers.getField(board, "score"));
	}

	@Test
	public void computerFiveLowersTheScore() {
		GameImpl board = open(R.id.btn_start);
		tap(board, START);
		play(board, LOSS);
		endDialog("【亲，你输了 扣1分】");
		assertEquals(-1, (int) ReflectionHelpers.getField(board, "score"));
	}

	@Test
	public void newBestScoreIsDrawnStoredAndReadByTheNextGame() {
		GameImpl board = open(R.id.btn_start);
		tap(board, START);
		play(board, WIN);
		assertTrue(drawnText(board).contains("最高分：1"));
		// The best score is both drawn on the board and held in Game.stscore.
		assertEquals(1, game.stscore);
		//之后输一局，最高分仍是 1
		tap(board, START);
		play(board, LOSS);
		assertTrue(drawnText(board).contains("最高分：1"));
		// A later loss does not lower the best score.
		assertEquals(1, game.stscore);
		// After pause and stop, a brand-new Game still reads 1 as the best score, so the value
		// outlives the first activity instance.
		controller.pause().stop();
		board = open(R.id.btn_start);
		assertEquals(1, game.stscore);
		assertTrue(drawnText(board).contains("最高分：1"));
	}

	@Test
	public void boardIsSizedAndDrawnAtEachWidth() {
		String[] qualifiers = {"w240dp-h320dp", "w320dp-h470dp", "w480dp-h800dp"};
		// With Robolectric's default density these dp widths equal pixels: a width of 240, 320 or
		// 480 gives a board of 10, 12 or 14 rows.
		int[] sizes = {10, 12, 14};
		for (int i = 0; i < sizes.length; i++) {
			RuntimeEnvironment.setQualifiers(qualifiers[i]);
			GameImpl board = open(R.id.btn_people);
			assertEquals(sizes[i], qipan(board).length);
			assertTrue(drawnText(board).contains("最高分：0"));
		}
	}

	@Test
	public void surfaceCreationStartsTheTutorialThreadThatDrawsUntilTheSurfaceIsDestroyed() throws InterruptedException {
		GameImpl board = open(R.id.btn_people);
		//Robolectric 的 SurfaceHolder 不给画布：让 Tutorial 画在可记录的画布上
		Canvas canvas = canvas();
		CountDownLatch posted = new CountDownLatch(1);
		// The proxy returns the recording canvas from lockCanvas, counts down on
		// unlockCanvasAndPost, and returns null from every other method.
		SurfaceHolder surface = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
					if (method.getName().equals("lockCanvas")) {
						return canvas;
					}
					if (method.getName().equals("unlockCanvasAndPost")) {
						posted.countDown();
					}
					return null;
				});
		ReflectionHelpers.setField(ReflectionHelpers.getField(board, "tutorial"), "surfaceHolder", surface);
		for (SurfaceHolder.Callback callback : shadowOf(board).getFakeSurfaceHolder().getCallbacks()) {
			// Calling the registered callbacks directly starts the drawing thread that the test
			// later joins.
			callback.surfaceCreated(board.getHolder());
		}
		assertTrue(posted.await(5, TimeUnit.SECONDS));
		assertTrue(shadowOf(canvas).getTextHistoryCount() > 0);
		Thread thread = ReflectionHelpers.getField(board, "thread");
		for (SurfaceHolder.Callback callback : shadowOf(board).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(board.getHolder());
		}
		// Destroying the surface must end the thread within five seconds.
		thread.join(5000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void touchOnTheLastColumnEdgePlacesAStone() {
		GameImpl board = open(R.id.btn_people);
		tap(board, START);
		// Column 11 starts at x = 299, so x = 314 lies 15 px inside the last column of the 12-wide
		// board.
		tap(board, new int[] {314, 60});
		assertEquals(2, qipan(board)[0][11]);
	}
}
