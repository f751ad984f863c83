// Stand-in for the ad service's listener. The stand-in serves no ad, so a() is never called.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void a() {
	}
}
