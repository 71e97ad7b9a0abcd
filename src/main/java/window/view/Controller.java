/*
 * Drives the main editing screen: a 1024x1024 image chosen in LoadImage becomes the pane
 * background and unlocks the controls, clicks on the pane place or move one icon per combo entry,
 * and doneMap writes the overview text file from the text fields and icon positions. rectList
 * holds the placed icons and buttonList the matching remove buttons shown in vbox; checkDone keeps
 * the export button enabled only while both spawn icons exist. handle draws a crosshair that
 * follows the mouse, and gotoLayerBased switches the window to the layer scene. setMain must run
 * first, as it disables the controls and fills the combo.
 */
package window.view;

import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.image.Image;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.ImagePattern;
import javafx.scene.shape.Line;
import javafx.scene.shape.Rectangle;
import javafx.stage.FileChooser;

import javax.imageio.ImageIO;

import window.MainApp;

public class Controller extends MainApp
{
	@FXML
	private Button bt_load;
		
	@FXML
	private Pane pn_pane;
	
	@FXML
	private Line ln_Top;
	@FXML
	private Line ln_Left;
	@FXML
	private Line ln_Right;
	@FXML
	private Line ln_Bottom;
	@FXML
	private Rectangle rec_Center;
	@FXML 
	private Button bt_Done;
	
	/**
	 * Static; set by LoadImage to the chosen image and later overwritten by doneMap with the save
	 * target, while onMouseClick only checks that it is non-null.
	 */
	private static File selectedFile;
	
	//Pane Options
	@FXML Pane pn_done; //Caso seja necessário
	@FXML TitledPane tp_export;
	@FXML TextField tf_name; //*Nome do mapa
	@FXML TextField tf_mat; //Texto: Mapname_Radar
	@FXML TextField tf_posX; //Texto: flotante
	@FXML TextField tf_posY; //Texto: flotante
	@FXML TextField tf_scal; //Texto: flotante
	@FXML TextField tf_rot; //Texto: flotante
	@FXML TextField tf_zoom; //Texto: flotante
	@FXML CheckBox isLayerBased; //Verificar se é um mapa separado por layers
	
	int test;
	//Radar Icons
	@FXML
	ArrayList<Rectangle> rectList = new ArrayList<Rectangle>();
	
	ArrayList<Button> buttonList = new ArrayList<Button>();
	ArrayList<String> IDlist = new ArrayList<String>();
	@FXML	
	public ComboBox<String> combo;
	/**
	 * These strings serve as combo items, rectangle IDs and icon file names at once, so changing
	 * one affects all three.
	 */
	final String itemCT = "CT Spawn";
	final String itemT = "T Spawn";
	final String itemH = "Hostage";
	final String itemBA = "Bombsite A";
	final String itemBB = "Bombsite B";
	final String itemBC = "Bombsite Clear";
	@FXML 
	TitledPane tPane;

	@FXML
	VBox vbox;
	
	@FXML
	private Button bt_Layer;
	
	@FXML
	Button bt_web;
	
	@FXML
	private void matName()
	{
		// Keeps the material name in step with the map name, e.g. "de_x" gives "de_x_radar".
		tf_mat.setText(tf_name.getText() + "_radar");
	}
	
	@FXML
	private void downloadSoft()
	{
		String url = "http://www.easy2convert.com/jpg2dds/" ;
		getHostServices().showDocument(url);
	}
	
	@FXML
	private void LoadImage() // Imagem tem que ter tamanho de 1024x1024
	{
		try
		{
			FileChooser fileChooser = new FileChooser();
			fileChooser.getExtensionFilters().addAll(new FileChooser.ExtensionFilter("JPG Image Type", "*.JPG"),
					new FileChooser.ExtensionFilter("PNG Image Type", "*.PNG"));
			fileChooser.setTitle("CSGO - Radar Picker");
			selectedFile = fileChooser.showOpenDialog(null);
			
			if (selectedFile != null)
			{
				String imageUrl = selectedFile.toString();
				imageUrl = "file:///" + imageUrl.replaceAll("\\\\", "/");
				
				System.out.println(selectedFile);
				// ImageIO.read returns null when no reader recognizes the file, which the size
				// check below treats as a rejected image.
				BufferedImage image = ImageIO.read(selectedFile);
				
				// Only 1024x1024 images are accepted. Any other size, or a file that is not an image,
				// shows an alert and leaves the controls disabled.
				if (image != null && image.getWidth() == 1024 && image.getHeight() == 1024) //Verificar se a imagem tem tamanho 1024x1024
				{
					if (selectedFile != null)
					{
						combo.setDisable(false);
						tPane.setDisable(false);
						tp_export.setDisable(false);
						isLayerBased.setDisable(false);
						
						// The image is stretched over the pane, so icon positions are pane
						// coordinates rather than image pixels.
						pn_pane.setStyle(" -fx-background-image: url('" + imageUrl + "');" + " -fx-background-size: stretch;");
					}
				}
				else 
				{
					Alert alert = new Alert(Alert.AlertType.ERROR);
					alert.setTitle("Error During Import");
					alert.setHeaderText("Check if your image follow this rules: ");
					alert.setContentText("- 1024x1024 Dimension");
					alert.showAndWait();
				}
			}
		} 
		catch (IOException e)
		{
			Alert alert = new Alert(Alert.AlertType.ERROR, e.getMessage());
			alert.setTitle("Error During Import");
			alert.showAndWait();
		}
	}

	@FXML
	private void enableLayer()
	{
		// bt_Layer is usable only while the layer checkbox is ticked.
		if (isLayerBased.isSelected())
			bt_Layer.setDisable(false);
		else 
			bt_Layer.setDisable(true);
	}
	
	@FXML
	public void handle(MouseEvent event) 
	{	
		// The center rectangle follows the pointer and four lines reach from the pane edges to 10
		// pixels short of it, e.g. at (200, 300) the top line ends at y 290, the bottom one runs
		// from 512 up to 310, the left one from 0 to 190 and the right one from 512 to 210.
		rec_Center.setTranslateX(event.getX());
		rec_Center.setTranslateY(event.getY());
		
		int lnDist = 10;
		boolean isVis = true;
		
		ln_Top.setTranslateX(event.getX());
		ln_Top.setEndY(event.getY() - lnDist);
		
		ln_Bottom.setTranslateX(event.getX());
		ln_Bottom.setStartY(512);
		ln_Bottom.setEndY(event.getY() + lnDist);
	
		ln_Left.setTranslateY(event.getY());
		ln_Left.setStartY(0);
		ln_Left.setEndY(0);
		ln_Left.setEndX(event.getX() - lnDist);
		ln_Left.setStartX(0);
		
		ln_Right.setTranslateY(event.getY());
		ln_Right.setStartX(512);
		ln_Right.setEndX(event.getX() + lnDist);
		ln_Right.setStartY(0);
		ln_Right.setEndY(0);

		// The crosshair hides whenever the pointer leaves the 0..512 square.
		if ((event.getX() < 0 || event.getX() > 512) || (event.getY() < 0 || event.getY() > 512)) 
			isVis = false;
		else 
			isVis = true;
		
			ln_Right.setVisible(isVis);
			ln_Left.setVisible(isVis);
			ln_Top.setVisible(isVis);
			ln_Bottom.setVisible(isVis);
			rec_Center.setVisible(isVis);
	}
	
	@FXML
	private void doneMap()
	{
		try 
		{
			// Empty fields are filled with placeholders before writing, so the file never holds an
			// empty value, and the defaults stay visible in the form.
			if ("".equals(tf_name.getText())) tf_name.setText("mapType_mapName");
			if ("".equals(tf_mat.getText())) tf_mat.setText("mapType_mapName_radar");
			if ("".equals(tf_posX.getText())) tf_posX.setText("0.0");
			if ("".equals(tf_posY.getText())) tf_posY.setText("0.0");
			if ("".equals(tf_scal.getText())) tf_scal.setText("0.0");
			if ("".equals(tf_rot.getText())) tf_rot.setText("0.0");
			if ("".equals(tf_zoom.getText())) tf_zoom.setText("0.0");

			FileChooser fileChooser = new FileChooser();
			fileChooser.setTitle("CS:GO - Save Radar TXT");
			fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("Text File Type", "*.txt"));
			fileChooser.setInitialFileName(tf_name.getText());
			
			File saveFile = fileChooser.showSaveDialog(null);
			// Cancelling the dialog writes nothing.
			if (saveFile == null) return;
			selectedFile = saveFile;
						
			System.out.println(tf_name.getText());
			// try-with-resources closes the writer, so the file is closed even if a write throws.
			try (BufferedWriter fileWrite = new BufferedWriter(new FileWriter(selectedFile.toString().replaceAll("\\\\", "/"))))
			{
	        fileWrite.write("//Map Overview for Counter-Strike Global Offensive " + System.getProperty("line.separator") 
	        + "\"" + tf_name.getText() + "\"" + System.getProperty("line.separator") + "{" + System.getProperty("line.separator")
	        + 		"\t\t\t\t\"material\"\t\t\"overviews/" + tf_mat.getText() + "\" " + "\n" + System.getProperty("line.separator")
	        + 		"\t\t\t\t\"pos_x\"\t\t\t\"" +  tf_posX.getText() + "\" " + System.getProperty("line.separator")
	        + 		"\t\t\t\t\"pos_y\"\t\t\t\"" +  tf_posY.getText() + "\" " + System.getProperty("line.separator")
	        + 		"\t\t\t\t\"scale\"\t\t\t\"" +  tf_scal.getText() + "\" " + System.getProperty("line.separator")
	        +		"\t\t\t\t\"rotate\"\t\t\t\"" +  tf_rot.getText() + "\" " + System.getProperty("line.separator")
	        +		"\t\t\t\t\"zoom\"\t\t\t\"" +  tf_zoom.getText() + "\" " + System.getProperty("line.separator")
	        			+ System.getProperty("line.separator") + System.getProperty("line.separator"));
	        // The spawn entries call radarPos without a null check, unlike the optional entries
	        // below; checkDone enables bt_Done only while both spawn icons are placed.
	        fileWrite.write("// Icon Positions" + System.getProperty("line.separator")
	            +		"\t\t\t\t\"CTSpawn_x\"\t\t\"" + radarPos(itemCT, 'x') + "\"" + System.getProperty("line.separator")
	            + 		"\t\t\t\t\"CTSpawn_y\"\t\t\"" + radarPos(itemCT, 'y') + "\"" + System.getProperty("line.separator")
	            + 		"\t\t\t\t\"TSpawn_x\"\t\t\"" + radarPos(itemT, 'x') + "\"" + System.getProperty("line.separator")
	            + 		"\t\t\t\t\"TSpawn_y\"\t\t\"" + radarPos(itemT, 'y') + "\"" + System.getProperty("line.separator")
	            + System.getProperty("line.separator") + System.getProperty("line.separator"));
	        // Bombsites and hostage are optional and written only when their icon exists.
	        if (getRectByID(itemBA) != null)
		        fileWrite.write(
		         		"\t\t\t\t\"bombA_x\"\t\t\t\"" + radarPos(itemBA, 'x') + "\"" + System.getProperty("line.separator")
		        + 		"\t\t\t\t\"bombA_y\"\t\t\t\"" + radarPos(itemBA, 'y') + "\"" + System.getProperty("line.separator"));
	        if (getRectByID(itemBB) != null)
	        	fileWrite.write(
		        		"\t\t\t\t\"bombB_x\"\t\t\t\"" + radarPos(itemBB, 'x') + "\"" + System.getProperty("line.separator")
		       	+ 		"\t\t\t\t\"bombB_y\"\t\t\t\"" + radarPos(itemBB, 'y') + "\"" + System.getProperty("line.separator"));
	        if (getRectByID(itemBC) != null)
	        	fileWrite.write(
	 	        		"\t\t\t\t\"bombC_x\"\t\t\t\"" + radarPos(itemBC, 'x') + "\"" + System.getProperty("line.separator")
	 	        + 		"\t\t\t\t\"bombC_y\"\t\t\t\"" + radarPos(itemBC, 'y') + "\"" + System.getProperty("line.separator"));
	        if (getRectByID(itemH) != null)
	        	fileWrite.write(
	 	        		"\t\t\t\t\"Hostage1_x\"\t\t\t\"" + radarPos(itemH, 'x') + "\"" + System.getProperty("line.separator")
	 	        + 		"\t\t\t\t\"Hostage1_y\"\t\t\t\"" + radarPos(itemH, 'y') + "\"" + System.getProperty("line.separator"));
	        
	        
	        // The layer block comes from LayerController's static layerInfo and is appended before
	        // the closing brace.
	        if (isLayerBased.isSelected())
	        	fileWrite.write(LayerController.layerInfo);
	        fileWrite.write(System.getProperty("line.separator") + "}");
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

    /**
     * Converts an icon's pane coordinate to a fraction of 512 rounded to two decimals, e.g. x 100
     * gives 0.1953125 and then 0.2, x 256 gives 0.5. Locale.ROOT keeps the decimal separator a dot
     * so Double.valueOf can parse the formatted text. Any pos other than 'x' or 'y' returns 0, and
     * the ID must be placed, since getRectByID returns null otherwise.
     */
    private double radarPos(String ID, char pos)
    {
    		DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT)); 
    		switch (pos) {
    		case 'x':
    			double valueX = getRectByID(ID).getX();
				valueX = valueX * 100.0 / 512.0 / 100.0;
				valueX = Double.valueOf(df.format(valueX));
    			return valueX;
			case 'y':
				double valueY = getRectByID(ID).getY();
				valueY = valueY * 100.0 / 512.0 / 100.0;
				valueY = Double.valueOf(df.format(valueY));
				return valueY;
			default:
				return 0;
			}    	
    }

	@FXML
	private void destroyLines()
	{
		ln_Right.setVisible(false);
		ln_Left.setVisible(false);
		ln_Top.setVisible(false);
		ln_Bottom.setVisible(false);
		rec_Center.setVisible(false);
	}

	/**
	 * The icon file name is the ID itself, so "CT Spawn" loads icon/CT Spawn.png from the
	 * classpath.
	 */
	private Image setIcon(String myIcon)
	{
		return new Image(getClass().getClassLoader().getResource("icon/" + myIcon + ".png").toString());
	}
	
	/**
	 * Compares with ==, so a match needs the same String object; IDs are set from combo values,
	 * which are the item constants loadCombo added.
	 */
	private boolean ListContainsID(String ID)
	{
		for (int i = 0; i < rectList.size(); i++) 
			if (rectList.get(i).getId() == ID) return true;
		
		return false;
	}
	
	private Rectangle getRectByID(String ID)
	{
		for (int i = 0; i < rectList.size(); i++) 
			if (rectList.get(i).getId() == ID) return rectList.get(i);
		
		return null;
	}
		
	// Outside when either coordinate is out of range
	private boolean isOutside(MouseEvent mouse) 
	{
		// Same 0..512 bounds that handle uses for the crosshair.
		if ((mouse.getX() < 0 || mouse.getX() > 512) || (mouse.getY() < 0 || mouse.getY() > 512)) 
			return true;
		return false;
	}

	@FXML
	private void onMouseClick(MouseEvent mouse)
	{
		// Clicks are ignored when either coordinate is outside the pane.
		if (isOutside(mouse)) return;
		
		// Placement needs a loaded image, a selected combo item and the primary button.
		if (selectedFile != null && combo.getValue() != null && mouse.getButton() == MouseButton.PRIMARY)
		{
			System.out.println("IF NOT RECT LIST CONTAINS :" + rectList.contains(combo.getValue()) + " THEN: ");
			// Each combo item may appear once: a new ID creates an icon and its remove button, an
			// existing one is moved to the click.
			if (!ListContainsID(combo.getValue()))
			{
				rectList.add(new Rectangle(42, 42));
				final Rectangle item = rectList.get(rectList.size() - 1);
				item.setId(combo.getValue());
				pn_pane.getChildren().add(item);
				// The -22 layout offset shifts the 42-pixel icon so it sits around the click point
				// instead of hanging from its top-left corner.
				item.setLayoutX(-22);
				item.setLayoutY(-22);
				item.setX(mouse.getX());
				item.setY(mouse.getY());
				item.setFill(new ImagePattern(setIcon(item.getId())));
				System.out.println(" ADD IN LIST:  " + item);
				Button lastBt = new Button(item.getId());
				buttonList.add(lastBt);
				lastBt.setMaxWidth(Double.MAX_VALUE);
				vbox.getChildren().add(buttonList.get(buttonList.size() - 1));
				checkDone();
				// Each button removes exactly the icon created alongside it.
				lastBt.setOnAction(event -> removeRectangle(item, lastBt, event));
			}
			else
			{
					getRectByID(combo.getValue()).setX(mouse.getX());
					getRectByID(combo.getValue()).setY(mouse.getY());
					System.out.println("ID MOVE: " + getRectByID(combo.getValue()));
			}
		} 
		else if (mouse.getButton() == MouseButton.SECONDARY);
	}
	
	private void checkDone()
	{
		// Export needs both spawn icons; bombsites and hostage are optional.
		if ((ListContainsID(itemCT) && ListContainsID(itemT)))
			bt_Done.setDisable(false);
		else
			bt_Done.setDisable(true);
	}
	
	public void loadCombo()
	{
		// Called from setMain; a second call would add the six items again.
		combo.getItems().addAll(itemCT, itemT, itemH, itemBA, itemBB, itemBC);
	}

	@FXML
	private void comboItem()
	{
		
	}
	@FXML
	private MainApp mainApp;
	
	/**
	 * Builds the layer scene and its controller when isLayerLoaded is false. Otherwise it switches
	 * to the stored layerScene.
	 */
	public void gotoLayerBased() throws Exception
	{
		if (!isLayerLoaded)
		{
		    FXMLLoader layerLoader = new FXMLLoader();
		    layerLoader.setLocation(MainApp.class.getResource("view/LayerBased.fxml"));
		    layerAnchor = layerLoader.load();
		    layerScene = new Scene(layerAnchor);
		    stage.setScene(layerScene);
	    
		    LayerController control = layerLoader.getController();
		    // mainApp comes from setMain, so setMain must have run before the layer scene is
		    // built.
		    control.Start(mainApp);
		}
	    else stage.setScene(layerScene);
	}
	
	public void setMain(MainApp mainApp)
	{
		this.mainApp = mainApp;
		// Controls start disabled; LoadImage enables them once a valid image is loaded, and
		// checkDone enables bt_Done later.
		combo.setDisable(true);
		tPane.setDisable(true);
		bt_Done.setDisable(true);
		tp_export.setDisable(true);
		loadCombo();
	}
	
	@FXML
	public void openSite()
	{
		getHostServices().showDocument
			(getClass().getClassLoader().getResource("tutorials/basicRadar.html").toString());
	}
	
	@Override
	@FXML
	public void tut_basic()
	{
		// Overrides MainApp's version to open an external video page instead.
		String url = "https://www.youtube.com/watch?v=WGXsydwSln4&ab_channel=ExampleChannel" ;
		getHostServices().showDocument(url);
	}
	
	private void removeRectangle(Rectangle rectangle, Button button, ActionEvent event)
	{
	      // Keeps rectList, the pane and vbox in step, then rechecks whether export is still
	      // allowed.
	      rectList.remove(rectangle);
	      pn_pane.getChildren().remove(rectangle);
	      vbox.getChildren().remove(button);
	      System.out.println("Deleted: " + rectangle.getId());
	      checkDone();
	 }
}
