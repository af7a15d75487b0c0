/*
 * Checked exception thrown by IMDbUtils, carrying either a message or the underlying cause.
 */
package nd.sdp.android.im.core.orm.frame.exception;

public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
