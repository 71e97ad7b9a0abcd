/*
 * Drives the main screen through the shared Radar helper. The tests run in their declared order
 * against one running program: loading a wrong-size image and then a 1024 image, filling the
 * material from the map name, watching the mouse guides, placing and removing icons, and
 * exporting. State carries over between tests. The icons placed in test 5 and test 6 are the ones
 * whose positions the export tests read. LayerTest then starts from this loaded image and these
 * icons.
 */
package window;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static window.Radar.node;
import static window.Radar.place;
import static window.Radar.robot;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.ImagePattern;
import javafx.scene.shape.Line;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;

@Order(2)
class MainScreenTest
{
	/**
	 * The controls that stay disabled until an image of the accepted size is loaded.
	 */
	static final List<String> LOCKED = List.of("#combo", "#tPane", "#tp_export", "#isLayerBased");

	@BeforeAll
	static void start() throws Exception
	{
		Radar.start();
	}

	static Rectangle icon(String id)
	{
		// Returns null when no child of the radar pane has the id, which the removal test uses to
		// prove an icon is gone.
		return (Rectangle) Radar.<Pane>node("#pn_pane").getChildren().stream().filter(n -> id.equals(n.getId())).findFirst().orElse(null);
	}

	static List<String> buttons()
	{
		// Labels of the placed-icon buttons in their order; every child is cast to Button.
		return Radar.<VBox>node("#vbox").getChildren().stream().map(n -> ((Button) n).getText()).toList();
	}

	@Test
	@Order(1)
	void imageOfOtherSizeIsRefused() throws Exception
	{
		Radar.load(500);
		// The refusal shows as a window with this title, so the test waits for it before looking
		// up its OK button.
		WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> Window.getWindows().stream()
				.anyMatch(w -> "Error During Import".equals(((Stage) w).getTitle())));
		// Lets the dialog finish layout so its OK button can be found and clicked.
		WaitForAsyncUtils.waitForFxEvents();
		robot.clickOn(robot.lookup(".dialog-pane").queryAs(DialogPane.class).lookupButton(ButtonType.OK));
		for (String id : LOCKED)
			assertTrue(node(id).isDisabled(), id);
	}

	@Test
	@Order(2)
	void imageOf1024EnablesControlsAndFillsRadar() throws Exception
	{
		Radar.load(1024);
		for (String id : LOCKED)
			assertFalse(node(id).isDisabled(), id);
		BackgroundImage background = Radar.<Pane>node("#pn_pane").getBackground().getImages().get(0);
		assertEquals(1024, background.getImage().getWidth());
		// A width of 1 given as a percentage stretches the image to the full pane width.
		assertTrue(background.getSize().isWidthAsPercentage() && background.getSize().getWidth() == 1);
	}

	@Test
	@Order(3)
	void mapNameFillsMaterial()
	{
		robot.clickOn("#tf_name").write("de_test");
		assertEquals("de_test_radar", Radar.<TextField>node("#tf_mat").getText());
	}

	@Test
	@Order(4)
	void guidesFollowMouseAndHideOnLeave()
	{
		// From the pane centre at (256, 256) of the 512 pane, this lands at (100, 200): the guides
		// stop 10 short on each side, giving 190 and 210 for the vertical lines and 90 and 110 for
		// the horizontal ones.
		robot.moveTo("#pn_pane").moveBy(-156, -56);
		Line top = node("#ln_Top"), bottom = node("#ln_Bottom"), left = node("#ln_Left"), right = node("#ln_Right");
		Node center = node("#rec_Center");
		assertTrue(top.isVisible() && center.isVisible());
		assertEquals(100, top.getTranslateX(), 1);
		assertEquals(190, top.getEndY(), 1);
		assertEquals(210, bottom.getEndY(), 1);
		assertEquals(200, left.getTranslateY(), 1);
		assertEquals(90, left.getEndX(), 1);
		assertEquals(110, right.getEndX(), 1);
		assertEquals(100, center.getTranslateX(), 1);
		// Leaving the pane for the load button must hide all four lines and the centre box.
		robot.moveTo("#bt_load");
		assertFalse(top.isVisible() || bottom.isVisible() || left.isVisible() || right.isVisible() || center.isVisible());
	}

	// Robot clicks may land a pixel short, so the positions are chosen to export the same either way.
	@Test
	@Order(5)
	void iconsArePlacedMovedAndKeptOnTheRadar()
	{
		place("CT Spawn", 500, 256);
		Rectangle ct = icon("CT Spawn");
		// At 500 on a 512 pane, the 42-wide icon reaches past the right edge.
		assertEquals(42, ct.getWidth());
		// The space in the icon's file name appears encoded as %20 in the image URL.
		assertTrue(((ImagePattern) ct.getFill()).getImage().getUrl().endsWith("icon/CT%20Spawn.png"));
		// Export needs both spawns, so Done stays locked with only the CT spawn placed.
		assertTrue(node("#bt_Done").isDisabled());
		// The icon hangs past the right edge: a click there is outside the radar.
		Radar.clickAt(516, 256);
		assertEquals(500, ct.getX(), 1);
		place("T Spawn", 303, 102);
		assertFalse(node("#bt_Done").isDisabled());
		// Placing an entry that is already on the radar moves its icon instead of adding one, so
		// the list still has one button per entry.
		place("CT Spawn", 128, 384);
		assertEquals(128, ct.getX(), 1);
		assertEquals(384, ct.getY(), 1);
		assertEquals(List.of("CT Spawn", "T Spawn"), buttons());
	}

	@Test
	@Order(6)
	void removingSpawnLocksExport()
	{
		// Clicking an icon's button in the list removes that icon from the radar.
		robot.clickOn(robot.lookup("#vbox .button").<Button>match(b -> b.getText().equals("T Spawn")).queryButton());
		assertEquals(null, icon("T Spawn"));
		assertEquals(List.of("CT Spawn"), buttons());
		assertTrue(node("#bt_Done").isDisabled());
		place("T Spawn", 303, 102);
		assertFalse(node("#bt_Done").isDisabled());
	}

	@Test
	@Order(7)
	void exportWritesOverview() throws Exception
	{
		place("Bombsite A", 256, 256);
		robot.clickOn("#tf_posX").write("-2000");
		robot.clickOn("#tf_zoom").write("1.5");
		String text = Radar.export("plain");
		// Positions are written as a fraction of 512, rounded to two places: 128/512 gives 0.25,
		// 303/512 gives 0.59, and 102/512 gives 0.2. Untyped fields are written as 0.0.
		for (String line : List.of("\"de_test\"", "\"material\"\t\t\"overviews/de_test_radar\"", "\"pos_x\"\t\t\t\"-2000\"",
				"\"pos_y\"\t\t\t\"0.0\"", "\"scale\"\t\t\t\"0.0\"", "\"zoom\"\t\t\t\"1.5\"",
				"\"CTSpawn_x\"\t\t\"0.25\"", "\"CTSpawn_y\"\t\t\"0.75\"", "\"TSpawn_x\"\t\t\"0.59\"", "\"TSpawn_y\"\t\t\"0.2\"",
				"\"bombA_x\"\t\t\t\"0.5\"", "\"bombA_y\"\t\t\t\"0.5\""))
			assertTrue(text.contains(line), line);
		// Only entries that were placed are written.
		assertFalse(text.contains("bombB") || text.contains("Hostage1"));
	}

	@Test
	@Order(8)
	void exportWritesDotsWhereTheLocaleUsesCommas() throws Exception
	{
		Locale locale = Locale.getDefault();
		// This locale writes decimals with a comma, yet the export must still write 0.59 with a
		// dot.
		Locale.setDefault(Locale.forLanguageTag("pt-BR"));
		try
		{
			assertTrue(Radar.export("comma").contains("\"TSpawn_x\"\t\t\"0.59\""));
		}
		finally
		{
			// Restoring the locale in finally keeps the change from reaching later tests, even
			// when the assertion fails.
			Locale.setDefault(locale);
		}
	}
}
