package unnamed;

/**
 * Posted on the default EventBus by CloudAccountApi when the server answers a call with error
 * code 201 (the session token is no longer valid). Subscribers sign the user out: BaseActivity
 * restarts at the sign-in page, ZIUService stops instant upload.
 */
public class TokenInvalidEvent {
}
