import com.cybevan.hotdogbundled.core.BundleLoader;
import com.cybevan.hotdogbundled.core.BundledMIDlet;

/**
 * Handed to the SDK by startApp. Once the SDK's start-up is done, it brings up the menu.
 */
final class ContentLoader implements BundleLoader {

	public final void load(BundledMIDlet midlet) {
		((YogaCoach) midlet).showMain();
	}
}
