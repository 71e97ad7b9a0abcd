/*
 * Runs first and starts the program. It checks the window title and icon, the six combo entries in
 * their order, and that the combo, panes, export pane and Done button stay disabled until an image
 * is loaded.
 */
package window;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.scene.control.ComboBox;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

@Order(1)
class StartTest
{
	@Test
	void startShowsMainWindowWithControlsLocked() throws Exception
	{
		Radar.start();
		assertTrue(MainApp.stage.getTitle().contains("Radar"));
		assertFalse(MainApp.stage.getIcons().isEmpty());
		ComboBox<String> combo = Radar.node("#combo");
		assertEquals(List.of("CT Spawn", "T Spawn", "Hostage", "Bombsite A", "Bombsite B", "Bombsite Clear"), combo.getItems());
		for (String id : List.of("#combo", "#tPane", "#tp_export", "#bt_Done"))
			assertTrue(Radar.node(id).isDisabled(), id);
	}
}
