// Stand-in for JCom's ReleaseManager (Java-COM bridge, Windows only): holds the objects made under it
// and frees them together.
package jp.ne.so_net.ga2.no_ji.jcom;

import java.util.ArrayList;

public class ReleaseManager {
	private final ArrayList objects = new ArrayList();

	public ReleaseManager() {
	}

	void add(IDispatch object) {
		objects.add(object);
	}

	public void release() {
		for (int i = objects.size() - 1; i >= 0; i--) {
			((IDispatch) objects.get(i)).release();
		}
		objects.clear();
	}
}
