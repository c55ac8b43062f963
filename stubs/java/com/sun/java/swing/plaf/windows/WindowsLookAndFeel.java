package com.sun.java.swing.plaf.windows;

// Stand-in for the JDK's Windows look-and-feel, which exists only in the Windows JDK: the Metal look under its name.

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel {

	public String getName() {
		return "Windows";
	}

	public String getID() {
		return "Windows";
	}

	public String getDescription() {
		return "Windows look and feel (Metal)";
	}
}
