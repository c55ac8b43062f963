/*
 * Hosts a single AutoAddMessagePane, sized 800 by 500, as the target's event-message setup panel;
 * construction stores the database service and prints any layout failure.
 */
package KD.IDP.manager.service;

import KD.IDP.Service.DataBase.DBService;
import KD.IDP.manager.timer.message.AutoAddMessagePane;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * <p>
 * Description: 目标流程设置面板<br>
 * 负责目标服务流程设置面板的初始化工作。<br>
 * 面板分为：事件消息
 * </p>
 */
public class TargetProcess extends JPanel {

  private DBService db;//数据库
  private AutoAddMessagePane DYtype = new AutoAddMessagePane();

  /**
   * 构造
   */
  public TargetProcess(DBService db) {
    try {
      this.db = db;
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * 初始化面板
   *
   * @throws Exception
   */
  void jbInit() throws Exception {
	
    DYtype.setPreferredSize(new Dimension(800, 500));
    add(DYtype);
  }
}
