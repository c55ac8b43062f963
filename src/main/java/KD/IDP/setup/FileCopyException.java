/*
 * IOException subtype that FileCopy throws when a source or destination check fails.
 */
package KD.IDP.setup;

import java.io.IOException;

class FileCopyException extends IOException {
    public FileCopyException(String message) {
        super(message);
    }
}
