package soft.wes.feels;

// Stand-in for the Alloy "Acid" look-and-feel (a commercial look, not served): the JDK's Metal look under its name.

import javax.swing.plaf.metal.MetalLookAndFeel;

public class AcidThemeAlloyLookAndFeel extends MetalLookAndFeel {

	public String getName() {
		return "Alloy";
	}

	public String getID() {
		return "Alloy";
	}

	public String getDescription() {
		return "Alloy look and feel, Acid theme (Metal)";
	}
}
