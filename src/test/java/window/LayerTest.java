/*
 * Drives the layer screen through the shared Radar helper. It covers the checkbox that unlocks it,
 * going to the layer scene and back, the radio buttons that choose how many layer panes show, and
 * the text that Done builds. The tests run in their declared order against one running program, so
 * each test starts from the fields typed and the scene left by the one before. The last test
 * checks that export appends the built sections to the overview file.
 */
package window;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static window.Radar.node;
import static window.Radar.robot;

import javafx.scene.Scene;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import window.view.LayerController;

/** Runs after MainScreenTest, with its image loaded and its icons placed. */
@Order(3)
class LayerTest
{
	/**
	 * The expected text is built with the platform separator, so the assertions hold on any
	 * system.
	 */
	static final String SEP = System.lineSeparator();

	@BeforeAll
	static void start() throws Exception
	{
		Radar.start();
	}

	/**
	 * Clicking first moves focus to the field; write then adds to whatever text it already holds.
	 */
	static void type(String field, String text)
	{
		robot.clickOn(field).write(text);
	}

	@Test
	@Order(1)
	void exportBeforeLayersAreDoneWritesNoSections() throws Exception
	{
		// The layer button stays disabled until isLayerBased is checked, and no sections exist
		// before Done is pressed on the layer screen.
		assertTrue(node("#bt_Layer").isDisabled());
		robot.clickOn("#isLayerBased");
		assertFalse(Radar.export("unlayered").contains("verticalsections"));
	}

	@Test
	@Order(2)
	void layerScreenOpensAndKeepsWhatWasTyped()
	{
		robot.clickOn("#bt_Layer");
		Scene layers = MainApp.stage.getScene();
		// The same scene object comes back on the second visit, which is why the name typed in
		// ln_1 is still there.
		assertSame(MainApp.layerScene, layers);
		type("#ln_1", "Lower");
		robot.clickOn("#bt_done");
		assertSame(MainApp.mainScene, MainApp.stage.getScene());
		robot.clickOn("#bt_Layer");
		assertSame(layers, MainApp.stage.getScene());
		assertEquals("Lower", Radar.<TextField>node("#ln_1").getText());
	}

	@Test
	@Order(3)
	void radiosShowTheirLayersAndMaximumFillsNextMinimum()
	{
		// Choosing 6 before 4 proves that panes 5 and 6 are hidden again when fewer layers are
		// chosen.
		robot.clickOn("#radio_6").clickOn("#radio_4");
		for (int i = 1; i <= 6; i++)
			assertEquals(i <= 4, node("#pane_" + i).isVisible(), "pane_" + i);
		// The maximum of layer 1 becomes the minimum of layer 2, so layers join without a gap.
		type("#t1_max", "100");
		assertEquals("100", Radar.<TextField>node("#t2_min").getText());
	}

	@Test
	@Order(4)
	void doneBuildsVerticalSectionsOfShownLayers()
	{
		type("#t1_min", "0");
		type("#ln_2", "Middle");
		type("#t2_max", "200");
		type("#ln_3", "Upper");
		type("#t3_max", "300");
		type("#ln_4", "Roof");
		type("#t4_max", "400");
		robot.clickOn("#bt_done");
		assertSame(MainApp.mainScene, MainApp.stage.getScene());
		String info = LayerController.layerInfo;
		assertTrue(info.startsWith(SEP + "\t \"verticalsections\" " + SEP + "\t   {" + SEP));
		assertTrue(info.contains("\t\t\t\"Lower\"" + SEP + "\t\t\t{" + SEP
				+ "\t\t\t\t\"AltitudeMax\" \"100\"" + SEP + "\t\t\t\t\"AltitudeMin\" \"0\"" + SEP + "\t\t\t}" + SEP));
		assertTrue(info.contains("\"Roof\"" + SEP + "\t\t\t{" + SEP + "\t\t\t\t\"AltitudeMax\" \"400\"" + SEP + "\t\t\t\t\"AltitudeMin\" \"300\""));
		// Four matches split the text into five parts, so the count is one per shown layer; the
		// hidden panes 5 and 6 add none.
		assertEquals(4, info.split("AltitudeMax").length - 1);
		assertTrue(info.endsWith(SEP + "\t\t}"));
	}

	@Test
	@Order(5)
	void layeredExportWritesSectionsBeforeClosingBrace() throws Exception
	{
		String text = Radar.export("layered");
		// The sections sit just before the file's final separator and closing brace.
		assertTrue(text.endsWith(LayerController.layerInfo + SEP + "}"));
		assertEquals(4, text.split("AltitudeMax").length - 1);
	}
}
