/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.time;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A clock that ticks every second: {@link #run()} is called on each tick (from a timer thread)
 * and {@link #toString()} gives the current time in the chosen format.
 */
public abstract class TimerClock implements Runnable {

	public enum CLOCK_FORMAT {
		DATE_TIME {
			@Override
			DateFormat format(Locale locale) {
				return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
			}
		};

		abstract DateFormat format(Locale locale);
	}

	private final DateFormat format;
	private Timer timer;

	public TimerClock(Locale locale, CLOCK_FORMAT clockFormat) {
		this.format = clockFormat.format(locale);
	}

	/** Starts ticking (first tick now). */
	public synchronized TimerClock start() {
		if (timer == null) {
			timer = new Timer("TimerClock", true);
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					TimerClock.this.run();
				}
			}, 0, 1000);
		}
		return this;
	}

	/** Stops ticking. */
	public synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/** Called on each tick. */
	@Override
	public abstract void run();

	/** The current time. */
	@Override
	public String toString() {
		synchronized (format) {
			return format.format(new Date());
		}
	}

}
