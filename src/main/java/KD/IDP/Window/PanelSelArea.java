/*
 * Shows a month as a grid of day numbers and lets the user pick one day. setGrids sizes the label
 * array and must run before any other method, since lbs stays null until then. setLables fills the
 * cells with day numbers and marks the rest "0", meaning blank. A mouse position or a date then
 * picks the selected cell. paint draws every non-blank day and a blue square under the selected
 * one. nNowDate holds the chosen day and is kept in step with nSelectedIndex by the lookups.
 */
package KD.IDP.Window;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

class PanelSelArea extends JPanel {
	int rows, columns;
	boolean bSelected = false;
	int nSelectedIndex = -1;
	int nSelRow = 0, nSelCol = 0;
	int nLblNums = 0;
	String lbs[];
	int nEffLblNums = 0;

	int nFromLblIndex = 0;

	int nNowDate = 1;


	public PanelSelArea() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public Dimension getPreferredSize() {
		return new Dimension(200, 110);
	}

	void clearLabels() {
		for (int i = 0; i < rows * columns; i++) {
			lbs[i] = "0";
		}
	}

	/**
	 * Days are placed from the start cell onward, and days that do not fit wrap to cell 0. With
	 * 5x7 (35 cells), a start of 6 and 31 days, 35-31=4<6, so days 30 and 31 go to cells 0 and 1,
	 * and days 1 to 29 go to cells 6 to 34. Out-of-range arguments leave the grid unchanged.
	 */
	void setLables(int nStWeek, int nDays) {
		if (nStWeek > 7 || nStWeek < 0) {
			return;
		}
		if (nDays < 1 || nDays > 31) {
			return;
		}
		nStWeek = MapWeekToIndex(nStWeek);

		int sells = rows * columns;
		int i = 0, j = 0;
		clearLabels();
		// days that do not fit after the start cell wrap around to the first cells
		if (sells - nDays < nStWeek) {
			i = sells - nStWeek + 1;
			while (i <= nDays) {
				lbs[j] = String.valueOf(i);
				i++;
				j++;
			}
		}
		for (i = 1; (i <= (sells - nStWeek)) && (i <= nDays); i++) {
			lbs[i + nStWeek - 1] = String.valueOf(i);
		}
		if (nNowDate > nDays) {
			nNowDate = nDays;
		}
		nSelectedIndex = findIndexByDate(nNowDate);
		SetNewRowAndColumnByIndex(nSelectedIndex);

		repaint();
	}

	/**
	 * Values 1 to 6 are returned unchanged; 0 and 7 both become offset 0.
	 */
	int MapWeekToIndex(int wk) {
		if (wk < 7 && wk >= 1) {
			return wk;
		}
		return 0;
	}

	void setGrids(int nrows, int ncols) {
		this.rows = nrows;
		columns = ncols;
		nLblNums = rows * ncols;
		lbs = new String[nLblNums];
	}

	/**
	 * Cell size uses integer division, so the leftover pixels on the right or bottom edge give an
	 * index past the grid, which the min clamps. For example, width 200 and 7 columns give uw=28,
	 * and x=199 gives 7, clamped to 6. Clicks on blank cells change nothing.
	 */
	void MapMouseXYToIndex(int mx, int my) {
		int uw = this.getWidth() / columns;
		int uh = this.getHeight() / rows;
		int nc = Math.min(mx / uw, columns - 1);
		int nr = Math.min(my / uh, rows - 1);
		int k = nr * columns + nc;
		if (lbs[k].equals("0")) {
			return;
		}
		nSelCol = nc;
		nSelRow = nr;
		nSelectedIndex = k;

		nNowDate = findDateByIndex(k);

		repaint();

	}

	void SetNewRowAndColumnByIndex(int index) {
		if (index < 0) {
			return;
		}
		nSelRow = index / columns;
		nSelCol = index % columns;

	}


	/**
	 * With no selection (index -1), nothing beyond the background is drawn.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		if (nSelectedIndex < 0) {
			return;
		}
		int uw = this.getWidth() / columns;
		int uh = this.getHeight() / rows;
		for (int i = 0; i < nLblNums; i++) {
			if (!lbs[i].equals("0")) {
				g.drawString(lbs[i], (i % columns) * uw + uw / 2 - 6,
					(i / columns) * uh + uh / 2 + 6);
			}
		}
		g.setColor(Color.blue);
		g.fill3DRect(uw * nSelCol + uw / 2 - 8, uh * nSelRow + uh / 2 - 6,
					 16, 16, true);
		g.setColor(Color.white);
		g.drawString(lbs[nSelectedIndex], nSelCol * uw + uw / 2 - 6,
					 nSelRow * uh + uh / 2 + 6);

		g.dispose();
	}

	int getSelectedIndex() {
		return nSelectedIndex;
	}

	void setSelectedIndex(int index) {
		nSelectedIndex = index;
	}


	private void jbInit() throws Exception {
		this.setLayout(null);
	}

	void setNowDate(int date) {
		nNowDate = date;
	}

	/**
	 * Also sets nNowDate as a side effect and returns -1 when no cell holds that day.
	 */
	int findIndexByDate(int date) {
		nNowDate = date;
		String sDate = String.valueOf(date);
		int index = -1;
		for (int i = 0; i < lbs.length; i++) {
			if (lbs[i].equals(sDate)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * A blank cell parses as 0.
	 */
	int findDateByIndex(int index) {
		String rtv = lbs[index];
		int r = Integer.parseInt(rtv);
		return r;
	}

	void setDate(int date) {
		nNowDate = date;
		System.out.println("=============" + date);
		repaint();
	}

}
