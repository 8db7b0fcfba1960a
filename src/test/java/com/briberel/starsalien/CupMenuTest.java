/*
 * Robolectric checks of the cup menus, driven by taps at layout points through GameTest, with
 * screen state read by reflection. The cup arrows must wrap round the list in Cups.txt, and a
 * locked cup must ignore PLAY. The shop must charge coins to unlock EuroCup and pay one coin for a
 * video. Each cup's team list, stored ball and opening screen class must agree with nations.csv.
 */
package com.briberel.starsalien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.briberel.starsalien.cups.AfricanCupScreen;
import com.briberel.starsalien.cups.AmericanCupScreen;
import com.briberel.starsalien.cups.AsianCupScreen;
import com.briberel.starsalien.cups.CupBracketScreen;
import com.briberel.starsalien.cups.CupBracketScreen2;
import com.briberel.starsalien.cups.CupSelectScreen;
import com.briberel.starsalien.cups.MainMenuScreen;
import com.briberel.starsalien.cups.ShopScreen;
import com.briberel.starsalien.cups.TeamSelectScreen2;
import com.briberel.starsalien.cups.TournamentScreen;
import com.briberel.starsalien.cups.TournamentScreen2;
import com.google.android.gms.internal.avt;

import org.junit.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Cup choice, shop and the cup's team choice. */
public class CupMenuTest extends GameTest {
	private CupSelectScreen toCupChoice() {
		toMainMenu();
		tap(156, 240); // TOURNAMENT
		return await(CupSelectScreen.class, 60);
	}

	private int coins() {
		// Reads -1 when the key is missing, so a count that was never stored cannot pass for zero.
		return prefs().getInt("numberOfCoins", -1);
	}

	@Test
	public void cupChoiceStepsRoundTheCupsAndKeepsLockedOnesShut() throws IOException {
		List<String> cups = Files.readAllLines(Paths.get("src/main/assets/Cups.txt"));
		CupSelectScreen choice = toCupChoice();
		frames(1);
		// Running to i == size checks cups.size() + 1 logos, so the last tap on the arrow wraps
		// from the last cup back to the first. After the loop the choice rests on the second cup,
		// which is why two taps back are needed to reach the last one.
		for (int i = 0; i <= cups.size(); i++) {
			String cup = cups.get(i % cups.size());
			// EuroCup and AmericanCup are locked here because this test stores no activation keys,
			// so they show the Satin logo.
			boolean locked = cup.equals("EuroCup") || cup.equals("AmericanCup");
			assertEquals(cup, field(choice, "cupName"));
			assertEquals("logo" + cup + (locked ? "Satin" : ""), ((AtlasRegion) field(choice, "logoImage")).name);
			if (locked) {
				tap(389, 105); // PLAY
				assertSame(choice, screen());
			}
			tap(367, 343); // on
		}
		tap(35, 343); // back
		tap(35, 343); // back from the first: the last
		assertEquals(cups.get(cups.size() - 1), field(choice, "cupName"));
		tap(45, 105); // BACK
		await(MainMenuScreen.class, 60);
	}

	@Test
	public void shopSellsEuroCupForCoinsAndAVideoEarnsOne() {
		activity.putInt("numberOfCoins", 150);
		toCupChoice();
		tap(37, 702); // basket
		ShopScreen shop = await(ShopScreen.class, 60);
		tap(277, 523); // BUY EuroCup
		assertTrue(field(shop, "dialogOpen"));
		// With 150 coins the purchase only opens the dialog: nothing is charged and EuroCup stays
		// locked.
		assertEquals(150, coins());
		assertFalse(prefs().getBoolean("activateEuroCup", false));
		tap(366, 417); // OK
		assertFalse(field(shop, "dialogOpen"));
		activity.putInt("numberOfCoins", 250);
		tap(277, 523);
		// With 250 coins the same tap leaves 50, so the cup costs 200, and the activation key is
		// stored at once.
		assertEquals(50, coins());
		assertTrue(prefs().getBoolean("activateEuroCup", false));
		tap(366, 417);

		List<String> drawn = MenuTest.recordDraws(game());
		tap(277, 190); // EARN, no video loaded
		assertTrue(drawn.contains("earnDisabled"));
		assertFalse(drawn.contains("earn"));
		assertEquals(50, coins());
		// After markLoaded on the object that avt.a().a(activity) returns, one frame is enough for
		// EARN to be drawn enabled, and a tap adds a single coin: 50 becomes 51.
		avt.a().a(activity).markLoaded();
		frames(1);
		assertTrue(drawn.contains("earn"));
		tap(277, 190);
		assertEquals(51, coins());

		tap(45, 90); // BACK
		CupSelectScreen choice = await(CupSelectScreen.class, 60);
		// Back on the cup choice, one tap on the arrow reaches EuroCup, now unlocked, so its logo
		// has no Satin suffix and PLAY opens the team choice.
		tap(367, 343); // on to EuroCup
		assertEquals("logoEuroCup", ((AtlasRegion) field(choice, "logoImage")).name);
		tap(389, 105); // PLAY
		await(TeamSelectScreen2.class, 60);
	}

	@Test
	public void eachCupOffersItsNationsAndBallThenStarts() throws IOException {
		activity.putBoolean("activateEuroCup", true);
		activity.putBoolean("activateAmericanCup", true);
		List<String> rows = Files.readAllLines(Paths.get("src/main/assets/nations.csv"));
		// Each row holds the region value of column 3, the expected ball name, the expected
		// indexBall and the screen class that opens the cup, in the order the cup arrow reaches
		// them.
		Object[][] cups = {
				{"World", "brazuka", 1, TournamentScreen2.class},
				{"Europa", "euro", 3, CupBracketScreen.class},
				{"Africa", "classic", 2, AfricanCupScreen.class},
				{"Asia", "asian", 0, AsianCupScreen.class},
				{"South_America", "classic", 2, AmericanCupScreen.class},
				{"North_America", "classic", 2, CupBracketScreen2.class}};
		toCupChoice();
		for (int c = 0; c < cups.length; c++) {
			List<String> nations = new ArrayList<>();
			// The header row is skipped, columns are split on semicolons, and names keep their
			// file order, which is the order teamNames must have.
			for (String row : rows.subList(1, rows.size())) {
				String[] r = row.split(";");
				// The ternary binds loosest. The World cup takes every nation whose column 4 is
				// not "0". Any other cup takes its region's nations whose column 5 is not "0", and
				// the South_America cup also takes Qatar and Japan.
				if (c == 0 ? !r[4].equals("0") : r[3].equals(cups[c][0]) && !r[5].equals("0")
						|| c == 4 && (r[0].equals("Qatar") || r[0].equals("Japan"))) nations.add(r[0]);
			}
			// Each pass starts from the new CupSelectScreen set at the end of the one before, so
			// cup c is reached with c taps from the first cup.
			for (int i = 0; i < c; i++) tap(367, 343); // on to cup c
			tap(389, 105); // PLAY
			TeamSelectScreen2 teams = await(TeamSelectScreen2.class, 60);
			assertEquals(nations, Arrays.asList((String[]) field(teams, "teamNames")));
			assertEquals(cups[c][1], prefs().getString("ball", null));
			assertEquals(cups[c][2], prefs().getInt("indexBall", -1));
			// Going back from the first team wraps to the last, so the user's team must be the
			// last nation in the list, as team1Name then shows.
			tap(35, 356); // back from the first team: the last
			tap(389, 105); // start
			assertEquals(cups[c][3], await(TournamentScreen.class, 60).getClass());
			assertEquals(nations.get(nations.size() - 1), TournamentScreen.team1Name);
			// Setting the screen directly skips going back through the main menu between cups.
			game().setScreen(new CupSelectScreen(game())); // on to the next cup
		}
	}
}
