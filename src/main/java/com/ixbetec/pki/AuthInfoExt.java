/*
 * Holds an authority-information-access extension as two parallel arrays, where method i pairs
 * with location i. addAD appends a pair, and the getters read one side at a shared index.
 */
package com.ixbetec.pki;

// 인증기관정보 확장영역
public class AuthInfoExt {
	public String[]	method = null;
	public String[]	location = null;
	public int	flag=1;

	private static native void initIDs();
	static {
		initIDs();
	}

	/**
	 * Grows both arrays by one slot and stores the new pair last, so with two entries already held
	 * it returns 3.
	 */
	public int addAD( String method, String location )
	{
		String[] m = null, l = null;
		int cnt = (this.method==null?0:this.method.length);
		if( cnt == 0 ) {
			this.method = new String[1];
			this.location = new String[1];
		} else {
			m = new String[cnt+1];
			l = new String[cnt+1];
			System.arraycopy(this.method, 0, m, 0, cnt);
			System.arraycopy(this.location, 0, l, 0, cnt);
			this.method = m;
			this.location = l;
		}
		this.method[cnt] = method;
		this.location[cnt] = location;
		return cnt+1;
	}

	public int count()
	{
		return method.length;
	}

	public String getLocation( int idx )
	{
		return location[idx];
	}

	public String getMethod( int idx )
	{
		return method[idx];
	}
}
