/*
 * Starts the JavaFX application: start loads the main FXML layout through the shared static
 * loader, shows it on the primary stage with a fixed size and an icon, and then passes this
 * instance to the loaded Controller. The stage, scenes and anchors are static so that Controller,
 * which extends this class, can swap scenes on the same window. The tut_ methods open help pages
 * through the host services.
 */
package window;

import javafx.application.Application;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import window.view.Controller;

public class MainApp extends Application
{
	/**
	 * Shared static window state, set in start and reused by the controllers when switching
	 * between the main and layer scenes.
	 */
	public static Stage stage;
	public static Scene mainScene, layerScene;
	public static AnchorPane mainAnchor, layerAnchor;
	public static boolean isFirstTimeLayer = true;
	
	@FXML
	public static ToggleGroup radioGroup;
	
	//link para o tutorial de como usar o radar
	
	@FXML
	public void tut_interface()
	{
		// The page is read from the classpath, so the resulting URL points into the application
		// resources.
		String url = getClass().getClassLoader().getResource("tutorials/interface.html").toString();
		getHostServices().showDocument(url);
	}
	
	@FXML
	public void tut_basic()
	{
		String url = "" ;
		getHostServices().showDocument(url);
	}
	
	@FXML
	public void tut_layer()
	{
		String url = getClass().getClassLoader().getResource("tutorials/layer.html").toString();
		getHostServices().showDocument(url);
	}
	
	public static void main(String[] args) 
	{
		launch(args);
	}
	
	public static boolean isLayerLoaded = false;
	/**
	 * Single static loader; start reads its controller back after load.
	 */
	public static FXMLLoader loader = new FXMLLoader();
	
	@Override
	public void start(Stage primaryStage) throws Exception
	{
		stage = primaryStage;
	    loader.setLocation(MainApp.class.getResource("view/PersonOverview.fxml"));
	    mainAnchor = loader.load();

	    mainScene = new Scene (mainAnchor);
	    
	    stage.setScene(mainScene);
		stage.setTitle("CS:GO - Radar Maker 1.0");

		Image img = new Image(getClass().getClassLoader().getResource("icon/appIcon.png").toString());
		stage.getIcons().add(img);
		stage.show();
		stage.setResizable(false);
	    
	    // The main FXML must declare Controller as its controller.
	    Controller control = loader.getController();
	    // Must come after load, since setMain uses controls the loader injected.
	    control.setMain(this);
	    		
	}
}
