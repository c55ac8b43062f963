package KD.IDP.Window.templet;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.pushingpixels.substance.api.ColorSchemeTransform;
import org.pushingpixels.substance.api.SubstanceColorScheme;
import org.pushingpixels.substance.api.SubstanceLookAndFeel;
import org.pushingpixels.substance.api.SubstanceSkin;
import org.pushingpixels.substance.api.skin.SkinInfo;

/**
 * 主窗口的皮肤菜单（Substance 的全部皮肤）和色彩变换菜单（对当前 Substance 皮肤的配色做变换）。
 */
public class SampleMenuFactory {

    static {
        // Substance 7.3 asks com.sun.awt.AWTUtilities, gone since JDK 11, whether windows can have
        // rounded corners unless this says no; otherwise no frame can take a skin.
        System.setProperty("substancelaf.windowRoundedCorners", "false");
    }

    public static JMenu getSkinMenu() {
        JMenu skinMenu = new JMenu("皮肤切换");
        ButtonGroup group = new ButtonGroup();
        Map skins = SubstanceLookAndFeel.getAllSkins();
        for (Iterator it = skins.values().iterator(); it.hasNext();) {
            final SkinInfo info = (SkinInfo) it.next();
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(info.getDisplayName());
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (SubstanceLookAndFeel.setSkin(info.getClassName())) {
                        // The file chooser texts of the Metal look, which Substance's file chooser
                        // shows, come from the JDK here (see metal.properties in the resources).
                        UIManager.getLookAndFeelDefaults().addResourceBundle(
                                "com.sun.swing.internal.plaf.metal.resources.metal");
                    }
                    updateWindows();
                }
            });
            group.add(item);
            skinMenu.add(item);
        }
        return skinMenu;
    }

    public static JMenu getTransformMenu() {
        JMenu transformMenu = new JMenu("色彩变换");
        transformMenu.add(transformItem("反色", new ColorSchemeTransform() {
            public SubstanceColorScheme transform(SubstanceColorScheme scheme) {
                return scheme.invert();
            }
        }));
        transformMenu.add(transformItem("加亮", new ColorSchemeTransform() {
            public SubstanceColorScheme transform(SubstanceColorScheme scheme) {
                return scheme.tint(0.2);
            }
        }));
        transformMenu.add(transformItem("加暗", new ColorSchemeTransform() {
            public SubstanceColorScheme transform(SubstanceColorScheme scheme) {
                return scheme.shade(0.2);
            }
        }));
        transformMenu.add(transformItem("加灰", new ColorSchemeTransform() {
            public SubstanceColorScheme transform(SubstanceColorScheme scheme) {
                return scheme.tone(0.2);
            }
        }));
        transformMenu.add(transformItem("饱和", new ColorSchemeTransform() {
            public SubstanceColorScheme transform(SubstanceColorScheme scheme) {
                return scheme.saturate(0.2);
            }
        }));
        transformMenu.add(transformItem("去饱和", new ColorSchemeTransform() {
            public SubstanceColorScheme transform(SubstanceColorScheme scheme) {
                return scheme.saturate(-0.2);
            }
        }));
        return transformMenu;
    }

    /** 变换作用于当前的 Substance 皮肤；当前不是 Substance 外观时不做任何事。 */
    private static JMenuItem transformItem(final String name, final ColorSchemeTransform transform) {
        final JMenuItem item = new JMenuItem(name);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SubstanceSkin skin = SubstanceLookAndFeel.getCurrentSkin();
                if (skin != null) {
                    SubstanceLookAndFeel.setSkin(skin.transform(transform, skin.getDisplayName() + " " + name));
                    updateWindows();
                }
            }
        });
        return item;
    }

    private static void updateWindows() {
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            SwingUtilities.updateComponentTreeUI(frames[i]);
            Window[] owned = frames[i].getOwnedWindows();
            for (int j = 0; j < owned.length; j++) {
                SwingUtilities.updateComponentTreeUI(owned[j]);
            }
        }
    }
}
