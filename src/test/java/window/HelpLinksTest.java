/*
 * Checks that every help link on the main screen and on the layer screen hands the expected
 * address to the desktop's default browser. The test first writes the recording script, a desktop
 * entry and a mimeapps list, then starts the program. After that, follow clicks a link and reads
 * back the one line the script appended to the shared opened file. assertPage checks that each
 * local tutorial address names a file that exists.
 */
package window;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static window.Radar.robot;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.testfx.matcher.control.LabeledMatchers;
import org.testfx.util.WaitForAsyncUtils;

/**
 * The desktop's default browser is a script that records each address it is handed, set up under
 * the XDG folders that the pom gives the test JVM. Runs after LayerTest, with the layer screen
 * enabled.
 */
@Order(4)
class HelpLinksTest
{
	/**
	 * Set by the test before the first follow call; follow and assertPage read it, so follow
	 * cannot run before that assignment.
	 */
	static Path opened;

	static String follow(String link) throws Exception
	{
		// Counting the lines before the click lets follow return only the new address; a missing
		// file counts as zero lines.
		int before = Files.exists(opened) ? Files.readAllLines(opened).size() : 0;
		robot.clickOn(LabeledMatchers.hasText(link));
		// The browser is a separate process, so this polls for up to 10 seconds until a line is
		// added, and fails otherwise.
		WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> Files.exists(opened) && Files.readAllLines(opened).size() > before);
		// Index before is the first new line: with 2 lines recorded earlier, get(2) returns the
		// third.
		return Files.readAllLines(opened).get(before);
	}

	static void assertPage(String address, String page)
	{
		// Only the tail is compared, because the folder in front of tutorials depends on where the
		// program runs.
		assertTrue(address.endsWith("/tutorials/" + page), address);
		// GIO hands a local page to the browser as a path.
		assertTrue(new File(address.replaceFirst("^file:", "")).isFile(), address);
	}

	@Test
	void helpLinksHandTheirAddressesToTheBrowser() throws Exception
	{
		// If either variable is unset, Path.of fails here before any file is written.
		Path data = Path.of(System.getenv("XDG_DATA_HOME")), config = Path.of(System.getenv("XDG_CONFIG_HOME"));
		opened = data.resolve("opened.txt");
		Path browser = data.resolve("browser.sh");
		Files.createDirectories(data.resolve("applications"));
		Files.createDirectories(config);
		// Single quotes keep the path as one shell word, and the script appends its first argument
		// as one line.
		Files.writeString(browser, "#!/bin/sh\necho \"$1\" >> '" + opened + "'\n");
		browser.toFile().setExecutable(true);
		// %u passes the single address; the MimeType list claims web links and HTML pages.
		Files.writeString(data.resolve("applications/recorder.desktop"), "[Desktop Entry]\nType=Application\nName=Recorder\nExec='"
				+ browser + "' %u\nMimeType=x-scheme-handler/http;x-scheme-handler/https;text/html;\n");
		Files.writeString(config.resolve("mimeapps.list"), "[Default Applications]\n"
				+ "x-scheme-handler/http=recorder.desktop\nx-scheme-handler/https=recorder.desktop\ntext/html=recorder.desktop\n");
		Radar.start();

		assertEquals("http://www.easy2convert.com/jpg2dds/", follow("DDS converter (web)"));
		assertEquals("https://www.youtube.com/watch?v=WGXsydwSln4&ab_channel=ExampleChannel", follow("Video"));
		assertPage(follow("Basic tutorial"), "basicRadar.html");
		assertPage(follow("Interface"), "interface.html");
		assertPage(follow("Layers"), "layer.html");

		// The layer screen has its own Video link, which must lead to a different address than the
		// main screen's.
		robot.clickOn("#bt_Layer");
		assertEquals("https://www.youtube.com/watch?v=WGXsydwSln4&ab_channel=SampleChannel", follow("Video"));
		assertPage(follow("Basic tutorial"), "basicRadar.html");
		robot.clickOn("#bt_done");
	}
}
