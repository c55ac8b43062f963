/*
 * File action that imports an SVG drawing into a graph by way of a Batik JSVGCanvas.
 * actionPerformed or setURI only gives the canvas a URI, and loading then runs asynchronously.
 * When the canvas starts dispatching its SVG load event, the listener registered in the
 * constructor copies the drawing onto a graph through GraphPack.loadSvg. The same canvas is reused
 * for every import, and getJSVGCanvas exposes it to callers.
 */
package KD.IDP.basic.graph;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.swing.svg.SVGLoadEventDispatcherAdapter;
import org.apache.batik.swing.svg.SVGLoadEventDispatcherEvent;
import org.jgraph.JGraph;
import org.jgraph.pad.actionsbase.eager.AbstractActionFile;
import org.w3c.dom.svg.SVGDocument;

public class FileImportSVG extends AbstractActionFile {
    javax.swing.filechooser.FileFilter fileFilter;
    JGraph graph = null;
    JComponent compZipSelect;
    public final static String COMPRESS_WITH_ZIP = "CompressWithZip";
    JSVGCanvas canvas = new JSVGCanvas();
    SVGDocument document = null;
    public FileImportSVG() {
        canvas.setDocumentState(1);
        //here, you should place item on graph
        canvas.addSVGLoadEventDispatcherListener(new SVGLoadEventDispatcherAdapter() {
            // Runs on Batik's load dispatch, after the URI was set, rather than inside
            // actionPerformed.
            public void svgLoadEventDispatchStarted(SVGLoadEventDispatcherEvent e) {
                try {
                    // Uses the graph given to setGraph if there is one, else the current graph
                    // at the time of this load.
                    JGraph target = graph;
                    if (target == null) {
                        target = getCurrentGraph();
                    }
                    read(target);
                }
                catch (Exception ex) {
                    // Failures while copying the drawing are only printed, so they never reach the
                    // user or the action that started the load.
                    ex.printStackTrace();
                }
            }

        });
    }

    public void setGraph(JGraph graph) {
        this.graph = graph;
    }

    /**
     * Copies whatever document the shared canvas currently holds onto the given graph, so it is
     * meaningful only after a load has begun.
     */
    public void read(JGraph graph) {
        GraphPack.loadSvg(graph, canvas);
    }

    public JSVGCanvas getJSVGCanvas() {
        return canvas;
    }

    /**
     * Starting a load this way triggers the same listener as the file dialog, which lets callers
     * import a known URI without user interaction.
     */
    public void setURI(String uri) {
        canvas.setURI(uri);
    }

    public void actionPerformed(ActionEvent e) {
        String uri = null;
        JFileChooser fc = new JFileChooser(".");
        int choice = fc.showOpenDialog(this.getCurrentGraph());
        // Cancelling or closing the dialog leaves the canvas untouched, so no import happens.
        if (choice == JFileChooser.APPROVE_OPTION) {
            File f = fc.getSelectedFile();
            try {
                // The chosen file is turned into a file URL string, because the canvas loads by
                // URI rather than by path.
                uri = f.toURL().toString();
                System.out.println("uri=" + uri);
                this.setURI(uri);
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}
