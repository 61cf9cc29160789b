package app.ads;

import com.ixvivio.k20.ads.NativeAdActivity;

/**
 * Callback whose single event is deliberately ignored; the activity argument is not kept.
 */
public class NoOpAdCallback extends d.d.b.a.a.j.a_2 {
	public NoOpAdCallback(NativeAdActivity activity) {
	}

	@Override
	public void a() {
		//No op here
	}
}
