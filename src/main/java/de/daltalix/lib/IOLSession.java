package de.daltalix.lib;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONArray;

/**
 * The <code>IOLSession</code> Class is the starting point for the DaltaLix mobile measurement. An overview of the steps
 * needed for initialisation can be found in the Integration Guide for Android.
 */
public final class IOLSession {

	/**
	 * The single instance is created by the first valid initWithOptions call. Later calls keep it
	 * and ignore their arguments.
	 */
	private static IOLSession instance;

	private volatile boolean enabled = false;

	/**
	 * Checked by queued tasks. While false, events are not cached and sends are skipped, until
	 * RestartSessionTask sets it again.
	 */
	volatile boolean sessionActive = true;
	/**
	 * firstStart, activityCount and inBackground are not synchronized. They are only changed by
	 * handleStart and handleStop.
	 */
	private boolean firstStart = true;
	private int activityCount = 0;
	private boolean inBackground = true;

	Config config;
	/**
	 * Non-null while an EventSender runs. SendEventsTask skips while it is set; FinishDispatchTask
	 * and ReenqueueCachedTask clear it.
	 */
	Thread dispatchThread = null;
	/**
	 * temporarily store events before sending them to the server
	 */
	JSONArray cachedEvents = new JSONArray();
	final LifecycleDispatcher lifecycleDispatcher = new LifecycleDispatcher();
	final CompositeLifecycleListener appLifecycleListener = new CompositeLifecycleListener();
	final Context appContext;
	/**
	 * the following values will be submitted to the server
	 */
	private final String appIdentifier;
	private final String hybridIdentifier;
	private final String customerData;
	final EventArchive eventArchive;
	private final TrackingThread trackingThread;

	private IOLSession(Context context, String appIdentifier, String hybridIdentifier, String customerData, boolean enabled, boolean debug) {

		this.appContext = context.getApplicationContext();
		this.appIdentifier = appIdentifier;
		this.hybridIdentifier = hybridIdentifier;
		this.customerData = customerData;
		this.enabled = enabled;
		LogSettings.setDebug(debug);

		this.eventArchive = new EventArchive(context);
		this.trackingThread = new TrackingThread();
	}

	/**
	 * The thread must be started before anything is enqueued, because post needs the handler
	 * created in start. The config load is queued first so later tasks find session.config set.
	 */
	private void startTracking() {
		if (!trackingThread.isAlive()) {
			trackingThread.start();
			enqueueTask(new ConfigLoadTask(this));
			restartSession();
		}
	}

	/**
	 * Initialises the measurement with the given application identifier.
	 *
	 * @param context Activity or application context required for collecting device information and creating an archive directory for events.
	 * @param appIdentifier The offer identifier of your application
	 * @param enabled reported by {@link #isDebugEnabled()}
	 */
	public static void init(Context context, String appIdentifier, boolean enabled) {
		initWithIdentifiers(context, appIdentifier, null, null, enabled);
	}

	public static void initWithIdentifiers(Context context, String appIdentifier, String hybridIdentifier, String customerData, boolean enabled) {
		initWithOptions(context, appIdentifier, hybridIdentifier, customerData, enabled, false);
	}

	/**
	 * Initializes the measurement. This method must be called before any other method on <code>IOLSession</code> is used.
	 *
	 * @param context Activity or application context required for collecting device information and creating an archive directory for events.
	 * @param appIdentifier The offer identifier of your application
	 * @param hybridIdentifier An identifier indicating that your application contains only specific parts, from a group
	 * of channels in an application. This can help to identify these parts.
	 * @param customerData contains additional data, e.g. in JSON format. This data will be submitted to the DaltaLix
	 * backend.
	 * @param enabled reported by {@link #isDebugEnabled()}
	 * @param debug passed to the log settings
	 */
	public static void initWithOptions(Context context,
									   String appIdentifier,
									   String hybridIdentifier,
									   String customerData,
									   boolean enabled,
									   boolean debug) {
		if (context == null) {
			throw new IllegalArgumentException("The context must not be null when initializing IOLSession");
		}
		// An empty offer identifier is rejected like null.
		if (appIdentifier == null || appIdentifier.length() == 0) {
			throw new IllegalArgumentException("The offerIdentifier must not be null or an empty String when initializing IOLSession");
		}
		if (instance == null) {
			instance = new IOLSession(context, appIdentifier, hybridIdentifier, customerData, enabled, debug);
			instance.startTracking();
		}
	}

	/**
	 * Do not use this method if not known what you are doing!
	 */
	static IOLSession getInstance() {
		if (instance == null) {
			throw new RuntimeException("IOLSession must be initialized with " +
					"IOLSession.initIOLSession() before any method can be used on IOLSession!");
		}
		return instance;
	}

	public interface MultiIdentifierListener {
		void onMultiIdentifier(String multiIdentifier);
	}

	public static void requestMultiIdentifier(MultiIdentifierListener listener) {
		IOLSession.getInstance().dispatchMultiIdentifier(listener);
	}

	private void dispatchMultiIdentifier(final MultiIdentifierListener listener) {
		enqueueTask(new MultiIdentifierTask(this, listener));
	}

	/**
	 * @return true if debug logging is enabled, otherwise false
	 */
	public static boolean isDebugEnabled() {
		return getInstance().enabled;
	}

	/**
	 * @return The identifier for this application
	 */
	public static String getAppIdentifier() {
		return getInstance().appIdentifier;
	}

	Context getContext() {
		return appContext;
	}

	String getHybridIdentifier() {
		return hybridIdentifier;
	}

	String getCustomerData() {
		return customerData;
	}

	/**
	 * Logs an event.
	 *
	 * @param eventType specifies the type of the event
	 * @param category the category of the event
	 * @param name the name of the event
	 */
	public static void logEvent(final EventType eventType, String category, String name) {
		EventTracker.logEvent(eventType, category, name);
	}

	/**
	 * Track application starts and stops (enterForeground/enterBackground) automatically.
	 * On the very first start, stalled events are re-enqueued if existing.
	 * To make use of this feature, call this method in each activity's onStart() callback.
	 */
	public static void onActivityStarted() {
		getInstance().handleStart();
	}

	/**
	 * Track application starts and stops (enterForeground/enterBackground) automatically.
	 * To make use of this feature, call this method in each activity's onStop() callback.
	 */
	public static void onActivityStopped() {
		getInstance().handleStop();
	}

	/**
	 * Uses a simple counter to determine if the app is currently in the background or foreground.
	 */
	private void handleStart() {
		activityCount++;

		if (inBackground) {
			unarchiveEvents();
			sendCachedEvents();
			if (firstStart) {
				firstStart = false;
				checkStalledEvents();
				EventTracker.track(TrackingEvent.ApplicationStart);
			}

			EventTracker.track(TrackingEvent.ApplicationEnterForeground);

			startListeners();

			startLifecycle();
		}
		inBackground = false;
	}

	/**
	 * When the count returns to zero, tracking pauses, listeners stop, EnterBackground is tracked
	 * and a forced send is queued. Archiving comes last, so events already handed to the sender
	 * sit in pending and are not archived again.
	 */
	private void handleStop() {
		activityCount--;
		inBackground = activityCount == 0;
		if (inBackground) {
			pauseLifecycle();

			stopListeners();

			EventTracker.track(TrackingEvent.ApplicationEnterBackground);

			dispatchEvents(true);

			archiveEvents();
		}
	}

	/**
	 * Every event also queues a non-forced send, which only goes out once maxBulkEvents are
	 * cached.
	 */
	void dispatchEvent(Event event) {
		enqueueTask(new LogEventTask(this, event));
		dispatchEvents(false);
	}

	/**
	 * Restarts a terminated <code>IOLSession</code> and sends all cached events.
	 */
	public static void resumeSession() {
		getInstance().restartSession();
	}

	private void restartSession() {
		enqueueTask(new RestartSessionTask(this));
		dispatchEvents(true);
	}

	/**
	 * Sends all cached events
	 */
	public static void dispatchEventsNow() {
		getInstance().dispatchEvents(true);
	}

	private void dispatchEvents(final boolean force) {
		enqueueTask(new SendEventsTask(this, force));
	}

	void finishDispatch() {
		enqueueTask(new FinishDispatchTask(this));
	}

	void reenqueueCachedEvents() {
		enqueueTask(new ReenqueueCachedTask(this));
	}

	private void checkStalledEvents() {
		enqueueTask(new StalledEventsTask(this));
	}

	private void archiveEvents() {
		enqueueTask(new ArchiveEventsTask(this));
	}

	private void sendCachedEvents() {
		enqueueTask(new SendCachedEventsTask(this));
	}

	private void unarchiveEvents() {
		enqueueTask(new UnarchiveEventsTask(this));
	}

	private void startListeners() {
		enqueueTask(new StartListenersTask(this));
	}

	private void stopListeners() {
		enqueueTask(new StopListenersTask(this));
	}

	private void startLifecycle() {
		enqueueTask(new StartLifecycleTask(this));
	}

	private void stopLifecycle() {
		enqueueTask(new StopLifecycleTask(this));
	}

	private void pauseLifecycle() {
		enqueueTask(new PauseLifecycleTask(this));
	}

	/**
	 * All tasks run one at a time, in posting order, on the tracking thread, so the tasks need no
	 * locking among themselves.
	 */
	private synchronized void enqueueTask(final TrackingTask task) {
		trackingThread.post(task);
	}

	private final static class TrackingThread extends HandlerThread {
		private TrackingThread() {
			super("TrackingThread");
		}

		private Handler handler;

		@Override
		public void start() {
			super.start();
			// The handler can exist only once the looper is running; posting before start throws.
			handler = new Handler(getLooper());
		}

		synchronized void post(final TrackingTask task) {
			handler.post(task);
		}
	}

	/**
	 * Base for queued work. Any exception from execute is logged with its stack trace instead of
	 * ending the tracking thread.
	 */
	abstract static class TrackingTask implements Runnable {

		abstract void execute();

		@Override
		public void run() {
			try {
				execute();
			} catch (Exception e) {
				Logger.error("An unexpected Exception has been thrown. Please report the following stacktrace to DaltaLix.\n");
				Logger.error("DaltaLix library version 1.1.2\n");
				try {
					final StringWriter sw = new StringWriter();
					final PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);
					pw.close();
					Logger.error(sw.toString());
				} catch (Exception ignored) {
					if (IOLSession.isDebugEnabled()) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
