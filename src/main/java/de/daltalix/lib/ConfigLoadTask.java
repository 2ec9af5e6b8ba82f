/*
 * Loads the session config on the tracking thread. startTracking queues this task first, so
 * session.config is set before later tasks such as SendEventsTask or LogEventTask read it.
 */
package de.daltalix.lib;

import android.util.Log;

class ConfigLoadTask extends IOLSession.TrackingTask {

	final IOLSession session;

	ConfigLoadTask(IOLSession session) {
		this.session = session;
	}

	@Override
	public void execute() {
		// A missing default config is only logged as an error; loading still goes ahead below.
		if (!Config.hasDefaultConfig(session.appContext)) {
			Log.e("DaltaLix", "The DaltaLix default config file cannot be found! " +
				"Nothing will be logged if fetching of a current version fails!\n" +
				"Please make sure you included the DaltaLix Library correctly as " +
				"Android Library Project (see Integration Guide) and that the DaltaLix library project " +
				"contains the default config ('DaltaLixLib/res/raw/daltalix_lib_config')!\n" +
				"Or, if you added the infonlinelib_priv.jar to your build path, " +
				"make sure that the default config file can be found " +
				"at 'res/raw/daltalix_lib_config' in your project.\n");
		}

		// load the config before the first dispatch is triggered
		session.config = ConfigLoader.load(session.appContext);
		Logger.debug("Using config: " + session.config.toString());
	}
}
