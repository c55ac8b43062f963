package net.sourceforge.mlf.metouia;

// Stand-in for the Metouia look-and-feel (not served by any registry): the JDK's Metal look under its name.

import javax.swing.plaf.metal.MetalLookAndFeel;

public class MetouiaLookAndFeel extends MetalLookAndFeel {

	public String getName() {
		return "Metouia";
	}

	public String getID() {
		return "Metouia";
	}

	public String getDescription() {
		return "Metouia look and feel (Metal)";
	}
}
