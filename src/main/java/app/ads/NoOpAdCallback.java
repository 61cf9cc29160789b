/*
 * A video lifecycle callback whose end event does nothing; the activity argument is ignored.
 */
package app.ads;

import com.google.android.gms.ads.VideoController;
import com.ixvivio.k20.ads.NativeAdActivity;

public class NoOpAdCallback extends VideoController.VideoLifecycleCallbacks {
	public NoOpAdCallback(NativeAdActivity activity) {
	}

	@Override
	public void onVideoEnd() {
		//No op here
	}
}
