package core.event.action;

/**
 * Asks the main screen to move its task to the back.
 */
public class MoveBackEvent {
}
