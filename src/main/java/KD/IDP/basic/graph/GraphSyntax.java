/*
 * Defines the string keys of the property maps that GraphPack reads, together with integer codes
 * for cell and border types, two gray tones and view class names.
 */
package KD.IDP.basic.graph;

import java.awt.Color;

public class GraphSyntax {
	public static String Font = "Font";

	public static String Backgroud = "Backgroud";

	public static String ImageIcon = "ImageIcon";

	public static String Translate = "Translate";

	public static String TranslateX = "TranslateX";

	public static String TranslateY = "TranslateY";

	public static String Bounds = "Bounds";

	public static String Width = "Width";

	public static String Height = "Height";

	public static String NAME = "NAME";

	/**
	 * createCell reads this as 1 for a vertex and 2 for an edge, the values of RECT and LINE.
	 */
	public static String TYPE = "TYPE";

	public static String IMAGE = "IMAGE";

	public static String FillColor = "FillColor";
	
	public static String GradientColor="GradientColor";
	
	public static String STOPCOLOR="STOPCOLOR";

	public static String LineColor = "LineColor";

	public static String ViewClass = "ViewClass";

	public static String Route = "Route";

	public static String Points = "Points";

	public static int RECT = 1;

	public static int LINE = 2;

	public static int NOTLINE = 1;

	public static int PORT = 3;

	public static int PORTLINE = 4;

	public static int SHAPERECT = 5;

	public static String BorderColor = "BorderColor";

	/**
	 * createVertex reads this through string conversion, and its values are IsRaised, IsLowered
	 * and IsEmpty below.
	 */
	public static String BorderRaise = "BorderRaise";

	public static int IsRaised = 1;

	public static int IsLowered = -1;

	public static int IsEmpty = 0;

	public static Color LoweredColor = new Color(124, 124, 124);

	public static Color RaisedColor = new Color(178, 178, 178);
	
	/**
	 * Given as a ViewClass value, these names reach GPCellViewFactory.setViewClass, and only then
	 * does createVertex apply its inset.
	 */
	public static String EllipseView="org.jgraph.pad.graphcellsbase.JGraphEllipseView";
	public static String RoundRectView="org.jgraph.pad.graphcellsbase.JGraphRoundRectView";
	public static String DiamondView="org.jgraph.pad.graphcellsbase.JGraphDiamondView";

	/**
	 * Both are parsed as integers and passed to GraphConstants.setLineBegin and setLineEnd, so
	 * they hold line-end style codes.
	 */
	public static String StartArrow="StartArrow";
	public static String EndArrow="EndArrow";
	
	public static int Type_Node=0;
	public static int Type_Process=1;
	public static int Type_Resource=2;

	

	/**
	 * Empty entry point; running the class does nothing.
	 */
	public static void main(String[] strings) {
	}

}
