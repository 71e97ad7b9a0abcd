/*
 * Lets the user describe up to six vertical layers, each with a name and a minimum and maximum
 * altitude, and turns them into a quoted, brace-nested text block. The radio handlers show panes 1
 * through N and hide the rest, and pane visibility is the only record of how many layers are in
 * use. changeText copies each layer's maximum into the next layer's minimum so the ranges meet.
 * isDone reads the visible panes in order, stores the result in the static layerInfo and then
 * switches the stage back to mainScene.
 */
package window.view;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;

import window.MainApp;

/////////////// Layer Menu Controller ///////////////
public class LayerController extends MainApp {

	@FXML
	private MainApp App;
	@FXML
	Button bt_done;
	@FXML
	public static RadioButton radio_2;
	@FXML
	public static RadioButton radio_3;
	@FXML
	public static RadioButton radio_4;
	@FXML
	public static RadioButton radio_5;
	@FXML
	public static RadioButton radio_6;
	@FXML
	Pane pane_1;
	@FXML
	Pane pane_2;
	@FXML
	Pane pane_3;
	@FXML
	Pane pane_4;
	@FXML
	Pane pane_5;
	@FXML
	Pane pane_6;
	@FXML
	GridPane grid;
	@FXML
	TextField t1_min;
	@FXML
	TextField t2_min;
	@FXML
	TextField t3_min;
	@FXML
	TextField t4_min;
	@FXML
	TextField t5_min;
	@FXML
	TextField t6_min;
	@FXML
	TextField t1_max;
	@FXML
	TextField t2_max;
	@FXML
	TextField t3_max;
	@FXML
	TextField t4_max;
	@FXML
	TextField t5_max;
	@FXML
	TextField t6_max;
	@FXML
	TextField ln_1;
	@FXML
	TextField ln_2;
	@FXML
	TextField ln_3;
	@FXML
	TextField ln_4;
	@FXML
	TextField ln_5;
	@FXML
	TextField ln_6;
	
	/**
	 * Holds the text built by the most recent isDone call; it stays empty until isDone runs and is
	 * replaced in full on each run.
	 */
	public static String layerInfo = "";
	/**
	 * Keeps the app reference and sets the inherited isLayerLoaded flag to mark this menu as
	 * loaded.
	 */
	public void Start(MainApp App) throws Exception  {
		this.App = App;

		
		isLayerLoaded = true;

	}
	public void searchLine(String search) throws IOException {
	
	}


	/**
	 * Shows panes 1 and 2 and hides panes 3 to 6, so isDone writes exactly two layers; selRadio3
	 * to selRadio6 follow the same pattern for three to six layers.
	 */
	@FXML
	public void selRadio2(){
		
		if(!pane_1.isVisible()) {
			pane_1.setVisible(true);
		}
		if(!pane_2.isVisible()) {
			pane_2.setVisible(true);
		}
		pane_3.setVisible(false);
		pane_4.setVisible(false);
		pane_5.setVisible(false);
		pane_6.setVisible(false);

	}
	@FXML
	public void openSite() {
		// Resolves a page packaged with the application's resources to a URL string through the
		// class loader and opens it through the host services.
		getHostServices().showDocument(this.getClass().getClassLoader().getResource("tutorials/basicRadar.html").toString());
	}
	@FXML
	public void selRadio3() {

		if(!pane_1.isVisible()) {
			pane_1.setVisible(true);
		}
		if(!pane_2.isVisible()) {
			pane_2.setVisible(true);
		}
		if(!pane_3.isVisible()) {
			pane_3.setVisible(true);
		}
		pane_4.setVisible(false);
		pane_5.setVisible(false);
		pane_6.setVisible(false);
	}
	@FXML
	public void selRadio4(){
		if(!pane_1.isVisible()) {
			pane_1.setVisible(true);
		}
		if(!pane_2.isVisible()) {
			pane_2.setVisible(true);
		}
		if(!pane_3.isVisible()) {
			pane_3.setVisible(true);
		}
		if(!pane_4.isVisible()) {
			pane_4.setVisible(true);
		}
		pane_5.setVisible(false);
		pane_6.setVisible(false);

	}
	@FXML
	public void selRadio5(){
		if(!pane_1.isVisible()) {
			pane_1.setVisible(true);
		}
		if(!pane_2.isVisible()) {
			pane_2.setVisible(true);
		}
		if(!pane_3.isVisible()) {
			pane_3.setVisible(true);
		}
		if(!pane_4.isVisible()) {
			pane_4.setVisible(true);
		}
		if(!pane_5.isVisible()) {
			pane_5.setVisible(true);
		}
		pane_6.setVisible(false);
	}
	@FXML
	public void selRadio6(){
		if(!pane_1.isVisible()) {
			pane_1.setVisible(true);
		}
		if(!pane_2.isVisible()) {
			pane_2.setVisible(true);
		}
		if(!pane_3.isVisible()) {
			pane_3.setVisible(true);
		}
		if(!pane_4.isVisible()) {
			pane_4.setVisible(true);
		}
		if(!pane_5.isVisible()) {
			pane_5.setVisible(true);
		}
		if(!pane_6.isVisible()) {
			pane_6.setVisible(true);
		}
	}
	/**
	 * For example, typing 1000 in t1_max and then calling this sets t2_min to 1000; all five pairs
	 * are copied even when their panes are hidden.
	 */
	@FXML
	public void changeText() {
		t2_min.setText(t1_max.getText());
		t3_min.setText(t2_max.getText());
		t4_min.setText(t3_max.getText());
		t5_min.setText(t4_max.getText());
		t6_min.setText(t5_max.getText());
		
	}
	/**
	 * Builds one entry: the quoted layer name, then a braced block with AltitudeMax before
	 * AltitudeMin, each value quoted and inserted exactly as typed. Lines are indented with tabs
	 * and end with the platform line separator.
	 */
	private String layerProp(String layerName, String maxAltitude, String minAltitude) {
		return
				"\t\t\t\"" + layerName + "\"" + System.getProperty("line.separator") +
				"\t\t\t{" + System.getProperty("line.separator") +
				"\t\t\t\t\"AltitudeMax\" " + "\"" + maxAltitude + "\"" + System.getProperty("line.separator") +
				"\t\t\t\t\"AltitudeMin\" " + "\"" + minAltitude + "\"" + System.getProperty("line.separator") +
				"\t\t\t}" + System.getProperty("line.separator");
		
	}

	@Override
	@FXML
	public void tut_basic() {
		getHostServices().showDocument("https://www.youtube.com/watch?v=WGXsydwSln4&ab_channel=SampleChannel");
	}
	@FXML
	public void isDone() throws IOException {
		
		// Layer 1 is written whatever the visibility of pane_1, and this opens the
		// verticalsections block that the final brace closes.
		layerInfo = System.getProperty("line.separator") +
			"\t \"verticalsections\" " + System.getProperty("line.separator") +
			"\t   {" + System.getProperty("line.separator") +
			layerProp(ln_1.getText(), t1_max.getText(), t1_min.getText());

		// Layers 2 to 6 are appended in order, and only while their panes are visible.
		if(pane_2.isVisible()){
			layerInfo+=layerProp(ln_2.getText(), t2_max.getText(), t2_min.getText());
		}
		if(pane_3.isVisible()){
			layerInfo+=layerProp(ln_3.getText(), t3_max.getText(), t3_min.getText());
		}
		if(pane_4.isVisible()){
			layerInfo+=layerProp(ln_4.getText(), t4_max.getText(), t4_min.getText());
		}
		if(pane_5.isVisible()){
			layerInfo+=layerProp(ln_5.getText(), t5_max.getText(), t5_min.getText());
		}
		if(pane_6.isVisible()){
			layerInfo+=layerProp(ln_6.getText(), t6_max.getText(), t6_min.getText());
		}
				
		
		layerInfo+=System.getProperty("line.separator")+
		"\t\t}";

		// The scene changes only after layerInfo is fully assembled.
		stage.setScene(mainScene);
	}


}
