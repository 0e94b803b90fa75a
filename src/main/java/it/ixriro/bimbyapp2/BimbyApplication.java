/*
 * Application subclass that, at startup, enables vector drawables from resources and initializes
 * AATKit with debug shake turned off. It then creates one multi-size banner placement and one
 * fullscreen placement and exposes both through getters.
 */
package it.ixriro.bimbyapp2;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.intentsoftware.addapptr.AATKit;
import com.intentsoftware.addapptr.AATKitConfiguration;
import com.intentsoftware.addapptr.FullscreenPlacement;
import com.intentsoftware.addapptr.MultiSizeBannerPlacement;

public class BimbyApplication extends MultiDexApplication {

	private MultiSizeBannerPlacement multiSizeBannerPlacement = null;
	private FullscreenPlacement fullscreenPlacement = null;

	@Override
	public void onCreate() {
		super.onCreate();
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		AATKitConfiguration aatKitConfiguration = new AATKitConfiguration(this);
		aatKitConfiguration.setUseDebugShake(false);
		AATKit.init(aatKitConfiguration);

		// The placements are created only after AATKit.init. Both getters return null until
		// onCreate has run.
		multiSizeBannerPlacement = AATKit.createMultiSizeBannerPlacement("AndroidMultiSizeBanner");
		fullscreenPlacement = AATKit.createFullscreenPlacement("AndroidFullscreen");
	}



	public FullscreenPlacement getFullscreenPlacement() {
		return fullscreenPlacement;
	}

	public MultiSizeBannerPlacement getMultiSizeBannerPlacement()
	{
		return multiSizeBannerPlacement;
	}
}
