package app.event;

/**
 * Posted when the app's last visible screen goes to the background.
 */
public class AppBackgroundEvent {
}
