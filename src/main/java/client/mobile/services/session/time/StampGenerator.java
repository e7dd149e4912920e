/*
 * Formats the current time, in the device's default time zone, as one of three stamp shapes.
 */
package client.mobile.services.session.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Makes time stamps for stored records: format 1 is the date only, 2 the date and time, any other
 * value the milliseconds since the epoch.
 */
public class StampGenerator {

	public String generate(int format) {
		Date now = new Date();
		switch (format) {
			case 1:
				// A new formatter is made on each call because SimpleDateFormat is not
				// thread-safe, and Locale.US keeps the digits Western whatever the device
				// language.
				return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
			case 2:
				return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(now);
			default:
				return String.valueOf(now.getTime());
		}
	}
}
