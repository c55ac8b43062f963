-- 数据仓库（编码工具、建模工具、数据装载）：idpdw / idpdwdata 的管理表
-- 基础粒度表、维度表、应用表及其 _daily 表由 idpdw.idpdw_mgr 的过程建立和删除
CREATE SCHEMA IF NOT EXISTS IDPDW;
CREATE SCHEMA IF NOT EXISTS IDPDWDATA;

-- 基础粒度：表名、描述
CREATE TABLE IF NOT EXISTS idpdw.dw_base_mgr (
  base_name  VARCHAR2(30),
  base_descr VARCHAR2(100)
);
-- 维度：每个基础粒度一行，base_seq 从1起
CREATE TABLE IF NOT EXISTS idpdw.dw_dim_mgr (
  dim_name   VARCHAR2(30),
  dim_descr  VARCHAR2(100),
  base_name  VARCHAR2(30),
  base_descr VARCHAR2(100),
  base_seq   NUMBER(4)
);
-- 应用：每个维度（或基础粒度）一行，dim_seq 从1起
CREATE TABLE IF NOT EXISTS idpdw.dw_app_mgr (
  app_name  VARCHAR2(30),
  app_descr VARCHAR2(100),
  dim_name  VARCHAR2(30),
  dim_descr VARCHAR2(100),
  dim_seq   NUMBER(4)
);
-- 批量获取ID的SQL：item_type base/dim/app，s_type 'batch'
CREATE TABLE IF NOT EXISTS idpdw.dw_smgr (
  item_type  VARCHAR2(10),
  item_name  VARCHAR2(30),
  item_descr VARCHAR2(100),
  s_type     VARCHAR2(10),
  s_descr    VARCHAR2(100),
  s_sql      VARCHAR2(4000)
);
-- 本机选中的ID（编码、校验的对象）
CREATE TABLE IF NOT EXISTS idpdw.dw_oldid (
  old_id   VARCHAR2(100),
  new_id   VARCHAR2(200),
  hostname VARCHAR2(100)
);
-- 本机编码时各粒度（维度）选中的描述，dim_seq 从0起
CREATE TABLE IF NOT EXISTS idpdw.dw_seq (
  dim_seq   NUMBER(4),
  dim_descr VARCHAR2(100),
  hostname  VARCHAR2(100)
);
-- 数据装载的“数据”项：idpdwdata.pdstatic_ems_<data_name> 装入 idpdwdata.pdstatic_ems_<data_name>_daily
CREATE TABLE IF NOT EXISTS idpdw.dw_data_mgr (
  data_name  VARCHAR2(30),
  data_descr VARCHAR2(100)
);
CREATE TABLE IF NOT EXISTS idpdwdata.pdstatic_ems_load (
  ddate DATE,
  id    VARCHAR2(100),
  val   NUMBER
);
CREATE TABLE IF NOT EXISTS idpdwdata.pdstatic_ems_load_daily (
  ddate DATE,
  id    VARCHAR2(100),
  val   NUMBER
);
MERGE INTO idpdw.dw_data_mgr (data_name, data_descr) KEY (data_name) VALUES ('load', '负荷');

-- 主窗口“应用切换”菜单
MERGE INTO idp.mgr_sysicon (icon_bname, icon_sname) KEY (icon_bname) VALUES ('index24.gif', 'index24.gif');
MERGE INTO idp.mgr_sys (sys_name, sys_desc, sys_icon, sys_class) KEY (sys_class)
  VALUES ('DwCodeMain', '整合平台管理--编码工具', 'index24.gif', 'KD.IDP.DwCode.DwCodeMain');
MERGE INTO idp.mgr_sys (sys_name, sys_desc, sys_icon, sys_class) KEY (sys_class)
  VALUES ('DwDefMain', '整合平台管理--建模工具', 'index24.gif', 'KD.IDP.DwDef.DwDefMain');
MERGE INTO idp.mgr_sys (sys_name, sys_desc, sys_icon, sys_class) KEY (sys_class)
  VALUES ('DwDataMain', '整合平台管理--数据装载', 'index24.gif', 'KD.IDP.DwData.DwDataMain');
