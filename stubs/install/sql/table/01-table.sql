-- IDP install script (run by the install wizard through sqlplus as the new user)
CREATE TABLE idp_install_check (id NUMBER) TABLESPACE USERS ;
