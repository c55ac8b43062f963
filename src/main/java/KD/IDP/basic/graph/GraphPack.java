/*
 * Builds JGraph vertices and edges from property maps keyed by the GraphSyntax names, and copies,
 * compares, filters and clears the cells held in a graph's layout cache. The cell-reading methods
 * take every view from the cache and then the cells behind those views, while saveAsSVG walks the
 * descendants of the roots instead. createCell picks vertex or edge from the TYPE entry and
 * inserts the result. createVertex turns the map into arguments for its positional overload, which
 * sets font, icon, bounds, border, colors, port and view class. Graphs can also be written to an
 * SVG file through Batik and rebuilt from an SVG file or a JSVGCanvas.
 */
package KD.IDP.basic.graph;

import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

import opensource.com.jgraph.example.mycellview.GPCellViewFactory;

import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGeneratorContext;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.svggen.SVGGraphics2DIOException;
import org.apache.batik.swing.JSVGCanvas;
import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

/**
 * Every member is a static helper except cloneImageCells, which needs an instance, and no state is
 * kept between calls.
 */
public class GraphPack {	
	
	/**
	 * Only constructs and discards an instance; the class has no constructor logic, so running it
	 * does nothing visible.
	 */
	public static void main(String[] strings) {
		new GraphPack();
	}
	
 	/**
 	 * Cells are fetched through their views, so whatever the layout cache currently shows is
 	 * removed, leaving the cache empty for the copy methods to refill.
 	 */
 	public static void clear(JGraph m_graph){
	  Object[] dataRef;
	  CellView[] dataViewRef = m_graph.getGraphLayoutCache().getAllViews();
	  dataRef = m_graph.getGraphLayoutCache().getCells(dataViewRef);
	  m_graph
	  .getGraphLayoutCache().removeCells(dataRef);
	}
	
	/**
	 * TYPE defaults to 1, so a null map or one without TYPE produces a vertex. TYPE is read
	 * through string conversion, so both an Integer 2 and the string "2" give an edge. Any other
	 * number inserts nothing, and a non-numeric value throws NumberFormatException.
	 */
	public static void createCell(JGraph m_graph,Map properties){
		DefaultEdge newedge = null;
		int dataType=1;
		 if(properties!=null){
			 if(properties.get(GraphSyntax.TYPE)!=null){
				 String ss=properties.get(GraphSyntax.TYPE)+"";
				 dataType=Integer.parseInt(ss);
			 }
		 }
		 switch(dataType){
			case 1: {
				DefaultGraphCell dgc_cell = null;
				dgc_cell = GraphPack.createVertex(properties);
				// createVertex returns null only for a null map, which is the case this check
				// covers.
				if (dgc_cell != null)
					m_graph.getGraphLayoutCache().insert(dgc_cell);
				break;
			}
			case 2:{
				DefaultGraphCell dgc_nodeCell = null;
				newedge = createLine(properties);
				m_graph.getGraphLayoutCache().insert(newedge);
				break;
			}
		 }
	}
	
	/**
	 * Builds an unconnected edge whose geometry comes only from the Points entry, using just the
	 * first two entries of that Point2D array as start and end. A NAME entry becomes the user
	 * object with a leading text position. Arrow entries are parsed through toString, so Integer
	 * and String values both work.
	 */
	public static DefaultEdge createLine(Map properties) {
		DefaultEdge newedge = null;
		List arrowPoints = new ArrayList();
		if (properties.get(GraphSyntax.NAME) != null) {
			newedge = new DefaultEdge(properties.get(GraphSyntax.NAME));
			GraphConstants.setHorizontalTextPosition(newedge.getAttributes(),
					SwingConstants.LEADING);
		} else {
			newedge = new DefaultEdge();
		}
		if (properties.get(GraphSyntax.Points) != null) {
			Point2D[] points = (Point2D[]) properties.get(GraphSyntax.Points);
			arrowPoints.add(points[0]);
			arrowPoints.add(points[1]);
		}
		// Set line color
		Color c = (Color) properties.get(GraphSyntax.LineColor);
		if (c != null) {
			GraphConstants.setLineColor(newedge.getAttributes(), c);
		} else {
			// Black is written explicitly rather than left to the view, so every edge carries a
			// line color attribute.
			c = Color.black;
			GraphConstants.setLineColor(newedge.getAttributes(), c);
		}

		GraphConstants.setPoints(newedge.getAttributes(), arrowPoints);
		if (properties.get(GraphSyntax.EndArrow) != null) {
			GraphConstants.setLineEnd(newedge.getAttributes(), Integer
					.parseInt(properties.get(GraphSyntax.EndArrow).toString()));
		}
		if (properties.get(GraphSyntax.StartArrow) != null) {
			GraphConstants
					.setLineBegin(newedge.getAttributes(), Integer
							.parseInt(properties.get(GraphSyntax.StartArrow).toString()));
		}
		// routing
		if (properties.get(GraphSyntax.Route) != null) {
			// Any non-null Route value, including false, turns on simple routing; the value itself
			// is never read.
			GraphConstants.setRouting(newedge.getAttributes(),GraphConstants.ROUTING_SIMPLE);
			
			
		}
		
		System.out.println("cell.getAttributes()="+newedge.getAttributes());
		return newedge;
	}
	
	/**
	 * Keeps only DefaultGraphCell entries whose attribute map has no "icon" entry, the key
	 * GraphConstants.setIcon writes, so among DefaultGraphCell entries it is the complement of
	 * getImageCells. Input order is kept.
	 */
	public static Object[] getOtherCells(Object[] cells){
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] instanceof DefaultGraphCell) {
				DefaultGraphCell cell = (DefaultGraphCell) cells[i];
				Map map=cell.getAttributes();
				if (map.get("icon")==null){
				list.add(cell);
				}
			}
		}
		
		return list.toArray();
	}
	/**
	 * Prints each cell's string form, user object and attributes, and each port's attributes, to
	 * standard output; it changes nothing.
	 */
	public static void test_CloneGraph_putString(Object[] cells){
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] instanceof DefaultGraphCell) {
				DefaultGraphCell cell = (DefaultGraphCell) cells[i];
			
				
				System.out.println("cellname[" + i + "]=" + cell.toString());
				System.out.println("cell[" + i + "].getUserObject()=" + cell.getUserObject());
				
				System.out.println("[DefaultGraphCell] cell[" + i + "].getAttributes()="
						+ cell.getAttributes());
			}
			if (cells[i] instanceof DefaultPort) {
				DefaultPort cell = (DefaultPort) cells[i];
				System.out.println("[DefaultPort] cell[" + i + "].getAttributes()="
						+ cell.getAttributes());
			}
		}
	}
	public static void cloneGraph(JGraph m_graphFrom,JGraph m_graphTo){
		CellView dataViewRef[];
		Object dataRef[];

		dataViewRef = m_graphFrom.getGraphLayoutCache().getAllViews();
		dataRef = m_graphFrom.getGraphLayoutCache().getCells(dataViewRef);
		test_CloneGraph_putString(dataRef);
		
		// The target is replaced only when some source cell is missing from it. A target that
		// already holds every source cell, even with extras, is left as is.
		if (isEquals(m_graphFrom,m_graphTo)==false){
			clear(m_graphTo);
			m_graphTo.getGraphLayoutCache().insert(dataRef);
			// Passing null clears whatever the insert selected.
			m_graphTo.setSelectionCells(null);
		}
		
	}
	public static void cloneGraph(JGraph m_graph,Object[] dataRef){
		m_graph.getGraphLayoutCache().insert(dataRef);	
		// This flag governs later inserts into the cache; the insert just above runs under the
		// previous setting.
		m_graph.getGraphLayoutCache().setSelectsAllInsertedCells(false);
		
	}
	public static void cloneOtherCells(JGraph m_graphFrom,JGraph m_graphTo){
		CellView dataViewRef[];
		Object dataRef[];

		dataViewRef = m_graphFrom.getGraphLayoutCache().getAllViews();
		dataRef = m_graphFrom.getGraphLayoutCache().getCells(dataViewRef);
		CellView dataViewRefTo[] = m_graphTo.getGraphLayoutCache().getAllViews();
		if (dataViewRef.equals(dataViewRefTo)==false){			
			clear(m_graphTo);
			// Only cells without an icon are copied, so image cells stay out of the target.
			Object others[]=getOtherCells(dataRef);
			m_graphTo.getGraphLayoutCache().insert(others);
			m_graphTo.getGraphLayoutCache().setSelectsAllInsertedCells(false);
		}
		
	}
	/**
	 * Membership is tested one way, with List.contains on the lists CallSuport.addArrays builds
	 * from both cell arrays. The result is true unless some element of the first list is missing
	 * from the second, so extra cells in the second graph do not matter and an empty first list
	 * gives true.
	 */
	public static boolean isEquals(JGraph m_graph,JGraph m_graphpane){
		CellView dataViewRef[];
		Object dataRef[];

		dataViewRef = m_graph.getGraphLayoutCache().getAllViews();
		dataRef = m_graph.getGraphLayoutCache().getCells(dataViewRef);

		CellView dataViewRef_refer[] = m_graphpane.getGraphLayoutCache().getAllViews();
		Object dataRef_refer[] = m_graphpane.getGraphLayoutCache().getCells(dataViewRef_refer);		
		ArrayList listsou=CallSuport.addArrays(dataRef);
		ArrayList listDesti=CallSuport.addArrays(dataRef_refer);
		boolean b=true;
		for(int i=0;i<listsou.size();i++){
			if(listDesti.contains(listsou.get(i))==false){
				b=false;
				break;
			}
		}
			return b;
	}
	
	 /**
	  * Mirror of cloneOtherCells for cells that carry an icon. As the only instance method, it
	  * needs a GraphPack object to call.
	  */
	 public void cloneImageCells(JGraph m_graphFrom,JGraph m_graphTo){
		  CellView dataViewRef[];
		  Object dataRef[];
		  dataViewRef = m_graphFrom.getGraphLayoutCache().getAllViews();
		  dataRef = m_graphFrom.getGraphLayoutCache().getCells(dataViewRef);	
			CellView dataViewRefTo[] = m_graphTo.getGraphLayoutCache().getAllViews();
			if (dataViewRef.equals(dataViewRefTo)==false){			
				clear(m_graphTo);
				Object imageCells[]=getImageCells(dataRef);
				m_graphTo.getGraphLayoutCache().insert(imageCells);
				m_graphTo.getGraphLayoutCache().setSelectsAllInsertedCells(false);
						}
	
	 }
	 
	 public static Object[] getCells(JGraph m_graph){
		 CellView dataViewRef[];
		  Object dataRef[];
		  dataViewRef = m_graph.getGraphLayoutCache().getAllViews();
		  dataRef = m_graph.getGraphLayoutCache().getCells(dataViewRef);
		  return dataRef;
	  }
	  
	 /**
	  * Reads cells the same way getCells does and filters them with the array overload.
	  */
	 public static Object[] getImageCells(JGraph m_graph){
		 Object[] dataRef=getCells(m_graph);
		 Object[] imageCells=null;
			imageCells=getImageCells(dataRef);
		return imageCells;
	 }
		/**
		 * Keeps DefaultGraphCell entries that have an "icon" attribute, in input order, and drops
		 * all other objects.
		 */
		public static Object[] getImageCells(Object[] cells) {
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < cells.length; i++) {
				if (cells[i] instanceof DefaultGraphCell) {
					DefaultGraphCell cell = (DefaultGraphCell) cells[i];
					Map map=cell.getAttributes();
					if (map.get("icon")!=null){
					list.add(cell);
					}
				}
			}
			
			return list.toArray();
		}
	/**
	 * Creates a vertex from the given properties map.
	 * 
	 * @param properties
	 * @return DefaultGraphCell, null if properties is null
	 */
	public static DefaultGraphCell createVertex(Map properties) {
		DefaultGraphCell dgc = null;
		Color bordercolor = null;
		Color fillColor=null;
		Color gradientColor=null;
		int bordertype = GraphSyntax.IsEmpty;
		if (properties != null) {
			String Name = null;
			Font font = null;
			ImageIcon icon = null;
			double x = 0;
			double y = 0;
			// -1 marks an unknown size. Without a Bounds entry and without an icon, the positional
			// overload sets no bounds, so the TranslateX and TranslateY values are dropped too.
			double width = -1;
			double height = -1;
			Name = (String) properties.get(GraphSyntax.NAME);
			font = (Font) properties.get(GraphSyntax.Font);
			if (properties.get(GraphSyntax.ImageIcon) != null) {
				icon = (ImageIcon) properties.get(GraphSyntax.ImageIcon);

			}
			// Translation values must be strings, because they are cast and parsed with
			// Double.parseDouble.
			String xs = (String) properties.get(GraphSyntax.TranslateX);
			String ys = (String) properties.get(GraphSyntax.TranslateY);
			if (xs != null)
				x = Double.parseDouble(xs);
			if (ys != null)
				y = Double.parseDouble(ys);
			if (properties.get(GraphSyntax.Bounds) != null) {
				Rectangle2D rect = (Rectangle2D) properties.get(GraphSyntax.Bounds);
				// Only the size of Bounds is used; its x and y are replaced by the translation
				// entries.
				width = rect.getWidth();
				height = rect.getHeight();
			}
			bordercolor = (Color) properties.get(GraphSyntax.BorderColor);
			if (properties.get(GraphSyntax.BorderRaise) != null) {
				String s = properties.get(GraphSyntax.BorderRaise) + "";
				// BorderRaise goes through string conversion like TYPE, giving 1 raised, -1
				// lowered and 0 plain. Without the entry the type stays IsEmpty.
				bordertype = Integer.parseInt(s);
			}
			if((Color)properties.get(GraphSyntax.FillColor)!=null){
				fillColor=(Color)properties.get(GraphSyntax.FillColor);				
			}else{
				fillColor=null;
			}
			if((Color)properties.get(GraphSyntax.GradientColor)!=null){
				gradientColor=(Color)properties.get(GraphSyntax.GradientColor);				
			}else{
				gradientColor=null;
			}
			String viewClass=null;
			if(properties.get(GraphSyntax.ViewClass)!=null){
				viewClass = (String)properties.get(GraphSyntax.ViewClass);				
			}
			// The inset is fixed at 40 here, and the overload applies it only when a view class is
			// given.
			dgc = GraphPack.createVertex(Name, font, icon, x, y, width, height,
					bordercolor,fillColor,gradientColor, bordertype,viewClass,40);
		}
		return dgc;

	}

	/**
	 * 
	 * @param Name
	 * @param font
	 * @param icon
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param rectcolor,
	 *            border color for an empty border; white if null
	 * @param bordertype,IsRaised=1,IsLowered=-1,IsEmpty=0
	 * @return
	 */
	public static DefaultGraphCell createVertex(String Name, Font font, ImageIcon icon,
			double x, double y, double width, double height, Color rectcolor,Color fillColor,
			Color gradientColor,int bordertype,String viewClass,int inset) {

		DefaultGraphCell dgc = new DefaultGraphCell(Name);
		
		// A missing font is built with java.awt.Font's Map constructor from the new cell's
		// attributes, so the cell always ends up with a font entry.
		if (font == null)
			font = new Font(dgc.getAttributes());
		GraphConstants.setFont(dgc.getAttributes(), font);

		if (icon != null) {
			GraphConstants.setIcon(dgc.getAttributes(), icon);
			// An icon cell is widened to the caption length and made 20 taller. Example: with
			// width 30, height 50 and a name for which CallSuport.getLength returns 8, len is 40,
			// so the bounds become 40 by 70. Without Bounds, width -1 and height -1 become len and
			// 19, so bounds are then set anyway.
			int len=CallSuport.getLength(Name)*5;
			if(len>width){
				width=len;
			}
			height=height+20;
			
		}
		// Bounds are written only when both sizes are known; otherwise x and y are ignored as
		// well.
		if (width != -1 && height != -1) {
			Rectangle2D rect = new Rectangle2D.Double(x, y, width, height);
			GraphConstants.setBounds(dgc.getAttributes(), rect);
		}
		// Border handling runs for every vertex, and a border type outside 1, -1 and 0 adds
		// nothing.
		setRaised(bordertype, dgc,rectcolor);
		if(fillColor!=null){
			GraphConstants.setBackground(dgc.getAttributes(), fillColor);
		}
		if(gradientColor!=null){
			GraphConstants.setGradientColor(dgc.getAttributes(), gradientColor);
			}
		// Every vertex is marked opaque, whether or not a fill color was given.
		GraphConstants.setOpaque(dgc.getAttributes(), true);
		// Adds one port as a child, the anchor that edges connect to.
		dgc.addPort();
		if(viewClass!=null){
			// Inset and view class are set together. GPCellViewFactory uses the class name to
			// choose the cell's view, such as the ellipse, round-rectangle and diamond names in
			// GraphSyntax.
			GraphConstants.setInset(dgc.getAttributes(),inset);
		    GPCellViewFactory.setViewClass(dgc.getAttributes(),viewClass);
		}
		return dgc;

	}

	/**
	 * Export current graph to svg File
	 * 
	 * @param graph
	 * @param fileName
	 * @return String
	 * @throws FileNotFoundException
	 * @throws UnsupportedEncodingException
	 * @throws SVGGraphics2DIOException
	 * @throws IOException
	 */
	public static String saveAsSVG(JGraph graph, String fileName)
			throws FileNotFoundException, UnsupportedEncodingException,
			SVGGraphics2DIOException, IOException {
		// Collects every descendant of the root cells. Nothing is written when there are none or
		// the file name is null or empty, but the name is still returned.
		Object[] cells = graph.getDescendants(graph.getRoots());

		if (cells.length > 0 && fileName != null && fileName.length() > 0) {

			// Calculates the scaled bounds
			Rectangle2D bounds = graph.getCellBounds(cells);
			graph.toScreen(bounds);

			Dimension d = bounds.getBounds().getSize();

			// Saves current state
			Object[] sel = graph.getSelectionCells();
			// Grid, double buffering and selection are saved and switched off so they do not
			// appear in the painted SVG, then restored after streaming.
			boolean grid = graph.isGridVisible();
			boolean buffered = graph.isDoubleBuffered();
			graph.setGridVisible(false);
			graph.setDoubleBuffered(false);
			graph.clearSelection();

			// Writes complete graph
			FileOutputStream sos;
			sos = new FileOutputStream(fileName);
			Writer out = new OutputStreamWriter(sos, "UTF-8");

			// Creates SVG code
			DOMImplementation domSVG = GenericDOMImplementation
					.getDOMImplementation();
			org.w3c.dom.Document m_document = domSVG.createDocument(null, "svg",
					null);
			SVGGeneratorContext ctx = SVGGeneratorContext
					.createDefault(m_document);
			// The second argument is textAsShapes; false keeps text as SVG text elements instead
			// of outlines.
			SVGGraphics2D g2 = new SVGGraphics2D(ctx, false);

			// An opaque graph paints its own background. The cells keep their graph coordinates,
			// so opening the file again puts each cell back where it was drawn.
			graph.paint(g2);

			boolean useCSS = true; // we want to use CSS style attributes
			g2.stream(out, useCSS);

			// Restores current state
			graph.setSelectionCells(sel);
			graph.setGridVisible(grid);
			graph.setDoubleBuffered(buffered);
			sos.flush();
			sos.close();
		}

		return fileName;
	}

	/**
	 * Resolves the name through FilesPack.openFile and turns the resulting File into a file URI
	 * string, which is also printed.
	 */
	public static String getURI(String svgFileName) {
		File file = FilesPack.openFile(svgFileName);
		String uri = file.toURI().toString();
		System.out.println("uri="+uri);
		return uri;
	}

	/**
	 * 
	 * @param graph
	 * @param filename
	 *            ,svg file to import into graph if not empty
	 */
	public static void loadSvg(JGraph graph, String filename) {
		// Files of length zero are skipped, and File.length also returns 0 for a file that does
		// not exist. Otherwise the importer is given the graph before the URI.
		File file = FilesPack.openFile(filename);		
				if (file.length() > 0) {
					FileImportSVG f = new FileImportSVG();
					f.setGraph(graph);
					f.setURI(GraphPack.getURI(filename));
					
				}
	}

	/**
	 * 
	 * @param graph
	 * @param svgCanvas
	 *            ,give svg in this canvas to graph
	 */
	public static void loadSvg(JGraph graph,JSVGCanvas svgCanvas){
	// Builds graph cells from the canvas's SVG document
			BridgeContext bridgeContext = svgCanvas.getUpdateManager().getBridgeContext();
			SVGDocument svgDocument = svgCanvas.getSVGDocument();			
			Element root = svgDocument.getDocumentElement();
			SVGBasic.createGraph(graph, root,bridgeContext);
	}

	/**
	 * Maps GraphSyntax's IsRaised, IsLowered and IsEmpty codes to a bevel border or a plain border
	 * color. Only the empty case uses rectcolor, falling back to white.
	 */
	private static void setRaised(int bordertype, DefaultGraphCell cell,Color rectcolor) {
		switch (bordertype) {
		case 1://IsRaised
			GraphConstants.setBorder(cell.getAttributes(), 
				BorderFactory.createRaisedBevelBorder());
				break;
		case -1://IsLowered
			GraphConstants.setBorder(cell.getAttributes(),
				BorderFactory.createLoweredBevelBorder());
				break;
		case 0://IsEmpty
			{
					if(rectcolor!=null) 		
			GraphConstants.setBorderColor(cell.getAttributes(),
				rectcolor);
					else 
					GraphConstants.setBorderColor(cell.getAttributes(),
							Color.white);	
			}	
			break;
		}	
		}
	

}
