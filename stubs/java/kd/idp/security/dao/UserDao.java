package kd.idp.security.dao;

// Stand-in for the sign-in service's user data-access object (not available): the client only creates it.

public class UserDao {

	public UserDao() {
	}
}
