/*
 * Turns a parsed SVG document into graph cells by walking its DOM with a Batik bridge context. The
 * bridge must already have had its GVT tree built, so that element-to-GraphicsNode lookups
 * succeed. Clip path ids are gathered first. For each id after the first, the elements whose style
 * references that id through "#id)" are found, and their parents become the cell's source nodes.
 * Each source node and its children are folded into one property map keyed by GraphSyntax
 * constants (view class, gradient colors, line points, name, font, bounds, border style), and
 * later nodes overwrite keys set by earlier ones. createGraph hands each map to
 * GraphPack.createCell.
 */
package KD.IDP.basic.graph;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.basic.CallSuport;
import KD.IDP.basic.FilesPack;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.dom.svg.SAXSVGDocumentFactory;
import org.apache.batik.dom.svg.SVGOMClipPathElement;
import org.apache.batik.dom.svg.SVGOMEllipseElement;
import org.apache.batik.dom.svg.SVGOMGElement;
import org.apache.batik.dom.svg.SVGOMLinearGradientElement;
import org.apache.batik.dom.svg.SVGOMPolygonElement;
import org.apache.batik.dom.svg.SVGOMRectElement;
import org.apache.batik.dom.svg.SVGOMStopElement;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.gvt.ImageNode;
import org.apache.batik.util.XMLResourceDescriptor;
import org.jgraph.JGraph;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.svg.SVGDocument;

/**
 * <p/>
 * SVG基础相关类的集合
 */
public class SVGBasic {


    public SVGBasic() {
    }

    public static void main(String[] args) {
    }

    /**
     * 创建图形的Cell对象
     *
     * @param element SVG文档根结点
     * @param bridge  桥上下文环境
     */
    public static void createGraph(JGraph graph, Element element, BridgeContext bridge) {
        GraphPack.clear(graph);
        // Ids come in document order, except that clip paths nested inside a clip path come before
        // it. With no clip path ids the graph is left empty.
        ArrayList ids = SVGBasic.getClipPathId(element, bridge);
        if ((ids == null) || ids.isEmpty()) {
            return;
        }
        // 跳过第一个ClipPathId
        ids.remove(0);

        // Each remaining id can yield several maps, one per snapshot taken for a repeated image
        // name in getCellMap, and each map becomes its own cell, in id order.
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.get(i).toString();
            ArrayList mapList = getCellMap(id, bridge, element);
            for (int j = 0; j < mapList.size(); j++) {
                Map map = (Map) mapList.get(j);
                GraphPack.createCell(graph, map);
            }

        }
    }

    /**
     * 获取有图片图形的属性
     *
     * @param element SVG文档根结点
     * @param bridge  桥上下文环境
     * @return ArrayList
     */
    public static ArrayList getImageCellMap(Element element, BridgeContext bridge) {

        // Uses the same id walk as createGraph but keeps only maps that carry an ImageIcon, which
        // are set only for nodes whose GraphicsNode is an ImageNode; with no ids an empty list is
        // returned, not null.
        ArrayList ids = SVGBasic.getClipPathId(element, bridge);
        ArrayList maps = new ArrayList();
        if ((ids == null) || ids.isEmpty()) {
            return maps;
        }
        // 跳过第一个ClipPathId
        ids.remove(0);
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.get(i).toString();
            ArrayList mapList = getCellMap(id, bridge, element);

            for (int j = 0; j < mapList.size(); j++) {
                Map map = (Map) mapList.get(j);

                if (map.get(GraphSyntax.ImageIcon) != null) {
                    maps.add(map);
                }
            }

        }
        return maps;
    }

    /**
     * @param db      数据库服务
     * @param table   表名
     * @param svgFile SVG文件路径
     */
    public static void importDB(DBService db, String table, String svgFile) throws IOException {

        File file1 = FilesPack.openFile(svgFile);
        // An empty file is never parsed or built.
        if (file1.length() > 0) {

            String uri = GraphPack.getURI(svgFile);
            // A canvas loads in the background, so the document is parsed and built here instead.
            SVGDocument document = new SAXSVGDocumentFactory(XMLResourceDescriptor.getXMLParserClassName()).createSVGDocument(uri);
            BridgeContext bridge = new BridgeContext(new UserAgentAdapter());//桥上下文环境
            // Building the GVT tree fills the bridge context's element-to-GraphicsNode mapping,
            // which the map builders' getGraphicsNode lookups depend on.
            new GVTBuilder().build(bridge, document);
            Element element = document.getDocumentElement();

            SVGBasic.getClipPathId(element, bridge);
        }
    }

    /**
     * 根据Id获取properties为#ID的Node。
     *
     * @param id      graph对应的Id
     * @param bridge  上下文环境
     * @param element 文档根结点
     * @return Node
     */
    public static Node[] getGraphicNodesAboutId(String id, BridgeContext bridge, Element element) {
        // The array holds the distinct parents of elements whose style mentions "#id)", in the
        // order first met depth-first; with no match it is null rather than empty, which
        // getCellMap treats as no cell.
        Node[] nodes = null;
        ArrayList array = getGraphicNodesAboutId(id, element, bridge, null);
        if (array != null) {
            nodes = new Node[array.size()];
            nodes = (Node[]) array.toArray(nodes);
        }
        return nodes;
    }

    /**
     * @param id      渐变Id（LinearGradient）
     * @param bridge  桥上下文环境
     * @param element 文档根结点
     * @return Node
     */
    public static Node getGraphicNodes(String id, BridgeContext bridge, Element element) {
        Node node = null;
        // The list is never null here. With no element carrying the id, null is returned, and
        // with several, only the first in document order is returned.
        ArrayList array = getGraphicNodes(id, element, bridge, null);

        if ((array != null) && (array.size() > 0)) {
            node = (Node) array.get(0);
        }
        return node;
    }

    /**
     * 获取Node结点的属性
     *
     * @param node   Node结点对象
     * @param bridge 桥上下文环境
     * @param map    属性Map
     * @return Map
     */
    public static Map getNodeMap(Node node, Map map, BridgeContext bridge) {
        // The map is filled in place and returned so calls can be chained on it; a null map starts
        // a fresh HashMap.
        if (map == null) {
            map = new HashMap();
        }

        // Recursion goes only through the first child at each level: for children A and B, A's own
        // subtree is folded in first, then A and B themselves, and B's children are never visited;
        // since later puts overwrite, direct children's values win.
        if (node.hasChildNodes()) {
            map = getNodeMap(node.getFirstChild(), map, bridge);
        }
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            map = getSingleNodeMap(n, map, bridge);
        }

        return map;
    }

    /**
     * 获取点击的图形含有的渐变的Id，如果图形不含有渐变的Id则返回null
     *
     * @param node 节点
     * @return id
     */
    public static String getContainsLinearGradientId(Node node) {
        String id = null;
        // Only group elements are checked; a stroke of "url(#g1)" gives "g1", the text between "#"
        // and the last ")".
        if ((node instanceof SVGOMGElement)) {
            String value = SVGCellUI.getPropertyValue(node, "style", "stroke");
            if ((value != null) && (value.indexOf("#") != -1) && (value.lastIndexOf(")") > value.indexOf("#"))) {
                // Only a ")" after the "#" marks a url reference; a plain color gives null.
                id = value.substring(value.indexOf("#") + 1, value.lastIndexOf(")"));
            }
        }
        return id;
    }

    /**
     * 根据节点设置单体Node的属性
     *
     * @param map Node对应的Map对象
     * @param n   节点
     * @return Map
     */
    private static Map putShapeElement(Map map, Node n, Element element) {
        // Ellipses, rects with a non-blank rx, and polygons set ViewClass; any other element
        // leaves whatever ViewClass an earlier node put into the shared map.
        if ((element instanceof SVGOMEllipseElement)) {
            map.put(GraphSyntax.ViewClass, GraphSyntax.EllipseView);
        }
        if ((element instanceof SVGOMRectElement)) {
            String rx = SVGCellUI.getPropertyValue(n, "rx");
            if ((rx != null) && (rx.trim().length() > 0)) {
                map.put(GraphSyntax.ViewClass, GraphSyntax.RoundRectView);
            }
        }
        if ((element instanceof SVGOMPolygonElement)) {
            map.put(GraphSyntax.ViewClass, GraphSyntax.DiamondView);
        }
        return map;
    }

    /**
     * 设置node结点的渐变颜色
     *
     * @param map    Node对应的Map对象
     * @param n      节点
     * @param bridge 上下文
     * @return 返回设置好颜色的Map对象
     */
    private static Map putLinearId(Map map, Node n, BridgeContext bridge) {
        String linearId = getContainsLinearGradientId(n);
        Node linear_node;
        Node linear_n;
        Node stop1 = null;
        Node stop2 = null;

        if (linearId != null) {
            // The gradient is searched from the bridge's own document root, not from an element
            // passed by the caller.
            linear_node = SVGBasic.getGraphicNodes(linearId, bridge, bridge.getDocument().getDocumentElement());
            // An id that names no gradient or clip path leaves the map as it is.
            if (linear_node == null) {
                return map;
            }
            if (linear_node.hasChildNodes()) {
                // stop1 ends as the first stop child and stop2 as the last one; with exactly two
                // stops they are the first and the second.
                for (linear_n = linear_node.getFirstChild(); linear_n != null; linear_n = linear_n.getNextSibling()) {
                    if ((linear_n instanceof SVGOMStopElement)) {
                        if (stop1 != null)
                            stop2 = linear_n;
                        else {
                            stop1 = linear_n;
                        }
                    }
                }
            }
            // FillColor comes only from a first stop whose offset is exactly "0%", and
            // GradientColor only from a last stop at exactly "100%"; other offsets put nothing.
            if (SVGCellUI.getFillColor(stop1) != null) {
                map.put(GraphSyntax.FillColor, SVGCellUI.getFillColor(stop1));
            }
            if (SVGCellUI.getGradientColor(stop2) != null) {
                map.put(GraphSyntax.GradientColor, SVGCellUI.getGradientColor(stop2));
            }
        }

        return map;
    }

    /**
     * 设置直线属性（直线所含的点、线的颜色、终点）
     *
     * @param n   直线Node
     * @param map 直线对应的Map对象
     * @return 返回设置好属性的Map对象
     */
    private static Map putPointLine(Node n, Map map) {
        Point2D[] points = null;
        String d = SVGCellUI.getPropertyValue(n, "d");
        //设置点属性（闭合的路径是单元的边框：Java 7 起 LineBorder 以路径填充，此前画成 rect）
        if ((d != null) && (d.trim().length() > 0) && (d.indexOf("Z") == -1)) {
            // Example: d = "M 10 20 L 30 40 L 50 60" gives point_start "M 10 20"; with no later M
            // the end index is the full length, so point_end starts empty and L is "L 30 40 L 50
            // 60"; dropping the Ls and taking the last two tokens gives point_end "50 60", and
            // only (10,20) and (50,60) are kept.
            map.put(GraphSyntax.TYPE, new Integer(GraphSyntax.LINE));
            points = new Point2D[2];
            String point_start = d.substring(d.indexOf("M"), d.indexOf("L")).trim();
            // An M after the first L starts the end part: for "M 0 0 L 5 5 M 8 9", L is "L 5 5"
            // and point_end is "M 8 9", from which the end point is parsed once the M is replaced
            // away.
            int endIndex = (d.lastIndexOf("M") > d.indexOf("L")) ? d.lastIndexOf("M") : d.length();
            String point_end = d.substring(endIndex, d.length()).trim();
            String L = d.substring(point_start.length(), endIndex).trim();
            if (point_end.length() == 0) {
                String[] tail = L.replace('L', ' ').trim().split("\\s+");
                point_end = tail[tail.length - 2] + " " + tail[tail.length - 1];
            }
            // Route is set when the L part splits on single spaces into more than two tokens; in
            // the first example above it has six.
            String[] L_value = L.split(" ");
            if (L_value.length > 2)
                map.put(GraphSyntax.Route, new Boolean(true));
            point_start = CallSuport.replaceLine(point_start, "M", "");
            point_end = CallSuport.replaceLine(point_end, "M", "");
            String[] start_value = point_start.split(" ");
            String[] end_value = point_end.split(" ");

            points[0] = new Point2D.Double(Double.parseDouble(start_value[0]), Double.parseDouble(start_value[1]));
            points[1] = new Point2D.Double(Double.parseDouble(end_value[0]), Double.parseDouble(end_value[1]));
            map.put(GraphSyntax.Points, points);
        } else {
            map.put(GraphSyntax.TYPE, new Integer(GraphSyntax.NOTLINE));
        }

        //设置线的颜色
        String color = SVGCellUI.getPropertyValue(n, "style", "fill");
        // Line color comes only from a fill written as rgb(...); otherwise black is used, unless
        // an earlier node in the shared map already set one.
        if ((color != null) && (color.indexOf("rgb") != -1)) {
            map.put(GraphSyntax.LineColor, SVGCellUI.getColor(color));
        }
        if (map.get(GraphSyntax.LineColor) == null) {
            map.put(GraphSyntax.LineColor, Color.black);
        }

        //设置终点
        String endArrow = SVGCellUI.getPropertyValue(n, "points");
        if ((endArrow != null) && (endArrow.trim().length() > 0)) {
            map.put(GraphSyntax.EndArrow, new Integer(1));
        }
        return map;
    }

    /**
     * 获取SVG Node结点的属性
     *
     * @param node   Node结点对象
     * @param bridge 桥上下文环境
     * @param map    属性Map
     * @return Map
     */
    public static Map getSingleNodeMap(Node node, Map map, BridgeContext bridge) {
        // Text and other non-element nodes leave the map untouched. gNode can be null for an
        // element with no rendered node, and getTranslate, getFont and getBackGround then give
        // null.
        if (node instanceof Element) {
            Element element = (Element) node;
            GraphicsNode gNode = bridge.getGraphicsNode(element);
            map = putShapeElement(map, node, element);
            map = putLinearId(map, node, bridge);
            map = putPointLine(node, map);

            // The name is the value of the first child of the first sibling (this node included)
            // that has children; a blank name is not stored, so an earlier one survives.
            if ((SVGCellUI.getName(node) != null) && (SVGCellUI.getName(node).trim().length() > 0)) {
                map.put(GraphSyntax.NAME, SVGCellUI.getName(node));
            }

            map.put(GraphSyntax.Font, SVGCellUI.getFont(gNode));
            map.put(GraphSyntax.Backgroud, SVGCellUI.getBackGround(gNode));

            if ((gNode instanceof ImageNode)) {
                map.put(GraphSyntax.ImageIcon, SVGCellUI.getImageIcon(gNode));
            }

            AffineTransform slate = SVGCellUI.getTranslate(gNode);
            if (slate != null) {
                map.put(GraphSyntax.TranslateX, Double.toString(slate.getTranslateX()));
                map.put(GraphSyntax.TranslateY, Double.toString(slate.getTranslateY()));
            }

            // getBorderColor returns white for anything but a group element and for a group whose
            // stroke is not rgb(...), so only those borders are left out.
            if (!SVGCellUI.getBorderColor(node).equals(Color.white)) {
                map.put(GraphSyntax.BorderColor, SVGCellUI.getBorderColor(node));
            }
            map.put(GraphSyntax.Bounds, SVGCellUI.getBounds(gNode));


            // Stored only when the node is a group recognised as raised or lowered; every other
            // case comes back as IsEmpty.
            if ((new Integer(SVGCellUI.getBorderRaise(node)) != null) &&
                    (SVGCellUI.getBorderRaise(node) != GraphSyntax.IsEmpty)) {
                map.put(GraphSyntax.BorderRaise, new Integer(SVGCellUI.getBorderRaise(node)));
            }
        }

        return map;
    }

    /**
     * 获取Id对应的一个Cell list<Map>
     *
     * @param id      Id
     * @param bridge  桥上下文环境
     * @param element 文档根结点
     * @return ArrayList
     */
    public static ArrayList getCellMap(String id, BridgeContext bridge, Element element) {

        ArrayList mapList = new ArrayList();
        Map map = null;
        Node[] nodes = getGraphicNodesAboutId(id, bridge, element);
        ArrayList iconName = new ArrayList();
        if (nodes != null) {
            // One map gathers every matched node and its children, so keys set by later nodes
            // overwrite earlier ones.
            map = new HashMap();
            for (int i = 0; i < nodes.length; i++) {
                map = getSingleNodeMap(nodes[i], map, bridge);
                map = getNodeMap(nodes[i], map, bridge);

                // Once an ImageIcon is in the shared map it stays for later nodes. The first node
                // under a name only records the name; each later node under a name already seen
                // adds a snapshot copy. Example: two image nodes named "a" give one copy, taken
                // after the second.
                if (map.get(GraphSyntax.ImageIcon) != null) {
                    String name = (String) map.get(GraphSyntax.NAME);
                    if (iconName.contains(name)) {
                        Map listMap = new HashMap();
                        listMap.putAll(map);
                        mapList.add(listMap);
                    } else {
                        iconName.add(name);
                    }
                }
            }
            // With no snapshot the single accumulated map becomes the cell; when nodes is null the
            // list stays empty and no cell is made.
            if (mapList.size() == 0) {
                mapList.add(map);
            }
            return mapList;
        }
        return mapList;
    }


    /**
     * 根据Id获取properties为#ID的Node。
     *
     * @param id     渐变Id
     * @param node   关联Cell的子结点
     * @param bridge 上下文环境
     * @param group  已找到的Node集合
     * @return ArrayList
     */
    public static ArrayList getGraphicNodesAboutId(String id, Node node, BridgeContext bridge, ArrayList group) {
        // Depth-first: an element whose style contains "#id)", as in clip-path:url(#c2), adds its
        // parent once. The list is created only on a match, so it stays null when nothing matches.
        // Every node with children is searched, matched ones included.
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if ((n instanceof Element)) {
                Element clip = (Element) n;
                String style = clip.getAttribute("style");

                if (style.indexOf("#" + id + ")") != -1) {
                    if (group == null) {
                        group = new ArrayList();
                    }
                    Node c_node;
                    c_node = n.getParentNode();

                    if (!group.contains(c_node)) {
                        group.add(c_node);
                    }
                }
            }

            if (n.hasChildNodes()) {

                group = getGraphicNodesAboutId(id, n, bridge, group);
            }
        }
        return group;
    }

    /**
     * @param id     渐变Id（LinearGradient）
     * @param root   关联Cell的子结点
     * @param bridge 上下文环境
     * @return ArrayList
     */
    public static ArrayList getGraphicNodes(String id, Node root, BridgeContext bridge, ArrayList group) {
        // Pre-order: each clipPath or linearGradient element is tested before its children, so the
        // first match is the earliest and outermost; the list is created up front, so the result
        // is never null.
        if (group == null) {
            group = new ArrayList();
        }
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if ((n instanceof Element)) {
                if ((n instanceof SVGOMClipPathElement)) {
                    SVGOMClipPathElement clip = (SVGOMClipPathElement) n;

                    if (id.equals(clip.getId())) {
                        group.add(n);
                    }
                }

                if ((n instanceof SVGOMLinearGradientElement)) {
                    SVGOMLinearGradientElement clip = (SVGOMLinearGradientElement) n;
                    if ((!group.contains(n)) && (id.equals(clip.getId()))) {
                        group.add(n);
                    }
                }
            }

            if (n.hasChildNodes()) {
                group = getGraphicNodes(id, n, bridge, group);
            }
        }
        return group;
    }

    /**
     * 根据解析结果获取单体图形的properties为#Id中的ClipPathId
     *
     * @param node   文档根结点
     * @param bridge
     * @return ArrayList
     */
    public static ArrayList getClipPathId(Node node, BridgeContext bridge) {
        // The list is created on the first child that has children of its own, so a root with none
        // yields null, which createGraph and getImageCellMap check for.
        ArrayList list = null;
        list = getClipPathId(node, bridge, list);
        return list;
    }

    /**
     * 根据解析结果获取单体图形的properties为#Id中的ClipPathId
     *
     * @param node   文档根结点
     * @param bridge
     * @return ArrayList
     */
    private static ArrayList getClipPathId(Node node, BridgeContext bridge, ArrayList list) {
        String id = null;

        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Descending before the clipPath check is what puts ids found inside a clip path ahead
            // of that clip path's own id.
            if (n.hasChildNodes()) {
                if (list == null) {
                    list = new ArrayList();
                }
                list = getClipPathId(n, bridge, list);
            }
            if ((n instanceof SVGOMClipPathElement)) {
                SVGOMClipPathElement g_ment = (SVGOMClipPathElement) n;
                id = g_ment.getId();
                list.add(id);
            }

        }
        return list;
    }

    /**
     * 获取所有的捕捉的渐变Id
     *
     * @param node   根节点
     * @param bridge
     * @param list   id集合
     * @return
     */
    public static ArrayList getLinearGradientId(Node node, BridgeContext bridge, ArrayList list) {
        // Same walk as getClipPathId but for linearGradient ids, appending to the caller's list;
        // gradients found inside an element are listed before that element.
        String id = null;
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.hasChildNodes()) {
                if (list == null) {
                    list = new ArrayList();
                }
                list = getLinearGradientId(n, bridge, list);
            }

            if ((n instanceof SVGOMLinearGradientElement)) {
                SVGOMLinearGradientElement g_ment = (SVGOMLinearGradientElement) n;
                id = g_ment.getId();
                list.add(id);
            }
        }
        return list;
    }

}
