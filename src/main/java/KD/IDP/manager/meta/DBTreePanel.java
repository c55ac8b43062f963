package KD.IDP.manager.meta;

import KD.IDP.basic.TwoTreePanel;

/**
 * 功能描述：
 *    数据库表选择树：左侧为用户的表及字段，右侧为已选内容
 */
public class DBTreePanel extends TwoTreePanel {
  public DBTreePanel() {
    super("表", "verWkspcCategory.gif", "已选内容", "ViwRepository.gif");
  }
}
