/*
 * Static helpers that read cell properties from SVG DOM elements and from the Batik GraphicsNodes
 * built for them: style values, rgb colors, stop colors, border style, name text, transform,
 * bounds and rendered images. Style parsing works on raw attribute strings: getPropertyValue picks
 * one entry from a "key:value;..." attribute, and getColor turns "rgb(r,g,b)" into a Color. The
 * color readers build on these two. The GraphicsNode helpers need a bridge context whose GVT tree
 * has been built, and no state is kept between calls.
 */
package KD.IDP.basic.graph;

import KD.IDP.basic.CallSuport;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;

import org.apache.batik.bridge.AbstractSVGGradientElementBridge;
import org.apache.batik.bridge.Bridge;
import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.dom.svg.SVGOMGElement;
import org.apache.batik.dom.svg.SVGOMLineElement;
import org.apache.batik.ext.awt.g2d.GraphicContext;
import org.apache.batik.ext.awt.image.renderable.Filter;
import org.apache.batik.gvt.GraphicsNode;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * SVG提供数据解析接口服务，完成SVG属性的获取返回正确的单体属性
 */
public class SVGCellUI {
    public SVGCellUI() {
    }

    /**
     * 测试方法
     * @param args
     */
    public static void main(String[] args) {
    }

    /**
     * 获取图形位移
     * @param node 图形的Node
     * @return AffineTransform
     */
    public static AffineTransform getTranslate(GraphicsNode node){
        // A null node gives a null transform, which getFont and getBackGround use as their signal
        // to return null.
        AffineTransform trans = null;
        if (node != null){
            trans = node.getTransform();
        }
        return trans;
    }

    /**
     * @param node 图形的Node
     * @return ImageIcon
     */
    public static ImageIcon getImageIcon(GraphicsNode node) {
        // Renders the node's filter at the integer size of its own bounds with the parent's
        // rendering hints, so the node needs a parent; a result that is not already an Image is
        // copied into a BufferedImage.
        Filter f = node.getGraphicsNodeRable(true);
        Rectangle cursorSize = f.getBounds2D().getBounds();
        RenderingHints hit = node.getParent().getRenderingHints();
        RenderedImage ri = f.createScaledRendering(cursorSize.width,cursorSize.height,hit);
        Image img = null;
        if(ri instanceof Image){
            img = (Image) ri;
        }else{
            img = renderedImageToImage(ri, f);
        }
        ImageIcon icon = new ImageIcon(img);
        return icon;
    }
    
    /**
     * @param node
     * @return Font
     */
    public static Font getFont(GraphicsNode node) {
        Font font = null;
        GraphicContext gc = null;
        AffineTransform trans = getTranslate(node);
        if(trans != null){
            // The font is the starting font of a fresh GraphicContext built with the node's
            // transform, not one read from the node; the transform only decides between that font
            // and null.
            gc = new GraphicContext(trans);
            font = gc.getFont();
        }
        return font;
    }


    /**
     * 获取图形的边框信息
     * @param node
     * @return Rectangle2D
     */
    public static Rectangle2D getBounds(GraphicsNode node){
        Rectangle2D bounds = node.getBounds();
        return bounds;
    }


    /**
     * 获取图形的边框颜色
     *
     * @param node 结点
     * @return Color 边框颜色
     */
    public static Color getBorderColor(Node node) {
      // Non-group nodes give white, which SVGBasic treats as no border; a group with no stroke
      // gives black, and a url(...) stroke gives white through getColor.
      Color color = Color.white;
      if ((node instanceof SVGOMGElement)) {
        String value = getPropertyValue(node, "style", "stroke");
        if (value != null){
          color = getColor(value);
        }else{
          color = Color.black;
        }
      }

      return color;
    }

    public static Color getColor(String value){
      Color color = Color.white;
      // Example: "rgb(255,0,0)" splits into 255, 0 and 0 and gives red. The parts are parsed
      // without trimming, so "rgb(255, 0, 0)" makes parseInt throw NumberFormatException. A value
      // with no "rgb", such as "none", gives white.
      if (value.indexOf("rgb") != -1) {
        String[] v = value.substring(value.indexOf("(") + 1, value.indexOf(")")).split(",");
        int r = Integer.parseInt(v[0]);
        int g = Integer.parseInt(v[1]);
        int b = Integer.parseInt(v[2]);
        color = new Color(r,g,b);
      }
      return color;
    }

    public static Color getLineColor(Node node) {
      Color color = Color.white;
      // Same rule as getBorderColor but for line elements; getBorderRaise compares these colors
      // with GraphSyntax.LoweredColor and RaisedColor.
      if ((node instanceof SVGOMLineElement)) {
        String value = getPropertyValue(node, "style", "stroke");
        if (value != null){
          color = getColor(value);
        }else{
          color = Color.black;
        }
      }

      return color;
    }
    /**
     * 检测边框是否凹凸
     * @param node
     * @return int（凹凸类型或空）
     */
    public static int getBorderRaise(Node node){
        int raise = GraphSyntax.IsEmpty;
        Node n;
        if ((node instanceof SVGOMGElement)){
            // Only a group with exactly 17 child nodes of any kind is examined; any other node
            // returns IsEmpty.
            if ((!node.hasChildNodes())
                    || (node.getChildNodes().getLength() != 17)) {
                return raise;
            }
            ArrayList nodeList = new ArrayList();
            ArrayList colorList = new ArrayList();
            for (n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (! (n instanceof SVGOMLineElement)){
                    continue;
                }
                nodeList.add(n);
                Color l_color = SVGCellUI.getLineColor(n);

                colorList.add(l_color);
            }
            // Both colors among eight line children means raised, only the lowered color means
            // lowered, and any other mix or count stays IsEmpty.
            if ((nodeList.size() == 8)
                    && (colorList.contains(GraphSyntax.LoweredColor))
                    && (colorList.contains(GraphSyntax.RaisedColor))) {
                raise = GraphSyntax.IsRaised;
                return raise;
            } else if ((nodeList.size() == 8)
                    && (colorList.contains(GraphSyntax.LoweredColor))
                    && (!colorList.contains(GraphSyntax.RaisedColor))) {
                raise = GraphSyntax.IsLowered;
            }

        }
        return raise;
    }

    /**
     * 获取节点的样式
     * @param node 节点
     * @param key 样式项
     * @param valueKey 键值
     * @return 样式值
     */
    public static String getPropertyValue(Node node, String key, String valueKey) {
        String value = null;
        if ((node instanceof Element)) {
            Element el = (Element) node;
            String style = el.getAttribute(key);
            String vKey = valueKey + ":";
            // Example: style="fill:rgb(1,2,3);stroke:url(#g)" with valueKey "stroke" returns
            // "url(#g)". The key is found by substring in each ";" piece, and the text after
            // "key:" is returned; null when the key is absent or the node is not an element.
            if ((style == null) || (style.indexOf(vKey) == -1)) {
                return value;
            }
            ArrayList list = CallSuport.splite(style, ";");
            for (int i = 0; i < list.size(); i++) {
                String i_value = list.get(i).toString();
                if (i_value.indexOf(vKey) == -1) {
                    continue;
                }
                value = i_value.substring(i_value.indexOf(vKey) + vKey.length(), i_value.length());
                break;
            }
        }
        return value;
    }

    /**
     * 获取节点样式
     * @param node 节点
     * @param key 键值
     * @return 样式值
     */
    public static String getPropertyValue(Node node, String key) {
        String style = null;
        if ((node instanceof Element)) {
            Element el = (Element) node;
            // Per DOM, a missing attribute reads as an empty string; a non-element node gives
            // null.
            style = el.getAttribute(key);
        }
        return style;
    }

    /**
     * 获取图形的背景色
     * @param node 图形的Node
     * @return Color
     */
    public static Color getBackGround(GraphicsNode node){

        Color background = null;
        GraphicContext gc = null;
        // As with getFont, this is the fresh context's starting background, and it is null only
        // when the node is null.
        AffineTransform trans = getTranslate(node);
        if (trans != null) {
            gc = new GraphicContext(trans);
            background = gc.getBackground();
        }
        return background;
    }

    public static Color getGradientColor(Node node){
        Color gradientColor = null;
        String offset = getPropertyValue(node, "offset");
        // Only a stop whose offset attribute is exactly "100%" yields a color, so "1" or "90%"
        // give null; stop-color is read from style first, then from its own attribute.
        if (offset.equals("100%")){
            String stopColor = getPropertyValue(node,"style","stop-color");
            if (stopColor == null){
                stopColor = getPropertyValue(node, "stop-color");
            }
            System.out.println("stopColor="+stopColor);
            gradientColor = getColor(stopColor);
        }
        return gradientColor;
    }

    public static Color getFillColor(Node node){
        Color gradientColor = null;
        String offset = getPropertyValue(node, "offset");
        System.out.println("offset="+offset);
        // Mirror of getGradientColor for an offset of exactly "0%".
        if (offset.equals("0%")){
            String stopColor = getPropertyValue(node,"style","stop-color");
            if (stopColor == null){
                stopColor = getPropertyValue(node, "stop-color");
            }
            gradientColor = getColor(stopColor);
        }
        return gradientColor;
    }


    /**
     * 获取节点名称
     * @param node
     * @return String（名称）
     */
    public static String getName(Node node){
        String name ="";
        // Starts from the parent's first child, so the node itself is a candidate; the first one
        // with children supplies its first child's node value, which is the text of a text node
        // and null for an element. With no such child the result is the empty string.
        for (Node n = node.getParentNode().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!n.hasChildNodes()){
                continue;
            }
            Node child = n.getFirstChild();
            name = child.getNodeValue();
            break;
        }
        return name;
    }
    public static String getStyle(Node node,BridgeContext context) {
        String style = null;
        // Walks node and its later siblings, recursing into the children of elements the context
        // has a bridge for; style is never assigned, so the result is null.
        for (Node n = node; n != null; n = n.getNextSibling()) {
            if(n instanceof Element){
                Element g_ment = (Element)n;
                Bridge bridge = context.getBridge(g_ment);
                if((bridge != null)){
                    if (g_ment.hasChildNodes()){
                        SVGCellUI.getStyle(n.getFirstChild(),context);
                    }
                }
            }
        }
        return style;
    }

    /**
     * Extract from gradientElement the list of stop.
     */
    public static List extractLocalStop
            (Element    gradientElement,
                         float      opacity,
                         BridgeContext ctx){
        List stops = null;
        AbstractSVGGradientElementBridge.Stop previous = null;
        // Each stop is built by its stop bridge with the given opacity; elements with another
        // bridge or none are skipped, and null is returned when no stop is found.
        for (Node n = gradientElement.getFirstChild();
                         n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                Element e = (Element)n;
                Bridge bridge = ctx.getBridge(e);
                if ((bridge != null) &&
                    (bridge instanceof AbstractSVGGradientElementBridge.SVGStopElementBridge)) {
                    AbstractSVGGradientElementBridge.Stop stop =
                            ((AbstractSVGGradientElementBridge.SVGStopElementBridge)bridge).createStop(ctx,
                                                               gradientElement,
                                                               e,
                                                               opacity);
                    if (stops == null) {
                        stops = new LinkedList();
                    }
                    // Offsets are kept non-decreasing: stops at 0.6 then 0.4 leave the second at
                    // 0.6.
                    if ((previous != null) &&
                        (stop.offset < previous.offset)) {
                        stop.offset = previous.offset;
                    }
                    stops.add(stop);
                    previous = stop;
                }
            }
        }
        return stops;
    }

    /**
     * 转换图片类型
     * @param ri 图片信息
     * @param f
     * @return Image对象
     */
    private static Image renderedImageToImage(RenderedImage ri,Filter f) {
        int x = ri.getMinX();
        int y = ri.getMinY();
        ColorModel cm = ri.getColorModel();

        // Example: a filter with minX 5 and width 40 gives a raster width of 50, because minX is
        // counted twice; the raster's origin is the rendered image's own min x and y.
        int width = (int) f.getWidth()+(int)f.getMinX()*2;
        int height = (int) f.getHeight()+(int)f.getMinY()*2;
        SampleModel sm = cm.createCompatibleSampleModel(width, height);
        WritableRaster wr = Raster.createWritableRaster(sm, new Point(x, y));
        ri.copyData(wr);
        // BufferedImage needs a raster starting at 0,0, so the copied data is re-based there
        // before being wrapped.
        wr = wr.createWritableTranslatedChild(0, 0);
        return new BufferedImage(cm, wr, cm.isAlphaPremultiplied(), null);
    }
}
