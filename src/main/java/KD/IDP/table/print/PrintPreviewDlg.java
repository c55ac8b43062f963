/*
 * Modal print-preview dialog that wraps a PreviewPanel in a scrollable gray pane with a drop
 * shadow, and adds controls for copies, scale, centering, fill, page setup, print and cancel.
 * Labels and messages use one text set when the locale's language is "zh" and English otherwise. A
 * single Controller handles every control: the slider holds the scale, so the text field pushes
 * values into the slider, and each slider change rewrites the text and rescales the preview. Print
 * checks the copies count, starts printing on the panel's thread and closes the dialog.
 */
package KD.IDP.table.print;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PrintPreviewDlg extends JDialog {
	Component c;
	JPanel rootPane;
	JScrollPane scrollPane;
	JPanel buttonPane;
	ShadowPane scrollContentPane;
	PreviewPanel previewPane;
	JLabel scaleLabel;
	JTextField scale;
	JSlider slider;
	JLabel copiesLabel;
	JTextField copies;
	JCheckBox centeredCheck;
	JButton fillBut;
	JButton pageSetupBut;
	JButton printBut;
	JButton cancelBut;
	Locale locale;
	/**
	 * One listener for all controls; actionPerformed tells them apart by event source.
	 */
	Controller controller = new Controller();

	public PrintPreviewDlg(Component c, Frame frame, String title,
			Locale locale) {
		super(frame, title, true);
		this.c = c;
		// The locale is set before jbInit runs, so the labels and later messages follow it.
		this.locale = locale;
		try {
			jbInit();
		} catch (Exception e) {
			// Any setup failure is rethrown unchecked, so construction either completes or fails
			// entirely.
			throw new RuntimeException(e);
		}
	}

	public PrintPreviewDlg(Component c, Frame frame, String title) {
		this(c, frame, title, Locale.getDefault());
	}

	/**
	 * Listeners are added after pack, so the initial slider value 100 and text "100%" are set
	 * without going through the controller.
	 */
	private void jbInit() {
		getContentPane().setLayout(new BorderLayout());
		if (locale.getLanguage().equals("zh")) {
			scaleLabel = new JLabel("\u6253\u5370\u6BD4\u4F8B");
		} else {
			scaleLabel = new JLabel("Print Scale");
		}
		// The 0–200 range matches the check on typed scale values and the cap in fillPage.
		slider = new JSlider(0, 200, 100);
		slider.setMajorTickSpacing(20);
		slider.setPaintTicks(true);
		copies = new JTextField("1", 3);
		scale = new JTextField("100%", 6);
		if (locale.getLanguage().equals("zh")) {
			copiesLabel = new JLabel("\u4efd\u6570");
			centeredCheck = new JCheckBox("\u5C45\u4E2D", false);
			fillBut = new JButton("\u5145\u6EE1");
			pageSetupBut = new JButton("\u9875\u9762\u8BBE\u7F6E");
			printBut = new JButton("\u6253\u5370");
			cancelBut = new JButton("\u53D6\u6D88");
		} else {
			copiesLabel = new JLabel("Copies");
			centeredCheck = new JCheckBox("Centered", false);
			fillBut = new JButton("Fill");
			pageSetupBut = new JButton("PageSetup");
			printBut = new JButton("Print");
			cancelBut = new JButton("Cancel");
		}
		rootPane = new JPanel(new BorderLayout());
		buttonPane = new JPanel(new FlowLayout());
		// The preview snapshots the component here, so it should already be laid out at its final
		// size.
		previewPane = new PreviewPanel(c, this);
		scrollContentPane = new ShadowPane(previewPane);
		scrollPane = new JScrollPane(scrollContentPane);
		buttonPane.add(copiesLabel);
		buttonPane.add(copies);
		buttonPane.add(Box.createHorizontalStrut(20));
		buttonPane.add(scaleLabel);
		buttonPane.add(scale);
		buttonPane.add(slider);
		buttonPane.add(Box.createHorizontalStrut(20));
		buttonPane.add(centeredCheck);
		buttonPane.add(Box.createHorizontalStrut(20));
		buttonPane.add(fillBut);
		buttonPane.add(pageSetupBut);
		buttonPane.add(cancelBut);
		buttonPane.add(printBut);
		// FlowLayout ignores the constraint, and the centered FlowLayout keeps the page in the
		// middle of the gray area.
		scrollContentPane.add(previewPane, BorderLayout.CENTER);
		rootPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		rootPane.add(scrollPane, BorderLayout.CENTER);
		rootPane.add(buttonPane, BorderLayout.SOUTH);
		getContentPane().add(rootPane, BorderLayout.CENTER);
		previewPane.setBackground(Color.white);
		scrollContentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10,
				10));

		pack();
		scale.addActionListener(controller);
		centeredCheck.addActionListener(controller);
		fillBut.addActionListener(controller);
		pageSetupBut.addActionListener(controller);
		cancelBut.addActionListener(controller);
		printBut.addActionListener(controller);
		slider.addChangeListener(controller);
	}

	public boolean getError() {
		return previewPane.getError();
	}

	/**
	 * The packed size grows by 10 pixels each way, then is clamped to the screen; e.g. 1300x900 on
	 * a 1280x1024 screen becomes 1310x910, then 1280x910.
	 */
	public void pack() {
		super.pack();
		Dimension d = getSize();
		d.width += 10;
		d.height += 10;
		Dimension sd = Toolkit.getDefaultToolkit().getScreenSize();
		d.width = d.width > sd.width ? sd.width : d.width;
		d.height = d.height > sd.height ? sd.height : d.height;
		setSize(d);
	}

	class ShadowPane extends JPanel {
		PreviewPanel ppanel;

		public ShadowPane(PreviewPanel ppanel) {
			super(new FlowLayout(FlowLayout.CENTER));
			this.ppanel = ppanel;
			setBackground(Color.gray);
		}

		/**
		 * Fills gray, draws a black rectangle offset 10 pixels down and right of the preview's
		 * bounds, then paints children, so the page covers the rectangle and only an edge shows as
		 * a shadow.
		 */
		public void paint(Graphics g) {
			Dimension d = getSize();
			g.setColor(getBackground());
			g.fillRect(0, 0, d.width, d.height);
			Rectangle rect = ppanel.getBounds();
			rect.translate(10, 10);
			g.setColor(Color.black);
			g.fillRect(rect.x, rect.y, rect.width, rect.height);
			paintChildren(g);
		}
	}

	class Controller implements ActionListener, ChangeListener {
		public void actionPerformed(ActionEvent e) {
			Object button = e.getSource();
			if (button == centeredCheck) {
				previewPane.setCentered(centeredCheck.isSelected());
			} else if (button == fillBut) {
				int newScale = previewPane.fillPage();
				slider.setValue(newScale);
			} else if (button == pageSetupBut) {
				PageFormat oldFormat = previewPane.getPageFormat();
				// The page dialog returns the same object when cancelled, so only a changed format
				// is applied.
				PageFormat newFormat = previewPane.pJob
						.pageDialog(oldFormat);
				if (newFormat != oldFormat)
					previewPane.setPageFormat(newFormat);
			} else if (button == printBut) {
				try {
					// Copies must parse as a positive integer; "0", "-2" or "abc" show a message
					// and keep the dialog open.
					int k = Integer.parseInt(copies.getText());
					if (k <= 0)
						throw new NumberFormatException();
					previewPane.beginPrint(k);
					// The dialog closes right after printing starts; the print thread keeps its
					// own references.
					dispose();
				} catch (NumberFormatException ne) {
					if (locale.getLanguage().equals("zh")) {
						JOptionPane.showMessageDialog(printBut,
								"\u8bf7\u8f93\u5165\u6709\u6548\u7684\u6253\u5370\u4efd\u6570\u3002");
					} else {
						JOptionPane.showMessageDialog(printBut,
								"Please input valid number of copies.");
					}
				} catch (PrinterException pe) {
					// If starting the print fails, the dialog stays open.
					pe.printStackTrace();
				}
			} else if (button == cancelBut) {
				dispose();
			} else if (button == scale) {
				// A trailing '%' is optional, and values outside 0–200 or non-numbers restore the
				// text from the slider. For example, "150%" becomes 150, and setValue then fires
				// stateChanged, which rescales the preview.
				String s = scale.getText();
				if (s.length() > 0 && s.charAt(s.length() - 1) == '%') {
					s = s.substring(0, s.length() - 1);
				}
				try {
					int k = Integer.parseInt(s);
					if (k < 0 || k > 200) {
						scale.setText(slider.getValue() + "%");
						return;

					}
					slider.setValue(k);
				} catch (NumberFormatException ne) {
					scale.setText(slider.getValue() + "%");
					return;
				}
			}
		}

		/**
		 * Fires on every slider movement, including drags and values set from the text field or
		 * Fill.
		 */
		public void stateChanged(ChangeEvent e) {
			JSlider js = (JSlider) e.getSource();
			int newValue = js.getValue();
			String s = newValue + "%";
			scale.setText(s);
			previewPane.setScale(newValue);
		}
	}

}
