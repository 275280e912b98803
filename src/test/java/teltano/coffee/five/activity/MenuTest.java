/*
 * Robolectric tests for the launcher Menu. Each test builds Menu from the package's real launch
 * intent, clicks one button, and checks the intent it started or the dialog it showed. The help
 * test follows the intent into Help and presses back. The exit flows are checked through the
 * confirm dialog.
 */
package teltano.coffee.five.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private Menu menu;

	@Before
	public void setUp() {
		//宿主的职责：为 MediaPlayer 登记媒体信息
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// This also proves that the manifest names Menu as the launcher activity.
		assertEquals(Menu.class.getName(), launch.getComponent().getClassName());
		menu = Robolectric.buildActivity(Menu.class, launch).setup().get();
	}

	private Intent click(int id) {
		((Button) menu.findViewById(id)).performClick();
		// Returns null when the click started no activity.
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void launcherOpensMenuWithItsFiveButtons() {
		for (int id : new int[] {R.id.btn_start, R.id.btn_people, R.id.btn_help, R.id.btn_more, R.id.btn_exit}) {
			// isShown requires each button and all of its parents to be visible.
			assertTrue(menu.findViewById(id).isShown());
		}
	}

	@Test
	public void startPlaysAgainstTheComputer() {
		Intent intent = click(R.id.btn_start);
		assertEquals(Game.class.getName(), intent.getComponent().getClassName());
		// Game reads this extra to pick the mode; "people" selects two-player play.
		assertEquals("computer", intent.getStringExtra("gmtype"));
	}

	@Test
	public void peopleStartsATwoPlayerGame() {
		Intent intent = click(R.id.btn_people);
		assertEquals(Game.class.getName(), intent.getComponent().getClassName());
		assertEquals("people", intent.getStringExtra("gmtype"));
	}

	@Test
	public void helpOpensAndItsBackButtonReturns() {
		Intent intent = click(R.id.btn_help);
		assertEquals(Help.class.getName(), intent.getComponent().getClassName());
		Help help = Robolectric.buildActivity(Help.class, intent).setup().get();
		help.findViewById(R.id.btn_back).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void moreAsksForOffersWithoutLeavingOrAskingToExit() {
		// The offers call starts no activity, shows no dialog and does not finish Menu.
		assertNull(click(R.id.btn_more));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void exitButtonAsksAndConfirmClosesMenu() {
		click(R.id.btn_exit);
		// The positive button is the only path that finishes Menu; the looper is drained
		// afterwards so the click handler runs.
		exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void backKeyAsksAndCancelKeepsMenu() {
		// Returning false for the back key, while the dialog stays open, shows that the key only
		// asks for confirmation.
		assertFalse(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = exitDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(menu.isFinishing());
	}

	private AlertDialog exitDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		// The back key and the exit button both lead to this same confirm message.
		assertEquals("您确定要退出吗？", shadowOf(dialog).getMessage().toString());
		return dialog;
	}
}
