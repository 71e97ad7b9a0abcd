package window;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;

import javax.imageio.ImageIO;

import org.testfx.api.FxRobot;
import org.testfx.robot.Motion;
import org.testfx.util.WaitForAsyncUtils;

/**
 * Starts the program once for the whole test run, through MainApp.main as `mvn javafx:run` does,
 * and drives it as a user: the robot's mouse and keys, and xdotool for GTK's file dialogs.
 */
final class Radar
{
	static final FxRobot robot = new FxRobot();
	static File dir;

	static synchronized void start() throws Exception
	{
		if (dir == null)
		{
			dir = Files.createTempDirectory(Path.of("target").toAbsolutePath(), "radar").toFile();
			Thread main = new Thread(() -> MainApp.main(new String[0]));
			main.setDaemon(true);
			main.start();
		}
		WaitForAsyncUtils.waitFor(30, TimeUnit.SECONDS, () -> MainApp.stage != null && MainApp.stage.isShowing());
		WaitForAsyncUtils.waitForFxEvents();
	}

	static <T extends Node> T node(String query)
	{
		return robot.lookup(query).query();
	}

	/** Writes a size x size PNG and opens it with the load button. */
	static void load(int size) throws Exception
	{
		File image = new File(dir, "radar" + size + ".png");
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", image);
		robot.clickOn("#bt_load");
		answerDialog("Radar Picker", image.getPath());
	}

	/** Exports with the Done button into name.txt and returns the written text. */
	static String export(String name) throws Exception
	{
		File out = new File(dir, name + ".txt");
		robot.clickOn("#bt_Done");
		answerDialog("Save Radar TXT", out.getPath());
		WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> out.exists() && Files.readString(out.toPath()).endsWith("}"));
		return Files.readString(out.toPath());
	}

	/** Picks the combo entry with the keyboard and clicks the radar at (x, y). */
	static void place(String entry, double x, double y)
	{
		robot.clickOn("#combo").type(KeyCode.HOME).type(KeyCode.DOWN, Radar.<ComboBox<String>>node("#combo").getItems().indexOf(entry)).type(KeyCode.ENTER);
		clickAt(x, y);
	}

	static void clickAt(double x, double y)
	{
		robot.moveTo(node("#pn_pane"), Pos.TOP_LEFT, new Point2D(x, y), Motion.DIRECT).clickOn(MouseButton.PRIMARY);
	}

	/** Focuses the GTK dialog whose title holds title, types the full path and presses Return. */
	private static void answerDialog(String title, String path) throws Exception
	{
		String id = xdotool("search", "--sync", "--onlyvisible", "--name", title).split("\n")[0];
		xdotool("windowfocus", "--sync", id);
		Thread.sleep(500);
		xdotool("key", "ctrl+l");
		Thread.sleep(300);
		xdotool("key", "ctrl+a");
		xdotool("type", "--delay", "20", path);
		// GTK checks the typed path before it accepts Return.
		Thread.sleep(1000);
		xdotool("key", "Return");
		WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> xdotool("search", "--onlyvisible", "--name", title).isEmpty());
		WaitForAsyncUtils.waitForFxEvents();
	}

	private static String xdotool(String... args) throws Exception
	{
		List<String> command = new ArrayList<>(List.of("timeout", "20", "xdotool"));
		command.addAll(List.of(args));
		return new String(new ProcessBuilder(command).start().getInputStream().readAllBytes()).trim();
	}
}
