-- IDP install script (run by the install wizard through sqlplus as the new user)
CREATE OR REPLACE PROCEDURE idp_install_noop IS BEGIN NULL; END;
/
