package model;

/**
 * A received notification, as listed by the notifications screen.
 */
public class NotificationItem {
}
