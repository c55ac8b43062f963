// Stand-in for JCom's IDispatch (Java-COM bridge, Windows only). Only the Excel objects of the excel8
// package exist here, worked on with POI; no other COM server (PowerPlay, Impromptu, …) is registered,
// so creating one by its ProgID throws JComException.
package jp.ne.so_net.ga2.no_ji.jcom;

public class IDispatch {
	protected ReleaseManager rm;

	protected IDispatch(ReleaseManager rm) {
		this.rm = rm;
		if (rm != null) {
			rm.add(this);
		}
	}

	public IDispatch(ReleaseManager rm, String progID) throws JComException {
		throw new JComException("COM object " + progID + " is not registered on this host");
	}

	public Object get(String name) throws JComException {
		return get(name, null);
	}

	public Object get(String name, Object[] args) throws JComException {
		throw new JComException("Unknown property " + name);
	}

	public void put(String name, Object value) throws JComException {
		throw new JComException("Unknown property " + name);
	}

	public Object method(String name, Object[] args) throws JComException {
		throw new JComException("Unknown method " + name);
	}

	public void release() {
	}

	protected static int intArg(Object[] args, int i) {
		return ((Number) args[i]).intValue();
	}
}
