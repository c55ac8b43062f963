/*
 * File action that asks for a target file name with an svg filter and writes the current graph to
 * it through GraphPack.saveAsSVG. An IOException raised during this is reported in an error dialog
 * over the current graph instead of propagating.
 */
package KD.IDP.basic.graph;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.jgraph.JGraph;
import org.jgraph.pad.actionsbase.eager.AbstractActionFile;
import org.microplatform.loaders.Translator;

public class FileExportSVG extends AbstractActionFile{
    public void actionPerformed(ActionEvent e) {

        try {
            String file = saveDialog(
                    Translator.getString("Component.FileSave.Text")
                    + " svg", "svg", "svg");
            JGraph graph=this.getCurrentGraph();
            GraphPack.saveAsSVG(graph, file);
        }
        catch (java.io.IOException ex) {
            JOptionPane.showMessageDialog(this.getCurrentGraph(),
                    ex.toString(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
