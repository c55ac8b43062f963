package KD.IDP.manager.meta;

import javax.swing.JPanel;

/**
 * 功能描述：
 *    模型导出面板（CimAttrTab 中保留，尚未显示）
 */
public class CimExport extends JPanel {
  public CimExport() {
  }
}
