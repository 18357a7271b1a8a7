/*
 * Runs a banner rotation loop for a BannerLayout with short-lived worker threads that report back
 * through MessageHandler. A loader thread appends to pendingBanners and posts SUCCESS or ERROR;
 * SUCCESS hands the queue head to the layout and starts a draw timer, whose ROTATE starts the
 * transition, and when the animation ends AnimationRelay starts a demonstration timer whose DRAW
 * moves to the next banner or reloads. ERROR hides the banner and an error timer posts LOAD about
 * two minutes later. pause() and hold() interrupt timers, which repost their leftover time; the
 * handler parks such messages in threads waiting on PAUSE_LOCK or HOLD_LOCK until resume() or
 * release(). After destroy() clears alive, the handler drops every message.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.mad.ad.AdResponseStatus;
import com.mad.ad.ImageActivity;
import com.mad.ad.simple.BannerLayout;
import com.mad.view.OrmmaCacheProviderBase;
import com.mad.view.OrmmaCacheProviderFroyo;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BannerLayoutController  {


    /**
     * Posted by ErrorThread after its first wait; the handler only hides the banner for it, and
     * lets it through even while paused or on hold.
     */
    private static final int HIDE_MESSAGE = 400;

    /** Keys for message data. */
    private static final String REMAINS_KEY = "Remains";
    /**
     * Every message built by createMessage carries both keys: remains is a time in milliseconds,
     * and continue marks a timer that was interrupted and must resume with that leftover time
     * instead of taking its next step.
     */
    private static final String CONTINUE_KEY = "Continue";

    /** Threads and views state flags. */
    boolean paused;
    /**
     * Cleared only by destroy(); once false the handler drops all messages, and interrupted timer
     * threads post nothing.
     */
    public boolean alive;
    /**
     * Set by hold() and cleared by release(); while set, ROTATE messages wait in a HoldThread
     * instead of running.
     */
    public boolean holding;
    /**
     * True while a rotation chain is running, so a load result starts drawing only when no chain
     * is active; cleared when the queue runs dry.
     */
    boolean drawing;
    /**
     * Last visibility decision, which setShowable either applies to the layout or passes to the
     * listeners.
     */
    private boolean showable;

    /** Debug related settings. */
    private static final String LOG_TAG = "BannerLayoutController";

    /** Thread names. */
    private static final String HOLD_THREAD_NAME = "MADNET Hold Thread";
    /**
     * Each thread class names itself with one of these; the registry keys threads by name, so
     * through it only the latest thread of each kind can be interrupted.
     */
    private static final String ERROR_THREAD_NAME = "MADNET On Error Thread";
    private static final String BANNER_LOADER_THREAD_NAME = "MADNET Banner Loader Thread";
    private static final String DEMO_THREAD_NAME = "MADNET Demostration Thread";
    private static final String DRAW_THREAD_NAME = "MADNET Draw Thread";
    private static final String PAUSE_THREAD_NAME = "MADNET Pause Thread";

    /** Lock objects for pause and hold. */
    private static final String PAUSE_LOCK = "pause";
    /**
     * These exact objects are both waited on by the Pause and Hold threads and notified by
     * resume() and release(), and by destroy(). Both sides must use the same object.
     */
    private static final String HOLD_LOCK = "hold";

    /** How long to wait until retry. */
    private static final long ERROR_TIMEOUT_MS = 1000 * 60 * 2;
    /**
     * ERROR_TIMEOUT_MS is 120000 ms, the full span an error timer waits from hiding to reloading;
     * RETRY_DELAY_MS, 5000 ms, is the budget passed with reload requests and the draw wait after
     * each demonstration.
     */
    private static final long RETRY_DELAY_MS = 1000 * 5;

    /** Possible handler messages. */
    private static final int MSG_SUCCESS = 200;
    /**
     * SUCCESS and ERROR come from the loader, LOAD from the error timer, while DRAW and ROTATE
     * come from both the draw and demonstration timers: each timer reposts its own kind with
     * continue set when interrupted.
     */
    private static final int MSG_DRAW = 201;
    private static final int MSG_ROTATE = 202;
    private static final int MSG_LOAD = 203;
    private static final int MSG_ERROR = 500;

    /** Context for banner loading mechanism. */
    private Context context;

    /** Banner currently shown and banners waiting to be drawn. */
    private AdElement currentBanner;
    /**
     * Filled by BannerLoaderThread from its own thread and emptied from the front by
     * drawNextBanner on the handler's thread.
     */
    List<AdElement> pendingBanners;

    /** Handler object for message processing. */
    MessageHandler handler;

    /** Custom animation listener to track the animation state. */
    AnimationRelay animationRelay;

    /**
     * Installed on both views; it pauses rotation on resize or expand, resumes on the matching
     * close, and forwards each event to adListener when one is set.
     */
    BannerLayout.AdListener internalListener;
    /** BannerLayout that will be managed by this controller. */
    public BannerLayout bannerLayout;

    /** Threads started by this controller. */
    public ThreadRegistry threads;

    /**
     * An event listener interface to receive notification of events occurring.
     */
    public BannerLayout.AdListener adListener;

    /**
     * When non-empty, visibility changes go to these listeners instead of being applied to the
     * layout.
     */
    public List<BannerListener> listeners;

    /**
     * Leaves every field unset: no registry, handler, queue or listener list exists after this
     * constructor.
     */
    public BannerLayoutController() {
    }

    /**
     * Constructor of the controller.
     *
     * @param adView banner layout to be managed.
     */
    public BannerLayoutController(BannerLayout adView) {
        super();

        threads = new ThreadRegistry();
    	this.pendingBanners = new ArrayList<AdElement>();
        adListener = null;
        listeners = new ArrayList<BannerListener>();

        /** Preparing the environment. */
        paused = false;
        drawing = false;
        holding = false;
        alive = true;
        currentBanner = null;

        /** Initializing resources. */
        this.bannerLayout = adView;
        this.context = adView.getContext();

        /** Setting message handler. */
        handler = new MessageHandler(this);

        /** Setting listener for animations. */
        animationRelay = new AnimationRelay(this);
        // The relay's onAnimationEnd is what starts the demonstration timer after each transition,
        // so the rotation loop depends on this link.
        bannerLayout.setNestedListener(animationRelay);

        final BannerLayoutController self = this;

        this.internalListener = new BannerLayout.AdListener() {

            @Override
            public final void onReady() {
                if (self.adListener != null) {
                    self.adListener.onReady();
                }
            }

            @Override
            public final void onResize() {
                // A resized or expanded ad stops the rotation timers until the matching close
                // event calls resume().
                self.pause();
                if (self.adListener != null) {
                    self.adListener.onResize();
                }
            }

            @Override
            public final void onExpand() {
                self.pause();
                if (self.adListener != null) {
                    self.adListener.onExpand();
                }
            }

            @Override
            public final void onResizeClose() {
                self.resume();
                if (self.adListener != null) {
                    self.adListener.onResizeClose();
                }
            }

            @Override
            public final void onExpandClose() {
                self.resume();
                if (self.adListener != null) {
                    self.adListener.onExpandClose();
                }
            }

            @Override
            public final void onClick() {
                if (self.adListener != null) {
                    self.adListener.onClick();
                }
            }

			@Override
			public final void onGetResponse(AdResponseStatus response) {
				if (self.adListener != null) {
					self.adListener.onGetResponse(response);
				}
			}
        };

        // Both views share one listener, so events from either view take the same path.
        bannerLayout.firstView.setAdListener(this.internalListener);
        bannerLayout.secondView.setAdListener(this.internalListener);
        
    }

    /**
     * Applies visibility itself only when no BannerListener is registered; otherwise each listener
     * decides and the layout is left as it is.
     */
    private void setShowable(boolean showable) {
        this.showable = showable;
        if (listeners.isEmpty()) {
            if (showable) {
                bannerLayout.setVisibility(View.VISIBLE);
            } else {
                bannerLayout.setVisibility(View.GONE);
            }
        } else {
            for (BannerListener l : listeners) {
                l.onShowableChanged(this.showable);
            }
        }
    }

    /**
     * Called on SUCCESS with the loader's leftover budget; if a chain is already drawing, the new
     * items simply join the queue and no second chain starts.
     */
    public final void notifyBannerLoaded(final long delay) {
        for (BannerListener l : listeners) {
            l.onBannerLoaded();
        }
        if (!drawing) {
            drawing = true;
            drawNextBanner(delay);
        }
    }


    /**
     * Same path as a fresh ERROR message but without the listener callback: drawing stops if the
     * queue is empty, then the error timer starts.
     */
    public final void restartRotation(final long remains) {
        if (pendingBanners.isEmpty()) {
            setDrawing(false);
        }
        startErrorThread(remains);
    }

    /**
     * Starts the error thread that hides the banner and schedules the next load.
     *
     * @param remains delay in milliseconds before the banner is hidden.
     */
    /*package*/ void startErrorThread(long remains) {

        // Registering under the thread's name replaces any earlier error thread in the registry,
        // so pause() reaches only the newest one.
        final ErrorThread t = new ErrorThread(this, handler, remains);
        threads.addThread(t.getName(), t);
        t.start();
    }

    /**
     * start is not a clock time but the display time for the banner, stored until the transition
     * ends; a banner whose duration is 10000 stays 10000 ms after its transition.
     */
    public final void onRotate(long start) {
        animationRelay.setStartTime(start);
        bannerLayout.startTransition();
    }

    /**
     * Launches a thread that will show the ad on screen, a delay will be fired
     * that will indicate to this class when drawNextBanner() is required.
     *
     * @param delay in milliseconds.
     */
    private void startDemonstrationThread(final long delay) {

        final DemonstrationThread t = new DemonstrationThread(delay, this);
        threads.addThread(t.getName(), t);
        t.start();
    }


    /**
     * With an empty queue, drawing stops and a load starts with a 5000 ms budget. Otherwise the
     * head of the queue is shown, and MSG_ROTATE follows after delay ms.
     */
    public final void drawNextBanner(long delay) {


        Log.i(LOG_TAG, "ON_DRAW: Trying to draw next banner");

        if (pendingBanners.isEmpty()) {
            Log.i(LOG_TAG, "ON_DRAW: There is no next banner, lets load next banner");
            setDrawing(false);
            // The loader measures its request against this 5000 ms budget, and a slow request
            // leaves a smaller or negative remains.
            loadBanners(RETRY_DELAY_MS);
        } else {
            // The removed head becomes currentBanner, whose duration startDrawThread reads, so the
            // layout gets the banner before the draw timer starts.
            currentBanner = pendingBanners.remove(0);
            bannerLayout.drawNextBanner(currentBanner);
            startDrawThread(delay);
        }
    }


    void startDrawThread(long delay) {
        // delay is the wait before ROTATE; the banner's duration rides along as remains and later
        // becomes the demonstration time.
        DrawThread t = new DrawThread(delay, currentBanner.getDuration(), this);
        threads.addThread(t.getName(), t);
        t.start();
    }


    public final void loadBanners(final long remains) {
        // The loader is not put in the registry, so pause() and destroy() do not interrupt it; its
        // result still passes the handler, which drops it after destroy and parks it while paused.
        new BannerLoaderThread(context, handler, bannerLayout.getOptions(), pendingBanners, remains).start();
    }



    /** Interruption threads methods. */
    public final void onPause(Message msg) {

        // Parks the message's kind, remains and continue flag in a PauseThread that reposts them
        // once PAUSE_LOCK is notified.
        final boolean shouldContinue = msg.getData().getBoolean(CONTINUE_KEY, false);
        final long remains = msg.getData().getLong(REMAINS_KEY);
        final PauseThread t = new PauseThread(handler, PAUSE_LOCK, msg.what, remains, shouldContinue, this);
        threads.addThread(t.getName(), t);
        t.start();
    }

    public final void onHold(Message msg) {

        // Same as onPause but parks on HOLD_LOCK, so only release() or destroy() lets the message
        // through.
        final boolean shouldContinue = msg.getData().getBoolean(CONTINUE_KEY, false);
        final long remains = msg.getData().getLong(REMAINS_KEY);
        HoldThread t = new HoldThread(handler, HOLD_LOCK, msg.what, remains, shouldContinue, this);
        threads.addThread(t.getName(), t);
        t.start();
    }


    /**
     * Sets paused state and interrupts the demonstration, draw and error threads
     */
    public final void pause() {
        // The flag is set before the interrupts: each interrupted timer reposts its leftover time,
        // and the handler must already see paused to park that message.
        paused = true;
        threads.interruptNamedThread(DEMO_THREAD_NAME);
        threads.interruptNamedThread(DRAW_THREAD_NAME);
        threads.interruptNamedThread(ERROR_THREAD_NAME);
    }

    public final void resume() {
        // Cleared before notifying, so the PauseThreads that wake post messages the handler runs
        // at once rather than parking again.
        paused = false;
        synchronized (PAUSE_LOCK) {
            PAUSE_LOCK.notifyAll();
        }
    }

    public final void hold() {
        // Only the demonstration timer is interrupted, so a hold freezes the current banner's
        // display time; its reposted ROTATE is parked by the handler.
        if (!holding) {
            holding = true;
            threads.interruptNamedThread(DEMO_THREAD_NAME);
        }
    }

    public final void release() {
        // Cleared before notifying, so a parked ROTATE reposted by a woken HoldThread is not
        // parked again.
        holding = false;
        synchronized (HOLD_LOCK) {
            HOLD_LOCK.notifyAll();
        }
    }

    public final void destroy() {
        // Cleared first: interrupted timers check it and post nothing, and the handler drops any
        // message that still arrives.
        alive = false;

        Log.d(LOG_TAG, "MADNET View destroyed");

        // An interrupted Pause or Hold thread returns without posting its parked message.
        for ( Thread t: threads.threads.values()) {
            ThreadRegistry.interruptThread(t);
        }
        // The registry holds only the latest thread of each name, so older parked threads are
        // woken here; the messages they post are dropped.
        synchronized (PAUSE_LOCK) {
            PAUSE_LOCK.notifyAll();
        }
        synchronized (HOLD_LOCK) {
            HOLD_LOCK.notifyAll();
        }


        bannerLayout.collapse();
        // The layout is removed only from a ViewGroup parent; any other parent leaves it attached.
        if (bannerLayout.getParent() != null && bannerLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerLayout.getParent()).removeView(bannerLayout);
        }
        adListener = null;
        listeners.clear();
    }

    private boolean isPaused() {
        return paused;
    }

    public final boolean isAlive() {
        return alive;
    }

    @SuppressWarnings("unused")
    private void setAlive(boolean a) {
        alive = a;
    }

    private boolean isDrawing() {
        return drawing;
    }

    private void setDrawing(boolean drawing) {
        this.drawing = drawing;
    }

    /**
     * Sets the listener that will be notified of any {@link BannerLayout} events.
     *
     * @param adListener the listener to notify
     */
    public final void setAdListener(BannerLayout.AdListener adListener) {
        this.adListener = adListener;
    }

    public final void addBannerListener(BannerListener l) {
        // Duplicates are ignored, so each listener gets each event once.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public final boolean hasListeners() {
        return !listeners.isEmpty();
    }

    /**
     * Picks the provider class by platform level: FROYO (API 8) and newer get
     * OrmmaCacheProviderFroyo, older levels OrmmaCacheProviderBase.
     */
    public static CacheProvider createCacheProvider(final Context context) {
        final int sdkInt = Build.VERSION.SDK_INT;
        CacheProvider mCacheProvider;
        if (sdkInt >= Build.VERSION_CODES.FROYO) {
            mCacheProvider = new OrmmaCacheProviderFroyo(context);
        } else {
            mCacheProvider = new OrmmaCacheProviderBase(context);
        }
        return mCacheProvider;
    }

    /**
     * Thread that waits while the controller is on hold.
     */
    static final class HoldThread extends Thread {
    	private BannerLayoutController controller;
        private boolean shouldContinue;
        private Handler handler;
        private long remains;
        private final Object lock;
        private int what;
        /** Constructor of the hold thread */
        public HoldThread(Handler handler, Object lock, int what, long remains, boolean shouldContinue, BannerLayoutController controller) {
            super();
            setName(HOLD_THREAD_NAME);
            this.handler = handler;
            this.lock = lock;
            this.what = what;
            this.remains = remains;
            this.controller = controller;
            this.shouldContinue = shouldContinue;
        }

        @Override
        public final void run() {

            synchronized (lock) {
                try {
                    Log.i(LOG_TAG, "Holded");
                    // The flag is read under the lock, and release() clears it before notifying
                    // under the same lock, so a release that came first lets this thread post at
                    // once instead of waiting forever.
                    if (controller.holding) {
                        lock.wait();
                    }
                    Log.i(LOG_TAG, "Continued");
                } catch (InterruptedException e) {
                    Log.i(LOG_TAG, "Hold interrupted");
                    return;
                }
            }
            // The message is rebuilt with the same kind, remains and continue flag, so the handler
            // picks up where it stopped.
            Message msg = MessageHandler.createMessage(handler, what, remains, shouldContinue);
            handler.sendMessage(msg);
        }
    }

    /**
     * Paused thread.
     */
    static final class PauseThread extends Thread {
    	private BannerLayoutController controller;

        private Handler handler;
        private int what;
        private long remains;
        private boolean shouldContinue;
        private final Object lock;

        /** Constructor of the paused thread */
        public PauseThread(Handler handler, Object lock, int what, long remains, boolean shouldContinue, BannerLayoutController controller) {
            super();
            setName(PAUSE_THREAD_NAME);
            this.handler = handler;
            this.lock = lock;
            this.what = what;
            this.remains = remains;
            this.shouldContinue = shouldContinue;
            this.controller = controller;
        }

        @Override
        public final void run() {

            synchronized (lock) {
                try {
                    Log.i(LOG_TAG, "Paused");
                    // Same check-then-wait under one lock as HoldThread, paired with resume()
                    // clearing paused before it notifies.
                    if (controller.isPaused()) {
                        lock.wait();
                    }
                    Log.i(LOG_TAG, "Resumed");
                } catch (InterruptedException e) {
                    Log.i(LOG_TAG, "Pause interrupted");
                    return;
                }
            }
            Message msg = MessageHandler.createMessage(handler, what, remains, shouldContinue);
            handler.sendMessage(msg);
        }
    }
    /**
     * Thread that waits for the given delay and then asks the handler to rotate the banner.
     */
    static final class DrawThread extends Thread {

        private long delay;
        private long startTime;
        private BannerLayoutController controller;
        private Handler handler;
        private long remains;

        /** Constructor. */
        public DrawThread(long delay, long remains, BannerLayoutController controller) {
            super();
            setName(DRAW_THREAD_NAME);
            this.delay = delay;
            this.controller = controller;
            this.handler = controller.handler;
            this.remains = remains;
        }

        @Override
        public final void run() {
            startTime = new Date().getTime();
            // A delay of zero or less skips the wait and rotates at once.
            if (delay > 0) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    // On interrupt the unused delay is reposted as a continued DRAW, which the
                    // handler turns into a new draw timer; a 5000 ms delay interrupted after 1800
                    // ms reposts 3200.
                    if (controller.alive) {
                        long elapsed = new Date().getTime() - startTime;
                        long r = delay - elapsed;
                        Message msg = MessageHandler.createMessage(handler, MSG_DRAW, r, true);
                        handler.sendMessage(msg);
                    }
                    return;
                }
            }
            // remains here is the banner's duration, which an uncontinued ROTATE passes to
            // onRotate.
            Message msg = MessageHandler.createMessage(handler, MSG_ROTATE, remains, false);
            handler.sendMessage(msg);
            return;
        }
    }

    /**
     * Times how long the shown banner stays up, then posts an uncontinued DRAW with
     * RETRY_DELAY_MS, so the next banner goes to the layout and rotates in 5000 ms later.
     */
    static final class DemonstrationThread extends Thread {

        private long delay;
        private long startTime;
        private BannerLayoutController controller;
        private Handler handler;

        /** Constructor. */
        public DemonstrationThread(long delay, BannerLayoutController controller) {
            super();
            setName(DEMO_THREAD_NAME);
            this.delay = delay;
            this.controller = controller;
            this.handler = controller.handler;
        }

        @Override
        public final void run() {
            startTime = new Date().getTime();
            if (delay > 0) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    // Interrupted by pause() or hold(), it reposts its leftover time as a
                    // continued ROTATE, which the handler parks and later turns back into a
                    // demonstration timer.
                    if (controller.alive) {
                        long elapsed = new Date().getTime() - startTime;
                        long r = delay - elapsed;
                        Message msg = MessageHandler.createMessage(handler, MSG_ROTATE, r, true);
                        handler.sendMessage(msg);
                    }
                    return;
                }

            }
            Message msg = MessageHandler.createMessage(handler, MSG_DRAW, RETRY_DELAY_MS, false);
            handler.sendMessage(msg);
            return;
        }
    }

    /**
     * Thread that requests banners and reports the result to the handler.
     */
    static final class BannerLoaderThread extends Thread {

        private Context context;
        private AdViewConfig config;
        private List<AdElement> banners;
        private Handler handler;
        private long timeoutMs;

        /** Constructor. */
        public BannerLoaderThread(Context context, Handler handler,
        		AdViewConfig config,
                                  List<AdElement> banners, long remains) {
            super();
            setName(BANNER_LOADER_THREAD_NAME);
            this.context = context;
            this.config = config;
            this.banners = banners;
            this.handler = handler;
            this.timeoutMs = remains;
        }

        @Override
        public final void run() {
        	if (config.getRequest().isLocationEnabled()) {
        		ImageActivity.LocationUpdater.getInstance(this.context).requestUpdate();
        	}
            // Timing starts after the update request, so location lookup, URL building and the
            // HTTP load count against the budget.
            final long start = new Date().getTime();
            if (config.request.isLocationEnabled()) {
                // The last known location, from the shared cache or a provider, is attached to the
                // request before the URL is built from it.
                config.request.setGps(LocationTracker.findLastLocation(context));
            }
            String url = config.request.createHTTPrequest(context, config.spaceId,
                    config.adType, config.adSize, config.testMode,
                    config.publisherId);
            // A configured url takes precedence over the one built from the request settings.
            final AdLoader httpRequester = (config.url != null) ? 
            		new AdLoader(context, config.url, true) : 
            		new AdLoader(context, url);
            final AdContainer container = httpRequester.load();
            final long finish = new Date().getTime();
            // With a 5000 ms budget and a 1200 ms load, remains is 3800, the draw wait before the
            // first banner rotates; a 6000 ms load gives -1000, so the draw timer skips its wait.
            long remains = timeoutMs - (finish - start);
            // Success needs HTTP 200 and at least one item; anything else, including a null
            // container, is reported as ERROR with the same leftover time.
            if (httpRequester.responseCode == HttpURLConnection.HTTP_OK && container != null && !container.getItems().isEmpty()) {
                // Items are appended to the controller's queue before SUCCESS is posted, so the
                // handler finds them there.
                banners.addAll(container.getItems());
                final Message msg = MessageHandler.createMessage(handler, MSG_SUCCESS, remains, false);
                handler.sendMessage(msg);
            } else {
                final Message msg = MessageHandler.createMessage(handler, MSG_ERROR, remains, false);
                handler.sendMessage(msg);
            }
            
           
        }
    }

    /**
     * Runs the error cycle in two waits: remains ms before hiding, then the rest of
     * ERROR_TIMEOUT_MS before posting LOAD; remains 5000 hides after 5000 ms and reloads 115000 ms
     * later.
     */
    static final class ErrorThread extends Thread {

        private BannerLayoutController controller;
        private long remains;
        private Handler handler;

        /** Constructor. */
        public ErrorThread(BannerLayoutController c, Handler h, long remains) {
            super();
            setName(ERROR_THREAD_NAME);
            this.handler = h;
            this.remains = remains;
            this.controller = c;
        }

        @Override
        public final void run() {
        	
            long start = new Date().getTime();

            if (remains > 0) {
                try {
                    Thread.sleep(remains);
                } catch (InterruptedException e) {
                    // An interrupt in the first wait reposts a continued ERROR with the time left,
                    // from which the handler starts a new error timer.
                    if (controller.alive) {
                        long finish = new Date().getTime();
                        remains -= (finish - start);
                        final Message msg = MessageHandler.createMessage(handler, MSG_ERROR, remains, true);
                        handler.sendMessage(msg);
                    }
                    return;
                }

            }

            handler.sendEmptyMessage(HIDE_MESSAGE);

            // A negative remains skips the first wait and lengthens this one: remains -1000 gives
            // 121000 ms.
            long r = ERROR_TIMEOUT_MS - remains;
            try {
                if (r > 0) {
                    Thread.sleep(r);
                }
            } catch (InterruptedException e) {
                // Pause or destroy: the banner is hidden already, so after a resume the handler
                // restarts this thread and the whole wait runs again before the reload.
                if (controller.alive) {
                    handler.sendMessage(MessageHandler.createMessage(handler, MSG_ERROR, 0, true));
                }
                return;
            }
            // LOAD carries RETRY_DELAY_MS as the next loader's budget.
            final Message msg = MessageHandler.createMessage(handler, MSG_LOAD, RETRY_DELAY_MS, false);
            handler.sendMessage(msg);
            return;
        }
    }

    /**
     * Handles the messages sent by the controller threads.
     */
    static final class MessageHandler  extends Handler {

        private BannerLayoutController controller;

        /**
         * Built with the default Handler constructor, so messages run on the looper of the thread
         * that created the controller.
         */
        public MessageHandler(BannerLayoutController controller) {
            this.controller = controller;
        }

        /**
         * Any code not listed, HIDE_MESSAGE included, reads as HIDE.
         */
        private static String messageName(int what) {
            String s;
            switch (what) {
                case MSG_ERROR:
                    s = "ERROR";
                    break;
                case MSG_SUCCESS:
                    s = "SUCCESS";
                    break;
                case MSG_DRAW:
                    s = "DRAW";
                    break;
                case MSG_ROTATE:
                    s = "ROTATE";
                    break;
                case MSG_LOAD:
                    s = "LOAD";
                    break;
                default:
                    s = "HIDE";
            }
            return s;
        }

        @Override
        public final void handleMessage(Message msg) {

            boolean shouldContinue = msg.getData().getBoolean(CONTINUE_KEY, false);
            long remains = msg.getData().getLong(REMAINS_KEY, 0L);

            // Checked before anything else, so no message changes state after destroy().
            if (!controller.alive) {
                return;
            }

            // ROTATE makes the banner visible even when the rotation is then parked by a hold or
            // pause.
            if (msg.what == MSG_ROTATE) {
                controller.setShowable(true);
            }

            // A hold parks only ROTATE and takes precedence; a pause parks every message except
            // HIDE_MESSAGE. The parked copy keeps the kind, remains and continue flag.
            if (controller.holding && msg.what == MSG_ROTATE) {
                HoldThread t = new HoldThread(controller.handler, HOLD_LOCK, msg.what, msg.getData().getLong(REMAINS_KEY), msg.getData().getBoolean(CONTINUE_KEY, false), controller);
                controller.threads.addThread(t.getName(), t);
                t.start();
                return;
            } else if (controller.isPaused() && msg.what != HIDE_MESSAGE) {
                PauseThread t = new PauseThread(controller.handler, PAUSE_LOCK, msg.what, msg.getData().getLong(REMAINS_KEY), msg.getData().getBoolean(CONTINUE_KEY, false), controller);
                controller.threads.addThread(t.getName(), t);
                t.start();
                return;
            }

            switch (msg.what) {
                case MSG_ERROR:
                    // Every ERROR hides the banner at once; a continued one only restarts the
                    // interrupted error timer, while a fresh one also reports RESPONSE_ERROR and
                    // ends drawing if the queue is empty.
                    controller.setShowable(false);
                    if (shouldContinue) {
                        controller.startErrorThread(remains);
                    } else {
                        controller.internalListener.onGetResponse(AdResponseStatus.RESPONSE_ERROR);
                        if (controller.pendingBanners.isEmpty()) {
                            controller.setDrawing(false);
                        }
                        controller.startErrorThread(remains);
                    }
                    break;

                case MSG_SUCCESS:
                    /** It's OK to receive load callback at the very beginning. */
                	controller.internalListener.onGetResponse(AdResponseStatus.RESPONSE_OK);
                    // remains, the loader's leftover budget, becomes the wait before the first new
                    // banner rotates in when no chain is running.
                    controller.notifyBannerLoaded(remains);
                    break;

                case MSG_DRAW:
                    // A continued DRAW resumes an interrupted draw timer for the current banner;
                    // an uncontinued one, from a demonstration timer, moves to the next banner.
                    if(shouldContinue) {
                        controller.startDrawThread(remains);
                    } else {
                        controller.drawNextBanner(remains);
                    }
                    break;

                case MSG_ROTATE:
                    // A continued ROTATE resumes an interrupted demonstration timer; an
                    // uncontinued one, from a draw timer, fires onReady and starts the transition
                    // with the banner's duration as its display time.
                    if (shouldContinue) {
                        controller.startDemonstrationThread(remains);
                    } else {
                    	controller.internalListener.onReady();
                        controller.onRotate(remains);
                    }
                    break;

                case MSG_LOAD:
                    controller.loadBanners(remains);
                    break;

                case HIDE_MESSAGE:
                    controller.setShowable(false);
                    break;

                default:
                    break;

            }
        }

        public static Message createMessage(Handler handler, int what, long remains, boolean shouldContinue) {
            final Bundle b = new Bundle();
            b.putLong(REMAINS_KEY, remains);
            b.putBoolean(CONTINUE_KEY, shouldContinue);
            // obtain(handler) sets the target, so the message goes to that handler when sent
            // through it.
            Message msg = Message.obtain(handler);
            msg.setData(b);
            msg.what = what;
            return msg;
        }
    }


    /**
     * The AnimationListener used to communicate between the animation used to show the ad and the
     * Controller.
     */
    static final class AnimationRelay implements Animation.AnimationListener {

        /**
         * Display time in milliseconds from the last onRotate, not a clock time.
         */
        private long startTime;
        private BannerLayoutController controller;

        public AnimationRelay(BannerLayoutController controller) {
            this.controller = controller;
        }

        public final void setStartTime(long l) {
            this.startTime = l;
        }

		@Override
		public final void onAnimationStart(Animation animation) {
			for ( BannerListener l: controller.listeners) {			
				l.onMadAnimationStart();
			}
		}

		@Override
		public final void onAnimationRepeat(Animation animation) {

		}
		@Override
		public final void onAnimationEnd(Animation animation) {
			// Each transition end starts the display timer first, then tells the listeners.
			controller.startDemonstrationThread(startTime);
			for ( BannerListener l: controller.listeners) {			
				l.onMadAnimationEnd();
			}
		}
    }	
}
