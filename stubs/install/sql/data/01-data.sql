-- IDP install script (run by the install wizard through sqlplus as the new user)
INSERT INTO idp_install_check VALUES (1);
COMMIT;
