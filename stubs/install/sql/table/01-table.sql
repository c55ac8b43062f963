-- 平台表（由安装向导经 sqlplus 以新用户执行）
CREATE TABLE idp_install_check (id NUMBER) TABLESPACE USERS;
