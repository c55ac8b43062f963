// Stand-in for the jgraph example's view factory (not served by any registry): a vertex whose attributes name a
// view class ("viewClass") gets a view of that class, else the default vertex view.
package opensource.com.jgraph.example.mycellview;

import java.util.Map;

import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.VertexView;

public class GPCellViewFactory extends DefaultCellViewFactory {
	public static final String VIEW_CLASS_KEY = "viewClass";

	public static void setViewClass(Map map, String viewClass) {
		map.put(VIEW_CLASS_KEY, viewClass);
	}

	protected VertexView createVertexView(Object cell) {
		if (cell instanceof DefaultGraphCell) {
			Object name = ((DefaultGraphCell) cell).getAttributes().get(VIEW_CLASS_KEY);
			if (name != null) {
				try {
					VertexView view = (VertexView) Class.forName(name.toString()).getDeclaredConstructor()
							.newInstance();
					view.setCell(cell);
					return view;
				} catch (Exception e) {
					// 视图类不存在时用缺省视图
				}
			}
		}
		return super.createVertexView(cell);
	}
}
